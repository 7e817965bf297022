/*
 * Base for RecyclerView adapters over items tagged with sort letters. It supplies the item count
 * and letter lookups, so a letter index can jump to a section, while subclasses create and bind
 * the rows.
 */
package com.alnero.yatrans.tool.adapter;

import android.support.v7.widget.RecyclerView;

import com.alnero.yatrans.entity.activity_language_selection_language_list.AZItemEntity;

import java.util.List;

/**
 * An adapter over items sorted by their letter.
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public String getSortLetters(int position) {
        return mDataList.get(position).getSortLetters();
    }

    /** The position of the first item under the letter, or -1. */
    public int getSortLettersFirstPosition(String letters) {
        // Scans from the top, so when items are grouped by letter the first match is where that
        // section starts; letters are compared exactly, including case.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getSortLetters().equals(letters)) {
                return i;
            }
        }
        return -1;
    }
}
