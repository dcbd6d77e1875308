/*
 * Interprets a PaymentManager JSON response by its success flag, and on failure turns the numeric
 * statecode into a Chinese explanation sent as obj with what -1. Successful responses get what 1
 * and keep the obj set by makeMsg. Parse errors go to the handler via makeErrorMsg, while HTTP
 * failures are shown through the owner's app context.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class StateCodeResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final PaymentManager owner;

    StateCodeResponseHandler(PaymentManager paymentManager, Handler handler) {
        this.owner = paymentManager;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        // Stays null on success; only the failure branch assigns and sends it.
        String stateText = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("success").equalsIgnoreCase("true")) {
                message.what = 1;
            } else {
                message.what = -1;
                // The statecode arrives as a string and is parsed to an int; codes 800 through 810
                // each select their own text, for example 802 gives the text that the order has
                // not been paid.
                switch (Integer.parseInt(jSONObject.getString("statecode"))) {
                    case 800:
                        stateText = "缺少订单编号";
                        break;
                    case 801:
                        stateText = "根据订单号未找到匹配的订单数据";
                        break;
                    case 802:
                        stateText = "此订单没有支付";
                        break;
                    case 803:
                        stateText = "订单支付成功，但是提码失败，原因缺货。";
                        break;
                    case 804:
                        stateText = "订单支付成功，提码成功，但是自动激活失败。";
                        break;
                    case 805:
                        stateText = "未知异常。";
                        break;
                    case 806:
                        stateText = "服务器发生异常，一般是参数不合法，转换异常或者未实例化对象。";
                        break;
                    case 807:
                        stateText = "缺少客户端类型参数clienttype。";
                        break;
                    case 808:
                        stateText = "缺少系列参数quoteename。";
                        break;
                    case 809:
                        stateText = "缺少购买时间参数charge。";
                        break;
                    case 810:
                        stateText = "充值码目前暂时缺货。请立即联系客服，客服热线：4001234567，客服QQ：4001234567";
                        break;
                    default:
                        // Example: a statecode of 900 falls through to this default text.
                        stateText = "不能识别的状态";
                        break;
                }
                message.obj = stateText;
            }
        } catch (JSONException e) {
            // A missing success or statecode field sends only the error message, and the return
            // prevents a second send.
            this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromJsonException(e)));
            return;
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        AppException.fromHttpException(th).showError(this.owner.getAppContext());
    }
}
