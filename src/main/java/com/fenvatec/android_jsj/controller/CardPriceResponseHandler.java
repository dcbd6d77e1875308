/*
 * Builds the list of card price options from the first object of a JSON array response and posts
 * it to a PaymentManager Handler. Month, season and year cards each become a map with a day count
 * and a price prefixed by ￥, added in that order. A card whose price and days are both "0" is left
 * out. JSON errors and network failures both reach the handler as messages built by the owner's
 * makeErrorMsg.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CardPriceResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final PaymentManager owner;

    CardPriceResponseHandler(PaymentManager paymentManager, Handler handler) {
        this.owner = paymentManager;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        if (message.what != -2) {
            try {
                List arrayList = new ArrayList();
                // Only element 0 is read; an empty array throws JSONException, and the error
                // message is sent instead.
                JSONObject jSONObject = new JSONArray(str).getJSONObject(0);
                String monthPrice = jSONObject.getString("MonthCardPrice");
                String monthDays = jSONObject.getString("MonthCardDays");
                String seasonPrice = jSONObject.getString("SeasonCardPrice");
                String seasonDays = jSONObject.getString("SeasonCardDays");
                String yearPrice = jSONObject.getString("YearCardPrice");
                String yearDays = jSONObject.getString("YearCardDays");
                // Example: MonthCardDays "30" with MonthCardPrice "0" is still listed, because
                // only the pair 0 and 0 is skipped.
                if (!("0".equals(monthDays) && "0".equalsIgnoreCase(monthPrice))) {
                    Map monthCard = new HashMap();
                    monthCard.put("Completeday", monthDays);
                    monthCard.put("Completemoney", "￥" + monthPrice);
                    arrayList.add(monthCard);
                }
                if (!("0".equals(seasonPrice) && "0".equalsIgnoreCase(seasonDays))) {
                    Map seasonCard = new HashMap();
                    seasonCard.put("Completeday", seasonDays);
                    seasonCard.put("Completemoney", "￥" + seasonPrice);
                    arrayList.add(seasonCard);
                }
                if (!("0".equals(yearPrice) && "0".equalsIgnoreCase(yearDays))) {
                    Map yearCard = new HashMap();
                    yearCard.put("Completeday", yearDays);
                    yearCard.put("Completemoney", "￥" + yearPrice);
                    arrayList.add(yearCard);
                }
                // A list with no entries is still sent with what 1 when all three cards are 0 and
                // 0.
                message.what = 1;
                message.obj = arrayList;
            } catch (JSONException e) {
                this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromNetworkException(th)));
    }
}
