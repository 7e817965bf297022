package com.alnero.yatrans.tool.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.google.gson.Gson;

/**
 * The app's saved settings: auto play, font size and its label, the last language pair, the
 * user's phone, and the logged-in user.
 */
public class SharedPreferencesUtil {
    private static final float STANDARD_FONT_SIZE = 16f;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context.getApplicationContext());
    }

    public boolean getAutoPlayState() {
        return preferences.getBoolean("auto_play", false);
    }

    public void saveAutoPlayState(boolean state) {
        preferences.edit().putBoolean("auto_play", state).apply();
    }

    public float getFontSize() {
        return preferences.getFloat("font_size", STANDARD_FONT_SIZE);
    }

    public void saveFontSize(float size) {
        preferences.edit().putFloat("font_size", size).apply();
    }

    /** The string resource id of the font size's label, 0 when none was chosen. */
    public int getFontTextId() {
        return preferences.getInt("font_text_id", 0);
    }

    public void saveFontTextId(int id) {
        preferences.edit().putInt("font_text_id", id).apply();
    }

    /** The saved language code under the key, "" when none. */
    public String getLanguageTraces(String key) {
        return preferences.getString(key, "");
    }

    public void saveLanguageTraces(String originalKey, String originalCode, String translationKey, String translationCode) {
        preferences.edit().putString(originalKey, originalCode).putString(translationKey, translationCode).apply();
    }

    public String getUserPhoneNumber() {
        return preferences.getString("user_phone", "");
    }

    public void saveUserPhoneNumber(String phoneNumber) {
        preferences.edit().putString("user_phone", phoneNumber).apply();
    }

    /** Saves the user as JSON in the named file under the key. */
    public static void saveUser(Context context, String file, String key, LoginInformation user) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(user)).apply();
    }

    public static LoginInformation getUser(Context context, String file, String key) {
        String json = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, LoginInformation.class);
    }
}
