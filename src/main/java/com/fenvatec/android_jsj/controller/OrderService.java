/*
 * Loads the user's orders by handing OrderApi an OrderListHandler, which parses the response and
 * posts the result to the caller's Handler; init must run before loadOrders because orderApi is
 * set only there.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.OrderApi;

public class OrderService extends BaseController {
	private static final long serialVersionUID = 3025602354211297231L;
	private OrderApi orderApi;
	
	@Override
	public void init(Context context) {
		super.init(context);
		orderApi = (OrderApi) getAppContext().getComponent(OrderApi.class);
	}
	

	public void loadOrders(Handler handler){
		orderApi.getOrders(new OrderListHandler(this, handler));
	}
		
}
