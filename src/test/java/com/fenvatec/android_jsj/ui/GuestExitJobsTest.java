package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppTestBase;
import com.fenvatec.android_jsj.ErrorReportTest;
import com.fenvatec.android_jsj.R;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * A guest (no one logged in) ends the app from the web shell's settings sheet. Each exit stops the
 * app's task thread for good, so the first test starts from the launcher and the second from the
 * guide that the launcher opens on a first start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuestExitJobsTest extends AppTestBase {

	@Rule
	public final ErrorReportTest.ExitTrap trap = new ErrorReportTest.ExitTrap();

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (withText(((ViewGroup) v).getChildAt(i), text) != null)
				return withText(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

	/** From the guide: 开始, Back twice on the web shell's home page, the sheet's item, then 确定. */
	private void endFromTheSheet(Activity guide, String item) throws Exception {
		click(guide, R.id.btnStart);
		Activity web = follow(guide);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web.dispatchKeyEvent(back);
		web.dispatchKeyEvent(back);
		idle();
		withText(latestDialog().getWindow().getDecorView(), item).performClick();
		idle();
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		} catch (SecurityException exit) {
		}
		assertEquals(Integer.valueOf(0), trap.status);
		assertFalse(AppContext.getInstance().getSession().isLoggedIn());
	}

	@Test
	public void a_clearDataEndsTheApp() throws Exception {
		UIKsbaoStart start = open(UIKsbaoStart.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		endFromTheSheet(follow(start), "清除数据");
	}

	@Test
	public void b_exitSoftwareEndsTheApp() throws Exception {
		endFromTheSheet(open(UIFirstStart.class), "退出软件");
	}
}
