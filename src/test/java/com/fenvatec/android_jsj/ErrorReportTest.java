package com.fenvatec.android_jsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenvatec.android_jsj.util.DiskCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import stubs.server.ExamServer;

/** The report dialog that AppException shows for an uncaught error, and its two buttons. */
public class ErrorReportTest extends AccountFixture {

	/**
	 * The app ends itself with System.exit: record it and end only the dialog's thread instead. As a
	 * rule, it stands in for the system's security manager during each test.
	 */
	public static class ExitTrap extends SecurityManager implements TestRule {
		public volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int code) {
			status = code;
			if (Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper())
				Looper.myLooper().quit();
			Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
			});
			throw new SecurityException("exit " + code);
		}

		@Override
		public Statement apply(Statement test, Description description) {
			return new Statement() {
				@Override
				public void evaluate() throws Throwable {
					System.setSecurityManager(ExitTrap.this);
					try {
						test.evaluate();
					} finally {
						System.setSecurityManager(null);
					}
				}
			};
		}
	}

	@Rule
	public final ExitTrap trap = new ExitTrap();

	/** An uncaught error on a worker thread while a screen is open; returns the report. */
	private static AlertDialog crash() throws Exception {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("题库读取出错");
		});
		worker.start();
		worker.join();
		waitUntil("error report", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void submittingTheReportPostsItAndEndsTheApp() throws Exception {
		login(); // the report names the user and the subject
		SubjectBankFixture.startSubjectCentre();
		java.io.File session = new java.io.File(DiskCache.getPath(AppContext.getInstance(), "session", true));
		waitUntil("session written", () -> session.lastModified() > System.currentTimeMillis()); // by CacheWriter, off the main thread
		AlertDialog report = crash();
		assertEquals("提交报告", report.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("exit", () -> trap.status != null);

		String log = ExamServer.getLastErrorLog();
		assertTrue(log, log.contains("java.lang.IllegalStateException: 题库读取出错"));
		assertTrue(log, log.contains("\"AppEName\":\"" + SubjectBankFixture.SUBJECT + "\""));
		assertFalse(DiskCache.exists(AppContext.getInstance(), "session", true));
	}

	@Test
	public void closingTheReportSendsNothing() throws Exception {
		open(com.fenvatec.android_jsj.ui.UIInformationChoose.class);
		AlertDialog report = crash();
		report.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("exit", () -> trap.status != null);

		assertNull(ExamServer.getLastErrorLog());
	}
}
