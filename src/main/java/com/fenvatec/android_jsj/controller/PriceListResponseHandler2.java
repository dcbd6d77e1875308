/*
 * Parses the grouped price list of a PaymentManager JSON response exactly as
 * PriceListResponseHandler does, producing the same list of maps, what and arg1. Groups under Body
 * are chosen by two GroupName literals; the first yields Complete maps, the second OnlyBranch
 * maps, and all other groups are ignored. Each map holds rounded months, days, a whole price and a
 * two-decimal daily rate. arg1 reports the first-group count when any second-group item was added,
 * otherwise -1.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PriceListResponseHandler2 extends AsyncHttpResponseHandler {
    private final Handler handler;
    final PaymentManager owner;

    PriceListResponseHandler2(PaymentManager paymentManager, Handler handler) {
        this.owner = paymentManager;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        List arrayList = new ArrayList();
        Message message = this.owner.makeMsg(str);
        if (message.what != -2) {
            try {
                // A response whose Body is not an array, or whose groups lack List or GroupName,
                // ends in the makeErrorMsg message.
                JSONArray groups = new JSONObject(str).getJSONArray("Body");
                int groupIndex = 0;
                Map hashMap = new HashMap();
                // completeCount grows once per first-group item; hasSingleSubject flips to 1 on
                // the first second-group item.
                int hasSingleSubject = 0;
                int completeCount = 0;
                while (groupIndex < groups.length()) {
                    JSONArray items = groups.getJSONObject(groupIndex).getJSONArray("List");
                    // The match is exact and case-sensitive; unmatched groups add no entries.
                    if (groups.getJSONObject(groupIndex).getString("GroupName").equals("点击选择购买完整版")) {
                        for (int j = 0; j < items.length(); j++) {
                            String priceText = items.getJSONObject(j).getString("Price");
                            String chargeText = items.getJSONObject(j).getString("Charge");
                            hashMap = new HashMap();
                            double days = 0.0d;
                            double price;
                            // A bad Price leaves both values 0; a bad Charge keeps the parsed
                            // price with days 0.
                            try {
                                price = Double.parseDouble(priceText);
                                days = Double.parseDouble(chargeText);
                            } catch (Exception e) {
                                price = 0.0d;
                            }
                            // Example: Price "150" over Charge "30" gives 5.00 per day; a zero day
                            // count gives Infinity or NaN, since doubles do not throw on division.
                            double dailyPay = price / days;
                            DecimalFormat wholeFormat = new DecimalFormat("0");
                            DecimalFormat centsFormat = new DecimalFormat("0.00");
                            // Example: 365 days over 31 is 11.77, shown as 12 months by the
                            // half-even "0" pattern.
                            hashMap.put("Completetime", wholeFormat.format(days / 31.0d));
                            hashMap.put("Completeday", wholeFormat.format(days));
                            // The price string drops decimals by rounding, so "49.6" is shown as
                            // ￥50.
                            hashMap.put("Completemoney", "￥" + wholeFormat.format(price));
                            hashMap.put("CompletedailyPay", "￥" + centsFormat.format(dailyPay));
                            arrayList.add(hashMap);
                            completeCount++;
                        }
                    } else if (groups.getJSONObject(groupIndex).getString("GroupName").equals("点击选择购买单科版")) {
                        int j = 0;
                        while (j < items.length()) {
                            String priceText = items.getJSONObject(j).getString("Price");
                            String chargeText = items.getJSONObject(j).getString("Charge");
                            hashMap = new HashMap();
                            double days = 0.0d;
                            double price;
                            try {
                                price = Double.parseDouble(priceText);
                                days = Double.parseDouble(chargeText);
                            } catch (Exception e) {
                                price = 0.0d;
                            }
                            double dailyPay = price / days;
                            DecimalFormat wholeFormat = new DecimalFormat("0");
                            DecimalFormat centsFormat = new DecimalFormat("0.00");
                            hashMap.put("OnlyBranchtime", wholeFormat.format(days / 31.0d));
                            hashMap.put("OnlyBranchday", wholeFormat.format(days));
                            hashMap.put("OnlyBranchmoney", "￥" + wholeFormat.format(price));
                            hashMap.put("OnlyBranchdailyPay", "￥" + centsFormat.format(dailyPay));
                            arrayList.add(hashMap);
                            j++;
                            // Only set when a second-group item exists, so an empty List in that
                            // group keeps it 0.
                            hasSingleSubject = 1;
                        }
                    }
                    groupIndex++;
                }
                // An empty list is still sent with what 1 if Body had no matching groups.
                message.what = 1;
                message.obj = arrayList;
                // Example: 2 first-group items plus 4 second-group items give arg1 2; with no
                // second-group items arg1 is -1.
                if (hasSingleSubject != 0) {
                    message.arg1 = completeCount;
                } else {
                    message.arg1 = -1;
                }
            } catch (JSONException e) {
                this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        // Network failures reach the handler as makeErrorMsg messages.
        this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromNetworkException(th)));
    }
}
