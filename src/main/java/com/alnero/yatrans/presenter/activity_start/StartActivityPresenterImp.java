/*
 * Builds a login log request at startup and posts it through StartActivityModelImp. It gathers
 * login state and user id from stored preferences, the current location when one is available, and
 * the device id into a string map. It logs every entry except the key, then hands the map to the
 * model. cancelPost stops location updates and clears the context, so postLoginLog must not be
 * called after it.
 */
package com.alnero.yatrans.presenter.activity_start;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.activity_start.StartActivityModelImp;
import com.alnero.yatrans.tool.location.LocationUtils;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.tool.string.StringTool;

import java.util.HashMap;
import java.util.Map;

public class StartActivityPresenterImp {
    private Context context;
    private StartActivityModelImp startActivityModelImp;

    public StartActivityPresenterImp(Context context) {
        this.context = context;
        startActivityModelImp = new StartActivityModelImp();
    }

    public void postLoginLog() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("apikey", "YOUR_API_KEY");
        String userPhone = SharedPreferencesUtil.getInstance(context).getUserPhoneNumber();
        // A saved non-empty phone number counts as logged in; a null or empty one gives is_login
        // 2.
        if ((userPhone != null) && (!("".equals(userPhone)))) {
            // Any failure reading the stored user is ignored, so the request still goes out with
            // is_login 1 but without user_id.
            try {
                LoginInformation loginInformation = SharedPreferencesUtil.getUser(context, "set", "user");
                if ((loginInformation != null) && (loginInformation.getData() != null)) {
                    paramsMap.put("user_id", "" + loginInformation.getData().getId());//用户ID
                }
            } catch (Exception e) {
            }
            paramsMap.put("is_login", "1");//已登录
        } else {
            paramsMap.put("is_login", "2");//未登录
        }

        // Latitude and longitude are added only when a location is available; with no location the
        // map simply lacks both keys.
        Location location = LocationUtils.getInstance(context.getApplicationContext()).showLocation();
        if (location != null) {
            String address = "纬度：" + location.getLatitude() + "经度：" + location.getLongitude();
            Log.d("位置信息", address);
            paramsMap.put("longitude", "" + location.getLongitude());
            paramsMap.put("latitude", "" + location.getLatitude());
        }
        /*获取设备ID*/
        String device_id = StringTool.getDeviceId(context);
        paramsMap.put("device_id", device_id);
        paramsMap.put("terminal_type", "1");

        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // 不在日志中输出密钥
            if ("apikey".equals(entry.getKey())) {
                continue;
            }
            Log.e("参数", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
        }

        startActivityModelImp.postLoginLog(new RequestResultListener<StartActivityModelImp.Result>() {
            @Override
            public void onSuccess(StartActivityModelImp.Result result) {
                if ((result != null) && (result.getResult() != null)) {
                    if ("success".equals(result.getResult())) {
                        Log.e("哈哈", "嘿嘿");
                    }
                }
                // This line runs on every onSuccess, whether or not the result equals success.
                Log.e("哈哈", "嘎嘎");
            }

            @Override
            public void onError(String string) {
            }

            @Override
            public void hint(String string) {
            }
        }, paramsMap);
    }

    public void cancelPost() {
        LocationUtils.getInstance(context.getApplicationContext()).removeLocationUpdatesListener();
        // After this the context is null, so postLoginLog would fail on its first preferences
        // lookup.
        context = null;
    }
}
