/*
 * Builds a WebView in code and loads a page from the app's assets folder; GateTest opens
 * user_policy.html and privacy_policy.html through it.
 */
package com.dravoza.simiplayer.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dravoza.simiplayer.base.BaseActivity;

/**
 * Shows the asset page named by the "url" extra.
 */
public class PolicyViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("url"));
    }
}
