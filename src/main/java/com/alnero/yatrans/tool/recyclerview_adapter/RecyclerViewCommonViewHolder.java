/*
 * Holds one RecyclerView row and caches its child views by id, so each one is looked up once per
 * row. Helpers set text, show text and attach click listeners.
 */
package com.alnero.yatrans.tool.recyclerview_adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row's views, looked up once by id.
 */
public class RecyclerViewCommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewCommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so the caller's expected type must match the view; an id not in
        // the row gives null.
        return (V) view;
    }

    public void setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    /** Sets the text of a justified text view and shows it. */
    public void setTextAlignment(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        // It is made visible here, so a row that was hidden before shows again when it is rebound
        // with text.
        view.setVisibility(View.VISIBLE);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
