/*
 * Parses the order list response into QuestionDetail objects, reusing their fields for order data,
 * and posts them to the Handler with inactive orders listed ahead of active ones. A false success
 * flag maps the server's message to what 3 for no orders, or to what -1 with a text for a lost
 * login or any other failure. JSON errors become an error Message from OrderService.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.QuestionDetail;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListHandler extends AsyncHttpResponseHandler {
	final OrderService owner;

	private final Handler handler;

	OrderListHandler(final OrderService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	@Override
	public void onFailure(Throwable e) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(e)));
	}

	@Override
	public void onSuccess(final int namespace, final String response) {
		System.out.println(response);
		// The Message is built here rather than by makeMsg, so the -2 pre-check used by the note
		// handlers does not apply.
		Message msg = new Message();
		try {
			System.out.println(response);
			JSONObject result = new JSONObject(response);		
			boolean success = result.getBoolean("success");
			if(success){
				msg.what = 1;
				JSONArray orderArray = result.getJSONArray("info");
				QuestionDetail allOrders = new QuestionDetail();
				if(orderArray!=null && orderArray.length()>0){					
					for(int i=0;i<orderArray.length();i++){
						QuestionDetail orderItem = new QuestionDetail();
						orderItem.setAnswer(orderArray.getJSONObject(i).getString("softNameEname"));//产品名称
						orderItem.setDifficulty(1);
						orderItem.setAnalysis(orderArray.getJSONObject(i).getString("orderid"));//订单的ID
						orderItem.setContent(orderArray.getJSONObject(i).getString("isactive"));//是否激活							
						orderItem.setTip(orderArray.getJSONObject(i).getString("cdkey"));//CDKEY						
						orderItem.setSource(orderArray.getJSONObject(i).getString("amount"));//订单金额
						orderItem.setExplanation(orderArray.getJSONObject(i).getString("startdate"));//订单开始时间
						orderItem.setSolution(orderArray.getJSONObject(i).getString("enddate"));//订单结束时间

						allOrders.addItem(orderItem);
					}
				}				
				
				QuestionDetail forChangeSomething = new QuestionDetail();
				QuestionDetail result2 = new QuestionDetail();			

				//没有激活的订单在上面显示
				for(int i=allOrders.getItems().size()-1;i>-1;i--){				
					// Walking backwards reverses the server order within each group; items whose
					// isactive is "1" are held back and appended after the rest. Example: server
					// order A(1), B(0), C(1), D(0) gives D, B, C, A.
					QuestionDetail qd = (QuestionDetail)allOrders.getItems().get(i);
					if(qd.getContent().equals("1")){
						forChangeSomething.addItem(qd);
					}else{
						result2.addItem(qd);
					}					
				}
				
				for(int j=0;j<forChangeSomething.getItems().size();j++){
					result2.addItem((QuestionDetail)forChangeSomething.getItems().get(j));
				}
				msg.obj = result2;
			}
			else{
				msg.what = -1;
				// "noorderdata" sets what = 3 and leaves obj null; "no logon" and every other
				// message keep what = -1 with a text.
				if(result.getString("message").equals("noorderdata")){
					msg.what = 3;					
				}else if(result.getString("message").equals("no logon")){
					msg.obj = "请重新登录后继续操作";
				}
				else{
					msg.obj = "获取失败！";
				}				
			}					
			// Sent only after a full parse; a missing "success", "info" or "message" key jumps to
			// the catch, so no partial Message is posted.
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
		}
	}
}
