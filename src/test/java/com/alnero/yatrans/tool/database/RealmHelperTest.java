/*
 * Robolectric tests of RealmHelper's add, sorted query, update and delete calls for the two record
 * types. Each test adds records out of time order, queries them sorted by a time field, and checks
 * order, edits and deletions through fresh queries.
 */
package com.alnero.yatrans.tool.database;

import static org.junit.Assert.assertEquals;

import com.alnero.yatrans.entity.translate_record.TranslateRecord;
import com.alnero.yatrans.entity.translate_record_home_page.HomePageTranslateRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {
    /**
     * A new helper for each test, since JUnit creates a new instance per test method.
     */
    final RealmHelper realm = new RealmHelper(RuntimeEnvironment.getApplication());

    @Test
    public void voiceRecordsAreListedOldestFirstUpdatedAndDeleted() {
        realm.addOneData(new TranslateRecord("b", "B", "2026-01-02 00:00:00", "", "zh", "en"));
        realm.addOneData(new TranslateRecord("a", "A", "2026-01-01 00:00:00", "", "zh", "en"));
        realm.addOneData(new TranslateRecord("c", "C", "2026-01-03 00:00:00", "", "zh", "en"));
        // Sorted ascending by buildTime, so the record added second, which has the earliest time,
        // comes first.
        List<TranslateRecord> all = realm.queryAllDatas(new TranslateRecord(), TranslateRecord.class, "buildTime");
        assertEquals("a", all.get(0).getOriginalText());
        // Only the returned object changes; the later query still shows "a", so query results are
        // not live records.
        all.get(0).setOriginalText("changed only in the copy");

        // Updates the stored record whose buildTime equals the given value, setting its voice path
        // and texts.
        realm.updateOneData(all.get(1), TranslateRecord.class, "buildTime", "2026-01-02 00:00:00", "/voice.wav", "bb", "BB");
        // Removes the latest record by its time, leaving two.
        realm.deleteOneData(TranslateRecord.class, all.get(2), "buildTime", "2026-01-03 00:00:00");
        all = realm.queryAllDatas(new TranslateRecord(), TranslateRecord.class, "buildTime");
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getOriginalText());
        assertEquals("/voice.wav", all.get(1).getVoiceFilePath());
        assertEquals("BB", all.get(1).getTranslationText());

        // Clears every TranslateRecord, so the next query is empty.
        realm.deleteOneformAllDatas(new TranslateRecord(), TranslateRecord.class);
        assertEquals(0, realm.queryAllDatas(new TranslateRecord(), TranslateRecord.class, "buildTime").size());
    }

    @Test
    public void homeRecordsAreReplacedByTheirTimeAndKeptApartFromVoiceRecords() {
        realm.addOneData(new HomePageTranslateRecord("你好", "[en] 你好", "2026-01-02 00:00:00", "", "zh", "en", 1, "", "1"));
        realm.addOneData(new HomePageTranslateRecord("hi", "[zh] hi", "2026-01-01 00:00:00", "", "en", "zh", 2, "/p.jpg", "1"));
        realm.addOneData(new TranslateRecord("x", "X", "2026-01-01 00:00:00", "", "zh", "en"));
        // The home record with the earlier time sorts first, which is the one at position 2.
        HomePageTranslateRecord first = realm.queryAllDatas(new HomePageTranslateRecord(), HomePageTranslateRecord.class,
                "homePageTranslateRecordBuildTime").get(0);
        assertEquals(2, first.getPosition());
        first.setVoiceFilePath("/hi.wav");
        // This overload writes the edited voice path back, as the later query shows.
        realm.updateOneData(first);
        // Deletes the other home record by its later time, leaving only the edited one.
        realm.deleteOneData(HomePageTranslateRecord.class, first, "homePageTranslateRecordBuildTime", "2026-01-02 00:00:00");
        List<HomePageTranslateRecord> all = realm.queryAllDatas(new HomePageTranslateRecord(), HomePageTranslateRecord.class,
                "homePageTranslateRecordBuildTime");
        assertEquals(1, all.size());
        assertEquals("/hi.wav", all.get(0).getVoiceFilePath());
        assertEquals("/p.jpg", all.get(0).getPicUrl());
        // Voice records are stored apart from home records: only the one added here remains.
        assertEquals(1, realm.queryAllDatas(new TranslateRecord(), TranslateRecord.class, "buildTime").size());
    }
}
