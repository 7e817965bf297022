/*
 * Wraps a translation answer that picture, voice and text translation all use: a result string,
 * the recognized or given source text, its translation and the target language code.
 */
package com.alnero.yatrans.entity.activity_photograph_translate_translation_results;

/**
 * A translation: the original text, its translation and the target language code.
 */
public class TranslationResults {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orig_text;
        private String tgt_text;
        private String to;

        public String getOrig_text() {
            return orig_text;
        }

        public String getTgt_text() {
            return tgt_text;
        }

        public String getTo() {
            return to;
        }
    }
}
