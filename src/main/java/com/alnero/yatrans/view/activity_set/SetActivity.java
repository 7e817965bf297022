/*
 * Runs the settings screen: a voice auto-play switch, a font-size row and a back icon. onCreate
 * sets the layout, binds the views and colours the status bar, then initViews reads the stored
 * font choice and auto-play flag from SharedPreferencesUtil. Switch changes are saved at once. The
 * font-size row opens a dialog whose callback updates the label and posts "changeFontSize" on the
 * default EventBus.
 */
package com.alnero.yatrans.view.activity_set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.widget.dialog.FontSizeDiaLog;
import com.githang.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends YouMengSessionActivity {
    @BindView(R.id.voice_toggle)
    Switch voiceToggle;
    @BindView(R.id.return_icon)
    ImageView return_icon;
    @BindView(R.id.font_size_textview)
    TextView fontSizeTextView;
    @BindView(R.id.font_size_layout)
    LinearLayout fontSizeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding needs the layout that setContentView just set, and initViews reads these fields,
        // so the order is fixed.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.gray_title_bg), true);
        initViews();
    }

    private void initViews() {
        final SharedPreferencesUtil sharedPreferencesUtil=SharedPreferencesUtil.getInstance(this);
        String fontText = "";
        // The stored value is used as a string resource ID; 0 means nothing was chosen, so the
        // "standard" label is shown.
        if (sharedPreferencesUtil.getFontTextId()==0){
            fontText = getResources().getString(R.string.standard);
        }else {
            // An ID that no longer resolves to a string throws, and the label falls back to
            // "standard".
            try{
                fontText = getResources().getString(sharedPreferencesUtil.getFontTextId());
            }catch (Exception e){
                fontText = getResources().getString(R.string.standard);
            }
        }
        fontSizeTextView.setText(fontText);
        // The state is set before the listener is attached, so loading it does not save it again.
        voiceToggle.setChecked(sharedPreferencesUtil.getAutoPlayState());
        voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesUtil.saveAutoPlayState(isChecked);
            }
        });
        return_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fontSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontSizeDiaLog fontSizeDiaLog =
                        new FontSizeDiaLog(SetActivity.this,new FontSizeDiaLog.FontSizeCallBack() {
                            @Override
                            public void returnSize(String size) {
                                fontSizeTextView.setText(size);
                                // Other screens are told through a plain string event, so
                                // subscribers must match this exact text.
                                EventBus.getDefault().post("changeFontSize");
                            }
                        });
                fontSizeDiaLog.show();
            }
        });
    }

}
