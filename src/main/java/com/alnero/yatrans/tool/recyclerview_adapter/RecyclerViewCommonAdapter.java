package com.alnero.yatrans.tool.recyclerview_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter of one row layout over a list. Each bind first asks comparisonTime whether the
 * row's time shows; a change notified with a payload rebinds through updateOneData, any other
 * bind through convert.
 */
public abstract class RecyclerViewCommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewCommonViewHolder> {
    protected final Context context;
    private final int layoutId;
    protected final List<T> datas;
    /** The time of the last row whose time shows. */
    protected String lastShowTime;
    /** 0 when the bound row shows its time, 1 when not. */
    protected int isTimeShow;

    public RecyclerViewCommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void convert(RecyclerViewCommonViewHolder holder, T t);

    protected abstract void updateOneData(RecyclerViewCommonViewHolder holder, T t);

    protected abstract int comparisonTime(int position);

    @Override
    public RecyclerViewCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewCommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewCommonViewHolder holder, int position) {
        comparisonTime(position);
        convert(holder, datas.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerViewCommonViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            comparisonTime(position);
            updateOneData(holder, datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
