/*
 * Builds the payment panel shown inside a host Activity. It picks a layout and sizes by channel
 * and orientation, lists pay methods from TTWAppService.channels in a horizontal RecyclerView
 * through PayAdapter, and shows the buyer, product and amount from the Bundle given to setBundle.
 * Calling setVisibility starts a one-time discount request (getPayGd) and a balance refresh; when
 * that refresh succeeds it reruns initData and, if TTWAppService.isContinuePay holds "2", resumes
 * a pending payment. The pay button checks real-name status, then hands the bundle to H5Pay,
 * AliPay, H5PayWeixin, NowPay, QibiPay or QibiPayDialog, with state shared through the bundle,
 * static TTWAppService fields and SharedPreferences under Constants.CONFIG.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.GameRealName;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.GameVoucherActivity;
import com.game.sdk.ui.RealNameDialog;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own click listener for the balance text, the back button and the pay button, and
 * onClick tells them apart by view id. Those ids, like every id looked up in initWidget, must
 * exist in each of the six layouts, because the lookups go by resource name.
 */
public class PayDialogView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView remainderTxt, userNameTxt, commodityTxt, sumMoneyTxt, gameVoucherTxt, sumMoneyQibi;
	private ImageView payBackBtn;
	private RecyclerView recyclerView;
	private PayAdapter mAdapter;
	private Button payBtn;
	private int viewHeight;
	private View viewInfo, linVoucher, linQibiRemainder, linDiscount;

	/**
	 * This listener is static, so every instance shares the one set from outside. onClick's back
	 * branch reports cancellation through it and swallows any exception from that call, a null
	 * listener included.
	 */
	public static OnPaymentListener paymentListener;

	/**
	 * These are item sizes in pixels, converted from dp in init. The RecyclerView width is always
	 * set to item count times payItemWidth; for example, three items in portrait make a row 3 ×
	 * 78dp wide.
	 */
	private int payItemWidth, payItemHeight;

	/**
	 * This holds the amount without the discount, so the switch can restore it when the discount
	 * is turned off.
	 */
	private float sumMoney;

	public PayDialogView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Both the height and the layout go by two channel tests, with the default channel as the
	 * fallback, and then by orientation. For example, the sw channel gets 340dp in portrait and
	 * 290dp in landscape, and the default channel gets 365dp and 300dp.
	 */
	private void init(Context mContext) {
		this.mContext = mContext;
		int layoutId;
		if (Util.isSwChannel()) {
			viewHeight = DensityUtil.dip2px(mContext, 340);
			if (!Util.isScreenPORTRAIT(mContext)) {
				viewHeight = DensityUtil.dip2px(mContext, 290);
			}
		} else if (Util.isCommonChannel()) {
			viewHeight = DensityUtil.dip2px(mContext, 300);
			if (!Util.isScreenPORTRAIT(mContext)) {
				viewHeight = DensityUtil.dip2px(mContext, 265);
			}
		} else {
			viewHeight = DensityUtil.dip2px(mContext, 365);
			if (!Util.isScreenPORTRAIT(mContext)) {
				viewHeight = DensityUtil.dip2px(mContext, 300);
			}
		}
		if (Util.isSwChannel()) {
			// Layouts are resolved by name with getIdentifier against the host package. A name
			// that is missing yields 0, and inflating id 0 fails.
			layoutId = mContext.getResources().getIdentifier(Util.isScreenPORTRAIT(mContext) ? "pay_sw_portrait_layout" : "pay_sw_landscape_layout",
					"layout", mContext.getPackageName());
		} else if (Util.isCommonChannel()) {
			layoutId = mContext.getResources().getIdentifier(
					Util.isScreenPORTRAIT(mContext) ? "pay_common_portrait_layout" : "pay_common_landscape_layout", "layout", mContext.getPackageName());
		} else {
			layoutId = mContext.getResources().getIdentifier(Util.isScreenPORTRAIT(mContext) ? "pay_portrait_layout" : "pay_landscape_layout", "layout",
					mContext.getPackageName());
		}
		payItemWidth = DensityUtil.dip2px(mContext, Util.isScreenPORTRAIT(mContext) ? 78 : 74);
		payItemHeight = DensityUtil.dip2px(mContext, Util.isScreenPORTRAIT(mContext) ? 68 : 65);

		// This inflates straight into this LinearLayout. initWidget must run after it, because all
		// its findViewById calls search the inflated children.
		LayoutInflater.from(mContext).inflate(layoutId, this);
		initWidget();
	}

	/**
	 * This holds the pay config whose key equals "ttb" and its index. The config is taken out of
	 * the adapter's dataset while the discount is on, so the off branch can put it back at the
	 * same place.
	 */
	private GamePayResult.PayConfig ttbConfig;
	private Switch switchDiscount;

	private int ttbPostion;

	private TextView tvDisconutMoney;

	private TextView tvDisconut;

	/**
	 * This mirrors the discount switch. initData reads it to choose between the discounted total
	 * and the voucher-adjusted total, and onClick copies it into the bundle before paying.
	 */
	private boolean isOpenDiscount = false;

	// 折扣信息是否已请求
	private boolean hasReadGd = false;

	/**
	 * discountId, discountAmount and discountAmountFen are filled only by a successful getPayGd.
	 * Otherwise they keep 0, 0 and null, and onClick still puts those values into the bundle.
	 */
	private int discountId;

	private float discountAmount;

	private String discountAmountFen;

	private TextView tvTitle;

	private void initWidget() {

		switchDiscount = (Switch) findViewById(mContext.getResources().getIdentifier("switch_discount", "id", mContext.getPackageName()));
		tvDisconutMoney = (TextView) findViewById(mContext.getResources().getIdentifier("tv_disconut_money", "id", mContext.getPackageName()));
		tvDisconut = (TextView) findViewById(mContext.getResources().getIdentifier("tv_disconut", "id", mContext.getPackageName()));
		tvTitle = (TextView) findViewById(mContext.getResources().getIdentifier("tv_pay_title", "id", mContext.getPackageName()));
		payBackBtn = (ImageView) findViewById(mContext.getResources().getIdentifier("payBackBtn", "id", mContext.getPackageName()));
		userNameTxt = (TextView) findViewById(mContext.getResources().getIdentifier("userNameTxt", "id", mContext.getPackageName()));
		linQibiRemainder = findViewById(mContext.getResources().getIdentifier(
				"lin_qibi_remainder", "id", mContext.getPackageName()));
		viewInfo = findViewById(mContext.getResources().getIdentifier(
				"view_info", "id", mContext.getPackageName()));
		linDiscount = findViewById(mContext.getResources()
				.getIdentifier("lin_discount", "id", mContext.getPackageName()));
		linVoucher = findViewById(mContext.getResources()
				.getIdentifier("lin_voucher", "id", mContext.getPackageName()));
		remainderTxt = (TextView) findViewById(mContext.getResources().getIdentifier("remainderTxt", "id", mContext.getPackageName()));
		commodityTxt = (TextView) findViewById(mContext.getResources().getIdentifier("commodityTxt", "id", mContext.getPackageName()));
		gameVoucherTxt = (TextView) findViewById(mContext.getResources().getIdentifier("gameVoucherTxt", "id", mContext.getPackageName()));
		sumMoneyTxt = (TextView) findViewById(mContext.getResources().getIdentifier("sumMoneyTxt", "id", mContext.getPackageName()));
		sumMoneyQibi = (TextView) findViewById(mContext.getResources().getIdentifier("sumMoneyQibi", "id", mContext.getPackageName()));
		recyclerView = (RecyclerView) findViewById(mContext.getResources().getIdentifier("recyclerView", "id", mContext.getPackageName()));
		payBtn = (Button) findViewById(mContext.getResources().getIdentifier("payBtn", "id", mContext.getPackageName()));

		// The method list stays hidden until getPayGd answers. Both its success and failure
		// callbacks size the list and make it visible.
		recyclerView.setVisibility(View.GONE);

		remainderTxt.setOnClickListener(this);
		payBackBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		// This changes the top and bottom margins of the discount row only. The values go by
		// channel and orientation, for example 8dp and 5dp in portrait on the sw channel.
		LinearLayout.LayoutParams params = (LayoutParams) linDiscount.getLayoutParams();
		if (Util.isSwChannel()) {
			if (Util.isScreenPORTRAIT(mContext)) {
				params.setMargins(0, DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 5));
			} else {
				params.setMargins(0, DensityUtil.dip2px(mContext, 4), 0, DensityUtil.dip2px(mContext, 4));
			}
		} else if (Util.isCommonChannel()) {
			if (Util.isScreenPORTRAIT(mContext)) {
				params.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 5));
			} else {
				params.setMargins(0, DensityUtil.dip2px(mContext, 4), 0, DensityUtil.dip2px(mContext, 4));
			}
		} else {
			if (Util.isScreenPORTRAIT(mContext)) {
				params.setMargins(0, DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 5));
			} else {
				params.setMargins(0, DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 4));
			}
		}
		linDiscount.setLayoutParams(params);

		// Channel branding is set here. The sw channel gets dark text on a yellow selector, and
		// the other channels get white text on a green selector. Only the default channel shows
		// the coin balance row.
		if (Util.isSwChannel()) {
			tvTitle.setText("闪玩充值中心");
			linQibiRemainder.setVisibility(View.GONE);
			payBtn.setTextColor(Color.parseColor("#333333"));
			payBtn.setBackgroundResource(mContext.getResources().getIdentifier("shape_corner_20dp_yellow_sel", "drawable", mContext.getPackageName()));
		} else {
			if (Util.isCommonChannel()) {
				tvTitle.setText("充值中心");
				linQibiRemainder.setVisibility(View.GONE);
			} else {
				tvTitle.setText("7723充值中心");
				linQibiRemainder.setVisibility(View.VISIBLE);
			}
			payBtn.setTextColor(Color.parseColor("#FFFFFF"));
			payBtn.setBackgroundResource(mContext.getResources().getIdentifier("shape_corner_20dp_green_sel", "drawable", mContext.getPackageName()));
		}

		mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The adapter is built over TTWAppService.channels. The item click handler below also
		// reads that static list by position.
		mAdapter = new PayAdapter(mContext, TTWAppService.channels);
		recyclerView.setAdapter(mAdapter);
		// Outside the sw channel, a tap toggles the item's payItemCB view. The coin equivalent
		// beside the total shows only when the tapped channel's parent key contains "ttb". Which
		// item counts as selected is read later through mAdapter.getCurrentViewHolder().
		mAdapter.setOnItemClickLitener(new PayAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				View payItemCB = view.findViewById(mContext.getResources()
						.getIdentifier("payItemCB", "id", mContext.getPackageName()));
				if (!Util.isSwChannel()) {
					if (payItemCB.getVisibility() == View.GONE) {
						payItemCB.setVisibility(View.VISIBLE);
					} else if (payItemCB.getVisibility() == View.VISIBLE) {
						payItemCB.setVisibility(View.GONE);
					}
					if (TTWAppService.channels.get(position).getParent_key().contains("ttb")) {
						sumMoneyQibi.setVisibility(View.VISIBLE);
					} else {
						sumMoneyQibi.setVisibility(View.GONE);
					}
				}
			}
		});
		// onClick saves the label and position of the last method used. If the saved label
		// contains the coin word, the coin equivalent starts visible.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
		String payModel = sharedPreferences.getString(Constants.PAY_MODEL, "");
		if (payModel.contains("奇币")) {
			sumMoneyQibi.setVisibility(View.VISIBLE);
		} else {
			sumMoneyQibi.setVisibility(View.GONE);
		}
		// This scrolls to the saved position, or 0 when none has been stored yet.
		recyclerView.smoothScrollToPosition(sharedPreferences.getInt(Constants.PAY_POSITION, 0));
		switchDiscount
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The adapter is told first, so the rebuild below uses the new discount
						// state.
						isOpenDiscount = isChecked;
						mAdapter.setOpenDiscount(isChecked);
						// Turning the discount on hides the balance and voucher rows and shows the
						// discount texts. It shows discountAmount as the total, removes the first
						// config keyed "ttb" from the dataset, clears the selection and shrinks
						// the row. For example, four methods with "ttb" at index 2 become three,
						// and the row becomes three items wide.
						if (isChecked) {
							linQibiRemainder.setVisibility(GONE);
							linVoucher.setVisibility(GONE);
							tvDisconut.setVisibility(View.VISIBLE);
							tvDisconutMoney.setVisibility(View.VISIBLE);
							sumMoneyTxt.setText(discountAmount + "");
							sumMoneyQibi.setText("");
							// Only the first match is removed, thanks to the break. Its index is
							// kept in ttbPostion so the off branch can reinsert it at the same
							// spot.
							for (int i = 0; i < mAdapter.getmDataset().size(); i++) {
								GamePayResult.PayConfig config = mAdapter.getmDataset().get(i);
								if (config.getKey().equals("ttb")) {
									ttbConfig = config;
									ttbPostion = i;
									mAdapter.getmDataset().remove(i);
									break;
								}
							}
							// The current holder is cleared because the item it pointed to may
							// have moved or been removed. After this, onClick asks the user to
							// pick a method again.
							mAdapter.setCurrentViewHolder(null);
							mAdapter.notifyDataSetChanged();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 100);
							LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
							params.width = mAdapter.getItemCount() * payItemWidth;
							params.height = payItemHeight;
							recyclerView.setLayoutParams(params);
						} else {
							// INVISIBLE rather than GONE keeps the discount texts' space, so the
							// rows below do not shift.
							tvDisconut.setVisibility(View.INVISIBLE);
							tvDisconutMoney.setVisibility(View.INVISIBLE);
							// The balance and voucher rows come back only on the default channel,
							// matching what initWidget shows there.
							if (!Util.isSwChannel() && !Util.isCommonChannel()) {
								linQibiRemainder.setVisibility(VISIBLE);
								linVoucher.setVisibility(VISIBLE);
							}
							sumMoneyTxt.setText(sumMoney + "");
							// The int cast binds to sumMoney alone, so its fraction is dropped
							// before the multiply by TTWAppService.ttbrate.
							sumMoneyQibi.setText(" (" + ((int) sumMoney * TTWAppService.ttbrate) + "奇币)");
							// ttbConfig is null when no "ttb" item was ever removed, and then the
							// dataset is left as it is. The field is not cleared afterwards, so
							// the next switch to on finds the reinserted item and removes it
							// again.
							if (ttbConfig != null) {
								mAdapter.getmDataset().add(ttbPostion, ttbConfig);
								mAdapter.setCurrentViewHolder(null);
								mAdapter.notifyDataSetChanged();
							}
							// About 100ms later, when the list has rebound, this re-clicks the
							// current holder if the adapter has one. That runs the item click
							// handler again, which updates the coin-equivalent visibility.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mAdapter.getCurrentViewHolder() != null) {
										mAdapter.getCurrentViewHolder().itemView.performClick();
									}
								}
							}, 100);
							LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
							params.width = mAdapter.getItemCount() * payItemWidth;
							params.height = payItemHeight;
							recyclerView.setLayoutParams(params);
						}
					}
				});
	}

	private LinearLayoutManager mLayoutManager;

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// Fills the panel only for a logged-in user, with data from the bundle and the
		// TTWAppService statics. Each call also sends postHasPsd again. setBundle calls it, and so
		// does a successful balance refresh.
		if (UserManager.getInstance(mContext).checkLogin()) {
			userNameTxt.setText(UserManager.getInstance(mContext).getUserInfo().username);
			postHasPsd();
			remainderTxt.setText(TTWAppService.ttb + "奇币");
			commodityTxt.setText(bundle.getString("productname"));
			// With no voucher code chosen, this shows how many vouchers are usable. It prefers
			// ChargeActivity.usable_num when that is non-zero and otherwise uses the bundle's
			// usable_num. With a chosen voucher, it shows the amount taken off.
			if (TextUtils.isEmpty(TTWAppService.voucherCode)) {
				if (ChargeActivity.usable_num != 0) {
					gameVoucherTxt.setText(ChargeActivity.usable_num + "张可用");
				} else {
					gameVoucherTxt.setText(bundle.getInt("usable_num") + "张可用");
				}
			} else {
				gameVoucherTxt.setText("-" + TTWAppService.voucherMoney + " 元");
			}
			// The voucher picker gets the bundle's integer money. FLAG_ACTIVITY_NEW_TASK lets
			// startActivity work even when mContext is not an Activity.
			gameVoucherTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GameVoucherActivity.class);
					intent.putExtra("url", "");
					intent.putExtra("money", bundle.getInt("money"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

			int vou_money;
			// The voucher is taken off but never below zero. A money of 100 with a 30 voucher
			// gives 70, and a money of 20 with a 30 voucher gives 0.
			if (TTWAppService.voucherMoney != 0) {// 优惠券抵扣
				vou_money = bundle.getInt("money");
				if (vou_money >= TTWAppService.voucherMoney) {
					vou_money = bundle.getInt("money") - TTWAppService.voucherMoney;
				} else {
					vou_money = 0;
				}
			} else {
				vou_money = bundle.getInt("money");
			}
			// sumMoney keeps the price after the voucher, which the switch's off branch shows.
			sumMoney = vou_money;
			// An active discount overrides the voucher total, in line with what the switch's on
			// branch shows.
			if (isOpenDiscount) {
				sumMoneyTxt.setText(discountAmount + "");// 实付金额
				sumMoneyQibi.setText("");
			} else {
				sumMoneyTxt.setText(vou_money + "");// 实付金额
				sumMoneyQibi.setText(" (" + (vou_money * TTWAppService.ttbrate) + "奇币)");// 实付金额
			}
		}
	}

	/**
	 * setBundle must be called before setVisibility or any click, because getPayGd, initData and
	 * onClick read from this bundle.
	 */
	private Bundle bundle;

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * Setting the bundle renders it at once through initData.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
		initData();
	}

	/**
	 * Asks the server whether the user has set a coin payment password and stores the answer in
	 * TTWAppService.isHasPsd. The ttb branches read it to choose between QibiPayDialog and a
	 * direct QibiPay. On failure it stores "0", which leads to the direct QibiPay path.
	 */
	private void postHasPsd() {
		Map<String, Object> parames = new HashMap<>();
		parames.put("gameid", TTWAppService.gameid);
		parames.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
		parames.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
		parames.put("username", UserManager.getInstance(mContext).getUserInfo().username);
		OkhttpRequestUtil.post(mContext, ServiceInterface.postQibiPsd, parames, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult result, int flag) {
				TTWAppService.isHasPsd = result.getIsset();
			}

			@Override
			public void onFaild(int code, String message) {
				TTWAppService.isHasPsd = "0";
			}
		});
	}

	/**
	 * All three clicks first need a network connection and a non-null bundle, and each problem
	 * shows a toast and stops. The remainderTxt check is outside the else-if chain below, but
	 * since the ids differ, only one branch acts on a given click.
	 */
	@Override
	public void onClick(View v) {
		if (!Util.isNetWorkConneted(mContext)) {
			Util.toastText(mContext, "网络连接错误，请检查当前网络状态！");
			return;
		}
		// 非空判断
		if (bundle == null) {
			Util.toastText(mContext, "支付bundle不能为空！");
			return;
		}
		if (v.getId() == remainderTxt.getId()) {
			if (UserManager.getInstance(mContext).checkLogin() && UserManager.getInstance(mContext).getUserInfo() != null) {
				Util.toFloatWebActivity(mContext, "奇币充值", Constants.URL_Chong_Zhi);
			} else {
				Util.toastText(mContext, "账号已掉线,请重新登录!");
			}
		}
		// Going back reports a cancel with code 2 and the bundle's money to paymentListener and
		// logs a cancel event. It then finishes the host, so mContext must be an Activity here.
		if (v.getId() == payBackBtn.getId()) {

			// 接口回调
			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			paymentErrorMsg.code = 2;
			paymentErrorMsg.msg = "支付取消";
			paymentErrorMsg.money = bundle.getInt("money");
			try {
				paymentListener.paymentError(paymentErrorMsg);
			} catch (Exception e) {
			}
			JSONObject params = new JSONObject();
			try {
				// gameId is added as an integer only when it is non-empty.
				if (!TextUtils.isEmpty(TTWAppService.gameid)) {
					params.put("gameId", Integer.parseInt(TTWAppService.gameid));
				}
				params.put("gameName", Util.getCurrentApplicationName(mContext));
				params.put("productName", bundle.getString("productname"));
				params.put("money", bundle.getInt("money") + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.onEventV3("onEventChargeCancel", params);

			((Activity) mContext).finish();
		} else if (v.getId() == payBtn.getId()) {
			// A method must be selected, which means the adapter holds a current view holder.
			if (mAdapter.getCurrentViewHolder() == null) {
				Util.toastText(mContext, "请选择要支付的方式！");
				return;
			}

			// The button stays disabled while the real-name request is in flight. Every callback
			// path re-enables it, early returns included.
			payBtn.setEnabled(false);

			// 支付渠道标识
			String account = mAdapter.getCurrentViewHolder().parent_key;
			// The holder supplies everything the dispatch below needs: the parent key picks the
			// flow, the key goes into the bundle, the client flag forces the H5 path, and the
			// label and position are saved for the next opening.
			String paykey = mAdapter.getCurrentViewHolder().key;
			// 判断是否调用H5支付
			String clent_flag = mAdapter.getCurrentViewHolder().clent_flag;
			// 保存支付配置
			int positon = mAdapter.getCurrentViewHolder().getPosition();
			String payModel = mAdapter.getCurrentViewHolder().textView.getText().toString();
			String callbackUrl = mAdapter.getCurrentViewHolder().callbackurl;
			TTWAppService.callbackUrl = callbackUrl;

			// The chosen key and callback URL travel to the payment classes inside the bundle. The
			// label and position saved just after are what initWidget and setVisibility read back.
			bundle.putString("key", paykey);
			bundle.putString("callbackurl", callbackUrl);
			SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(Constants.PAY_MODEL, payModel);
			editor.putInt(Constants.PAY_POSITION, positon);
			editor.commit();
			// 客户端开始调用支付
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("gameId", TTWAppService.gameid);
			maps.put("gameName", Util.getCurrentApplicationName(mContext));
			maps.put("productName", bundle.getString("productname"));
			maps.put("money", bundle.getInt("money") + "");
			MobclickAgent.onEvent(mContext, "onEventChargeGame", maps);
			UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
			Map<String, Object> parames = new HashMap<>();
			parames.put("gameid", TTWAppService.gameid);
			parames.put("username", userInfo.username);
			parames.put("flag", "2");
			// Sends flag "2" with the game id and username. An is_auth of "1" opens RealNameDialog
			// instead of paying. Any other value goes on to the payment.
			OkhttpRequestUtil.get(mContext, ServiceInterface.isGameRealName, parames, new TCallback<GameRealName>(mContext, GameRealName.class) {
				@Override
				public void onSuccess(GameRealName result, int flag) {
					if ("1".equals(result.getIs_auth())) {
						int theme = mContext.getResources().getIdentifier("BzsdkDialogThemeTransparent", "style", mContext.getPackageName());
						new RealNameDialog(mContext, "2", result.getIs_skip(),
								result.getWeb(), result.getAuth_text(),
								UserManager.getInstance(mContext).getUserInfo().loginToken, theme).show();
					} else {
						JSONObject params = new JSONObject();
						try {
							if (!TextUtils.isEmpty(TTWAppService.gameid)) {
								params.put("gameId", Integer.parseInt(TTWAppService.gameid));
							}
							params.put("gameName", Util.getCurrentApplicationName(mContext));
							params.put("productName", bundle.getString("productname"));
							params.put("money", bundle.getInt("money") + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						AppLog.onEventV3("onEventChargeGame", params);
						// The discount state is copied into the bundle here, so the payment
						// classes see the values from getPayGd or their defaults.
						bundle.putBoolean(Constants.IS_OPEN_DISCOUNT, isOpenDiscount);
						bundle.putInt(Constants.DISCOUNT_ID, discountId);
						bundle.putFloat(Constants.DISCOUNT_AMOUT, discountAmount);
						bundle.putString(Constants.DISCOUNT_AMOUT_FEN, discountAmountFen);
						// A client flag of "1" takes the H5 path whatever the parent key is. A
						// parent key not listed in the switch starts no payment.
						if ("1".equals(clent_flag)) {
							new H5Pay(mContext, bundle);
						} else {
							switch (account) {
								case "alipay":
									new AliPay(mContext, bundle);
									break;
								case "wxpay":
									if (Util.isSwChannel()) {
										new H5PayWeixin(mContext, bundle);
									} else {
										// Outside the sw channel, the wxpay flow first needs the
										// package com.tencent.mm to be installed. If it is
										// missing, a toast shows and the button is re-enabled.
										if (!Util.checkPackage(mContext, "com.tencent.mm")) {
											Util.toastText(mContext, "您未安装微信客户端");
											payBtn.setEnabled(true);
											return;
										}
										new H5PayWeixin(mContext, bundle);
									}
									break;
								case "nowpay":
									if (Util.isSwChannel()) {
										new NowPay(mContext, bundle);
									} else {
										// For nowpay, the same installed-package check applies
										// only when the pay key contains "weixin".
										if (paykey.contains("weixin")) {
											if (!Util.checkPackage(mContext, "com.tencent.mm")) {
												Util.toastText(mContext, "您未安装微信客户端");
												payBtn.setEnabled(true);
												return;
											}
										}
										new NowPay(mContext, bundle);
									}
									break;
								case "ttb":
									// The shown amount keeps its fraction: a shown 9.9 with ttbrate
									// 10 checks 99 coins against the balance.
									if (Float.valueOf(sumMoneyTxt.getText().toString()) * TTWAppService.ttbrate > TTWAppService.ttb) {
										Util.toastText(mContext, "貌似奇币不够！快去充值吧，骚年!");
										payBtn.setEnabled(true);
										return;
									}
									// An isHasPsd of "1" opens the password dialog. Its key
									// listener returns false, so the dialog handles keys in its
									// default way. Any other value pays at once through QibiPay.
									if ("1".equals(TTWAppService.isHasPsd)) {
										int theme = mContext.getResources().getIdentifier("BzsdkPayDialogThemeTransparent", "style", mContext.getPackageName());
										QibiPayDialog qibiPayDialog = new QibiPayDialog(mContext, theme, bundle);
										qibiPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
											@Override
											public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
												return false;
											}
										});
										qibiPayDialog.show();
									} else {
										new QibiPay(mContext, bundle);
									}
									break;
							}
						}
					}
					payBtn.setEnabled(true);

				}

				@Override
				public void onFaild(int code, String message) {
					// The server message is shown as given. An exception from the toast is ignored
					// so the button is still re-enabled.
					try {
						Util.toastText(mContext, "" + message);
					} catch (Exception e) {
					}
					payBtn.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Each visibility change scrolls to the saved method and refreshes the coin balance. The
	 * discount request runs only on the first call, guarded by hasReadGd. The refresh reads
	 * getUserInfo() directly, so a logged-in user and a prior setBundle are required.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (recyclerView != null) {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
			recyclerView.smoothScrollToPosition(sharedPreferences.getInt(Constants.PAY_POSITION, 0));
		}
		if (!hasReadGd) {
			hasReadGd = true;
			getPayGd();
		}
		Map<String, Object> parames = new HashMap<>();
		parames.put("gameid", TTWAppService.gameid);
		parames.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
		parames.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
		parames.put("username", UserManager.getInstance(mContext).getUserInfo().username);
		OkhttpRequestUtil.get(mContext, ServiceInterface.getGameTTB, parames, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult result, int flag) {
				// The new balance is stored before initData, so the balance text shows it.
				TTWAppService.ttb = result.getTtb();
				initData();
				// A "2" in isContinuePay resumes a payment and resets the value to "1" so it does
				// not repeat. It replays onClick's dispatch with the current holder, which must
				// exist. It skips the real-name check and does not put the discount fields or
				// touch payBtn, so the bundle keeps whatever discount values an earlier onClick
				// stored.
				if (TTWAppService.isContinuePay.contains("2")) { // 继续支付
					TTWAppService.isContinuePay = "1";
					String account = mAdapter.getCurrentViewHolder().parent_key;
					String paykey = mAdapter.getCurrentViewHolder().key;
					// 判断是否调用H5支付
					String clent_flag = mAdapter.getCurrentViewHolder().clent_flag;
					// 保存支付配置
					int positon = mAdapter.getCurrentViewHolder().getPosition();
					String payModel = mAdapter.getCurrentViewHolder().textView.getText().toString();
					String callbackUrl = mAdapter.getCurrentViewHolder().callbackurl;
					TTWAppService.callbackUrl = callbackUrl;

					bundle.putString("key", paykey);
					bundle.putString("callbackurl", callbackUrl);
					SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(Constants.PAY_MODEL, payModel);
					editor.putInt(Constants.PAY_POSITION, positon);
					editor.commit();
					// 客户端开始调用支付
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("gameId", TTWAppService.gameid);
					maps.put("gameName", Util.getCurrentApplicationName(mContext));
					maps.put("productName", bundle.getString("productname"));
					maps.put("money", bundle.getInt("money") + "");
					MobclickAgent.onEvent(mContext, "onEventChargeGame", maps);
					if ("1".equals(clent_flag)) {
						new H5Pay(mContext, bundle);
					} else {
						switch (account) {
							case "alipay":
								new AliPay(mContext, bundle);
								break;
							case "wxpay":
								if (Util.isSwChannel()) {
									new H5PayWeixin(mContext, bundle);
								} else {
									if (!Util.checkPackage(mContext, "com.tencent.mm")) {
										Util.toastText(mContext, "您未安装微信客户端");
										return;
									}
									new H5PayWeixin(mContext, bundle);
								}
								break;
							case "nowpay":
								if (Util.isSwChannel()) {
									new NowPay(mContext, bundle);
								} else {
									if (paykey.contains("weixin")) {
										if (!Util.checkPackage(mContext, "com.tencent.mm")) {
											Util.toastText(mContext, "您未安装微信客户端");
											return;
										}
									}
									new NowPay(mContext, bundle);
								}
								break;
							case "ttb":
								// The same check as in onClick, fraction included.
								if (Float.valueOf(sumMoneyTxt.getText().toString()) * TTWAppService.ttbrate > TTWAppService.ttb) {
									Util.toastText(mContext, "貌似奇币不够！快去充值吧，骚年!");
									return;
								}
								// Unlike onClick, this branch tests isHasPsd with contains("1")
								// rather than equals.
								if (TTWAppService.isHasPsd.contains("1")) {
									int theme = mContext.getResources()
											.getIdentifier("BzsdkPayDialogThemeTransparent", "style", mContext.getPackageName());
									QibiPayDialog qibiPayDialog = new QibiPayDialog(mContext, theme, bundle);
									qibiPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
										@Override
										public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
											return false;
										}
									});
									qibiPayDialog.show();
								} else {
									new QibiPay(mContext, bundle);
								}
								break;
						}
					}
				}
			}

			// If the request fails, the balance, the panel and any pending resume are left
			// unchanged.
			@Override
			public void onFaild(int code, String message) {
			}
		});
	}

	/**
	 * 获取支付折扣信息
	 */
	private void getPayGd() {
		// The request sends the game id and the bundle's integer money as the amount.
		int money = bundle.getInt("money");
		Map<String, Object> parames = new HashMap<>();
		parames.put("gameid", TTWAppService.gameid);
		parames.put("amount", money);
		OkhttpRequestUtil.get(mContext, ServiceInterface.getPayGd, parames, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult result, int flag) {
				// A successful answer turns the discount on. It stores the discounted amount, id
				// and fen string, shows the discounted total and the tip texts, and removes the
				// "ttb" method the same way the switch's on branch does.
				mAdapter.setOpenDiscount(true);
				discountAmount = result.getAmount();
				discountId = result.getDiscount_id();
				discountAmountFen = result.getAmount_fen();
				isOpenDiscount = true;
				sumMoneyTxt.setText("" + discountAmount);// 实付金额
				sumMoneyQibi.setText("");// 实付金额
				tvDisconutMoney.setText("-￥" + result.getDiscount_amount() + "元");
				tvDisconut.setText(result.getDiscount_tips());
				for (int i = 0; i < mAdapter.getmDataset().size(); i++) {
					GamePayResult.PayConfig config = mAdapter.getmDataset().get(i);
					if (config.getKey().equals("ttb")) {
						ttbConfig = config;
						ttbPostion = i;
						mAdapter.getmDataset().remove(i);
						break;
					}
				}
				mAdapter.notifyDataSetChanged();
				LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
				params.width = mAdapter.getItemCount() * payItemWidth;
				params.height = payItemHeight;
				recyclerView.setLayoutParams(params);
				recyclerView.setVisibility(View.VISIBLE);
				linDiscount.setVisibility(View.VISIBLE);
				linQibiRemainder.setVisibility(GONE);
				linVoucher.setVisibility(GONE);
				// setChecked runs the switch listener only if the state actually changes. When it
				// runs, its own search finds no "ttb" item, because it was removed just above, so
				// ttbConfig and ttbPostion keep the values set here.
				switchDiscount.setChecked(true);
			}

			@Override
			public void onFaild(int code, String message) {
				// Without a discount, the list is only sized and shown. The discount row keeps the
				// visibility the layout gave it, and the switch stays unchanged.
				LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
				params.width = mAdapter.getItemCount() * payItemWidth;
				params.height = payItemHeight;
				recyclerView.setLayoutParams(params);
				recyclerView.setVisibility(View.VISIBLE);
			}
		});
	}
}
