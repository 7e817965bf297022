/*
 * Binds language entries from an A-Z grouped list to rows showing the language name and three
 * optional icons driven by the recognition, synthesis and image-code fields. Tapping a row packs
 * the entry, its name and its code into an intent, sets it as result code 3 on the hosting
 * Activity and finishes that Activity, so the context passed in must be an Activity.
 */
package com.alnero.yatrans.tool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_language_selection_language_list.AZItemEntity;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;

import java.util.List;

public class ItemAdapter extends AZBaseAdapter<LanguageList.DataBean, ItemAdapter.ItemHolder> {
    private Context context;

    public ItemAdapter(List<AZItemEntity<LanguageList.DataBean>> azmodel, Context context) {
        super(azmodel);
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder itemHolder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false));
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // mDataList is inherited from AZBaseAdapter; each item wraps a LanguageList.DataBean
        // reached through getValue.
        final AZItemEntity<LanguageList.DataBean> dataBean = mDataList.get(position);
        holder.mTextName.setText(dataBean.getValue().getName());

        //判断是否支持语音识别
        String distinguish = dataBean.getValue().getIsasr_android();
        // Only "1" shows the icon and only "0" hides it; any other value, null included, leaves
        // the icon as a recycled holder last set it.
        if ("1".equals(distinguish)) {
            holder.distinguish_icon.setImageResource(R.mipmap.no_support_recognition);
            holder.distinguish_icon.setVisibility(View.VISIBLE);
        }
        if ("0".equals(distinguish)) {
            holder.distinguish_icon.setVisibility(View.GONE);
        }


        //判断是否支持语音合成
        String synthesis = dataBean.getValue().getIstts_android();
        if ("1".equals(synthesis)) {
            holder.synthesis_icon.setImageResource(R.mipmap.no_support_synthesis);
            holder.synthesis_icon.setVisibility(View.VISIBLE);
        }
        if ("0".equals(synthesis)) {
            holder.synthesis_icon.setVisibility(View.GONE);
        }


        //判断是否支持拍照
        if(!"".equals(dataBean.getValue().getImages_code())){
            holder.photograph_icon.setImageResource(R.mipmap.no_support_photos);
            holder.photograph_icon.setVisibility(View.VISIBLE);
        }
        if("".equals(dataBean.getValue().getImages_code())){
            holder.photograph_icon.setVisibility(View.GONE);
        }

        // The listener captures this position's entry, so it is set again on every bind to follow
        // the recycled row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole entry travels as a Serializable under "data", with its name and code
                // also stored as plain strings.
                bundle.putSerializable("data", dataBean.getValue());
                bundle.putString("name", dataBean.getValue().getName());
                bundle.putString("code", dataBean.getValue().getCode());
                intent.putExtras(bundle);
                ((Activity) context).setResult(3, intent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTextName;
        ImageView distinguish_icon, synthesis_icon, photograph_icon;
        RelativeLayout itemLayout;

        ItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.language_item_layout);
            distinguish_icon = itemView.findViewById(R.id.distinguish_icon);
            synthesis_icon = itemView.findViewById(R.id.synthesis_icon);
            photograph_icon = itemView.findViewById(R.id.photograph_icon);
            mTextName = (TextView) itemView.findViewById(R.id.text_item_name);
        }
    }
}
