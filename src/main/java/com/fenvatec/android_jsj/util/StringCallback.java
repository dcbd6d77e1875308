package com.fenvatec.android_jsj.util;

/**
 * 基本数据回调接口
 */
public interface StringCallback {

    /**
     * 回调
     *
     * @param data 回调数据
     */
    public void onResult(String data);
}
