package com.fenvatec.android_jsj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppTestBase;
import com.fenvatec.android_jsj.SubjectBankFixture;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.data.LocalDbManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ExamServer;

/** A newer batch of the bank the user has comes as an incremental package and is merged into it. */
public class UpdateMergeTest extends AppTestBase {

	@Test
	public void aNewerBatchIsMergedIntoTheUsersBank() throws Exception {
		SubjectBankFixture.downloadBank();
		LocalDbManager db = AppContext.getInstance().getComponent(LocalDbManager.class);
		assertNotNull(db.getTestByAid(1003));

		// batch 2 adds chapter 3 (questions 3001, 3002) and deletes question 1003
		ExamServer.publishNextBatchForTest(SubjectBankFixture.SUBJECT);
		ShadowToast.reset();
		open(UIUpdate.class);
		waitUntil("offer of batch 2", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String
				.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("第2批"));
		SubjectBankFixture.startUpdate("更新成功");
		waitUntil("update applied", () -> !latestDialog().isShowing());

		assertEquals(2, db.getBatchId());
		// merged into the user's database, not replaced by it: both batches' version rows are there
		assertEquals(2, db.getAllVersions().size());
		assertNotNull(db.getTestByAid(3001));
		assertNotNull(db.getTestByAid(1001));
		assertNull(db.getTestByAid(1003));
		ExamService exams = AppContext.getInstance().getComponent(ExamService.class);
		assertEquals(3, exams.loadChapterTree().getChildren().size());
	}
}
