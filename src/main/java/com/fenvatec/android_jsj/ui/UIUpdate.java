/*
 * Runs the update flow on a title-less screen. On creation it shows a waiting dialog and asks the
 * UpdateController to check for updates, passing this activity's handler. The message codes
 * handled in handleMessage then drive the flow: no update, an update offered through a confirm
 * dialog, the start of the download, speed and byte progress, completion, and failures. Each step
 * updates the progress bar, the text views and a status-bar notification. Download progress lives
 * only in progressBar, whose max is the total size and whose progress adds up the received bytes.
 * Finished downloads are handed to a background task that runs under the subject center's progress
 * dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.DownloadTask;
import com.fenvatec.android_jsj.bean.ExamConfig;
import com.fenvatec.android_jsj.bean.UpdateInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.UpdateController;
import com.fenvatec.android_jsj.data.CheckUpdateRequest;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.TaskExecutor;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新数据操作入口
 */
public class UIUpdate extends BaseActivity {
	final static String TAG = UIUpdate.class.getName();
	
	UpdateController updateService;
	ProgressDialog progressDialog;
	
	private TextView downloadSizeView;
	private TextView downloadPercentView;
	private TextView downloadTimeView;
	private TextView downloadSpeedView;
	private ProgressBar progressBar;
	
	/**
	 * Set false when checking starts and when processing reports back, and true once the download
	 * is done.
	 */
	boolean downloading;

	private Notification notification;
	private PendingIntent pendingIntent;
	private NotificationManager notificationManager;
	/**
	 * Percentage rounded by the ".##" pattern, recomputed on every byte chunk and reused by the
	 * progress case for the notification text; it stays 0 until the first chunk arrives.
	 */
	private double downloadPercent;
	private UINoticePemt noticeView;
	
	private Handler handler = new ActivityHandler(this);

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Clears the updating flag and the subject's pending package, tells the user they are
		// current, then closes every instance of this screen.
		case UpdateController.MSG_NO_UPDATE:
			progressDialog.cancel();
			getContext().setUpdating(false);
			getContext().getSession().getSubject().setUpdatePackage(null);
			
