/*
 * Base for the pay sheet tests: each opens ChargeActivity in Robolectric against a MockWebServer
 * that answers every request by its path from replies. setUp fills default replies, points
 * ServiceInterface.HOST at the server and resets the static SDK state and payment listener, which
 * outlive a single test. Tests then override replies, call open, act on views and call settle
 * before asserting; requests and paid record what the server got and what the listener heard.
 */
package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.pay.PayDialogView;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the sheet through ChargeActivity against a MockWebServer that answers each path with the
 * reply a test puts in replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SheetTest {

	/**
	 * Four methods in this order: alipay at 0, the ttb coin method 奇币 at 1, wxpay at 2 and the h5
	 * page method at 3, which tests address by index.
	 */
	protected static final String METHODS = "{\"code\":1,\"data\":{\"usable_num\":3,\"list\":["
			+ "{\"parent_key\":\"alipay\",\"key\":\"alipay\",\"name\":\"支付宝\"},"
			+ "{\"parent_key\":\"ttb\",\"key\":\"ttb\",\"name\":\"奇币\"},"
			+ "{\"parent_key\":\"wxpay\",\"key\":\"wxpay\",\"name\":\"微信\"},"
			+ "{\"parent_key\":\"h5\",\"key\":\"h5pay\",\"name\":\"网页\",\"clent_flag\":\"1\",\"callbackurl\":\"http://pay.test/h5\"}]}}";
	/**
	 * Default getPayGd reply: code 0, so the sheet opens without a discount.
	 */
	protected static final String FAILED = "{\"code\":0,\"msg\":\"无可用折扣\"}";

	protected final Map<String, String> replies = new HashMap<>();
	/**
	 * Each listener result as success and money, or code, msg and money, for example [2 支付取消 30].
	 */
	protected final List<String> paid = new ArrayList<>();
	/** The path and form of each request the server got. */
	protected final List<String> requests = new ArrayList<>();
	protected MockWebServer server = new MockWebServer();
	protected ActivityController<ChargeActivity> controller;
	protected Activity activity;

	@Before
	public void setUp() throws Exception {
		replies.put(ServiceInterface.getPayList, METHODS);
		replies.put(ServiceInterface.getGameTTB, "{\"code\":1,\"data\":{\"ttb\":500}}");
		replies.put(ServiceInterface.postQibiPsd, "{\"code\":1,\"data\":{\"isset\":\"0\"}}");
		replies.put(ServiceInterface.getPayGd, FAILED);
		replies.put(ServiceInterface.isGameRealName, "{\"code\":1,\"data\":{\"is_auth\":\"0\"}}");
		server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Dropping the leading slash makes the path match the ServiceInterface constants
				// used as keys; a path with no reply gets a 404.
				String path = request.getRequestUrl().encodedPath().substring(1);
				// Reading the body consumes it, so it is read once and kept beside the path, as in
				// a qibiPay entry ending in password=123456.
				requests.add(path + " " + request.getBody().readUtf8());
				String reply = replies.get(path);
				return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
			}
		});
		server.start();
		// The root URL ends in a slash, so HOST plus a path constant lands on this server.
		ServiceInterface.HOST = server.url("/").toString();
		// These statics persist between tests in one run, so each is reset before the next sheet
		// opens.
		Util.channel = "";
		TTWAppService.voucherCode = null;
		TTWAppService.voucherMoney = 0;
		TTWAppService.isContinuePay = "1";
		TTWAppService.gameid = "1001";
		UserInfo userInfo = new UserInfo();
		userInfo.username = "player1";
		userInfo.appuid = "7";
		// The real-name page URL gets this as token=token1.
		userInfo.loginToken = "token1";
		UserManager.getInstance(null).setUserInfo(userInfo);
		PayDialogView.paymentListener = new OnPaymentListener() {
			@Override
			public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
				paid.add("success " + callbackInfo.money);
			}

			@Override
			public void paymentError(PaymentErrorMsg errorMsg) {
				paid.add(errorMsg.code + " " + errorMsg.msg + " " + errorMsg.money);
			}
		};
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/** Starts ChargeActivity as a game does, and waits for the sheet. */
	protected Activity open(int money) {
		// The money extra is also the sum the listener reports.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
				.putExtra("money", money).putExtra("productname", "60钻石").putExtra("usable_num", 1);
		controller = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	/** Runs the main thread until no request is in flight. */
	public static void settle() {
		Dispatcher dispatcher = OkhttpRequestUtil.client.dispatcher();
		// Each round idles the main looper by 200 ms; any running or queued OkHttp call resets the
		// count, so it returns only after five quiet rounds in a row.
		for (int quiet = 0; quiet < 5; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 ? 0 : quiet + 1;
			try {
				// The real sleep gives OkHttp worker threads time to finish and post their
				// callbacks before the next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static View view(Activity activity, String name) {
		// Resolves the id by name, so a name missing from the layout yields null.
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	public static String text(Activity activity, String name) {
		return ((TextView) view(activity, name)).getText().toString();
	}

	protected View view(String name) {
		return view(activity, name);
	}

	protected String text(String name) {
		return text(activity, name);
	}

	/** The pay method at that position in the list. */
	protected View item(int position) {
		// findViewByPosition returns null for a row that is not laid out.
		return ((RecyclerView) view("recyclerView")).getLayoutManager().findViewByPosition(position);
	}

	/** The names of the listed pay methods, in order. */
	protected String methods() {
		StringBuilder names = new StringBuilder();
		RecyclerView list = (RecyclerView) view("recyclerView");
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			names.append(((TextView) item(i).findViewById(activity.getResources()
					.getIdentifier("payItemName", "id", activity.getPackageName()))).getText()).append(' ');
		}
		// trim drops the space after the last name, giving 支付宝 奇币 微信 网页 for the default list.
		return names.toString().trim();
	}
}
