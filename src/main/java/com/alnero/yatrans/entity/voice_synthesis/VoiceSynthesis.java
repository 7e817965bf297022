package com.alnero.yatrans.entity.voice_synthesis;

/**
 * A synthesized voice: the address of its audio file.
 */
public class VoiceSynthesis {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String file_path;

        public String getFile_path() {
            return file_path;
        }
    }
}
