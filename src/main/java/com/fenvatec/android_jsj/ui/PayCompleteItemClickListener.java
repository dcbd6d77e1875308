/*
 * List item handler for the complete-package price options. Once CommonUtils.checkLogin passes, it
 * copies the tapped row's day count and price into the shared orderInfo, starts payment with
 * payOrder, and logs an ActivationSelect event.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.Analytics;

import java.util.HashMap;
import java.util.Map;

class PayCompleteItemClickListener implements AdapterView.OnItemClickListener {
	final UISelectPayMoney money;
	PayCompleteItemClickListener(UISelectPayMoney money) {
		this.money = money;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (CommonUtils.checkLogin(money)) {
			// position indexes completedItems directly, so the list's row order must match that
			// list.
			money.orderInfo.setDays(money.completedItems.get(position).get("Completeday").toString());
			money.orderInfo.setAmountText(money.completedItems.get(position).get("Completemoney").toString());
			money.payOrder(money.orderInfo);
			
			ExamSection section = money.getContext().getSession().getSubject();
			Map<String,String> properties = new HashMap<String,String>();
			properties.put("科目", section.getTitle());
			properties.put("科目英文", section.getCode());
			// The duration property appends 天 to the day string; for example, a Completeday value
			// of 30 becomes "30天".
			properties.put("购买时长", money.completedItems.get(position).get("Completeday").toString() + "天");
			properties.put("价格", money.completedItems.get(position).get("Completemoney").toString());
			
			Analytics.onEvent(money, "ActivationSelect", properties);
		}
	}	
}
