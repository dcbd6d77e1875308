/*
 * Pays for the AlipayOrder from the "orderInfo" extra through the Alipay client, the Alipay web
 * page or WeChat. One PayInfoClickListener is set on the three method rows and on the pay button.
 * prepareOrder checks recharge-code stock for the order's days. The finish methods look the order
 * up after payment. Each step shows a dialog kept in progressDialog and passes its reply to a
 * handler class built with this activity.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.NoticePresenter;
import com.fenvatec.android_jsj.controller.PaymentManager;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.HttpUtil;
import com.fenvatec.android_jsj.util.RsaSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单支付界面：支付宝客户端、支付宝网页或微信支付 "orderInfo" 传入的订单
 */
public class UIPayInfo extends BaseActivity {

	private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";
	private static final String ALIPAY_RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

	/**
	 * Selection marks of the three payment methods; they are package-visible so the click listener
	 * can reach them.
	 */
	View mobilePayView;
	View wapPayView;
	View wxPayView;
	// 默认支付宝客户端支付
	boolean mobilePay = true;
	boolean wxPay = false;

	AlipayOrder orderInfo;
	ProgressDialog progressDialog;

	// 微信预支付订单参数、签名和请求体
	List<NameValuePair> params;
	String sign;
	/**
	 * Starts empty; PrepayTask posts whatever it holds at the moment it runs.
	 */
	String requestBody = "";
	IWXAPI wxApi;

