/*
 * Dialog that reads the pay password and starts the coin payment. The password is written into the
 * sheet's own bundle, which QibiPay then sends.
 */
package com.game.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.util.Util;

/**
 * Asks for the pay password, then pays with coins through QibiPay.
 */
public class QibiPayDialog extends Dialog {

	public QibiPayDialog(final Context context, int theme, final Bundle bundle) {
		super(context, theme);
		String packageName = context.getPackageName();
		setContentView(context.getResources().getIdentifier("dialog_qibi_pay", "layout", packageName));
		final EditText passwordEdit = (EditText) findViewById(context.getResources().getIdentifier("et_pay_password", "id", packageName));
		findViewById(context.getResources().getIdentifier("btn_pay_confirm", "id", packageName)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Surrounding spaces are trimmed; an empty password shows a toast and keeps the
				// dialog open.
				String password = passwordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					Util.toastText(context, "请输入支付密码");
					return;
				}
				bundle.putString("password", password);
				new QibiPay(context, bundle);
				// Dismisses as soon as the request is sent; the result arrives later through
				// QibiPay.
				dismiss();
			}
		});
	}
}
