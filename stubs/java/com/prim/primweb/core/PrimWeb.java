/*
 * Stand-in for PrimWeb (not served): builds a platform WebView into the given parent, with an
 * optional progress line on top, and loads the address. The back key goes back in the page
 * history; the activity's lifecycle reaches the web view.
 */
package com.prim.primweb.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prim.primweb.core.webclient.webchromeclient.AgentChromeClient;
import com.prim.primweb.core.webclient.webviewclient.AgentWebViewClient;
import com.prim.primweb.core.webview.IAgentWebView;

/**
 * Builder collects settings, and launch creates the web view with its progress bar and clients,
 * loads the address and wraps the view. The key handler and WebLifeCycle then act on that one
 * view.
 */
public class PrimWeb {
    public enum WebViewType {
        Android, X5
    }

    private final AgentView webView;

    private PrimWeb(AgentView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Back goes back in the page history while there is one; true when the key was used. */
    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle webLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestory() {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    static class AgentView extends WebView implements IAgentWebView {
        AgentView(Activity activity) {
            super(activity);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean defaultUi;
        private Integer indicatorColor;
        private AgentChromeClient chromeClient = new AgentChromeClient();
        private AgentWebViewClient webViewClient = new AgentWebViewClient();
        private boolean openOtherPage;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** Shows the loading progress on top of the page. */
        public Builder useDefaultUI() {
            defaultUi = true;
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        /**
         * The type is ignored and the platform WebView is always used, unlike PrimWeb, which can
         * choose the X5 engine.
         */
        public Builder setWebViewType(WebViewType type) {
            return this;
        }

        public Builder setWebChromeClient(AgentChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(AgentWebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** Whether links to other sites open in the browser instead. */
        public Builder alwaysOpenOtherPage(boolean open) {
            openOtherPage = open;
            return this;
        }

        public Builder buildWeb() {
            return this;
        }

        public Builder lastGo() {
            return this;
        }

        public PrimWeb launch(String url) {
            final AgentView view = new AgentView(activity);
            final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            if (indicatorColor != null) {
                progress.setProgressTintList(ColorStateList.valueOf(indicatorColor));
            }
            if (defaultUi || indicatorColor != null) {
                parent.addView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
            }
            parent.addView(view, params);
            final String host = Uri.parse(url).getHost();
            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    if (webViewClient.shouldOverrideUrlLoading(view, request)) {
                        return true;
                    }
                    return leave(request.getUrl());
                }

                @Override
                public void onPageStarted(WebView webView, String address, Bitmap favicon) {
                    progress.setVisibility(android.view.View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView webView, String address) {
                    progress.setVisibility(android.view.View.GONE);
                }

                private boolean leave(Uri target) {
                    if (openOtherPage && host != null && !host.equals(target.getHost())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
                        return true;
                    }
                    return false;
                }
            });
            view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    chromeClient.onReceivedTitle(webView, title);
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    progress.setProgress(newProgress);
                }
            });
            view.loadUrl(url);
            return new PrimWeb(view);
        }
    }
}
