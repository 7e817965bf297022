package com.alnero.yatrans.tool.string;

import android.content.Context;
import android.provider.Settings;

import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.tool.file.CacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers: record times, language codes from the cached language list, the device id.
 */
public class StringTool {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Records closer than this (ms) share one time label. */
    private static final long TIME_LABEL_GAP = 3 * 60 * 1000;

    /** Which kind of request the home screen sent last ("01", "3"). */
    public static String requestIdentifier = "";

    /** Now, as a record's time. */
    public static String getRecordTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    /** 1 when the two record times lie within three minutes of each other, else 0. */
    public static int compareTime(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        try {
            long gap = Math.abs(format.parse(time1).getTime() - format.parse(time2).getTime());
            return gap < TIME_LABEL_GAP ? 1 : 0;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The name, code and recognition code of the cached language with the code, or null. */
    public static Map<String, String> checklanguage(String code, Context context) {
        List<LanguageList.DataBean> languages = CacheManager.getLanguageListFromFile(context, "LanguageList");
        if (languages == null) {
            return null;
        }
        for (LanguageList.DataBean language : languages) {
            if (code.equals(language.getCode())) {
                Map<String, String> map = new HashMap<>();
                map.put("lang_name", language.getName());
                map.put("lang_code", language.getCode());
                map.put("asr_code", language.getAsr_code());
                return map;
            }
        }
        return null;
    }

    /** The synthesis code of the language with the code; the code itself when it is not listed. */
    public static String getVoiceSynthesisCode(List<LanguageList.DataBean> languages, String code) {
        if (languages != null) {
            for (LanguageList.DataBean language : languages) {
                if (code.equals(language.getCode())) {
                    return language.getTts_code();
                }
            }
        }
        return code;
    }

    /** Cantonese ("zh-HK") becomes "yue", Taiwanese Chinese ("zh-TW") "cht", any other code its language. */
    public static String handleCantoneseAndTaiwanDialect(String code) {
        if (code.equalsIgnoreCase("zh-HK")) {
            return "yue";
        }
        if (code.equalsIgnoreCase("zh-TW")) {
            return "cht";
        }
        return code.substring(0, code.indexOf('-'));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
