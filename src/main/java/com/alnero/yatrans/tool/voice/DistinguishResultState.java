/*
 * Checks a speech recognition result string for known error markers. On the first match it shows
 * the matching toast and returns false; if no marker is found it returns true.
 */
package com.alnero.yatrans.tool.voice;

import android.content.Context;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.hint_view.CustomToast;

public class DistinguishResultState {
    public static boolean handleState(String result, Context context){
        // 超时
        if (result.contains("1001")){
            CustomToast.show(context, context.getResources().getString(R.string.connection_timeout));
            return false;}

        // 尚未说话，没有检测到语音
        else if (result.contains("3101")){
            CustomToast.show(context, context.getResources().getString(R.string.no_voice_detected));
            return false;}

        // 说话时间过短
        else if (result.contains("3102")){
            CustomToast.show(context, context.getResources().getString(R.string.short_speech));
            return false;}

        // 没有听清
        else if (result.contains("7001")){
            CustomToast.show(context, context.getResources().getString(R.string.vague_unrecognized));
            return false;}

        // 系统忙
        else if (result.contains("8001")){
            CustomToast.show(context, context.getResources().getString(R.string.busy_try_again));
            return false;}

        // 识别错误
        else if (result.contains("识别错误")){
            CustomToast.show(context, context.getResources().getString(R.string.translation_fail));
            return false;}

        // true tells the caller that the result carries none of the markers.
        return true;
    }
}
