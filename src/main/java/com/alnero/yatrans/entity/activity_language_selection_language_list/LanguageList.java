/*
 * Holds the list of translatable languages. Each has a display name, a translation code, separate
 * codes for speech recognition and synthesis, Android support flags for both, and a
 * picture-language code. The language search builds new instances from a filtered subset through
 * the constructor, while server answers arrive through the parser.
 */
package com.alnero.yatrans.entity.activity_language_selection_language_list;

import java.io.Serializable;
import java.util.List;

/**
 * The languages the server translates, with their recognition, synthesis and picture support.
 */
public class LanguageList {
    private String result;
    private List<DataBean> data;

    public LanguageList(String result, List<DataBean> data) {
        this.result = result;
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry is Serializable, so one language can be handed on alone through Java
     * serialization; the outer LanguageList is not Serializable.
     */
    public static class DataBean implements Serializable {
        private String name;
        private String code;
        private String asr_code;
        private String tts_code;
        /**
         * The two Android support flags are kept as strings, not booleans, so any check on them is
         * a string comparison.
         */
        private String isasr_android;
        private String istts_android;
        private String images_code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getAsr_code() {
            return asr_code;
        }

        public String getTts_code() {
            return tts_code;
        }

        public String getIsasr_android() {
            return isasr_android;
        }

        public String getIstts_android() {
            return istts_android;
        }

        public String getImages_code() {
            return images_code;
        }
    }
}
