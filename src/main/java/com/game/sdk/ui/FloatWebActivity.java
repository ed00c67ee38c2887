package com.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web page: shows the extra "url" under the extra "title", and hands weixin:// links to
 * WeChat.
 */
public class FloatWebActivity extends Activity {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					// True tells the WebView not to load the link itself.
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Loading waits until onPostCreate so that a subclass can finish onCreate first, as
		// GameVoucherActivity does when it adds its JavaScript bridge.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
