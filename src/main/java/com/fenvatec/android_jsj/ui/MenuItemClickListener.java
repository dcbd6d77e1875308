/*
 * Routes taps on the subject-center menu to features. Every tap first needs a network connection,
 * and a guest sees the trial prompt once. After that, the tapped row's ProgressRecord supplies the
 * string resource id of its label, and that id decides the action. Activation is checked first.
 * Next, an unlocked subject whose update package is absent or enabled is sent to checkUpdate. Only
 * then must checkDatabase pass before the switch opens a screen, offers to resume an exam through
 * a dialog listener, or loads a simulation paper that SimulationPaperHandler finishes.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.ExamViewUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.util.Analytics;

import java.util.List;

 class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final UISubjectCenter mOwner;
	/**
	 * Rows in grid order, so position i indexes them directly; every element must be a
	 * ProgressRecord.
	 */
	private final List mButtonList;

	 MenuItemClickListener(UISubjectCenter owner, List buttonList) {
		mOwner = owner;
		mButtonList = buttonList;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		if (!CommonUtils.checkNetworkAvailable(mOwner)) {
			return;
		}
		// Guests who have not seen the trial prompt yet are asked to log in
		if ((String.valueOf(mOwner.getContext().getConfigValue("tutorial_prompt_update")).equals("")
				|| String.valueOf(mOwner.getContext().getConfigValue("tutorial_prompt_update")).equals("null"))
				&& !mOwner.getContext().getSession().isLoggedIn()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(mOwner);
			alert.setTitle(R.string.alert_title);
			alert.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即登录。");
			// A null listener still closes the dialog, so this button simply keeps the guest on
			// the trial.
			alert.setPositiveButton("免费试用", null);
			alert.setNegativeButton("立即登录", new LoginDialogListener(MenuItemClickListener.this));
			alert.show();
			// Storing "true" makes the check above fail on later taps, so the prompt shows once;
			// String.valueOf turns a missing value into "null", which is why that text also counts
			// as unset.
			mOwner.getContext().setConfig("tutorial_prompt_update", "true");
			// This tap opens nothing whichever button is picked; the next tap goes on to the menu
			// action.
			return;
		}

		// The cast fails with ClassCastException if the owner built the list with another element
		// type.
		ProgressRecord stateRecord = (ProgressRecord) mButtonList.get(i);

		// getFinishedCount is read here as the label's string resource id, which is the value both
		// the activation check and the switch compare against.
		int state = stateRecord.getFinishedCount();
		// Activation is tested before the update and database checks, so it stays reachable when
		// either of them would end the tap.
		if (state == R.string.home_activation) {
			Analytics.onEvent(mOwner, "Activation");
			Intent activateIntent = new Intent(mOwner, UIActivation.class);
			// Started for a result with request code 1 so the owner can tell the activation reply
			// apart.
			mOwner.startActivityForResult(activateIntent, 1);
			return;
		}
		// An unlocked subject with no update package, or an enabled one, goes to
		// checkUpdate(false) and the tap ends, so no feature below opens in that state.
		if(mOwner.getCurrentSubject().isUnlocked()&&(mOwner.getCurrentSubject().getUpdatePackage()==null||mOwner.getCurrentSubject().getUpdatePackage().isEnabled())){
			mOwner.checkUpdate(false);
			return;
		}
		// A false result ends the tap; every feature in the switch is reached only after this
		// passes.
		if (!mOwner.checkDatabase()) {
			return;
		}
		// Labels without a case here fall through the switch and do nothing.
		switch (state) {
		case R.string.home_test_top:
			Analytics.onEvent(mOwner, "TestRanking");
			Intent topIntent = new Intent(mOwner, UITestRanking.class);
			mOwner.startActivity(topIntent);
			break;
		case R.string.home_wrong_redo:
			Analytics.onEvent(mOwner, "WrongRedo");
			if (CommonUtils.checkLogin(mOwner)) {
				// When offerResumeExam returns true, the choice is left to
				// WrongRedoDialogListener, which opens the same UIWrongRedo; on false the screen
				// opens at once.
				if (ExamViewUtils.offerResumeExam(mOwner.getContext(),
						mOwner, new WrongRedoDialogListener(MenuItemClickListener.this), TestKind.ErrTest)) {
				} else {
					Intent redoIntent = new Intent(mOwner, UIWrongRedo.class);
					mOwner.startActivity(redoIntent);
				}
			}
			break;
		case R.string.home_my_favorites:
			Analytics
					.onEvent(mOwner, "MyFavorites");
			if (CommonUtils.checkLogin(mOwner)) {
				// Same pattern as wrong redo, with TestKind.FavTest and CollectionDialogListener
				// leading to UIMyCollection.
				if (ExamViewUtils.offerResumeExam(mOwner
						.getContext(), mOwner, new CollectionDialogListener(MenuItemClickListener.this), TestKind.FavTest)) {
				} else {
					Intent favIntent = new Intent(mOwner,
							UIMyCollection.class);
					mOwner.startActivity(favIntent);
				}
			}
			break;
		case R.string.home_chapter_exercises:
			Analytics.onEvent(mOwner,
					"ChapterCategory");
			Intent chapIntent = new Intent(mOwner, UISelectChapter.class);
			mOwner.startActivity(chapIntent);
			break;
		case R.string.home_exam_guide:
			Analytics.onEvent(mOwner, "ExamGuide");
			Intent guideIntent = new Intent(mOwner,
					UIExamGuideListView.class);
			mOwner.startActivity(guideIntent);
			break;
		case R.string.home_simulation_exam:
			Analytics.onEvent(mOwner, "SimulationExam");
			// Because && binds before ||, this reads as logged in and finished, or logged in and
			// in the category list; only those users get the chapter-check examination, and
			// everyone else, guests included, gets a loaded simulation paper.
			if (mOwner.getContext().getSession().isLoggedIn() && mOwner.getContext().getSession().getSubject().isFinished()
					|| mOwner.getContext().getSession().isLoggedIn() && CommonUtils.isInCategoryList()) {
				if (!ExamViewUtils.offerResumeExam(mOwner.getContext(),
						mOwner, new ExamDialogListener(MenuItemClickListener.this), TestKind.RandExam)) {
					Intent simulationIntent = new Intent(mOwner,
							UIExamination.class);
					simulationIntent.putExtra("testKind",
							TestKind.ChapterCheck.getCode());
					mOwner.startActivity(simulationIntent);
				}
				// This break skips the simulation load, which is reached only when the condition
				// above is false.
				break;
			}
			mOwner.practiceService = (ExamService) mOwner.getContext()
					.getComponent(ExamService.class);
			// Kept on the owner so SimulationPaperHandler can dismiss it on success or failure.
			mOwner.progressDialog = CommonUtils
					.showLoadingDialog(mOwner, null);
			// The loader answers through SimulationPaperHandler, which opens UITestPager for code
			// 200 and dismisses the dialog stored above for any code.
			mOwner.practiceService
					.loadSimulationPaper(new SimulationPaperHandler(MenuItemClickListener.this));
			break;
		case R.string.home_random_exercises:
			Analytics.onEvent(mOwner, "RandomExam");
			mOwner.submitExercise();
			break;
		case R.string.home_learning_record:
			Analytics.onEvent(mOwner, "LearnRecord");
			Intent recordIntent = new Intent(mOwner, UILearnRecord.class);
			mOwner.startActivity(recordIntent);
			break;
		case R.string.home_find_test:
			Analytics.onEvent(mOwner, "FindTest");
			// Unless the subject is finished or in the category list, the trial dialog is shown in
			// place of the question search.
			if(!mOwner.getCurrentSubject().isFinished()&&!CommonUtils.isInCategoryList()){
				CommonUtils.showTrialDialog(mOwner,null);
				return;
			}
			Intent findIntent = new Intent(mOwner,
					UILookForQuestions.class);
			mOwner.startActivity(findIntent);
			break;
		case R.string.home_statis_analysis:
			Analytics.onEvent(mOwner,
					"StatisticalAnalysis");
			Intent statIntent = new Intent(mOwner,
					UIStatisticalAnalysis.class);
			mOwner.startActivity(statIntent);
			break;
		case R.string.home_my_note:
			Analytics.onEvent(mOwner, "MyNote");
			Intent myNoteIntent = new Intent(mOwner, UIMyAllNote.class);
			mOwner.startActivity(myNoteIntent);
			break;
		case R.string.home_test_information:
			Analytics.onEvent(mOwner, "ExamInformationChoose");
			Intent findInformationIntent = new Intent(mOwner, UIInformationChoose.class);
			mOwner.startActivity(findInformationIntent);
			break;
		}
	}

}
