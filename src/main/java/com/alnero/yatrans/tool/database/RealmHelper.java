package com.alnero.yatrans.tool.database;

import android.content.Context;

import com.alnero.yatrans.entity.translate_record.TranslateRecord;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The translation records kept in Realm. Queries hand out copies, sorted by the given field,
 * oldest first.
 */
public class RealmHelper {
    private final Realm realm;

    public RealmHelper(Context context) {
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    public <T extends RealmObject> void addOneData(T record) {
        realm.beginTransaction();
        realm.copyToRealm(record);
        realm.commitTransaction();
    }

    /** The record type is given by example and by class. */
    public <T extends RealmObject> List<T> queryAllDatas(T record, Class<T> clazz, String sortField) {
        return realm.copyFromRealm(realm.where(clazz).findAll().sort(sortField));
    }

    /** Deletes the record whose field holds the value. */
    public <T extends RealmObject> void deleteOneData(Class<T> clazz, T record, String field, String value) {
        realm.beginTransaction();
        T found = realm.where(clazz).equalTo(field, value).findFirst();
        if (found != null) {
            found.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    public <T extends RealmObject> void deleteOneformAllDatas(T record, Class<T> clazz) {
        realm.beginTransaction();
        realm.delete(clazz);
        realm.commitTransaction();
    }

    /** Sets the voice file and the texts of the record whose field holds the value. */
    public void updateOneData(TranslateRecord record, Class<TranslateRecord> clazz, String field, String value,
                              String voiceFilePath, String originalText, String translationText) {
        realm.beginTransaction();
        TranslateRecord found = realm.where(clazz).equalTo(field, value).findFirst();
        if (found != null) {
            found.setVoiceFilePath(voiceFilePath);
            found.setOriginalText(originalText);
            found.setTranslationText(translationText);
        }
        realm.commitTransaction();
    }

    /** Stores the record in place of the one with its primary key. */
    public <T extends RealmObject> void updateOneData(T record) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(record);
        realm.commitTransaction();
    }

    public void close() {
        realm.close();
    }
}
