/*
 * Declares the more-translate screen's views as ButterKnife @BindView fields and sets the screen's
 * layout on creation. No listeners or other logic act on these views here.
 */
package com.alnero.yatrans.view.activity_more_translate;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.view.activity_base.BaseActivity;
import com.alnero.yatrans.widget.edit_text.ScrollEditText;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;

/**
 * The "more translate" screen: its views only; nothing in the app opens it yet.
 */
public class MoreTranslateActivity extends BaseActivity {
    @BindView(R.id.right_original_text_textview)
    ImageView returnIcon;
    @BindView(R.id.language_set_recycle_view)
    TextView languageText;
    @BindView(R.id.edit_text)
    ScrollEditText editText;
    @BindView(R.id.delete_textview)
    ImageView deleteIcon;
    @BindView(R.id.clean_cache_arrow)
    TextView cleanTextView;
    @BindView(R.id.wrap_content)
    TextView voiceTranslateTextView;
    @BindView(R.id.wrapper_controls)
    LinearLayout voice_translate_layout;
    @BindView(R.id.withText)
    VoiceRecorderView voiceRecorderView;
    @BindView(R.id.tv_Quit)
    TextView translationTextView;
    @BindView(R.id.tv_Stop)
    LinearLayout translation_layout;
    @BindView(R.id.largeLabel)
    RecyclerView languageRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields above are filled only by a ButterKnife bind against this activity after the
        // layout is set; before that they are null.
        setContentView(R.layout.activity_more_translate);
    }
}
