/*
 * Holds app-wide static settings: a constant debug flag and a mutable counter any code may update.
 */
package com.fenvatec.android_jsj;

public final class AppConfig {
	public static final boolean DEBUG = true;

	/** 试用状态下已开始的考试次数 */
	public static int testStartCount = 0;
}
