/*
 * Tests JsonValue's typed tree against org.json in both typed and plain output, and LocaleCodes'
 * mapping from Java locales to language-country codes.
 */
package com.ixnotec.dragon.toolkit.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.locale.LocaleCodes;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonValueTest {
    @Test
    public void typedObjectReadsBackWithOrgJson() throws Exception {
        JsonValue.JsonObject obj = new JsonValue.JsonObject();
        obj.putString("name", "dictation");
        obj.putInt("rate", 16000);
        JsonValue.JsonArray list = new JsonValue.JsonArray();
        list.add(new JsonValue.JsonBoolean(true));
        obj.put("flags", list);
        obj.put("none", null);
        // A null member is kept and printed as [null] rather than dropped.
        assertTrue(obj.toString().contains("\"none\" : [null]"));

        // toJson wraps each value in an object holding a numeric type and the value; the test
        // expects 224 on the outer object and 192 on the int member.
        JSONObject typed = new JSONObject(obj.toJson().toString());
        assertEquals(224, typed.getInt("type"));
        JSONObject rate = typed.getJSONObject("value").getJSONObject("rate");
        assertEquals(192, rate.getInt("type"));
        assertEquals(16000, rate.getInt("value"));

        JSONObject plain = new JSONObject();
        // With false, writeJson writes bare values without type wrappers, and the null member
        // comes out as JSON null.
        obj.writeJson(plain, false);
        assertEquals("dictation", plain.getString("name"));
        assertEquals(true, plain.getJSONArray("flags").getBoolean(0));
        assertTrue(plain.isNull("none"));
    }

    @Test
    public void localesMapToServerCodes() {
        // The country decides the code: es-US gives spa-XLA and zh-HK gives yue-CHN, while a
        // locale without a country, or a pair outside the table, gives null.
        assertEquals("eng-USA", LocaleCodes.toIso3Code(Locale.US));
        assertEquals("spa-XLA", LocaleCodes.toIso3Code(new Locale("es", "US")));
        assertEquals("cmn-CHN", LocaleCodes.toIso3Code(Locale.CHINA));
        assertEquals("yue-CHN", LocaleCodes.toIso3Code(new Locale("zh", "HK")));
        assertNull(LocaleCodes.toIso3Code(Locale.ENGLISH));
        assertNull(LocaleCodes.toIso3Code(new Locale("ar", "EG")));
    }
}
