/*
 * Stores lists as JSON files in the app's cache directory, one file per name with a .json suffix,
 * and reads them back as typed lists with Gson. Write failures are swallowed; a missing file or a
 * failed read gives null, so callers must treat null as nothing cached. The language-list methods
 * are typed wrappers for LanguageList.DataBean.
 */
package com.alnero.yatrans.tool.file;

import android.content.Context;

import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Lists kept as JSON files in the app's cache.
 */
public class CacheManager {
    private static final Gson gson = new Gson();

    private static File file(Context context, String name) {
        // For the name "langs" the file is langs.json in the cache directory; the name is used as
        // is, so it must be a valid file name.
        return new File(context.getCacheDir(), name + ".json");
    }

    public static void saveListJson(Context context, String name, List<?> list) {
        // Opening the stream replaces any earlier content of the file.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file(context, name)), StandardCharsets.UTF_8)) {
            gson.toJson(list, out);
        } catch (IOException e) {
            // the cache stays as it was
        }
    }

    /** The cached list of items of the type, or null when nothing is cached. */
    public static <T> List<T> readListJson(Context context, String name, Class<T> type) {
        File file = file(context, name);
        if (!file.exists()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // TypeToken.getParameterized builds List of the given type at run time, so elements
            // come back as that class rather than as Gson's generic maps; a file holding JSON null
            // also gives null.
            return gson.fromJson(in, TypeToken.getParameterized(List.class, type).getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void saveLanguageListToFile(List<LanguageList.DataBean> list, Context context, String name) {
        saveListJson(context, name, list);
    }

    public static List<LanguageList.DataBean> getLanguageListFromFile(Context context, String name) {
        return readListJson(context, name, LanguageList.DataBean.class);
    }
}
