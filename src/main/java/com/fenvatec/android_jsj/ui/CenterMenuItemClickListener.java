/*
 * Dispatches taps on the subject center's user menu. Nothing happens without a network connection.
 * Otherwise the tapped row's "id", a string resource id, selects the action, which usually starts
 * another screen and logs an analytics event. Every action except share and switch-to-new-version
 * first passes checkTrialLimitReached, which can turn one tap into a login prompt. The version
 * dialog's yes button runs NewVersionConfirmListener and the login prompt's button runs
 * LoginRedirectListener; both reach the center through this listener's center field.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.Analytics;

/**
 * 主界面用户菜单事件监听器
 */
class CenterMenuItemClickListener implements AdapterView.OnItemClickListener {

    final UISubjectCenter center;

    CenterMenuItemClickListener(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        if (CommonUtils.checkNetworkAvailable(center)) {
            // index must be a valid row of getUserMenuData, and that row must hold an Integer
            // under "id", or the lookup or cast throws.
            int menu_text = (Integer) CommonUtils
                    .getUserMenuData(center.getContext()).get(index).get("id");
            switch (menu_text) {
                case R.string.umenu_choose_subject:
                    if (!checkTrialLimitReached()) {
                        Intent intent = new Intent(center, UISubjectCategory.class);
                        intent.putExtra("home", true);
                        // Request code 1000 tags the subject chooser's result for the center; any
                        // open UIUpdate screens are finished right after the chooser is launched.
                        center.startActivityForResult(intent, 1000);
                        ActivityStack.getInstance().finishAllOf(UIUpdate.class);
                        Analytics.onEvent(center, "ChooseSubject");
                    }
                    break;
                case R.string.umenu_flow_count:
                    if (!checkTrialLimitReached()) {
                        Intent intent = new Intent(center, UINetworkStatistics.class);
                        center.startActivity(intent);
                        Analytics.onEvent(center, "NetworkCount");
                    }
                    break;
                case R.string.umenu_feedback:
                    if (!checkTrialLimitReached()) {
                        // Analytics is recorded here even when the login check fails, unlike the
                        // recharge-records item below, which logs only after a successful login
                        // check.
                        if (CommonUtils.checkLogin(center)) {
                            Intent intent = new Intent(center, UIFeedback.class);
                            center.startActivity(intent);
                        }
                        Analytics.onEvent(center, "Feedback");
                    }
                    break;
                case R.string.umenu_setting:
                    if (!checkTrialLimitReached()) {
                        Intent intent = new Intent(center, UISoftwareSetup.class);
                        center.startActivity(intent);
                        Analytics.onEvent(center, "Setting");
                    }
                    break;
                case R.string.umenu_prepaid_phone_records:
                    if (!checkTrialLimitReached()) {
                        if (CommonUtils.checkLogin(center)) {
                            Intent intent = new Intent(center, UIMyAccount.class);
                            center.startActivity(intent);
                            Analytics.onEvent(center, "PrepaidPhoneRecords");
                        }
                    }
                    break;
                case R.string.umenu_check_update:
                    if (!checkTrialLimitReached()) {
                        center.checkUpdate(true);
                        Analytics.onEvent(center, "CheckUpdate");
                    }
                    break;
                case R.string.umenu_above:
                    if (!checkTrialLimitReached()) {
                        Intent intent = new Intent(center, UIAboutUs.class);
                        center.startActivity(intent);
                        Analytics.onEvent(center, "Above");
                    }
                    break;
                case R.string.umenu_share:
                    center.initShare();
                    Analytics.onEvent(center, "Share");
                    break;
                case R.string.umenu_help:
                    if (!checkTrialLimitReached()) {
                        Intent intent = new Intent(center, UIHelp.class);
                        center.startActivity(intent);
                        Analytics.onEvent(center, "UseHelp");
                    }
                    break;
                case R.string.umenu_the_countdown:
                    if (!checkTrialLimitReached()) {
                        Intent intent = new Intent(center, UITheCountdown.class);
                        // Request code 50 tags the countdown screen's result for the center.
                        center.startActivityForResult(intent, 50);
                        Analytics.onEvent(center, "Countdown");
                    }
                    break;
                case R.string.umenu_find_test:
                    if (!checkTrialLimitReached()) {
                        // An unlocked subject whose update package is absent or enabled runs a
                        // silent update check (false) instead of opening the search screen.
                        if (center.getCurrentSubject().isUnlocked()
                                && ((center.getCurrentSubject().getUpdatePackage() == null)
                                || center.getCurrentSubject().getUpdatePackage().isEnabled())) {
                            center.checkUpdate(false);
                        } else if (CommonUtils.checkLogin(center)) {
                            // The search screen opens only if the database check passes and either
                            // the subject is finished or CommonUtils.isInCategoryList() is true;
                            // otherwise the trial-feature dialog shows with no click handler.
                            if (center.checkDatabase()) {
                                if (center.getCurrentSubject().isFinished()
                                        || CommonUtils.isInCategoryList()) {
                                    Intent intent = new Intent(center, UILookForQuestions.class);
                                    center.startActivity(intent);
                                } else {
                                    CommonUtils.showTrialFeatureDialog((Activity) center,
                                            (DialogInterface.OnClickListener) null);
                                }

                            }
                        }
                        Analytics.onEvent(center, "FindTest");
                    }
                    break;
                case R.string.umenu_to_newversion:
                    showNewVersionDialog("新旧版本答题数据不互通，您是否要切换？");
                    Analytics.onEvent(center, "NewVersion");
                    break;
                default:
                    break;
            }
        }
    }

    private void showNewVersionDialog(String message) {
        // The dialog is built on the activity at the top of ActivityStack rather than on center,
        // so it appears over whichever screen is frontmost; the no button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ActivityStack.getInstance().top());
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton("是", new NewVersionConfirmListener(this));
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * 检查是否已达到试用版限制
     *
     * @return true则达到限制并显示对话框提示，false未达到限制
     */
    private boolean checkTrialLimitReached() {
        // String.valueOf turns a missing value into "null", so both a null and an empty config
        // value mean the trial prompt has not been shown yet.
        String str = new StringBuilder(String.valueOf(center.getContext().getConfigValue("tutorial_prompt_update"))).toString();
        if (str.equals("") || str.equals("null")) {
            // Logged-in users are not limited and the flag stays unset, so the prompt can still
            // appear after a later logout.
            if (center.getContext().getSession().isLoggedIn()) {
                return false;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(center);
            builder.setTitle(R.string.alert_title);
            builder.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即登录。");
            // The "免费试用" button only closes the dialog, while "立即登录" opens the login screen.
            builder.setPositiveButton("免费试用", null);
            builder.setNegativeButton("立即登录", new LoginRedirectListener(this));
            builder.show();
            // Setting the flag makes the prompt a one-time event: a logged-out user's first tap
            // shows the dialog and does nothing else, and later taps see "true" and proceed.
            center.getContext().setConfig("tutorial_prompt_update", "true");
            return true;
        }
        return false;
    }
}
