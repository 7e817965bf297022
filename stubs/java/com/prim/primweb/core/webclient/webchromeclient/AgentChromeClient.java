/*
 * Stand-in for PrimWeb (not served): hears of the page's title.
 */
package com.prim.primweb.core.webclient.webchromeclient;

import android.view.View;

public class AgentChromeClient {
    public void onReceivedTitle(View webview, String title) {
    }
}
