/*
 * Checks the pay sheet in portrait and landscape for the default, common and sw channels, then the
 * fields of the last sheet opened.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.game.sdk.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChargeActivityTest extends SheetTest {

	@Test
	public void opensTheSheetOfEachChannelAndOrientation() {
		// Each row holds the channel, the expected title and the expected visibility of the coin
		// balance row, where 0 is VISIBLE and 8 is GONE.
		String[][] channels = { { "", "7723充值中心", "0" }, { "common", "充值中心", "8" }, { "sw", "闪玩充值中心", "8" } };
		for (String orientation : new String[] { "port", "land" }) {
			RuntimeEnvironment.setQualifiers(orientation);
			for (String[] channel : channels) {
				Util.channel = channel[0];
				open(30);
				assertEquals(channel[1], text("tv_pay_title"));
				assertEquals(Integer.parseInt(channel[2]), view("lin_qibi_remainder").getVisibility());
			}
		}
		// These checks read the last pass, landscape in the sw channel, which leaves Util.channel
		// at sw.
		assertEquals("player1", text("userNameTxt"));
		assertEquals("500奇币", text("remainderTxt"));
		assertEquals("60钻石", text("commodityTxt"));
		assertEquals("3张可用", text("gameVoucherTxt"));
		assertEquals("30", text("sumMoneyTxt"));
		// Matches 30 times the default ttbrate of 10.
		assertEquals(" (300奇币)", text("sumMoneyQibi"));
		RecyclerView list = (RecyclerView) view("recyclerView");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(4, list.getAdapter().getItemCount());
		assertEquals(4 * list.getChildAt(0).getLayoutParams().width, list.getLayoutParams().width);
		assertEquals("支付宝", SheetTest.text(activity, "payItemName"));
		assertEquals("0", TTWAppService.isHasPsd);
	}
}
