package com.game.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.pay.PayDialogView;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.UserManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the game's part. It signs a user in and opens the sheet against the server at
 * ServiceInterface.HOST, prints what the sheet shows and saves it as target/sheet.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeStart {

	@Test
	public void start() throws Exception {
		UserInfo userInfo = new UserInfo();
		userInfo.username = System.getProperty("username", "player1");
		userInfo.appuid = "10001";
		userInfo.loginToken = "token-" + userInfo.username;
		UserManager.getInstance(null).setUserInfo(userInfo);
		TTWAppService.gameid = "1001";
		PayDialogView.paymentListener = new OnPaymentListener() {
			@Override
			public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
				System.out.println("paymentSuccess: " + callbackInfo.msg + " " + callbackInfo.money);
			}

			@Override
			public void paymentError(PaymentErrorMsg errorMsg) {
				System.out.println("paymentError: " + errorMsg.code + " " + errorMsg.msg + " " + errorMsg.money);
			}
		};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
				.putExtra("money", Integer.parseInt(System.getProperty("money", "30")))
				.putExtra("productname", System.getProperty("productname", "60钻石")).putExtra("usable_num", 0);
		ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		SheetTest.settle();
		for (String name : new String[] { "tv_pay_title", "userNameTxt", "remainderTxt", "commodityTxt", "gameVoucherTxt", "tv_disconut",
				"tv_disconut_money", "sumMoneyTxt", "sumMoneyQibi" }) {
			View view = SheetTest.view(activity, name);
			System.out.println(name + ": " + (view.isShown() ? SheetTest.text(activity, name) : "(hidden)"));
		}
		StringBuilder methods = new StringBuilder("pay methods:");
		for (GamePayResult.PayConfig config : ((com.game.sdk.pay.PayAdapter) ((RecyclerView) SheetTest.view(activity, "recyclerView"))
				.getAdapter()).getmDataset()) {
			methods.append(" ").append(config.getName());
		}
		System.out.println(methods);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/sheet.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/sheet.png");
	}
}
