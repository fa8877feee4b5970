package com.lantelix.mvp.webview;

/**
 * The VR hall page, opened from the main screen's test entry.
 */
public class WebGoogleVRActivity extends NormalWebView {

    @Override
    protected String getUrl() {
        return "file:///android_asset/web/vr.html";
    }
}
