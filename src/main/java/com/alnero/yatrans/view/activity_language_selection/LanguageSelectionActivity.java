/*
 * Shows a letter-indexed, searchable list of languages. getData asks the presenter for the list,
 * and showLanguageList filters the reply and stores it. initDatas then wraps each entry with a
 * first-letter key, sorts the wrappers and hands them to a new ItemAdapter. Tapping a letter in
 * the side bar scrolls to that letter's first row. While the search field is shown, each text
 * change asks the presenter to filter languageListToSearch, and its reply comes back through
 * showSearchLanguageList. Failures and a missing network show an error state whose retry reruns
 * getData only when the network is connected.
 */
package com.alnero.yatrans.view.activity_language_selection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_language_selection_language_list.AZItemEntity;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.presenter.activity_language_selection.LanguageSelectionActivityPresenter;
import com.alnero.yatrans.presenter.activity_language_selection.LanguageSelectionActivityPresenterImp;
import com.alnero.yatrans.tool.adapter.ItemAdapter;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.soft_keyboard.SoftKeyboardUtil;
import com.alnero.yatrans.tool.string.LettersComparator;
import com.alnero.yatrans.view.activity_base.BaseActivity;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.layout.LoadingLayout;
import com.alnero.yatrans.widget.view.AZSideBarView;
import com.alnero.yatrans.widget.view.AZTitleDecoration;
import com.pilot.common.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择语言页面
 */
public class LanguageSelectionActivity extends BaseActivity implements LanguageSelectionActivityView, View.OnClickListener {

