/*
 * Routes clicks on the activation screen. The activation button checks the code and, for a
 * logged-in user, opens the confirm dialog. Each of the three purchase views sets the amount on
 * the screen's shared order, passes that order to the pay-money screen and logs an analytics
 * event.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.Analytics;

class ActivationClickListener implements View.OnClickListener{

    /**
     * Owning screen. Its orderInfo is changed here before it goes into each intent, so the amount
     * set is the one the payment flow receives.
     */
    final UIActivation activation;
	
	ActivationClickListener(UIActivation activation) {
		this.activation = activation;
	}
	
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.uiActivation_btnActivation:
			// The confirm dialog needs both a valid code and a passing login check. The Activation
			// event below is logged whether or not either check passes.
			if(activation.validateCode()){
				if(CommonUtils.checkLogin(activation)){ //登录后激活
					activation.showConfirmDialog(activation);
				}
			}
			Analytics.onEvent(activation,"Activation");
			break;
		case R.id.uiActivation_rltOnline:
			// Amount 1 (buying a code) returns to activation after payment in PaySuccessClickListener,
			// and 0 goes to the subject center.
			activation.orderInfo.setAmount(1);
			Intent intent = new Intent(activation,UISelectPayMoney.class);
			intent.putExtra("orderInfo", activation.orderInfo);
			activation.startActivity(intent);
			Analytics.onEvent(activation,"ActivationBuyNum");
			break;
		case R.id.uiActivation_rltBuyNum:
			// This view alone sets 0. The other two purchase views both set 1.
			activation.orderInfo.setAmount(0);
			Intent aecord = new Intent(activation,UISelectPayMoney.class);
			aecord.putExtra("orderInfo", activation.orderInfo);
			activation.startActivity(aecord);
			Analytics.onEvent(activation,"ActivationOnline");
			break;
		// Same flow as the online view: amount 1 and the same event name. As the last case it
		// needs no break.
		case R.id.tvActivation_rltBuyNum:
			activation.orderInfo.setAmount(1);
			Intent activation = new Intent(this.activation,UISelectPayMoney.class);
			activation.putExtra("orderInfo",this.activation.orderInfo);
			this.activation.startActivity(activation);
			Analytics.onEvent(this.activation,"ActivationBuyNum");
		}
	}

}
