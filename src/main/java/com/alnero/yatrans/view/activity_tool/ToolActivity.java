/*
 * Shows a tool grid holding one photo-translation entry and opens the photo translation screen
 * when that entry is tapped and the camera checks pass. onCreate inflates the layout, registers
 * with the default EventBus, binds the return icon through ButterKnife, tints the status bar and
 * then builds the grid. The bus registration lasts until onDestroy. While registered, a
 * "close_activity" string posted on the bus finishes the screen.
 */
package com.alnero.yatrans.view.activity_tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.MainActivityGridViewItem;
import com.alnero.yatrans.tool.adapter.CommonAdapter;
import com.alnero.yatrans.tool.adapter.ViewHolder;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工具相关的列表页
 */
public class ToolActivity extends YouMengSessionActivity {
    /**
     * ButterKnife.bind in onCreate fills this field, and it stays null before that call.
     */
    @BindView(R.id.return_icon)
    ImageView returnIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        EventBus.getDefault().register(this);
        // Binding has to happen before initViews, which dereferences returnIcon right away.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray_title_bg), true);
        initViews();
    }


    private void initViews()
    {
        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GridView moreOptionGridView;
        CommonAdapter<MainActivityGridViewItem> adapter;
        // The grid data holds exactly one item, so position 0 in the click handler is always the
        // photo-translation entry.
        ArrayList<MainActivityGridViewItem> allDatas = new ArrayList<>();
        moreOptionGridView = findViewById(R.id.grid_view);
        MainActivityGridViewItem mainActivityGridViewItem = new MainActivityGridViewItem(R.mipmap.photo_translation,
                getResources().getString(R.string.photo_translation));
        allDatas.add(mainActivityGridViewItem);
        // convert fills each grid cell with the item's local image resource and its label text.
        adapter = new CommonAdapter<MainActivityGridViewItem>(this, allDatas, R.layout.activity_main_bottom_grid_item_layout) {
            @Override
            public void convert(ViewHolder helper, MainActivityGridViewItem item, int position) {
                helper.setImageResourceForLocal(R.id.grid_item_image, item.getIconId());
                helper.setText(R.id.grid_item_text, item.getText());
            }
        };
        moreOptionGridView.setAdapter(adapter);
        moreOptionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    // When the live camera permission check fails, the last recorded authorization
                    // decides the outcome. A recorded grant still opens the translator. Otherwise
                    // a toast asks the user to enable the camera. A live grant skips straight to
                    // opening it.
                    if (!AuthorizationTool.isHasPermission(ToolActivity.this, Permission.Group.CAMERA)) {
                        //判断最后一次记录-权限是否开启
                        boolean isHasPermission = AuthorizationTool.getSomeOneAuthorization(ToolActivity.this, Permission.Group.CAMERA);
                        if (!isHasPermission) {
                            CustomToast.show(ToolActivity.this, ToolActivity.this.getResources().getString(R.string.open_camera));
                        } else {
                            Intent intent = new Intent(ToolActivity.this, PhotographTranslateActivityNew.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ToolActivity.this, PhotographTranslateActivityNew.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * This runs on the main thread for every String posted to the default bus, and it ignores any
     * value other than "close_activity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(String string) {
        if (string.equals("close_activity")) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, so the bus stops delivering events
        // to a destroyed activity.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


}
