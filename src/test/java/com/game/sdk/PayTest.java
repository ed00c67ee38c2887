/*
 * Drives the pay button from a marked method to the listener result, against replies each test
 * sets. A tap needs a marked method and an isGameRealName check that may stop with a toast or a
 * real-name dialog; only then is the method's order sent and the result recorded in paid.
 * PayTask.resultStatus is static and decides what payV2 returns, so resetAlipay puts it back to
 * 6001 after each test.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.util.okhttputils.ServiceInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SheetTest {

	private static final String PAID = "{\"code\":1,\"data\":{}}";

	@After
	public void resetAlipay() {
		PayTask.resultStatus = "6001";
	}

	/**
	 * Clearing requests just before the tap keeps only this payment's calls. settle watches only
	 * OkHttp calls, so while an aliPay request was made and paid is still empty, the loop settles
	 * up to 20 more times.
	 */
	private void pay(int position) {
		item(position).performClick();
		requests.clear();
		view("payBtn").performClick();
		settle();
		for (int i = 0; i < 20 && paid.isEmpty() && requests.toString().contains(ServiceInterface.aliPay); i++) {
			settle();
		}
	}

	private String lastRequest() {
		// Throws when no request was recorded.
		return requests.get(requests.size() - 1);
	}

	@Test
	public void alipayPaysOnlyWhenAlipaySaysPaid() {
		replies.put(ServiceInterface.aliPay, "{\"code\":1,\"data\":{\"data\":\"order=1\"}}");
		open(30);
		pay(0);
		assertTrue(lastRequest().startsWith(ServiceInterface.aliPay));
		// Status 6001 becomes error code 1 with the memo 支付未完成, shown as a toast, and the sheet
		// stays open.
		assertEquals("[1 支付未完成 30]", paid.toString());
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		paid.clear();
		// With 9000 the same order reports success with the sum and finishes the activity.
		PayTask.resultStatus = "9000";
		pay(0);
		assertEquals("[success 30]", paid.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noMethodOrFailedCheckStartsNoPayment() {
		open(30);
		view("payBtn").performClick();
		assertEquals("请选择要支付的方式！", ShadowToast.getTextOfLatestToast());
		replies.put(ServiceInterface.isGameRealName, "{\"code\":0,\"msg\":\"游戏不存在\"}");
		pay(0);
		assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast());
		// A code 0 real-name reply shows its msg, leaves the tap's single request as the only one
		// and enables the pay button again.
		assertEquals(1, requests.size());
		assertTrue(view("payBtn").isEnabled());
	}

	@Test
	public void realNameFirstThenThePaymentResumes() {
		// is_auth 1 with is_skip 0 asks for real-name first and hides the skip button.
		replies.put(ServiceInterface.isGameRealName, "{\"code\":1,\"data\":{\"is_auth\":\"1\",\"is_skip\":\"0\",\"web\":\"http://id.test/auth\","
				+ "\"auth_text\":\"请先实名\"}}");
		open(30);
		pay(0);
		assertEquals(1, requests.size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先实名", ((TextView) dialog.findViewById(id("tv_auth_text"))).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(id("btn_skip")).getVisibility());
		dialog.findViewById(id("btn_verify")).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Verify opens the web address with the signed-in token appended, sets isContinuePay to 2
		// and closes the dialog.
		assertEquals("http://id.test/auth?token=token1", intent.getStringExtra("url"));
		assertEquals("2", TTWAppService.isContinuePay);
		assertFalse(dialog.isShowing());

		// Coming back to the sheet sends the alipay order and sets isContinuePay back to 1.
		controller.pause().stop().restart().resume();
		settle();
		assertTrue(lastRequest().startsWith(ServiceInterface.aliPay));
		assertEquals("1", TTWAppService.isContinuePay);
	}

	@Test
	public void wechatNeedsItsAppThenOpensThePayPage() {
		replies.put(ServiceInterface.wxPay, "{\"code\":1,\"data\":{\"data\":\"http://pay.test/wx?order=2\"}}");
		open(30);
		pay(2);
		// Without the com.tencent.mm package, wechat stops at a toast.
		assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		pay(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://pay.test/wx?order=2", intent.getStringExtra("url"));

		FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://pay.test/wx?order=2", shadowOf(webView).getLastLoadedUrl());
		// The page's WebViewClient takes over weixin: links and starts an activity with that link
		// as data.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2"));
		assertEquals("weixin://wap/pay?prepayid=2", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void h5MethodOpensItsCallbackUrlWithTheOrder() {
		open(30);
		pay(3);
		String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
		// The URL comes from the list's callbackurl, with the sum and the method key h5pay added.
		assertTrue(url, url.startsWith("http://pay.test/h5?") && url.contains("money=30") && url.contains("paykey=h5pay"));
	}

	@Test
	public void coinsMustCoverTheShownSumFraction() {
		// Only the ttb_vip coin method is listed, and getPayGd turns the 10 sum into 9.9.
		replies.put(ServiceInterface.getPayList, "{\"code\":1,\"data\":{\"list\":[{\"parent_key\":\"ttb\",\"key\":\"ttb_vip\",\"name\":\"奇币\"}]}}");
		replies.put(ServiceInterface.getPayGd, "{\"code\":1,\"data\":{\"amount\":9.9,\"discount_amount\":\"0.1\"}}");
		replies.put(ServiceInterface.getGameTTB, "{\"code\":1,\"data\":{\"ttb\":90}}");
		open(10);
		pay(0);
		assertEquals("貌似奇币不够！快去充值吧，骚年!", ShadowToast.getTextOfLatestToast());
		// 90 coins fall short of 9.9, so the tap's one request is all that reaches the server and
		// no qibiPay order is sent.
		assertEquals(1, requests.size());

		replies.put(ServiceInterface.getGameTTB, "{\"code\":1,\"data\":{\"ttb\":99}}");
		replies.put(ServiceInterface.qibiPay, PAID);
		open(10);
		pay(0);
		assertTrue(lastRequest().startsWith(ServiceInterface.qibiPay));
		// With postQibiPsd's default isset 0 no password is asked, and success still reports the
		// 10 the sheet was opened with.
		assertFalse(lastRequest().contains("password"));
		assertEquals("[success 10]", paid.toString());
	}

	@Test
	public void passwordDialogPaysWithThePassword() {
		// isset 1 makes the coin payment ask for a password in a dialog first.
		replies.put(ServiceInterface.postQibiPsd, "{\"code\":1,\"data\":{\"isset\":\"1\"}}");
		replies.put(ServiceInterface.qibiPay, "{\"code\":0,\"msg\":\"密码错误\"}");
		open(30);
		pay(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id("btn_pay_confirm")).performClick();
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(id("et_pay_password"))).setText("123456");
		dialog.findViewById(id("btn_pay_confirm")).performClick();
		settle();
		assertTrue(lastRequest().startsWith(ServiceInterface.qibiPay) && lastRequest().contains("password=123456"));
		// A code 0 order reply reaches the listener as error code 1 with the server's msg.
		assertEquals("[1 密码错误 30]", paid.toString());
	}

	/**
	 * Resolves an id by name in the app package, for views inside dialogs that the activity
	 * helpers do not search.
	 */
	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
