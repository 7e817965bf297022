/*
 * Persists one voice translation in a Realm database: the source and translated text, the two
 * language codes and the path of a stored voice file, keyed by buildTime. Every getter and setter
 * goes through the realmGet$/realmSet$ accessors rather than the fields. A Realm-managed instance
 * reads and writes storage through those accessors, so direct field access would miss stored
 * values. Only the two texts and the voice path have public setters; the key and the languages are
 * set only at construction.
 */
package com.alnero.yatrans.entity.translate_record;

import io.realm.TranslateRecordRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A record of the voice translation screen, kept in Realm; buildTime identifies it.
 */
public class TranslateRecord extends RealmObject implements TranslateRecordRealmProxyInterface {
    /**
     * Primary key: Realm treats two records with the same buildTime string as the same row, so
     * each record needs a distinct value.
     */
    @PrimaryKey
    private String buildTime;
    private String from;
    private String to;
    private String originalText;
    private String translationText;
    private String voiceFilePath;

    /**
     * Realm needs a public no-argument constructor to create instances when it loads them.
     */
    public TranslateRecord() {
    }

    /**
     * The argument order (texts, key, voice path, languages) differs from the field order, so
     * callers must pass buildTime third.
     */
    public TranslateRecord(String originalText, String translationText, String buildTime, String voiceFilePath, String from, String to) {
        realmSet$originalText(originalText);
        realmSet$translationText(translationText);
        realmSet$buildTime(buildTime);
        realmSet$voiceFilePath(voiceFilePath);
        realmSet$from(from);
        realmSet$to(to);
    }

    public String getBuildTime() {
        return realmGet$buildTime();
    }

    public String getFrom() {
        return realmGet$from();
    }

    public String getTo() {
        return realmGet$to();
    }

    public String getOriginalText() {
        return realmGet$originalText();
    }

    public void setOriginalText(String originalText) {
        realmSet$originalText(originalText);
    }

    public String getTranslationText() {
        return realmGet$translationText();
    }

    public void setTranslationText(String translationText) {
        realmSet$translationText(translationText);
    }

    public String getVoiceFilePath() {
        return realmGet$voiceFilePath();
    }

    public void setVoiceFilePath(String voiceFilePath) {
        realmSet$voiceFilePath(voiceFilePath);
    }

    /**
     * Each realmGet$/realmSet$ pair only touches its field on an unmanaged object; the public
     * accessors call these so that a managed proxy's overrides take effect.
     */
    @Override
    public String realmGet$buildTime() {
        return buildTime;
    }

    @Override
    public void realmSet$buildTime(String value) {
        buildTime = value;
    }

    @Override
    public String realmGet$from() {
        return from;
    }

    @Override
    public void realmSet$from(String value) {
        from = value;
    }

    @Override
    public String realmGet$to() {
        return to;
    }

    @Override
    public void realmSet$to(String value) {
        to = value;
    }

    @Override
    public String realmGet$originalText() {
        return originalText;
    }

    @Override
    public void realmSet$originalText(String value) {
        originalText = value;
    }

    @Override
    public String realmGet$translationText() {
        return translationText;
    }

    @Override
    public void realmSet$translationText(String value) {
        translationText = value;
    }

    @Override
    public String realmGet$voiceFilePath() {
        return voiceFilePath;
    }

    @Override
    public void realmSet$voiceFilePath(String value) {
        voiceFilePath = value;
    }
}
