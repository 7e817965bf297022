package com.alnero.yatrans.tool.many_language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The language the app is shown in, chosen in the app-language screen by its code ("CN", "EN",
 * "FR", "KR", "JP", "RS", "SP"); without a choice the system's language stays.
 */
public class LocalManageUtil {
    private static final String FILE = "app_language";

    public static void saveSelectLanguage(Context context, String code) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("code", code).commit();
    }

    /** The context shown in the saved language. */
    public static Context setLocal(Context context) {
        String code = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("code", "");
        Locale locale = locale(code);
        if (locale == null) {
            return context;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private static Locale locale(String code) {
        switch (code) {
            case "CN": return Locale.SIMPLIFIED_CHINESE;
            case "EN": return Locale.ENGLISH;
            case "FR": return Locale.FRENCH;
            case "KR": return Locale.KOREAN;
            case "JP": return Locale.JAPANESE;
            case "RS": return new Locale("ru");
            case "SP": return new Locale("es");
            default: return null;
        }
    }
}
