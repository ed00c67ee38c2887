/*
 * Drives the pay sheet by hand under Robolectric: it signs a user in, prints what the loaded sheet
 * shows and saves a picture of it. The username, money, product name, pay method and password come
 * from system properties. With a pay method set, it taps through the flow as a player would and
 * answers the real-name and password dialogs when they appear. At the end it prints the toast, the
 * web page and the dialog it stops on.
 */
package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.pay.PayAdapter;
import com.game.sdk.pay.PayDialogView;
import com.game.sdk.pay.QibiPayDialog;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.RealNameDialog;
import com.game.sdk.util.UserManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the game's part. It signs a user in and opens the sheet against the server at
 * ServiceInterface.HOST, prints what the sheet shows and saves it as target/sheet.png; with -Dpay it
 * pays with that method.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeStart {

	@Test
	public void start() throws Exception {
		UserInfo userInfo = new UserInfo();
		userInfo.username = System.getProperty("username", "player1");
		userInfo.appuid = "10001";
		// Any non-empty token counts as signed in for UserManager.checkLogin.
		userInfo.loginToken = "token-" + userInfo.username;
		// getInstance does not use the context, so null is accepted.
		UserManager.getInstance(null).setUserInfo(userInfo);
		TTWAppService.gameid = "1001";
		// Prints each payment result instead of handing it to a game.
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
		// money is an int in 元; a non-numeric -Dmoney fails in parseInt.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
				.putExtra("money", Integer.parseInt(System.getProperty("money", "30")))
				.putExtra("productname", System.getProperty("productname", "60钻石")).putExtra("usable_num", 0);
		// setup runs create, start and resume, so ChargeActivity asks for the pay list at once.
		ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		ChargeActivity activity = controller.get();
		SheetTest.settle();
		for (String name : new String[] { "tv_pay_title", "userNameTxt", "remainderTxt", "commodityTxt", "gameVoucherTxt", "tv_disconut",
				"tv_disconut_money", "sumMoneyTxt", "sumMoneyQibi" }) {
			View view = SheetTest.view(activity, name);
			// A view under a GONE parent also counts as hidden, since isShown checks the parents.
			System.out.println(name + ": " + (view.isShown() ? SheetTest.text(activity, name) : "(hidden)"));
		}
		StringBuilder methods = new StringBuilder("pay methods:");
		for (GamePayResult.PayConfig config : ((PayAdapter) ((RecyclerView) SheetTest.view(activity, "recyclerView"))
				.getAdapter()).getmDataset()) {
			methods.append(" ").append(config.getName());
		}
		System.out.println(methods);
		String method = System.getProperty("pay");
		if (method != null) {
			// Taps the method named by -Dpay, then the pay button; the real-name page counts as done
			// once the sheet is back at the front.
			PayAdapter adapter = (PayAdapter) ((RecyclerView) SheetTest.view(activity, "recyclerView")).getAdapter();
			for (int i = 0; i < adapter.getItemCount(); i++) {
				// Matches by exact name; with no match, nothing is tapped before the pay button.
				// findViewByPosition finds only rows already laid out.
				if (adapter.getmDataset().get(i).getName().equals(method)) {
					((RecyclerView) SheetTest.view(activity, "recyclerView")).getLayoutManager().findViewByPosition(i).performClick();
				}
			}
			SheetTest.view(activity, "payBtn").performClick();
			SheetTest.settle();
			// Verify sets TTWAppService.isContinuePay and opens the real-name page. The lifecycle
			// round then brings the sheet back to the front, which runs onRestart and shows it
			// again.
			if (ShadowDialog.getLatestDialog() instanceof RealNameDialog) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				System.out.println("real name: " + ((TextView) dialog.findViewById(dialog.getContext().getResources()
						.getIdentifier("tv_auth_text", "id", activity.getPackageName()))).getText());
				dialog.findViewById(dialog.getContext().getResources().getIdentifier("btn_verify", "id", activity.getPackageName())).performClick();
				// getNextStartedActivity takes the intent off the queue, so the final print shows
				// only pages opened after this one.
				System.out.println("web page: " + shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
				controller.pause().stop().restart().resume();
			}
			// Several rounds let requests started by earlier replies finish too.
			for (int i = 0; i < 10; i++) {
				SheetTest.settle();
			}
			// Coin payment asks for the password; -Dpassword sets it, else 123456 is used.
			if (ShadowDialog.getLatestDialog() instanceof QibiPayDialog) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				((EditText) dialog.findViewById(dialog.getContext().getResources().getIdentifier("et_pay_password", "id", activity.getPackageName())))
						.setText(System.getProperty("password", "123456"));
				dialog.findViewById(dialog.getContext().getResources().getIdentifier("btn_pay_confirm", "id", activity.getPackageName())).performClick();
				SheetTest.settle();
			}
			Intent page = shadowOf(activity).getNextStartedActivity();
			// Each part is the latest seen, which may come from an earlier step.
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "; web page: " + (page == null ? "none" : page.getStringExtra("url"))
					+ "; dialog: " + ShadowDialog.getLatestDialog());
		}
		View root = activity.getWindow().getDecorView();
		// The decor view must be laid out, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist; PNG is lossless, so the quality of 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/sheet.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/sheet.png");
	}
}
