package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.util.Util;

/**
 * Asks for the real-name check before a payment. Verify opens the web page with the login token
 * and marks the payment to go on (isContinuePay = type) once the sheet is back at the front.
 */
public class RealNameDialog extends Dialog {

	/**
	 * type goes into isContinuePay only when the user taps verify; skip leaves the flag as it was.
	 */
	public RealNameDialog(final Context context, final String type, String is_skip, final String web, String auth_text,
			final String loginToken, int theme) {
		super(context, theme);
		String packageName = context.getPackageName();
		setContentView(context.getResources().getIdentifier("dialog_real_name", "layout", packageName));
		((TextView) findViewById(context.getResources().getIdentifier("tv_auth_text", "id", packageName))).setText(auth_text);
		findViewById(context.getResources().getIdentifier("btn_verify", "id", packageName)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The token is added to the query of web, alongside any parameters web already
				// has.
				Util.toFloatWebActivity(context, "实名认证", Uri.parse(web).buildUpon().appendQueryParameter("token", loginToken).toString());
				TTWAppService.isContinuePay = type;
				dismiss();
			}
		});
		View skipBtn = findViewById(context.getResources().getIdentifier("btn_skip", "id", packageName));
		// Only "1" shows skip; null or any other value hides it.
		skipBtn.setVisibility("1".equals(is_skip) ? View.VISIBLE : View.GONE);
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
