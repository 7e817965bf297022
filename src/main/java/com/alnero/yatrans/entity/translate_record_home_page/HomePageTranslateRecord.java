/*
 * Persists one home-screen translation in Realm, keyed by its build time. It stores which side
 * spoke, a picture url, the two language codes, the source and translated text, a voice file path
 * and a synthesis-support flag. As in the voice record type, every getter and setter goes through
 * the realmGet$/realmSet$ accessors, which a Realm-managed instance uses to reach stored values
 * instead of the fields. The public getBuildTime/setBuildTime pair maps onto the longer key field
 * homePageTranslateRecordBuildTime.
 */
package com.alnero.yatrans.entity.translate_record_home_page;

import io.realm.HomePageTranslateRecordRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A record of the home screen (position 1: left speaker, 2: right), kept in Realm; its build time identifies it.
 */
public class HomePageTranslateRecord extends RealmObject implements HomePageTranslateRecordRealmProxyInterface {
    /**
     * The speaker side: 1 for the left and 2 for the right, per the class description. The field
     * is a plain int, so nothing here rejects other values.
     */
    private int position;
    private String picUrl;
    private String from;
    private String to;
    private String originalText;
    private String translationText;
    private String voiceFilePath;
    /**
     * Primary key: each record needs a distinct build-time string, because Realm treats equal keys
     * as one row.
     */
    @PrimaryKey
    private String homePageTranslateRecordBuildTime;
    /**
     * Synthesis support is kept as a string, not a boolean, so any check on it compares text.
     */
    private String isSupportSynthesis;

    /**
     * Realm needs this public no-argument constructor to create instances when reading them.
     */
    public HomePageTranslateRecord() {
    }

    /**
     * Takes nine arguments in an order unlike the fields: the texts, the key, the voice path, the
     * languages, then position, picture url and synthesis flag. Several adjacent String arguments
     * can be swapped without any compile error.
     */
    public HomePageTranslateRecord(String originalText, String translationText, String homePageTranslateRecordBuildTime, String voiceFilePath, String from, String to, int position, String picUrl, String isSupportSynthesis) {
        realmSet$originalText(originalText);
        realmSet$translationText(translationText);
        realmSet$homePageTranslateRecordBuildTime(homePageTranslateRecordBuildTime);
        realmSet$voiceFilePath(voiceFilePath);
        realmSet$from(from);
        realmSet$to(to);
        realmSet$position(position);
        realmSet$picUrl(picUrl);
        realmSet$isSupportSynthesis(isSupportSynthesis);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public String getPicUrl() {
        return realmGet$picUrl();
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

    public String getBuildTime() {
        return realmGet$homePageTranslateRecordBuildTime();
    }

    /**
     * This writes the primary key, so use it only on a record not yet stored in Realm.
     */
    public void setBuildTime(String buildTime) {
        realmSet$homePageTranslateRecordBuildTime(buildTime);
    }

    public String getIsSupportSynthesis() {
        return realmGet$isSupportSynthesis();
    }

    /**
     * Each realmGet$/realmSet$ pair here only touches its field; the public accessors above call
     * these so that a managed proxy's overrides take effect.
     */
    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(int value) {
        position = value;
    }

    @Override
    public String realmGet$picUrl() {
        return picUrl;
    }

    @Override
    public void realmSet$picUrl(String value) {
        picUrl = value;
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

    @Override
    public String realmGet$homePageTranslateRecordBuildTime() {
        return homePageTranslateRecordBuildTime;
    }

    @Override
    public void realmSet$homePageTranslateRecordBuildTime(String value) {
        homePageTranslateRecordBuildTime = value;
    }

    @Override
    public String realmGet$isSupportSynthesis() {
        return isSupportSynthesis;
    }

    @Override
    public void realmSet$isSupportSynthesis(String value) {
        isSupportSynthesis = value;
    }
}