    /**
     * These views are filled in by LanguageSelectionActivity_ViewBinding from the layout ids and
     * set back to null by its unbind. initViews dereferences them, so they must be bound before it
     * runs.
     */
    @BindView(R.id.return_icon) ImageView returnIcon;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.search_icon) ImageView searchSwitchIcon;
    @BindView(R.id.language_edit_text) EditText languageEditText;//搜索语言EditText
    @BindView(R.id.language_recycle_view) RecyclerView languageRecycleView;
    @BindView(R.id.bar_list) AZSideBarView azSideBarView;
    @BindView(R.id.load_layout) LoadingLayout loadLayout;
    /**
     * The value passed under this key is compared with the simple name of
     * PhotographTranslateActivityNew to decide whether languages without an image code are
     * dropped.
     */
    public static final String PAGE_KEY = "LanguageSelectionActivity";//打开此界面时传入来源页面名称的Intent键
    public static final String FILE_NAME = "LanguageList";

    /**
     * A new presenter is built on every getData call, retries included. The text watcher uses it,
     * so it must exist before the user can type.
     */
    private LanguageSelectionActivityPresenter languageSelectionActivityPresenter;//请求接口用的Presenter

    private ItemAdapter mAdapter;
    /**
     * Holds the rows currently displayed. It is cleared and refilled from a search result, or from
     * languageListToSearch when search is closed.
     */
    private List<LanguageList.DataBean> allLanguageList = new ArrayList<>();//总语言列表
    /**
     * Holds the filtered result of the last successful load and is the source for every search and
     * for restoring the full list. It stays null until a load succeeds.
     */
    private LanguageList languageListToSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        initViews();
    }

    private void initViews() {
        returnIcon.setOnClickListener(this);
        searchSwitchIcon.setOnClickListener(this);
        languageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A hidden title marks search mode. The setText("") in onClick runs after the
                // title is shown again, so clearing the field does not start a search.
                if (titleText.getVisibility() != View.VISIBLE) {//搜索语言时
                    languageSelectionActivityPresenter.showSearchLanguageList(languageListToSearch, charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        languageRecycleView.setLayoutManager(new LinearLayoutManager(this));
        languageRecycleView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));

        azSideBarView.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A result of -1 means no row carries that letter, and nothing scrolls.
                int position = mAdapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    // scrollToPositionWithOffset with offset 0 puts the row at the top of the
                    // list. Plain scrollToPosition may only bring it into view.
                    if (languageRecycleView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager)languageRecycleView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }else{
                        languageRecycleView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    @Override
    protected void getData() {
        // No list is loaded while loading, so the search switch is hidden until one is.
        searchSwitchIcon.setVisibility(View.GONE);
        loadLayout.showLoading();
        //请求接口获取
        languageSelectionActivityPresenter = new LanguageSelectionActivityPresenterImp(this, this);
        languageSelectionActivityPresenter.showLanguageList();
    }

    @Override
    public void showLanguageList(LanguageList languageList) {
        // Only a non-null list whose result equals "success" is shown. Anything else falls through
        // to the data-error state.
        if (languageList != null && languageList.getResult() != null && languageList.getResult().equals("success")) {
            Intent intent = getIntent();
            boolean isScreen = false, isRemoveChinese = false;
            if (intent != null) {
                String activityName = intent.getStringExtra(PAGE_KEY);
                // isScreen is set when the page was opened from the photograph translation screen.
                if (PhotographTranslateActivityNew.class.getSimpleName().equals(activityName)) {
                    isScreen = true;
                }
            }

            languageListToSearch = languageList;

            // Removal goes through the iterator on the list's own data, so languageListToSearch,
            // and every later search built from it, holds the filtered list.
            Iterator<LanguageList.DataBean> it = languageListToSearch.getData().iterator();
            while (it.hasNext()) {
                LanguageList.DataBean dataBean = it.next();
                if ("中文".equals(dataBean.getName()) && isRemoveChinese) {
                    it.remove();//移除中文！
                }

                // For example, with isScreen true, a language whose images_code is "" is removed.
                // With isScreen false, it is kept.
                if (isScreen && "".equals(dataBean.getImages_code())) {
                    it.remove();//拍照翻译页进入时移除没有图片翻译代码的语言！
                }
            }
            allLanguageList.addAll(languageListToSearch.getData());
            // The search switch is revealed only now, because languageListToSearch is set and
            // onClick's restore path can read it.
            searchSwitchIcon.setVisibility(View.VISIBLE);
            loadLayout.showContent();
            initDatas(allLanguageList);
        } else {
            searchSwitchIcon.setVisibility(View.GONE);
            loadLayout.showDataError();
            // Retry reloads only when the network is connected. Otherwise it switches to the
            // no-network error view.
            loadLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetDetector.isNetworkConnected(LanguageSelectionActivity.this)) {
                        getData();
                    } else {
                        loadLayout.showError();
                    }
                }
            });
        }
    }

    private void initDatas(List<LanguageList.DataBean> allLanguageList) {
        List<AZItemEntity<LanguageList.DataBean>> lstItem = fillData(allLanguageList);
        // 对数据进行排序
        Collections.sort(lstItem, new LettersComparator());
        // A fresh adapter is built on each call, so the side bar's letter lookup always runs
        // against the list just shown.
        mAdapter = new ItemAdapter(lstItem,this);

        languageRecycleView.setAdapter(mAdapter);
    }

    private List<AZItemEntity<LanguageList.DataBean>> fillData(List<LanguageList.DataBean> allLanguageList) {
        List<AZItemEntity<LanguageList.DataBean>> sortList = new ArrayList<>();
        for (LanguageList.DataBean data : allLanguageList) {
            AZItemEntity<LanguageList.DataBean> item = new AZItemEntity<>();
            item.setValue(data);
            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(data.getName());
            // 取首字母
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            }else{
                item.setSortLetters("#");
            }
            sortList.add(item);
        }
        return sortList;
    }

    @Override
    public void showSearchLanguageList(LanguageList languageList) {
        // Only the displayed list is replaced. languageListToSearch stays whole, so closing search
        // can restore every language.
        allLanguageList.clear();
        allLanguageList.addAll(languageList.getData());
        initDatas(allLanguageList);
    }

    @Override
    public void showToastMessage(String msg) {
        CustomToast.show(this, msg);
    }

    @Override
    public void getDataFail() {
        // This handles a failed request the same way as a non-success reply in showLanguageList:
        // search is hidden, the data-error view is shown and a network-checked retry is attached.
        searchSwitchIcon.setVisibility(View.GONE);
        loadLayout.showDataError();
        loadLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetDetector.isNetworkConnected(LanguageSelectionActivity.this)) {
                    getData();
                } else {
                    loadLayout.showError();
                }
            }
        });
    }

    @Override
    protected void showNoNetStateView() {
        // Unlike a failed request, this shows the no-network view rather than the data-error view.
        // The retry follows the same rule.
        searchSwitchIcon.setVisibility(View.GONE);
        loadLayout.showError();
        loadLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetDetector.isNetworkConnected(LanguageSelectionActivity.this)) {
                    getData();
                } else {
                    loadLayout.showError();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_icon:
                finish();
                break;
            case R.id.search_icon:
                // A visible edit field means search is open, so this tap closes it. Otherwise the
                // tap opens it.
                if (languageEditText.getVisibility() == View.VISIBLE) {
                    languageEditText.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    searchSwitchIcon.setImageResource(R.mipmap.search_icon);

                    SoftKeyboardUtil.hideSoftKeyboard(LanguageSelectionActivity.this);
                    languageEditText.setText("");

                    // The full filtered list is restored from languageListToSearch, replacing
                    // whatever search result was shown.
                    allLanguageList.clear();
                    allLanguageList.addAll(languageListToSearch.getData());
                    initDatas(allLanguageList);
                } else {
                    languageEditText.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    searchSwitchIcon.setImageResource(R.mipmap.delete_edittext_icon);

                    // The soft keyboard is brought up for the field as soon as it becomes visible,
                    // so the user can type a query straight away.
                    SoftKeyboardUtil.showSoftInputFromWindow(LanguageSelectionActivity.this, languageEditText);
                }
                break;
        }
    }
}
