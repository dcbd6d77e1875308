/*
 * Logs the reply to the POST sent by TestRequest.addFavour under TestRequest's tag: the body on
 * success, the error on failure; owner is kept but never read.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

class FavourHandler extends AsyncHttpResponseHandler {
    final TestRequest owner;

    FavourHandler(TestRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        Log.i(TestRequest.TAG, content);
    }

    @Override
    public void onFailure(Throwable error) {
        Log.e(TestRequest.TAG, "", error);
    }
}
