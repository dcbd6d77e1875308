/*
 * Runs the personal-center screen: it shows the signed-in user's names, a notice indicator and the
 * avatar, and lets the user replace the avatar. Profile data is reloaded on each onResume, and the
 * loading requests are handed to the AvatarPresenter and UserInfoController components. Replacing
 * the avatar is a chain of activity results. A pick or camera result goes to the system crop
 * activity. The 90×90 crop is written to private storage and an upload is requested. handleMessage
 * then handles the result message, and on success it shows the new image and copies it into the
 * per-user disk cache.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.AppFileStore;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.core.Session;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.AvatarPresenter;
import com.fenvatec.android_jsj.controller.UserInfoController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.Analytics;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 个人中心界面
public class UIPersonalCenter extends BaseActivity {

	private TextView usernameView;
	private TextView subtitleView;
	private RelativeLayout accountRow;
	private RelativeLayout changeBackgroundRow;
	private RelativeLayout securityRow;
	private RelativeLayout notificationsRow;
	private TextView quitLoginView;
	/**
	 * Component used both to load the current head image and to request the upload of a new one.
	 */
	private AvatarPresenter userApi;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, and cropImage
	 * starts its activity with REQUEST_CROP.
	 */
	private static final int REQUEST_PICK = 0;
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_CROP = 2;

	/**
	 * headBitmap is the last cropped image and headDrawable wraps it; saveCroppedHead sets both
	 * and handleMessage reads them.
	 */
	private Drawable headDrawable;
	private Bitmap headBitmap;
	/**
	 * The same name is used for the camera photo in the DCIM directory and for the private copy of
	 * the crop.
	 */
	private static final String HEAD_IMAGE_FILE = "headImage.jpg";
	private String[] pickOptions = { "选择本地图片", "拍照" };
	ProgressDialog loadingDialog;
	private ProgressDialog uploadDialog;
	ImageView headImageView;
	TextView nameView;
	private UserInfoController profileApi;
	/**
	 * Passed to loadAvatarInfo as the callback for the upload request.
	 */
	private Handler handler = new ActivityHandler(this);

	View.OnClickListener clickListener = new PersonalCenterClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_personal_center);
		userApi = (AvatarPresenter) getContext()
				.getComponent(AvatarPresenter.class);
		profileApi = (UserInfoController) getContext().getComponent(UserInfoController.class);

		setupTitle();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Session session = getContext().getSession();
		TextView noticeView = (TextView) findViewById(R.id.notice_tvIcon);
		// The session is checked for null before its subject's notices are read; the indicator is
		// hidden when there is no session or no notice.
		if (session != null && !session.getSubject().getNotices().isEmpty()) {
			noticeView.setText("有通知");
			noticeView.setVisibility(View.VISIBLE);
		}
		else
			noticeView.setVisibility(View.GONE);

		// A fresh loading dialog is shown on every resume, before the user data is requested.
		loadingDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);
		loadUserInfo();
	}

	private void initViews() {
		accountRow = (RelativeLayout) findViewById(R.id.my_account);
		changeBackgroundRow = (RelativeLayout) findViewById(R.id.lay_chang_liang_bg);
		securityRow = (RelativeLayout) findViewById(R.id.security_settings);
		notificationsRow = (RelativeLayout) findViewById(R.id.notifications);
		quitLoginView = (TextView) findViewById(R.id.quit_login);

		// Only these three rows get the selector background; the change-background row keeps the
		// one from its layout.
		accountRow
				.setBackgroundResource(android.R.drawable.list_selector_background);
		securityRow
				.setBackgroundResource(android.R.drawable.list_selector_background);
		notificationsRow
				.setBackgroundResource(android.R.drawable.list_selector_background);

		accountRow.setOnClickListener(clickListener);
		changeBackgroundRow.setOnClickListener(clickListener);
		securityRow.setOnClickListener(clickListener);
		notificationsRow.setOnClickListener(clickListener);
		quitLoginView.setOnClickListener(clickListener);
	}

	public void loadUserInfo() {
		// These views are looked up here rather than in initViews, so they are set only once
		// onResume has run.
		headImageView = (ImageView) findViewById(R.id.imageView_head);
		nameView = (TextView) findViewById(R.id.textView_name);
		usernameView = (TextView) findViewById(R.id.textView_username);

		nameView.setText(getContext().getSession().getUser().getNickName());
		usernameView.setText(getContext().getSession().getUser().getUserName());
		// A missing nickname triggers an extra request through fetchAvatar before the avatar load.
		if (getContext().getSession().getUser().getNickName() == null)
			fetchAvatar();

		// The avatar is fetched by the username stored in configuration, not by the session user.
		userApi.loadAvatar(getContext().getConfigValue("username"),
				new PersonalCenterHeadImageHandler(this));

		// A new listener is attached on every resume and replaces the previous one.
		headImageView.setOnClickListener(new PersonalCenterRefreshListener(this));
	}

	public void refreshProfile(boolean refresh) {
		UserNameHandler handler = new UserNameHandler(
				this);

		profileApi.loadUserInfo(handler);
	}

	public void fetchAvatar() {
		ContactModeHandler handler = new ContactModeHandler(
				this);

		profileApi.fetchAccountType(handler);
	}

	/**
	 * The item listener receives the index into pickOptions; the cancel button has its own dismiss
	 * listener.
	 */
	final void showHeadImageDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(pickOptions, new ImagePickerListener(this))
				.setNegativeButton("取消", new PersonalCenterDismissListener(this))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, but super is still called for every result.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_PICK:
				// For a pick, the content Uri from the result goes straight to cropping.
				cropImage(data.getData());
				break;
			case REQUEST_CAPTURE: {
				// The photo is read from DCIM/headImage.jpg rather than from the result, and only
				// when the SD card is mounted.
				if (AppFileStore.isSdcardMounted()) {
					File dir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File imagePath = new File(dir, HEAD_IMAGE_FILE);
					cropImage(Uri.fromFile(imagePath));
				} else {
					CommonUtils.showToast(getContext(), "未找到存储卡，无法存储照片！");
				}
			}
				break;
			case REQUEST_CROP:
				// A crop result without an intent is skipped.
				if (data != null)
					saveCroppedHead(data);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void cropImage(Uri uri) {
		// Asks the crop activity for a square 1:1 crop scaled to 90×90 pixels and returned inline,
		// so saveCroppedHead can read it from the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 90);
		intent.putExtra("outputY", 90);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	// 保存裁剪的头像
	private void saveCroppedHead(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			headBitmap = (Bitmap) extras.getParcelable("data");

			// 保存裁剪的头像到本地私有目录下
			FileOutputStream outStream = null;
			try {
				// MODE_PRIVATE replaces any earlier headImage.jpg in the app's files directory;
				// the JPEG is written at quality 100.
				outStream = openFileOutput(HEAD_IMAGE_FILE, Context.MODE_PRIVATE);
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			} catch (FileNotFoundException e) {
			} finally {
				if (outStream != null) {
					try {
						outStream.flush();
						outStream.close();
					} catch (IOException e) {
					}
				}
			}

			// The upload is requested even if the private file could not be opened, because that
			// exception is swallowed above.
			userApi.loadAvatarInfo(
					handler);
			// handleMessage cancels this dialog after a result, so it has to be set before a
			// result is handled.
			uploadDialog = CommonUtils
					.showModifyingDialog(this, null);

			headDrawable = new BitmapDrawable(getResources(), headBitmap);
			
			Analytics.onEvent(this, "UploadFace");
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// On success the new image is shown and cached as 1.jpg under the configured username's
		// subdirectory.
		if (msg.what == 1) {
			headImageView.setImageDrawable(headDrawable);
			FileOutputStream fos = null;
			try {
				File imgFile = FileUtil.ensureFile(DiskCache.getPathInSubdir(
						getContext(), "1.jpg",
						getContext().getConfigValue("username")), false);

				fos = new FileOutputStream(imgFile);
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// The last-modified time is set 30 hours ahead: 30 × 3600 × 1000 = 108,000,000 ms,
				// which fits in an int, so the file looks newer than its real write time.
				imgFile.setLastModified(System.currentTimeMillis() + 30 * 3600 * 1000);
			} catch (FileNotFoundException e) {
			} finally {
				if (fos != null)
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
					}
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(getContext());
		} else {
			// Any other code is treated as carrying a message string for a toast.
			CommonUtils.showToast(getContext(), (String) msg.obj);
		}

		// Every result closes the upload dialog if it is still showing.
		if (uploadDialog.isShowing()) {
			uploadDialog.cancel();
		}
	}

	/**
	 * 设置标题栏
	 */
	private void setupTitle() {
		TextView title = getTitleView();
		title.setText("");
		title.append("个人中心");
	}
}
