package com.alnero.yatrans.entity;

/**
 * An item of the tools grid: its icon and text.
 */
public class MainActivityGridViewItem {
    private int iconId;
    private String text;

    public MainActivityGridViewItem(int iconId, String text) {
        this.iconId = iconId;
        this.text = text;
    }

    public int getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }
}