	private PaymentManager payService;
	private NoticePresenter wxPayService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_pay_info);

		// The order must be in the intent, because every pay step reads it.
		orderInfo = (AlipayOrder) getIntent().getSerializableExtra("orderInfo");
		payService = (PaymentManager) getContext().getComponent(PaymentManager.class);
		wxPayService = (NoticePresenter) getContext().getComponent(NoticePresenter.class);
		// One IWXAPI is created and registered with the app id here, and startWxPay reuses it for
		// the install check.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");

		View.OnClickListener clickListener = new PayInfoClickListener(this);
		findViewById(R.id.payInfo_rltMobilePay).setOnClickListener(clickListener);
		findViewById(R.id.payInfo_rltWapPay).setOnClickListener(clickListener);
		findViewById(R.id.payInfo_rlWxPay).setOnClickListener(clickListener);
		findViewById(R.id.payInfo_btnPayNow).setOnClickListener(clickListener);
		mobilePayView = findViewById(R.id.payInfo_ivMobilePay);
		wapPayView = findViewById(R.id.payInfo_ivWapPay);
		wxPayView = findViewById(R.id.payInfo_ivWxPay);
	}

	/**
	 * 支付前检查所购时长的充值码是否有货，结果交给 PayInfoHandler
	 */
	void prepareOrder() {
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		payService.checkCharge(orderInfo.getDays(), new PayInfoHandler(this));
	}

	/**
	 * 支付宝客户端支付：签名订单信息后交给 PayTask
	 */
	void startMobilePay() {
		// Builds key="value" pairs joined by &. body is the subject followed by the days, such as
		// subject(30天). total_fee is the amount text without ￥, so ￥30 becomes "30".
		String content = "partner=\"" + ALIPAY_PARTNER + "\""
				+ "&seller_id=\"" + ALIPAY_SELLER + "\""
				+ "&out_trade_no=\"" + orderInfo.getOrderNo() + "\""
				+ "&subject=\"" + orderInfo.getSubject() + "\""
				+ "&body=\"" + orderInfo.getSubject() + "(" + orderInfo.getDays() + "天)\""
				+ "&total_fee=\"" + orderInfo.getAmountText().replace("￥", "") + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		// The signature covers content exactly as built here, so content must not change after
		// this line.
		String signed = RsaSigner.sign(content, ALIPAY_RSA_PRIVATE);
		try {
			// 签名失败时照样交给支付宝，由它答复支付结果
			if (signed != null)
				signed = URLEncoder.encode(signed, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The URL-encoded signature and its type are added after the signed content.
		String payInfo = content + "&sign=\"" + signed + "\"&sign_type=\"RSA\"";
		payService.startAlipay(this, payInfo, new PayResultHandler(this));
	}

	/**
	 * 微信支付：先取预支付订单的签名，PaySignHandler 再发起 PrepayTask
	 */
	void startWxPay() {
		// A result of 0 gives the not-installed toast and any value below 0x22000001 gives the
		// too-old toast; only values from 0x22000001 up build the order.
		if (wxApi.getWXAppSupportAPI() == 0) {
			Toast.makeText(this, "您还没有安装微信。", Toast.LENGTH_SHORT).show();
		} else if (wxApi.getWXAppSupportAPI() < 0x22000001) {
			Toast.makeText(this, "微信版本过低,请您将微信升级至5.0及以上版本。",
					Toast.LENGTH_SHORT).show();
		} else {
			// Parameters are added in ascending key order, which is also the order toQueryString
			// writes them in.
			params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			params.add(new BasicNameValuePair("body", orderInfo.getSubject() + "("
					+ orderInfo.getDays() + "天" + ")"));
			params.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
			params.add(new BasicNameValuePair("nonce_str", UINewKsbaoSub.generateNonceStr()));
			params.add(new BasicNameValuePair("notify_url",
					"http://203.0.113.1:8096/AndroidAppNotify.aspx"));
			params.add(new BasicNameValuePair("out_trade_no", orderInfo.getOrderNo()));
			params.add(new BasicNameValuePair("spbill_create_ip", UINewKsbaoSub.setTitleBar(this)));
			// total_fee is sent in hundredths: ￥30 parses to 30 and is sent as 3000. The text
			// without ￥ must be a whole number for parseInt.
			int fee = Integer.parseInt(orderInfo.getAmountText().replaceAll("￥", ""));
			params.add(new BasicNameValuePair("total_fee", fee * 100 + ""));
			params.add(new BasicNameValuePair("trade_type", "APP"));

			progressDialog = CommonUtils.showProgressDialog(this, "正在获取支付需要的数据……", null);
			// The query string built from params goes to fetchData, and PaySignHandler receives
			// the reply.
			wxPayService.fetchData(new PaySignHandler(this), toQueryString(params));
		}
	}

	/**
	 * 在线支付成功：查询订单状态，PayOrderHandler 返回科目中心
	 */
	void finishOnlinePay() {
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		payService.loadCategoryDetails2(orderInfo.getOrderNo(), new PayOrderHandler(this));
	}

	/**
	 * 充值码购买成功：取充值码，PaySuccessHandler 打开支付成功界面
	 */
	void finishCodePay() {
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		payService.loadSeriesDetail(orderInfo.getOrderNo(), new PaySuccessHandler(this));
	}

	/**
	 * Joins the pairs as name=value with & between them and writes the values as they are, without
	 * URL encoding. For example, [appid=a, body=b] gives "appid=a&body=b", and an empty list gives
	 * "".
	 */
	private static String toQueryString(List<NameValuePair> pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(pairs.get(i).getName()).append('=').append(pairs.get(i).getValue());
		}
		return sb.toString();
	}

	/**
	 * 向微信统一下单接口提交 requestBody，拿到 prepay_id 后签名并调起微信
	 */
	class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request and replaces progressDialog with the
			// prepay-id dialog.
			progressDialog = CommonUtils.showProgressDialog(UIPayInfo.this,
					getString(R.string.getting_prepayid), null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... args) {
			// Runs off the main thread. The response bytes are decoded with the platform default
			// charset and then parsed into a map.
			byte[] buf = HttpUtil.httpPost("https://api.mch.weixin.qq.com/pay/unifiedorder",
					requestBody);
			return UINewKsbaoSub.parseXmlResponse(new String(buf));
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// The dialog is dismissed before the prepay_id check, so it closes on failure too.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			String prepayId = result.get("prepay_id");
			// A missing or empty prepay_id ends the task with no toast and no further request.
			if (prepayId == null || prepayId.equals("")) {
				return;
			}
			PayReq payReq = new PayReq();
			payReq.appId = "YOUR_WX_APP_ID";
			payReq.partnerId = "YOUR_WX_MCH_ID";
			payReq.prepayId = prepayId;
			payReq.packageValue = "Sign=WXPay";
			payReq.nonceStr = UINewKsbaoSub.generateNonceStr();
			// Seconds since the epoch: milliseconds divided by 1000.
			payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

			// The same six fields in ascending key order go to fetchData, and PayReqHandler keeps
			// payReq for the reply.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", payReq.appId));
			signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
			signParams.add(new BasicNameValuePair("package", payReq.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
			wxPayService.fetchData(new PayReqHandler(UIPayInfo.this, payReq),
					toQueryString(signParams));
		}
	}
}
