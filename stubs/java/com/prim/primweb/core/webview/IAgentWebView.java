/*
 * Stand-in for PrimWeb (not served): the web view a page shows in. Both web view types are the
 * platform WebView here (the X5 engine is a plain stand-in for it).
 */
package com.prim.primweb.core.webview;

public interface IAgentWebView {
    void loadUrl(String url);
}
