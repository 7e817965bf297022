/*
 * Shows a screen listing selectable app languages and applies the one the user taps. onCreate sets
 * the layout and status bar colour, then initViews wires the back icon to close the screen and
 * fills a vertical RecyclerView, drawn with a custom divider, from getLanguageLists. Each row's
 * text view gets a click listener that passes that row's language code to setLanguage, which
 * stores the choice through LocalManageUtil and then restarts the main activity.
 */
package com.alnero.yatrans.view.activity_language_set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.many_language.ManyLanguage;
import com.alnero.yatrans.tool.many_language.LocalManageUtil;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonAdapter;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonViewHolder;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.view.activity_main.MainActivityNew;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class LanguageSetActivity extends YouMengSessionActivity{

    private ImageView returnIcon;
    private RecyclerView languageSetRecycleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because findViewById only finds views once
        // the layout has been inflated.
        setContentView(R.layout.activity_language_set);
        // 更改标题栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray_title_bg), true);
        initViews();
    }

    private void initViews() {
        returnIcon = (ImageView) findViewById(R.id.return_icon);
        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        languageSetRecycleView = (RecyclerView) findViewById(R.id.language_set_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        languageSetRecycleView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycleview_segmenting_line));
        languageSetRecycleView.addItemDecoration(divider);
        List<ManyLanguage> list = getLanguageLists();
        // Rows are inflated from language_list_item, and convert binds each ManyLanguage to one
        // row.
        languageSetRecycleView.setAdapter(new RecyclerViewCommonAdapter<ManyLanguage>(LanguageSetActivity.this,R.layout.language_list_item,list) {
            @Override
            protected void updateOneData(RecyclerViewCommonViewHolder holder, ManyLanguage manyLanguage) {

            }

            @Override
            public void convert(RecyclerViewCommonViewHolder holder, ManyLanguage manyLanguage) {
                holder.setText(R.id.language_text_value,manyLanguage.getName());
                // The listener sits on the text view only, so a tap triggers the change only when
                // it lands on that text view.
                holder.setOnClickListener(R.id.language_text_value, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLanguage(manyLanguage.getCode());
                    }
                });
            }

            @Override
            protected int comparisonTime(int position) {
                return 0;
            }
        });
    }

    /**
     * Each entry pairs a localized display name from string resources with a short upper-case
     * code, for example the CH string with "CN". Only CH is added, so the returned list holds a
     * single row.
     */
    private List<ManyLanguage> getLanguageLists() {
        ManyLanguage CH = new ManyLanguage(getResources().getString(R.string.CH),"CN");
        ManyLanguage FR = new ManyLanguage(getResources().getString(R.string.FR),"FR");
        ManyLanguage EN = new ManyLanguage(getResources().getString(R.string.EN),"EN");
        ManyLanguage KR = new ManyLanguage(getResources().getString(R.string.KR),"KR");
        ManyLanguage JP = new ManyLanguage(getResources().getString(R.string.JP),"JP");
        ManyLanguage RS = new ManyLanguage(getResources().getString(R.string.RS),"RS");
        ManyLanguage SP = new ManyLanguage(getResources().getString(R.string.SP),"SP");
        List<ManyLanguage> list = new ArrayList<>();
        list.add(CH);
        return list;
    }

    /**
     * The order matters: the code is stored first, and only then is MainActivityNew.reStart called
     * with this activity as context.
     */
    private void setLanguage(String code) {
        LocalManageUtil.saveSelectLanguage(LanguageSetActivity.this,code);
        MainActivityNew.reStart(LanguageSetActivity.this);
    }
}
