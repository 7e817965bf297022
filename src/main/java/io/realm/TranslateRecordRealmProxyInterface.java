/*
 * Declares realmGet$/realmSet$ accessor pairs for the six String fields of a translation record.
 * These match the home-page record's pairs, but without position, picUrl or isSupportSynthesis.
 */
package io.realm;

public interface TranslateRecordRealmProxyInterface {
    public String realmGet$buildTime();
    public void realmSet$buildTime(String value);
    public String realmGet$from();
    public void realmSet$from(String value);
    public String realmGet$to();
    public void realmSet$to(String value);
    public String realmGet$originalText();
    public void realmSet$originalText(String value);
    public String realmGet$translationText();
    public void realmSet$translationText(String value);
    public String realmGet$voiceFilePath();
    public void realmSet$voiceFilePath(String value);
}
