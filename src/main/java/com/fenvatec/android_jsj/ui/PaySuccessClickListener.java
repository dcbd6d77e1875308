package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

class PaySuccessClickListener implements View.OnClickListener {

	final UIPaySuccess paySuccess;

	PaySuccessClickListener(UIPaySuccess paySuccess) {
		this.paySuccess = paySuccess;
	}

	/**
	 * The title-right button and the use-now button share one path.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_title_right_btn: // 进入激活页面
		case R.id.paySuccess_btnUseNow:
			// Amount 1 opens activation with the order and its key code, and 0 opens the subject
			// center. Any other type shows a toast. This page finishes in every case.
			if (paySuccess.orderInfo.getAmount() == 1) {
				Intent activation = new Intent(paySuccess, UIActivation.class);
				activation.putExtra("orderInfo", paySuccess.orderInfo);
				activation.putExtra("keyCode", paySuccess.orderInfo.getDescription().toString());
				paySuccess.startActivity(activation);
			} else if (paySuccess.orderInfo.getAmount() == 0) {
				Intent activation = new Intent(paySuccess, UISubjectCenter.class);
				activation.putExtra("dir_pay", "dir_pay_ok");
				paySuccess.startActivity(activation);
			}
			else {
				CommonUtils.showToast(paySuccess, "不能识别支付方式");
			}
			paySuccess.finish();
			break;
		// Opens my account but leaves this page open.
		case R.id.paySuccess_btnMyAccess: // 跳转到我的账户：
			Intent intent2 = new Intent(paySuccess, UIMyAccount.class);
			paySuccess.startActivity(intent2);
			break;
		}
	}

}
