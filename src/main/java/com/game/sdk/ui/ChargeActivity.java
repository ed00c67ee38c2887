package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.pay.PayDialogView;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The game starts this with the extras "money" (int, 元), "productname" and "usable_num". It loads
 * the pay methods, then shows the pay sheet, and shows it again each time it is back at the front.
 */
public class ChargeActivity extends Activity {

	/** 优惠卷可使用数量 */
	public static int usable_num;

	private PayDialogView payDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "money" extra sends 0.
		Map<String, Object> parames = new HashMap<>();
		parames.put("gameid", TTWAppService.gameid);
		parames.put("username", UserManager.getInstance(this).getUserInfo().username);
		parames.put("money", getIntent().getIntExtra("money", 0));
		OkhttpRequestUtil.get(this, ServiceInterface.getPayList, parames, new TCallback<GamePayResult>(this, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult result, int flag) {
				TTWAppService.channels = result.getList();
				// The count comes from the server's reply, not from the extra of the same name.
				usable_num = result.getUsable_num();
				payDialogView = new PayDialogView(ChargeActivity.this);
				// The sheet exists only after the list has loaded, so until then the activity
				// shows nothing.
				setContentView(payDialogView);
				payDialogView.setBundle(getIntent().getExtras());
				payDialogView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFaild(int code, String message) {
				Util.toastText(ChargeActivity.this, message);
				// On failure the game's listener is not called; there is only a toast before the
				// activity finishes.
				finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Null while the list is still loading.
		if (payDialogView != null) {
			payDialogView.setVisibility(View.VISIBLE);
		}
	}
}
