/*
 * Declares the accessor contract for a translation record shown on the home page. Each persisted
 * field has a realmGet$/realmSet$ pair, which is the form Realm uses to read and write the fields
 * of its managed model objects.
 */
package io.realm;

public interface HomePageTranslateRecordRealmProxyInterface {
    /**
     * This is the only field held as a primitive int; every other accessor pair here reads and
     * writes a String.
     */
    public int realmGet$position();
    public void realmSet$position(int value);
    public String realmGet$picUrl();
    public void realmSet$picUrl(String value);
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
    public String realmGet$homePageTranslateRecordBuildTime();
    public void realmSet$homePageTranslateRecordBuildTime(String value);
    public String realmGet$isSupportSynthesis();
    public void realmSet$isSupportSynthesis(String value);
}
