/*
 * Stand-in for PrimWeb (not served): decides whether a link leaves the web view; by default
 * every link loads in it.
 */
package com.prim.primweb.core.webclient.webviewclient;

import android.webkit.WebResourceRequest;

import com.prim.primweb.core.webview.IAgentWebView;

public class AgentWebViewClient {
    public boolean shouldOverrideUrlLoading(IAgentWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(IAgentWebView view, WebResourceRequest request) {
        return false;
    }
}
