/*
 * Shows a web page inside the activity under a gray title bar. A caller passes the page title and
 * address as intent extras under the keys held in the static fields title and url. initViews sets
 * the title text and, only when the url extra exists, builds a PrimWeb browser inside the
 * web_layout container and loads that address. Key presses and the resume, pause and destroy
 * callbacks are then passed to that browser; each of these checks primWeb for null, because no
 * browser is built when the url extra is missing.
 */
package com.alnero.yatrans.view.activity_webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.githang.statusbar.StatusBarCompat;
import com.prim.primweb.core.PrimWeb;
import com.prim.primweb.core.webclient.webchromeclient.AgentChromeClient;
import com.prim.primweb.core.webclient.webviewclient.AgentWebViewClient;
import com.prim.primweb.core.webview.IAgentWebView;

public class WebViewActivity extends YouMengSessionActivity {

    private PrimWeb primWeb;

    /**
     * Intent extra keys; initViews reads the page title and page address under these names.
     */
    public static String title = "title";
    public static String url = "url";

    private ImageView returnIcon;
    private TextView titleTextView;

    /**
     * Passes received titles to the base behaviour only; titleTextView keeps the text from the
     * intent extra and is not updated from the page.
     */
    private AgentChromeClient agentChromeClient = new AgentChromeClient() {
        @Override
        public void onReceivedTitle(View webview, String s) {
            super.onReceivedTitle(webview, s);

        }
    };

    /**
     * Both overloads defer to the base client; the one taking a WebResourceRequest is the form
     * used from API 21 on.
     */
    private AgentWebViewClient agentWebViewClient = new AgentWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(IAgentWebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(IAgentWebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are given the same gray title color, and this happens before setContentView
        // inflates the layout.
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.gray_title_bg), true);
        setContentView(R.layout.activity_webview);

        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();

        returnIcon = (ImageView)findViewById(R.id.return_icon);
        titleTextView = (TextView)findViewById(R.id.title_text);

        // Without a title extra the title view keeps whatever text the layout gives it.
        if(intent!=null){
            if(intent.getStringExtra(title)!=null){
                titleTextView.setText(intent.getStringExtra(title));
            }

            if(intent.getStringExtra(url)!=null){
                LinearLayout webViewLayout = (LinearLayout)findViewById(R.id.web_layout);

                // The -1, -1 layout params are MATCH_PARENT, so the browser fills web_layout; the
                // address is read again from the intent when launch is called.
                primWeb = PrimWeb.with(this)
                        .setWebParent(webViewLayout, new ViewGroup.LayoutParams(-1, -1))
                        .useDefaultUI()
                        .useDefaultTopIndicator(getResources().getColor(R.color.title_bg))
                        .setWebViewType(PrimWeb.WebViewType.X5)
                        .setWebChromeClient(agentChromeClient)
                        .setWebViewClient(agentWebViewClient)
                        .alwaysOpenOtherPage(false)
                        .buildWeb()
                        .lastGo()
                        .launch(getIntent().getStringExtra(url));
            }
        }

        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The browser sees each key first, and if it reports the key as handled the activity's
        // default handling is skipped.
        if (primWeb != null) {
            if (primWeb.handlerKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the browser after the activity's own teardown; there is nothing to release when
        // no url extra was given.
        super.onDestroy();
        if (primWeb != null) {
            primWeb.webLifeCycle().onDestory(); //释放PrimWeb
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (primWeb != null) {
            primWeb.webLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (primWeb != null) {
            primWeb.webLifeCycle().onPause();
        }
    }
}