			CommonUtils.showAlertDialog((Activity) this, "已经是最新版本", (DialogInterface.OnClickListener) null);
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		// Marks the context as updating and stores the offered config on the subject before the
		// confirm dialog is built; the waiting dialog is cancelled only after that.
		case UpdateController.MSG_UPDATE_AVAILABLE:
			ExamConfig examConfig = (ExamConfig)msg.obj;
			getContext().setUpdating(true);
			getContext().getSession().getSubject().setUpdatePackage(examConfig);
			showUpdateDialog(examConfig);
			progressDialog.cancel();
			break;
		case UpdateController.MSG_DOWNLOAD_START:
			progressDialog.cancel();
			Log.i(TAG, "总大小 ："+msg.arg1);
			Log.i(TAG, "已经完成大小 ："+msg.arg2);
			// arg1 is the total size and arg2 the part already downloaded, so a resumed download
			// starts with the bar partly filled.
			progressBar.setMax(msg.arg1);
			progressBar.setProgress(msg.arg2);
			// Bytes to megabytes, e.g. arg1 = 3,145,728 gives 3.0 and the text "大小 3.0 M".
			double size = TextUtil.formatDouble(msg.arg1 / 1024.0 / 1024.0,".##");
			downloadSizeView.setText("大小 " + size + " M");
			// Only builds the notification; nothing is posted until updateNotification, which
			// dereferences it and so relies on this case having arrived first.
			createNotification("正在下载 "+size+"Mb 0%");
			break;
		case UpdateController.MSG_PROGRESS:
			int speed = msg.arg1;
			downloadSpeedView.setText("速度 " + speed + " k/s");
			if(speed>0){
				// Bytes left divided by 1024 gives KB, and dividing by the speed in k/s gives
				// seconds. E.g. max 6,291,456, progress 1,048,576 and speed 128 give 5120 / 128 =
				// 40 s. Above 60 s, whole minutes are shown by integer division, e.g. 150 s
				// becomes 2 minutes. The speed > 0 check avoids dividing by zero.
				int time = (progressBar.getMax() - progressBar.getProgress())/1024/speed;
				if(time>60){
					downloadTimeView.setText("还需约 "+time/60+" 分钟");
				}else{
					downloadTimeView.setText("还需约 "+time+" 秒");
				}
			}
			// Shows the percentage from the last MSG_DOWNLOAD_BYTES; it is not recomputed here.
			updateNotification("正在下载  "+downloadPercent+" %");
			break;
		case UpdateController.MSG_DOWNLOAD_BYTES:
			// arg1 is a byte increment. The division is done in doubles so it doesn't truncate to
			// 0, e.g. 1,572,864 of 6,291,456 gives 25.0.
			progressBar.incrementProgressBy(msg.arg1);
			downloadPercent = (double)progressBar.getProgress() / (double)progressBar.getMax() * 100;
			downloadPercent = TextUtil.formatDouble(downloadPercent,".##");
			downloadPercentView.setText("已下载 "+downloadPercent+" %");
			break;
		case UpdateController.MSG_DOWNLOAD_DONE:
			downloading = true;
			onDownloadFinished((List<DownloadTask>) msg.obj);
			updateNotification("已下载成功，正在处理更新数据……");
			break;
		case UpdateController.MSG_DOWNLOAD_FAILED:
			((AppException) msg.obj).showError(getContext());
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		// -4 carries an AppException and -2 a plain String message; both close the screen.
		case -4:
			((AppException) msg.obj).showError(getContext());
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		case -2:
			String errorMsg = (String) msg.obj;
			CommonUtils.showToast(getContext(), errorMsg);
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		// Result of processing the downloaded data: arg1 == 1 means success and clears the restart
		// flag, and any other value is reported as a failure.
		case 10000:
			progressDialog.dismiss();
			downloading=false;
			int result = msg.arg1;
			if(result == 1){
				CommonUtils.showToast(getContext(), "更新成功");
				getContext().setNeedRestart(false);
				
			}else{
				CommonUtils.showToast(getContext(), "更新失败，请稍后重试");
			}
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		case UpdateController.MSG_DOWNLOAD_START_FAILED:
			progressDialog.cancel();
			CommonUtils.showToast(getContext(), "获取下载信息失败，请检查网络后重试。");
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		// Any unrecognised code shows a generic error and closes the screen.
		default:
			CommonUtils.showToast(getContext(), "未知错误");
			ActivityStack.getInstance().finishAllOf(UIUpdate.class);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		customTitleSupported = false;
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_update_dialog);
		
		// The controller and views must be ready before fetchUpdateInfo, because replies may start
		// arriving as soon as the check is issued.
		updateService = (UpdateController) getContext().getComponent(UpdateController.class);
		progressBar = (ProgressBar)findViewById(R.id.update_progress_bar);
		downloadSizeView = (TextView)findViewById(R.id.download_size);
		downloadPercentView = (TextView)findViewById(R.id.download_percent);
		downloadTimeView = (TextView)findViewById(R.id.download_time);
		downloadSpeedView = (TextView)findViewById(R.id.download_speed);
		fetchUpdateInfo();
		System.out.println("UIUpdate onCreate...");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes notification id 1, the id used by updateNotification.
		cancelNotification();
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		getContext().removeComponent(UpdateController.class);
		getContext().removeComponent(CheckUpdateRequest.class);
		System.out.println("UIUpdate onDestroy...");
	}

	/**
	 * 获取更新信息
	 */
	private void fetchUpdateInfo() {
		// Assigned before the check starts, because the reply cases cancel this dialog without a
		// null check.
		progressDialog = CommonUtils.showProgressDialog(this, "获取更新信息", "请等待……", null);
		downloading = false;
		updateService.checkUpdate(handler);
	}

	private void showUpdateDialog(ExamConfig config) {
		// When this screen is not on top, UpdateStatusRunnable is also scheduled 1000 ms later;
		// the dialog below is still built either way.
		if (!CommonUtils.isActivityOnTop(this.getClass())) {
			System.out.println("更新页面第8个");
			new Handler().postDelayed(new UpdateStatusRunnable(this), 1000);
		}

		//更新标题
		String title = "";

		//获取标题
		for (UpdateInfo info : config.getUpdates()) {
			// A ".zip" URL means a question-bank update. The first non-zip entry sets "软件更新" and
			// stops, so e.g. [a.zip, b.apk] gives a software title. An empty list leaves the title
			// empty.
			if (info.getUrl().endsWith(".zip")) {
				title = "题库更新";
			}else{
				title = "软件更新";
				break;
			}
		}

		//初始化Dialog并设置更新标题
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		StringBuffer msg = new StringBuffer("更新内容：");
		int i = 0;

		//循环添加更新内容
		for (UpdateInfo info : config.getUpdates()) {
			// Items are numbered from 1, e.g. "\n  1." followed by the description.
			msg.append("\n  " + ++i + ".");
			msg.append(info.getDescription());
		}

		//设置描述信息
		builder.setMessage(msg.toString());

		//设置确定按钮并设置监听事件
		builder.setPositiveButton("开始更新", new UpdateConfirmListener(this, config));

		//设置取消按钮 如"暂不更新"
		builder.setNegativeButton(
				"暂不更新", new UpdateDialogDismissListener(this));

		// Back or an outside tap goes to its own listener, separate from the negative button.
		builder.setOnCancelListener(new UpdateDialogCancelListener(this));
		builder.show();

	}

	public void showNoWifiDialog(ExamConfig config) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(R.string.alert_no_wifi);
		// "继续" starts the download with the same config; cancel and back each have their own
		// listener.
		builder.setPositiveButton("继续", new UpdateStartListener(this, config));
		builder.setNegativeButton(R.string.cancel, new UpdateDialogNegativeListener(this));
		builder.setOnCancelListener(new UpdateDialogBackListener(this));
		builder.show();
	}

	/**
	 * 开始下载软件包
	 */
	public void startDownload(ExamConfig examConfigData) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();

		for (UpdateInfo info : examConfigData.getUpdates()) {
			// One task per update entry, carrying its URL, expected file size and the entry
			// itself.
			tasks.add(new DownloadTask(info.getUrl(), info.getFileSize(), info));
		}

		updateService.downloadPackages(tasks, handler);

		Intent data = new Intent();
		// RESULT_OK is set as soon as the download is queued, not when it completes.
		setResult(RESULT_OK, data);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	private void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(UIUpdate.this);
		builder.setTitle("中止下载");
		builder.setMessage("你确定要退出吗？");
		builder.setPositiveButton(R.string.sure, new UpdateSkipListener(UIUpdate.this));
		builder.setNegativeButton(R.string.cancel, null);
		// Not cancelable, so the user must choose a button; cancel just closes the dialog.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showExitDialog();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 创建通知
	 */
	private void createNotification(String msg) {
		notificationManager = (NotificationManager) this
				.getSystemService(Activity.NOTIFICATION_SERVICE);
		
		long when = System.currentTimeMillis();
		// 实例化Notification
		notification = new Notification(R.drawable.icon,
				getString(R.string.app_name), when);
		
		Intent notificationIntent = new Intent(getBaseContext(),UIUpdate.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The notification intent reopens this screen, using request code 1 and no PendingIntent
		// flags.
		pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, 0);  
		notification.setLatestEventInfo(this, getString(R.string.app_name), msg, pendingIntent);
		
	}
	
	private void updateNotification(String msg){
		notification.setLatestEventInfo(this, getString(R.string.app_name), msg, pendingIntent);
		notificationManager.notify(1, notification);
	}
	
	private void cancelNotification(){
		if(notificationManager!=null){
			notificationManager.cancel(1);
		}
	}

	/**
	 * 下载软件包完成后，对数据包进行更新
	 */
	private void onDownloadFinished(List<DownloadTask> lst) {
		// Closes this screen first, then needs a UISubjectCenter on the stack, since its dialog is
		// shown without a null check. The task gets this activity, the finished tasks and that
		// center.
		ActivityStack.getInstance().finishAllOf(UIUpdate.class);
		UISubjectCenter subjectCenter = (UISubjectCenter) ActivityStack.getInstance().find(UISubjectCenter.class);
		subjectCenter.showProgressDialog();
		TaskExecutor.submit(new UpdateProcessTask(this,lst,subjectCenter));
	}
	
}
