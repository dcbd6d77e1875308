package com.fenvatec.android_jsj.review;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AccountFixture;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.*;

import org.junit.Test;
import com.fenvatec.android_jsj.bean.*;
import com.fenvatec.android_jsj.controller.UpdateController;
import java.io.File;
import java.util.*;
import static org.junit.Assert.*;
import org.robolectric.shadows.ShadowToast;

public class ReviewProbeTest extends AccountFixture {

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + " ");
	}

	@Test
	public void probe() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.fenvatec.android_jsj.SubjectBankFixture.downloadBank();
		login();
		ExamService exams = (ExamService) AppContext.getInstance().getComponent(ExamService.class);
		final Message[] got = { null };
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) { got[0] = Message.obtain(m); }
		};
		ExamPaper paper = new ExamPaper();
		paper.setId(111);
		exams.ensureTests(paper, h);
		waitUntil("paper", () -> got[0] != null);
		System.out.println("paper what=" + got[0].what + " n=" + paper.getTopicList().size());
		for (Object o : paper.getTopicList()) {
			Question q = (Question) o;
			System.out.println(q.getTimeLimit() + " " + q.getQuestionId() + " ans=" + q.getCorrectAnswer());
			q.setUserAnswer("D");
		}
		paper.setReplyStartTime(new java.util.Date()); paper.setReplyEndTime(new java.util.Date()); paper.setReplyDate(new java.util.Date());
		got[0] = null;
		exams.submitRecord(paper, h);
		waitUntil("submit", () -> got[0] != null);
		System.out.println("submit what=" + got[0].what);
		System.out.println("instr ctx " + androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().getContext());
		Object instr = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.RuntimeEnvironment.getActivityThread(), "mInstrumentation"); System.out.println("thread instr " + instr + " ctx " + org.robolectric.util.ReflectionHelpers.getField(instr, "mInstrContext"));
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl ff = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl((com.android.sdksandbox.flags.FeatureFlags) org.robolectric.util.ReflectionHelpers.getStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS"));
		ff.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", ff);
		UIWrongRedo redo = open(UIWrongRedo.class);
		idle();
		Thread.sleep(1000);
		idle();
		print(redo.getWindow().getDecorView(), "");
		ListView lv = (ListView) redo.getLocalActivityManager().getCurrentActivity().findViewById(R.id.uiWrongReDoSub_listView);
		System.out.println("rows " + lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		idle();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 0, 0);
		idle();
		Activity tl = follow(redo.getLocalActivityManager().getCurrentActivity());
		waitUntil("list", () -> ((ListView) tl.findViewById(R.id.testList_lvTests)).getAdapter() != null);
		print(tl.getWindow().getDecorView(), "");
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
	}
}
