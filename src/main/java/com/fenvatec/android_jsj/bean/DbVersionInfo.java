package com.fenvatec.android_jsj.bean;

public class DbVersionInfo {
}
