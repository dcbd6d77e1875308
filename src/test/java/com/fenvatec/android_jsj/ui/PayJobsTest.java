/*
 * Walks the purchase flow of a subject bank against ExamServer. It covers the activation tile and
 * activation-code screen, the price lists, the pay screen with its Alipay, wap and WeChat routes,
 * the receipt, the bill list, and the video player opened from the web shell. The helpers build on
 * each other: `activationFromHome` reaches the activation screen, `prices` logs in and opens the
 * price list from it, `buy` taps a price row and follows to the pay screen, and `payInfo` takes
 * the first full-version price. Tests that set a test hook on PayTask or WXAPIFactory reset it in
 * a finally block so later tests see the default.
 */
package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.talvedex.paydemo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.ExamServer;

/** Activation, choosing a price, paying, my bills and the video player. */
@Config(application = StartJobsTest.DeviceApp.class)
public class PayJobsTest extends AccountFixture {

	/** The subject centre of 计算机基础, chosen as a user does; its activation tile tapped (twice for a guest's prompt). */
	private static UIActivation activationFromHome() throws Exception {
		// Opens the centre with the intent chooseSubject returns and then idles so its startup
		// work runs.
		UISubjectCenter centre = Robolectric.buildActivity(UISubjectCenter.class, SubjectJobsTest.chooseSubject())
				.setup().get();
		idle();
		// Discards everything the centre started on creation, so that peekNextStartedActivity
		// below sees only what a tile tap starts.
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		GridView grid = (GridView) centre.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((ProgressRecord) grid.getAdapter().getItem(i)).getFinishedCount() == R.string.home_activation) {
				// The second tap is made only when the first one started nothing; the loop stops
				// as soon as an activity is queued.
				for (int tap = 0; tap < 2 && shadowOf(centre).peekNextStartedActivity() == null; tap++) {
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
					idle();
				}
				return (UIActivation) follow(centre);
			}
		// Reached only when no tile carries the activation title.
		throw new AssertionError("no activation tile");
	}

	private static void tapRow(ListView list, int row) {
		// A fresh row from getView serves as the clicked view; position and id are both the row
		// index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** Logged in: activation → 在线购买 → the price list. */
	private static UISelectPayMoney prices() throws Exception {
		login();
		UIActivation activation = activationFromHome();
		click(activation, R.id.uiActivation_rltBuyNum);
		UISelectPayMoney prices = (UISelectPayMoney) follow(activation);
		// The adapter is set once the prices have loaded, so a null adapter means the list is
		// still waiting.
		waitUntil("price list", () -> ((ListView) prices.findViewById(R.id.selectPay_lvSelectPay)).getAdapter() != null);
		return prices;
	}

	/** Taps a row of one of the price lists → the pay screen of its order. */
	private static UIPayInfo buy(UISelectPayMoney prices, int list, int row) throws Exception {
		tapRow((ListView) prices.findViewById(list), row);
		// Tapping a price first creates an order, so the pay screen is started only after that
		// reply.
		waitUntil("order", () -> shadowOf(prices).peekNextStartedActivity() != null);
		return (UIPayInfo) follow(prices);
	}

	/** The first full-version price → the pay screen. */
	private static UIPayInfo payInfo() throws Exception {
		return buy(prices(), R.id.selectPay_lvSelectPay, 0);
	}

	private static AlipayOrder order(Activity screen) {
		// The pay screen, and later the subject centre, carry the order as the Serializable extra
		// orderInfo.
		return (AlipayOrder) screen.getIntent().getSerializableExtra("orderInfo");
	}

	@Test
	public void activatingACodeShowsTheServersRefusal() throws Exception {
		login();
		UIActivation activation = activationFromHome();
		EditText code = (EditText) activation.findViewById(R.id.uiActivation_edtCDcode);
		// Typing one character at a time lets the field insert a space after every four
		// characters, which gives five groups for twenty characters.
		for (char c : "ABCDEFGHIJKLMNOPQRST".toCharArray())
			code.append(String.valueOf(c));
		assertEquals("ABCD EFGH IJKL MNOP QRST", code.getText().toString());
		click(activation, R.id.uiActivation_btnActivation);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认充值", shadowOf(confirm).getTitle().toString());
		// The message is also the failure text, so a mismatch shows what the dialog said.
		assertTrue(shadowOf(confirm).getMessage().toString(), shadowOf(confirm).getMessage().toString().contains(EMAIL));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reply is the first alert that is neither the confirmation nor a ProgressDialog,
		// which is itself an AlertDialog and is shown while the request runs.
		waitUntil("reply", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // not the loading dialog
		AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("充值码无效或已被使用，激活失败", shadowOf(reply).getMessage().toString());
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A refused code sets no result on the activation screen.
		assertNull(shadowOf(activation).getResultIntent());
	}

	@Test
	public void activationChecksTheCodeThenAsksAGuestToLogIn() throws Exception {
		// As a guest, the checks run in order: an empty code, then a 19-character code, and only a
		// full 20-character code reaches the login prompt.
		UIActivation activation = activationFromHome();
		EditText code = (EditText) activation.findViewById(R.id.uiActivation_edtCDcode);
		click(activation, R.id.uiActivation_btnActivation);
		assertEquals("请您输入充值码", ShadowToast.getTextOfLatestToast());
		// setText is formatted the same way as typing, so 19 characters leave a last group of
		// three.
		code.setText("ABCDEFGHIJKLMNOPQRS");
		assertEquals("ABCD EFGH IJKL MNOP QRS", code.getText().toString());
		click(activation, R.id.uiActivation_btnActivation);
		assertEquals("充值码有误", ShadowToast.getTextOfLatestToast());
		code.append("T");
		click(activation, R.id.uiActivation_btnActivation);
		assertEquals("该功能需要登录后才能使用，请登录",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void choosingAPriceCreatesAnUnpaidOrder() throws Exception {
		UIPayInfo pay = payInfo();
		AlipayOrder order = order(pay);
		assertEquals("31", order.getDays());
		assertEquals("￥100", order.getAmountText());
		assertEquals(0, order.getAmount());
		assertFalse(order.getOrderNo().isEmpty());
	}

	@Test
	public void payingRunsToTheUnpaidAndAbsentServices() throws Exception {
		UIPayInfo pay = payInfo();
		click(pay, R.id.payInfo_btnPayNow); // 支付宝客户端（默认）
		// With PayTask's test status left unset, the Alipay reply toast carries
		// resultStatus={4000} and is followed by 支付失败.
		waitUntil("alipay result", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("resultStatus={4000}"));
		assertTrue(ShadowToast.showedToast("支付失败"));

		// Selecting the wap route makes the same pay button open the web page for this order
		// number.
		click(pay, R.id.payInfo_rltWapPay);
		click(pay, R.id.payInfo_btnPayNow);
		waitUntil("wap page", () -> shadowOf(pay).peekNextStartedActivity() != null);
		UIWapPay wap = (UIWapPay) follow(pay);
		assertEquals("http://203.0.113.10:8096/wappay/Trade.aspx?orderid=" + order(pay).getOrderNo(),
				shadowOf((WebView) wap.findViewById(R.id.wapPay_webView)).getLastLoadedUrl());

		// Without WeChat installed, the WeChat route only shows a toast.
		click(pay, R.id.payInfo_rlWxPay);
		click(pay, R.id.payInfo_btnPayNow);
		waitForToast("您还没有安装微信。");
	}

	@Test
	public void aPaidAnswerFromAlipayNeedsTheServersWordThenReturnsToTheSubjectCentre() throws Exception {
		UIPayInfo pay = payInfo();
		// Forces the Alipay reply status to 9000; the finally block clears it again.
		PayTask.setResultStatusForTest("9000");
		try {
			click(pay, R.id.payInfo_btnPayNow);
			// The app still asks the server, and because the order is not yet marked paid, no
			// activity is started.
			waitForToast("此订单没有支付");
			assertNull(shadowOf(pay).getNextStartedActivity());
			// Once ExamServer marks the order paid, the second attempt passes the server check and
			// starts the next screen.
			ExamServer.markOrderPaidForTest(order(pay).getOrderNo());
			click(pay, R.id.payInfo_btnPayNow);
			waitUntil("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
		} finally {
			PayTask.setResultStatusForTest(null);
		}
		// The subject centre is started with the same order passed on in orderInfo.
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(UISubjectCenter.class.getName(), next.getComponent().getClassName());
		assertEquals(order(pay).getOrderNo(), ((AlipayOrder) next.getSerializableExtra("orderInfo")).getOrderNo());
	}

	/** WeChat starts its return screen with the pay response in the intent, as its SDK reads it. */
	private static WXPayEntryActivity weChatReturns(int errCode) {
		// Each call opens a new return screen, so the cancelled reply and the paid reply are
		// handled by separate activities.
		return open(WXPayEntryActivity.class, new Intent(AppContext.getInstance(), WXPayEntryActivity.class)
				.putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode));
	}

	@Test
	public void weChatsReturnScreenShowsTheReceiptOnlyForAPaidOrder() throws Exception {
		UIPayInfo pay = payInfo();
		String orderNo = order(pay).getOrderNo();
		// WeChat older than 5.0: the app hands the order over for WeChat's return, then stops before signing
		WXAPIFactory.setSupportApiForTest(0x21000000);
		try {
			click(pay, R.id.payInfo_rlWxPay);
			click(pay, R.id.payInfo_btnPayNow);
			waitForToast("微信版本过低,请您将微信升级至5.0及以上版本。");
			// A cancelled reply finishes the screen, leaves its error code in the app cache under
			// errCode_value, and starts nothing.
			WXPayEntryActivity cancelled = weChatReturns(BaseResp.ErrCode.ERR_USER_CANCEL);
			assertTrue(cancelled.isFinishing());
			assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, AppContext.getInstance().getCache("errCode_value"));
			assertNull(shadowOf(cancelled).getNextStartedActivity());

			ExamServer.markOrderPaidForTest(orderNo);
			// Clears the recorded toasts so that the next waitForToast cannot match the earlier
			// one.
			ShadowToast.reset();
			click(pay, R.id.payInfo_btnPayNow);
			waitForToast("微信版本过低,请您将微信升级至5.0及以上版本。");
			// With the order now paid on the server, an ERR_OK reply leads to the receipt screen.
			WXPayEntryActivity paid = weChatReturns(BaseResp.ErrCode.ERR_OK);
			assertTrue(paid.isFinishing());
			waitUntil("receipt", () -> shadowOf(paid).peekNextStartedActivity() != null);
			UIPaySuccess receipt = (UIPaySuccess) follow(paid);
			assertEquals(orderNo, text(receipt, R.id.paySuccess_tvOrderid));
			assertEquals("计算机基础", text(receipt, R.id.paySuccess_tvSoftName));
			assertEquals(EMAIL, text(receipt, R.id.paySuccess_tvUserName));
			assertEquals("31天", text(receipt, R.id.paySuccess_tvDuration));
			assertEquals("￥100", text(receipt, R.id.paySuccess_tvMoney));
			// An order paid with money shows no activation-code section.
			assertEquals(View.GONE, receipt.findViewById(R.id.paySuccess_lltActivationCode).getVisibility());
		} finally {
			// Resets the supported API value to 0 whatever the test's outcome.
			WXAPIFactory.setSupportApiForTest(0);
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void myBillsListTheUsersUnpaidOrdersEachAtItsRowsPrice() throws Exception {
		UISelectPayMoney prices = prices();
		buy(prices, R.id.selectPay_lvSelectPay, 1); // 完整版 93 天 ￥240
		String orderNo = order(buy(prices, R.id.selectPay_lvSelectPayOnly, 1)).getOrderNo(); // 单科版 93 天 ￥120
		// A freshly opened bill list loads both of the user's unpaid orders.
		UIMyAccount bills = open(UIMyAccount.class);
		ListView list = (ListView) bills.findViewById(R.id.listview_my_account);
		waitUntil("orders", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("订  单  号：" + orderNo, text(row, R.id.textView_order_no));
		assertEquals("未充值科目：计算机基础", text(row, R.id.textView_subject));
		assertEquals("充  值  码：", text(row, R.id.textView_charge));
		assertEquals(View.VISIBLE, row.findViewById(R.id.textView_copy).getVisibility());
		assertEquals("金        额：￥120", text(row, R.id.textView_in_meter)); // the newest first
		assertEquals("金        额：￥240", text(list.getAdapter().getView(1, null, list), R.id.textView_in_meter));
	}

	@Test
	public void myBillsWithoutOrdersShowTheEmptyView() throws Exception {
		login();
		UIMyAccount bills = open(UIMyAccount.class);
		waitUntil("empty view", () -> bills.findViewById(R.id.textView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bills.findViewById(R.id.listview_my_account).getVisibility());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theWebShellsVideoBridgePlaysTheVideo() throws Exception {
		String url = "http://portal.example/video/intro.mp4";
		// Registers 60000 ms of media at the URL so the shadow player can prepare it; the create
		// listener captures the player that the video screen makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		UIFirstStart guide = open(UIFirstStart.class);
		click(guide, R.id.btnStart);
		UINewKsbaoSub web = (UINewKsbaoSub) follow(guide);
		// The WebView's JavaScript interface named Video is called by reflection through its
		// method a, as a page script would call it.
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("Video");
		bridge.getClass().getMethod("a", String.class).invoke(bridge, url);
		UIVideo video = (UIVideo) follow(web);
		idle();
		click(video, R.id.btn_play_pause);
		assertTrue(player[0].isPlaying());
		SeekBar bar = (SeekBar) video.findViewById(R.id.prog);
		// Half the bar's maximum maps to half of the 60000 ms duration, so the seek should land at
		// 30000.
		bar.setProgress(bar.getMax() / 2);
		// The seek is applied when a touch ends, so onStopTrackingTouch is called directly after
		// setProgress.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle();
		assertEquals(30000, player[0].getCurrentPosition());
		click(video, R.id.btn_play_pause);
		assertFalse(player[0].isPlaying());
		click(video, R.id.btn_exit);
		assertTrue(video.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState()); // released though paused
	}
}
