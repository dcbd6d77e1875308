/*
 * Controller for the payment flow. Most public methods forward a single request to the TestRequest
 * client and pass the reply to a response handler, which posts a Message to the caller's Handler.
 * init must run before any request, because it fetches apiClient from the app context. createOrder
 * is the only method that builds a request body itself; startAlipay bypasses apiClient and runs
 * PayRunnable on its own thread.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.data.TestRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费控制：价格列表、下单、充值码激活与订单状态的查询。结果以 Message 交给调用方的 Handler。
 */
public class PaymentManager extends BaseController {
	private static final long serialVersionUID = -2311708463946102158L;

	/**
	 * Null until init runs; every request method below dereferences it.
	 */
	private TestRequest apiClient;

	@Override
	public void init(Context context) {
		super.init(context);
		// getAppContext is already set at this point, because AppComponent.install stores the
		// context before calling init.
		apiClient = (TestRequest) getAppContext().getComponent(TestRequest.class);
	}

	/**
	 * 用充值码激活当前科目。what 1 为成功，obj 为服务器的提示文字
	 */
	public void loadQuoteDetails(String code, Handler handler) {
		apiClient.getActivation(code, new BodyStateResponseHandler(this, handler));
	}

	/**
	 * 充值码是否已被使用。what 1 为可用，-1 时 obj 为服务器的提示文字
	 */
	public void loadQuoteList(String code, Handler handler) {
		apiClient.getCodeAlreadyUse(code, new MessageResponseHandler2(this, handler));
	}

	/**
	 * 加载当前科目的价格列表
	 */
	public void loadCategories(Handler handler) {
		apiClient.getMoneyList(new PriceListResponseHandler(this, handler));
	}

	/**
	 * 加载指定科目的价格列表
	 */
	public void loadSeries(String appEName, Handler handler) {
		apiClient.getMoneyListByUser(appEName, new PriceListResponseHandler2(this, handler));
	}

	/**
	 * 检查所购时长（天数）的充值码是否有货。what 1 为有货，-1 时 obj 为状态说明
	 */
	public void checkCharge(String days, Handler handler) {
		apiClient.judgeActivationCode(days, new StateCodeResponseHandler(this, handler));
	}

	/**
	 * 为当前用户、当前科目按所选价格行（天数与价格）下单。what 1 时 obj 为订单号，-1 为操作过于频繁
	 */
	public void createOrder(AlipayOrder order, Handler handler) {
		// The body is sent as one JSON string; if building it fails, an error message is sent and
		// the request is skipped, so the handler still gets a single reply.
		JSONObject json = new JSONObject();
		try {
			json.put("clienttype", "1");
			// Needs a session with both a user and a subject; if either is null this throws before
			// any message is sent.
			json.put("username", getAppContext().getSession().getUser().getUserName());
			json.put("quoteename", getAppContext().getSession().getSubject().getCategoryEname());
			json.put("charge", order.getDays());
			// Removes every "￥" so the price is plain numeric text: "￥30.00" becomes "30.00".
			json.put("price", order.getAmountText().replace("￥", ""));
		} catch (JSONException e) {
			handler.sendMessage(makeErrorMsg(AppException.fromJsonException(e)));
			return;
		}
		apiClient.submitPayNum(json.toString(), new OrderIdResponseHandler(this, handler));
	}

	/**
	 * 查询订单的支付与激活状态。what 1 为成功，-1 时 obj 为状态说明
	 */
	public void loadCategoryDetails2(String orderNo, Handler handler) {
		apiClient.judgeActivationSuccess(orderNo, new StateCodeResponseHandler(this, handler));
	}

	/**
	 * 取订单的充值码。what 1 时 obj 为充值码，-1 时 obj 为服务器的提示文字
	 */
	public void loadSeriesDetail(String orderNo, Handler handler) {
		apiClient.getActivationCode(orderNo, new CdKeyResponseHandler(this, handler));
	}

	/**
	 * 在新线程中调起支付宝客户端支付，结果字符串以 what 1 交给 handler
	 * 
	 * @param activity
	 *            发起支付的 Activity
	 * @param payInfo
	 *            已签名的订单信息
	 */
	public void startAlipay(Context activity, String payInfo, Handler handler) {
		// Runs on a fresh thread for each call instead of the caller's thread; the result reaches
		// the caller only through handler.
		new Thread(new PayRunnable(this, activity, payInfo, handler)).start();
	}
}
