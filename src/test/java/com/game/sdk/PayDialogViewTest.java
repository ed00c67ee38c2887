/*
 * Checks what the pay sheet opened by open shows and how it reacts: a getPayGd discount, the
 * discount switch, method marking, the saved choice, the back button, the balance link, vouchers
 * and the offline case. Views are read by resource name through the inherited helpers, and settle
 * runs after any tap that may start a request so that replies reach the screen first.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.ui.GameVoucherActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.ServiceInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayDialogViewTest extends SheetTest {

	@Test
	public void discountTakesCoinsOutUntilSwitchedOff() {
		// A 30 sum with amount 18.0 and discount_amount 12 gives the 18.0 and -￥12元 read below.
		replies.put(ServiceInterface.getPayGd, "{\"code\":1,\"data\":{\"discount_id\":4,\"amount\":18.0,\"amount_fen\":\"3000\","
				+ "\"discount_amount\":\"12\",\"discount_tips\":\"首充6折\"}}");
		// The preset 10 voucher is ignored while the discount is on (18.0, not 8.0) and applied
		// when it is off (30 - 10 = 20.0).
		TTWAppService.voucherMoney = 10;
		TTWAppService.voucherCode = "V10";
		open(30);
		assertEquals("18.0", text("sumMoneyTxt"));
		assertEquals("首充6折", text("tv_disconut"));
		assertEquals("-￥12元", text("tv_disconut_money"));
		// While the discount is on, the 奇币 coin method is left out of the list.
		assertEquals("支付宝 微信 网页", methods());
		Switch discount = (Switch) view("switch_discount");
		assertTrue(discount.isChecked());
		assertEquals(View.VISIBLE, item(0).findViewById(activity.getResources().getIdentifier("payItemDiscount", "id", "com.game.sdk"))
				.getVisibility());

		discount.setChecked(false);
		settle();
		// Turning the discount off puts 奇币 back in second place and shows the coin balance and
		// voucher rows.
		assertEquals("支付宝 奇币 微信 网页", methods());
		assertEquals("20.0", text("sumMoneyTxt"));
		assertEquals(View.VISIBLE, view("lin_qibi_remainder").getVisibility());
		assertEquals(View.VISIBLE, view("lin_voucher").getVisibility());

		discount.setChecked(true);
		settle();
		assertEquals("支付宝 微信 网页", methods());
		assertEquals("18.0", text("sumMoneyTxt"));
	}

	@Test
	public void tapMarksTheMethodAndShowsCoinsForTtb() {
		open(30);
		// With the default replies there is no discount, so item 1 is 奇币, and marking it also
		// shows the coin sum.
		item(1).performClick();
		assertEquals(View.VISIBLE, view(item(1), "payItemCB"));
		assertEquals(View.VISIBLE, view("sumMoneyQibi").getVisibility());
		// Marking another item clears the first mark.
		item(0).performClick();
		assertEquals(View.GONE, view(item(1), "payItemCB"));
		assertEquals(View.VISIBLE, view(item(0), "payItemCB"));
		assertEquals(View.GONE, view("sumMoneyQibi").getVisibility());

		// The channel is static, and a fresh sheet under channel sw still lets item 2 be marked.
		Util.channel = "sw";
		open(30);
		item(2).performClick();
		assertEquals(View.VISIBLE, view(item(2), "payItemCB"));
	}

	@Test
	public void chosenMethodOpensTheNextSheet() {
		open(30);
		item(1).performClick();
		view("payBtn").performClick();
		settle();
		// Paying stores the chosen method's name and position in the CONFIG preferences, and the
		// next sheet opens with the coin sum already shown.
		assertEquals("奇币", activity.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).getString(Constants.PAY_MODEL, ""));
		assertEquals(1, activity.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).getInt(Constants.PAY_POSITION, 0));
		open(30);
		assertEquals(View.VISIBLE, view("sumMoneyQibi").getVisibility());
	}

	@Test
	public void backCancelsThePayment() {
		open(30);
		view("payBackBtn").performClick();
		// Back reports code 2 with 支付取消 and the 30 sum to the listener, then finishes
		// ChargeActivity.
		assertEquals("[2 支付取消 30]", paid.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void balanceOpensTopUpOnlyWhenSignedIn() {
		open(30);
		view("remainderTxt").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("奇币充值", intent.getStringExtra("title"));
		assertEquals(Constants.URL_Chong_Zhi, intent.getStringExtra("url"));

		// Once a bare UserInfo replaces player1, the same tap gives the offline toast instead of
		// the top-up page.
		UserManager.getInstance(null).setUserInfo(new UserInfo());
		view("remainderTxt").performClick();
		assertEquals("账号已掉线,请重新登录!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chosenVoucherLowersTheSumNotBelowZero() {
		open(30);
		chooseVoucher("V10", 10);
		assertEquals("-10 元", text("gameVoucherTxt"));
		assertEquals("20", text("sumMoneyTxt"));
		// A 50 voucher on a 30 sum would give -20, so the shown sum stops at 0 while the code is
		// still kept.
		chooseVoucher("V50", 50);
		assertEquals("0", text("sumMoneyTxt"));
		assertEquals("V50", TTWAppService.voucherCode);
	}

	/**
	 * The sheet is paused and stopped as if covered, GameVoucherActivity is built from the started
	 * intent, its page is checked for the sum, and the page's voucher interface picks the code and
	 * finishes it; the sheet is then restarted and resumed so the caller can read the new sum.
	 */
	private void chooseVoucher(String code, int money) {
		view("gameVoucherTxt").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(30, intent.getIntExtra("money", 0));
		controller.pause().stop();
		GameVoucherActivity voucher = Robolectric.buildActivity(GameVoucherActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) voucher.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("voucher?money=30"));
		((GameVoucherActivity) shadowOf(webView).getJavascriptInterface("voucher")).selectVoucher(code, money);
		assertTrue(voucher.isFinishing());
		controller.restart().resume();
		settle();
	}

	@Test
	public void offlineTapShowsTheNetworkToast() {
		open(30);
		// With no active network, the pay tap stops at the network toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		view("payBtn").performClick();
		assertEquals("网络连接错误，请检查当前网络状态！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns a visibility rather than a view for a child of one list row, so asserts compare it
	 * with View constants.
	 */
	private static int view(View item, String name) {
		return item.findViewById(item.getResources().getIdentifier(name, "id", "com.game.sdk")).getVisibility();
	}
}
