/*
 * Voucher picker in the web page. With no url given, it builds one from HOST, the money extra and
 * the signed-in user. The page's choice lands in TTWAppService for the next order.
 */
package com.game.sdk.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.okhttputils.ServiceInterface;

/**
 * The voucher page; an empty "url" opens the SDK's voucher page for the extra "money". The page
 * hands the chosen voucher back through window.voucher.selectVoucher(code, money).
 */
public class GameVoucherActivity extends FloatWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
			UserInfo userInfo = UserManager.getInstance(this).getUserInfo();
			// The url goes into the intent before super.onCreate so the page loaded in
			// onPostCreate sees it; a missing money extra gives money=0.
			getIntent().putExtra("url", Uri.parse(ServiceInterface.HOST + ServiceInterface.voucherPage).buildUpon()
					.appendQueryParameter("money", "" + getIntent().getIntExtra("money", 0))
					.appendQueryParameter("gameid", TTWAppService.gameid)
					.appendQueryParameter("username", userInfo.username)
					.appendQueryParameter("token", userInfo.loginToken).toString());
		}
		super.onCreate(savedInstanceState);
		webView.addJavascriptInterface(this, "voucher");
	}

	@JavascriptInterface
	public void selectVoucher(String code, int money) {
		// Called from the page, off the main thread. For example, selectVoucher("A1", 5) stores
		// code A1 and 5, and orderParams then sends voucher_code A1.
		TTWAppService.voucherCode = code;
		TTWAppService.voucherMoney = money;
		finish();
	}
}
