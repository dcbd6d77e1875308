/*
 * List item handler for the branch-only price options. Once CommonUtils.checkLogin passes, it
 * copies the day count and price at the tapped position into the shared orderInfo and starts
 * payment with payOrder. It then logs an ActivationSelect event with the subject title, code,
 * duration and price.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.Analytics;

import java.util.HashMap;
import java.util.Map;

class PayActivationItemClickListener implements AdapterView.OnItemClickListener {
	final UISelectPayMoney money;
	PayActivationItemClickListener(UISelectPayMoney money) {
		this.money = money;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (CommonUtils.checkLogin(money)) {				
			// position indexes onlyBranchItems directly, so the adapter must show the items in the
			// same order. Both values are read through toString, so each map entry must hold the
			// OnlyBranchday and OnlyBranchmoney keys.
			money.orderInfo.setDays(money.onlyBranchItems.get(position).get("OnlyBranchday").toString());
			money.orderInfo.setAmountText(money.onlyBranchItems.get(position).get("OnlyBranchmoney").toString());
			money.payOrder(money.orderInfo);
			
			ExamSection section = money.getContext().getSession().getSubject();
			Map<String,String> properties = new HashMap<String,String>();
			properties.put("科目", section.getTitle());
			properties.put("科目英文", section.getCode());
			properties.put("购买时长", money.onlyBranchItems.get(position).get("OnlyBranchday").toString() + "天");
			properties.put("价格", money.onlyBranchItems.get(position).get("OnlyBranchmoney").toString());
			
			Analytics.onEvent(money, "ActivationSelect", properties);
		}
	}	
}
