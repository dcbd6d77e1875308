/*
 * Turns the statistics response into rows for a progress list, with one row per chapter and an
 * overall row placed first. Each Body entry gives Name, PastNum, TestNum, RightNum and ErrorNun as
 * numeric strings. The handler computes completion and correctness percentages, formats each to
 * one decimal with a percent sign, and adds the counts onto the totals stored on
 * ProgressController. The overall row is worked out from those totals once the loop ends.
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

class ProgressHandler extends AsyncHttpResponseHandler {
    final ProgressController controller;
    private final Handler replyHandler;

    ProgressHandler(ProgressController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        List<Map<String, String>> progressList = new ArrayList<Map<String, String>>();
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            try {
                JSONArray optionsJson = new JSONObject(strResult).getJSONArray("Body");

                if (optionsJson != null && optionsJson.length() > 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < optionsJson.length(); i++) {
                        String Name = optionsJson.getJSONObject(i).getString("Name");
                        String PastNum = optionsJson.getJSONObject(i).getString("PastNum");
                        String TestNum = optionsJson.getJSONObject(i).getString("TestNum");
                        String RightNum = optionsJson.getJSONObject(i).getString("RightNum");
                        String ErrorNun = optionsJson.getJSONObject(i).getString("ErrorNun");

                        Map<String, String> smap = new HashMap<String, String>();

                        int noNum = Integer.parseInt(TestNum) - Integer.parseInt(RightNum) - Integer.parseInt(ErrorNun);

                        float completion;
                        // A TestNum of "0" gives 0% and avoids a division by zero. For example,
                        // TestNum 20, RightNum 8 and ErrorNun 2 give (8 + 2) / 20 * 100 = 50.0%.
                        if (TestNum.equalsIgnoreCase("0")) {
                            completion = 0;
                        } else {
                            completion = (Float.parseFloat(RightNum) + Float.parseFloat(ErrorNun)) / Float.parseFloat(TestNum) * 100;
                        }

                        // The pattern ##0.0 keeps one decimal and at least one integer digit, so
                        // 0.5 prints as 0.5 and 50 as 50.0.
                        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                        String completiond = decimalFormat.format(completion);

                        // With no answers at all (RightNum and ErrorNun both 0) this is 0/0, which
                        // is NaN and is reported as 0.0%. In the example above it is 100 * 8 / 10
                        // = 80.0%.
                        float correct = 100 * (Float.parseFloat(RightNum) / (Float.parseFloat(RightNum) + Float.parseFloat(ErrorNun)));
                        String correcte = "0.0";
                        if (!Float.isNaN(correct)) {
                            correcte = decimalFormat.format(correct);
                        }

                        // The totals live on the controller as strings and are parsed, summed and
                        // written back for every chapter.
                        controller.totalNum = Integer.toString(Integer.parseInt(controller.totalNum) + (Integer.parseInt(TestNum)));
                        controller.rightNum = Integer.toString(Integer.parseInt(controller.rightNum) + (Integer.parseInt(RightNum)));
                        controller.errorNum = Integer.toString(Integer.parseInt(controller.errorNum) + (Integer.parseInt(ErrorNun)));

                        smap.put("chapterSub", Name);
                        smap.put("completion", completiond + "%");
                        smap.put("correct", correcte + "%");
                        progressList.add(smap);
                    }

                    Map<String, String> smap = new HashMap<String, String>();
                    // Applies the same formulas to the summed counts, and the 0/0 NaN cases are
                    // replaced by 0 below. For example, chapters with 8+2 of 20 and 5+5 of 10 give
                    // 20 of 30, or 66.7% complete, and 13 of 20, or 65.0% correct.
                    float totalCompletion = 100 * ((Float.parseFloat(controller.rightNum) + Float.parseFloat(controller.errorNum)) / Float.parseFloat(controller.totalNum));
                    float totalCorrect = 100 * (Float.parseFloat(controller.rightNum) / (Float.parseFloat(controller.rightNum) + Float.parseFloat(controller.errorNum)));

                    if (Float.isNaN(totalCorrect)) {
                        totalCorrect = 0;
                    }
                    if (Float.isNaN(totalCompletion)) {
                        totalCompletion = 0;
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                    String totalCompletiond = decimalFormat.format(totalCompletion);
                    String totalCorrecte = decimalFormat.format(totalCorrect);

                    smap.put("chapterSub", "总进度");
                    smap.put("completion", totalCompletiond + "%");
                    smap.put("correct", totalCorrecte + "%");
                    // Index 0 puts the overall row above the chapter rows.
                    progressList.add(0, smap);
                    msg.what = 1;
                    msg.obj = progressList;
                } else {
                    // An empty Body array gives what 10, the same value as
                    // CategoryController.EMPTY_RESULT, with the raw response as obj.
                    msg.what = 10;
                    msg.obj = strResult;
                }
            } catch (JSONException e) {
                replyHandler.sendMessage(controller
                        .makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }

        replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable e) {
        replyHandler.sendMessage(controller.makeErrorMsg(AppException
                .fromHttpException(e)));
    }

}
