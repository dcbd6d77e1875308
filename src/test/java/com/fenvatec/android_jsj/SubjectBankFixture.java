package com.fenvatec.android_jsj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.fenvatec.android_jsj.ui.UIKsbaoStart;
import com.fenvatec.android_jsj.ui.UIPersonalCenter;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.ui.UIUpdate;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The subject's question bank on the device, fetched as the app does: a returning user of the old
 * version (subject 计算机基础 remembered, tutorial seen) starts the app; the subject centre checks
 * for updates, opens UIUpdate, the user taps 开始更新 (and 继续 off Wi-Fi), the package is
 * downloaded and applied until "更新成功". Usable from any test extending AppTestBase.
 */
public final class SubjectBankFixture {

	public static final String SUBJECT = "JSJ_JC";

	private SubjectBankFixture() {
	}

	/** A device with a mounted SD card with room to spare (the subject centre checks both). */
	public static void sdcard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	/** Stores what a returning user of the old version with a remembered subject has. */
	public static void rememberSubject() {
		rememberSubject(SUBJECT, "计算机基础");
	}

	/** The same with another subject of category JSJ remembered. */
	public static void rememberSubject(String subject, String name) {
		sdcard();
		AppContext app = AppContext.getInstance();
		app.setConfig("firsk_start", "false");
		app.setConfig("version", "old");
		app.setConfig("tutorial", "1");
		app.setConfig("subject_name", name);
		app.setConfig("subject_ename", subject);
		app.setConfig("cate_ename", "JSJ");
	}

	/** Starts the app through its launcher and returns the subject centre it opens. */
	public static UISubjectCenter startSubjectCentre() throws Exception {
		return startSubjectCentre(SUBJECT, "计算机基础");
	}

	public static UISubjectCenter startSubjectCentre(String subject, String name) throws Exception {
		rememberSubject(subject, name);
		UIKsbaoStart start = AppTestBase.open(UIKsbaoStart.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return (UISubjectCenter) AppTestBase.follow(start);
	}

	/** Taps the head picture in the subject centre's menu and opens the personal centre it starts. */
	public static UIPersonalCenter openPersonalCentre(UISubjectCenter centre) throws Exception {
		while (shadowOf(centre).getNextStartedActivity() != null)
			;
		centre.findViewById(R.id.imageView_head2).performClick();
		return (UIPersonalCenter) AppTestBase.follow(centre);
	}

	/** Waits for the subject centre's update check to open UIUpdate and for its update dialog. */
	public static UIUpdate waitForUpdateDialog(UISubjectCenter centre) throws Exception {
		onTop(centre);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestBase.waitUntil("UIUpdate", () -> shadowOf(centre).peekNextStartedActivity() != null);
		UIUpdate update = (UIUpdate) AppTestBase.follow(centre);
		onTop(update);
		AppTestBase.waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "开始更新".equals(buttonText(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)));
		return update;
	}

	/** Taps 开始更新 (and 继续 when it asks about mobile data) and waits for the result toast. */
	public static void startUpdate(String resultToast) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestBase.idle();
		AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog();
		if (noWifi != dialog && "继续".equals(buttonText(noWifi, DialogInterface.BUTTON_POSITIVE))) {
			noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppTestBase.idle();
		}
		AppTestBase.waitForToast(resultToast);
	}

	/**
	 * Starts the app and downloads the subject's question bank as the app does; returns the subject
	 * centre. Afterwards the session's subject has its database at {@code getDescription()}.
	 */
	public static UISubjectCenter downloadBank() throws Exception {
		return downloadBank(SUBJECT, "计算机基础");
	}

	/** The same for another subject of category JSJ. */
	public static UISubjectCenter downloadBank(String subject, String name) throws Exception {
		UISubjectCenter centre = startSubjectCentre(subject, name);
		waitForUpdateDialog(centre);
		startUpdate("更新成功");
		String db = AppContext.getInstance().getSession().getSubject().getDescription();
		assertTrue("question bank at " + db, new File(db).exists());
		// UpdateProcessTask closes and reopens the database 3 s after its toast, then the subject
		// centre closes its "更新数据包" progress dialog
		AppTestBase.waitUntil("update applied", () -> !AppTestBase.latestDialog().isShowing());
		return centre;
	}

	/** Tells the system's task list (which Robolectric does not keep) that this screen is on top. */
	public static void onTop(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		task.baseActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	static String buttonText(AlertDialog dialog, int which) {
		return dialog.getButton(which) == null ? null : String.valueOf(dialog.getButton(which).getText());
	}
}
