/*
 * Activity that receives the WeChat payment callback. onCreate moves the pending order from the
 * AppContext cache into the static orderInfo that PayConfirmHandler and PaySuccessHandler read,
 * looks up the PaymentManager component, and then hands the intent to the SDK, which reports to
 * onResp. A successful payment response starts a status check chosen by the order's amount field,
 * and a failed one leaves its error code in the memory cache. The activity finishes either way.
 */
package com.talvedex.paydemo.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.PaymentManager;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static final String TAG = "com.fenvatec.android_jsj.wxapi.WXPayEntryActivity";
	private IWXAPI wxApi;
	
	private PaymentManager payService;
	private ProgressDialog progressDialog;
	Handler payResultHandler = new PayResultHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// Must come before handleIntent, because onResp reads orderInfo and payService.
		initOrderInfo();
		
		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		wxApi.handleIntent(getIntent(), this);
	}

	public void initOrderInfo() {
		// getComponent installs PaymentManager if it is not yet registered.
		payService = getContext().getComponent(PaymentManager.class);
		AppContext session = getContext();
		orderInfo = (AlipayOrder) session.getCache("orderInfo");
		// The order is read first and then removed from memory only, so any persisted copy would
		// remain.
		session.removeCache("orderInfo");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	/**
	 * Static so the handlers in this package can share it; each onCreate overwrites it.
	 */
	static AlipayOrder orderInfo;

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付的回调
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				// Amount 0 starts PayStatusThread, amount 1 queries through PayConfirmHandler, and
				// any other value shows a toast.
				if(orderInfo.getAmount()==0){
					new PayStatusThread(this).start();
				}else if(orderInfo.getAmount()==1){
					queryPayStatus();
				}else{
					CommonUtils.showToast(this, "不能识别支付方式");
				}
			} else {
				// Kept in the memory cache only; persistent is false, so nothing is written to
				// DiskCache.
				getContext().putCache("errCode_value", resp.errCode, false);	
			}
		}
		finish();
	}

	final void requestPay() {
		payService.loadCategoryDetails2(orderInfo.getOrderNo(), new PaySuccessHandler(this));
	}
	 
	private void queryPayStatus(){
		payService.loadSeriesDetail(orderInfo.getOrderNo(), new PayConfirmHandler(this));
	}



}
