package com.alnero.yatrans.tool.voice;

/**
 * The playing service once a screen has bound it.
 */
public class AppCache {
    private static PlayService playService;

    public static PlayService getPlayService() {
        return playService;
    }

    public static void setPlayService(PlayService service) {
        playService = service;
    }
}
