/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, area and birth time.
 * onCreate gets the two controllers, opens a loading dialog and sets state to 1, so the first
 * loadProfile call reuses that dialog instead of opening another one. initViews wires the row
 * listeners and starts the avatar and profile loads, and it runs again on every onResume. A new
 * avatar goes through the chooser dialog, the system crop activity and onActivityResult, which
 * stores the cropped bitmap and starts the upload. handleMessage then shows the new drawable,
 * writes a disk-cache copy and cancels whichever progress dialog the progressDialog field
 * currently holds.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.AppFileStore;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserProfile;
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

public class UIPersonalDataAccording extends BaseActivity {
	ImageView headImageView;
	TextView nicknameView;
	TextView accountView;
	TextView birthTimeView;
	TextView genderView;
	/**
	 * Handler passed to the avatar controller's upload call in saveHeadImage.
	 */
	private Handler handler = new ActivityHandler(this);
	private AvatarPresenter accountService;
	UserInfoController profileService;
	/**
	 * Built from headBitmap in saveHeadImage; handleMessage shows this drawable and writes
	 * headBitmap to the cache on a what == 1 message, so both must be set before such a message
	 * arrives.
	 */
	private Drawable headDrawable;
	private Bitmap headBitmap;
	ProgressDialog progressDialog;
	private View genderRow;
	private View userNameRow;
	private View areaRow;
	View.OnClickListener areaClickListener = new RegionClickListener(this);
	View.OnClickListener genderClickListener = new OpenGenderListener(this);
	View.OnClickListener userNameClickListener = new PersonalDataSaveListener(this);
	String userName;
	String area;
	String birthTime;
	private static final String headImageFileName = "headImage.jpg";
	/**
	 * The three request codes are matched against requestCode in onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE = 0;
	private static final int REQUEST_CAPTURE_IMAGE = 1;
	private static final int REQUEST_CROP_IMAGE = 2;
	/**
	 * The two entries of the avatar chooser dialog, in display order.
	 */
	private String[] pickerOptions = { "选择本地图片", "拍照" };
	boolean loaded = true;
	/**
	 * Set to 1 in onCreate; while it stays 1, loadProfile reuses the dialog opened there instead
	 * of opening its own.
	 */
	int state = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ui_personal_data_according);
		profileService = ((UserInfoController) getContext().getComponent(UserInfoController.class));
		accountService = (AvatarPresenter) getContext().getComponent(AvatarPresenter.class);
		// This dialog stays open until handleMessage cancels it.
		this.progressDialog = CommonUtils
				.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		state = 1;
		initViews();
		setupTitle();
	}

	/**
	 * Also called from onResume, so the listeners are attached again and both loads run again on
	 * every resume.
	 */
	private void initViews() {
		headImageView = ((ImageView) findViewById(R.id.image_headportrait));
		nicknameView = ((TextView) findViewById(R.id.tvNickname));
		accountView = ((TextView) findViewById(R.id.tvAccount));
		birthTimeView = ((TextView) findViewById(R.id.tvBirthTime));
		genderView = ((TextView) findViewById(R.id.tvGender));
		this.userNameRow = findViewById(R.id.linelyUserName);
		this.userNameRow.setOnClickListener(this.userNameClickListener);
		this.genderRow = findViewById(R.id.linelyGender);
		this.genderRow.setOnClickListener(this.genderClickListener);
		this.areaRow = findViewById(R.id.linelyArea);
		this.areaRow.setOnClickListener(this.areaClickListener);
		this.userNameRow
				.setBackgroundResource(android.R.drawable.list_selector_background);
		this.genderRow
				.setBackgroundResource(android.R.drawable.list_selector_background);
		this.areaRow
				.setBackgroundResource(android.R.drawable.list_selector_background);
		// Starts the avatar load for the configured username, then the profile load.
		loadAccount();
		loadProfile();
		headImageView
				.setOnClickListener(new PersonalDataRefreshListener(this));
	}

	/**
	 * The profile result goes to PersonalDataAccordingLoadHandler; a new loading dialog is opened
	 * only when state is not 1.
	 */
	private void loadProfile() {
		if (this.state != 1) {
			this.progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		}
		profileService.loadUserInfo(new PersonalDataAccordingLoadHandler(this));
	}

	final void showHeadImageDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(this.pickerOptions,
						new HeadImageChooserListener(this)).setNegativeButton("取消", new DialogDismissListener(this)).show();
	}

	/**
	 * A resultCode of 0 is RESULT_CANCELED, so a cancelled picker, camera or crop does nothing
	 * here; super is called in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != 0) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:// 本地头像图片
				// For a picked image, data must be non-null, since its URI is read without a
				// check.
				Uri uri = data.getData();
				cropImage(uri);
				break;
			case REQUEST_CAPTURE_IMAGE://拍头像图片
				if (AppFileStore.isSdcardMounted()) {
					// Expects the camera to have written headImage.jpg into the public DCIM
					// directory, and passes that file on to the crop step.
					File photoFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					cropImage(Uri.fromFile(new File(photoFile, "headImage.jpg")));
				} else {
					CommonUtils.showToast(getContext(), "未找到存储卡，无法存储照片！");
				}
				break;
			case REQUEST_CROP_IMAGE:
				// The crop result can come back without an intent; then nothing is saved.
				if (data != null) {
					saveHeadImage(data);
				}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Sends the image to the system crop action, asking for a 1:1 crop scaled to 90 by 90 pixels;
	 * the result returns to onActivityResult under REQUEST_CROP_IMAGE.
	 */
	public void cropImage(Uri uri) {
		// 剪切图片
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 90);
		intent.putExtra("outputY", 90);
		// With return-data set, the cropped bitmap comes back as the "data" extra, which
		// saveHeadImage reads.
		intent.putExtra("return-data", true);
		// 裁剪后的图片
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	/**
	 * Takes the cropped bitmap from the "data" extra and writes it as a quality-100 JPEG to
	 * private app storage. It then starts the upload, opens the modifying dialog, builds the
	 * drawable that handleMessage will show and reloads the profile. With no extras, nothing
	 * happens.
	 */
	private void saveHeadImage(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			this.headBitmap = ((Bitmap) bundle.getParcelable("data"));
			{
				FileOutputStream fileOutputStream = null;
				try {
					// Mode 0 is Context.MODE_PRIVATE, so any earlier headImage.jpg is replaced.
					fileOutputStream = openFileOutput(
							headImageFileName, 0);
					headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

				} catch (FileNotFoundException e) {
					// the upload below still goes ahead
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
			accountService.loadAvatarInfo(handler);
			// Replaces the progressDialog reference, so handleMessage cancels this dialog rather
			// than any earlier one.
			this.progressDialog = CommonUtils
					.showModifyingDialog(this, null);
			this.headDrawable = new BitmapDrawable(getResources(),
					this.headBitmap);
			loadProfile();
			Analytics.onEvent(this, "UploadFace");
		}
	}

	/**
	 * Loads the avatar for the username stored in the app config and hands the result to
	 * HeadImageLoadHandler.
	 */
	public void loadAccount() {
		accountService.loadAvatar(getContext().getConfigValue("username"),
				new HeadImageLoadHandler(this));
	}

	/**
	 * what == 1 means the avatar was saved, what == -4 carries an AppException in obj, and any
	 * other value carries a String to toast. In every case the current progress dialog is
	 * cancelled afterwards, so progressDialog must be non-null, as onCreate ensures.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.headImageView.setImageDrawable(headDrawable);
			FileOutputStream fileOutputStream = null;
			try {
				// The cache copy is 1.jpg in a subdirectory named after the configured username.
				File cacheFile = FileUtil
						.ensureFile(DiskCache.getPathInSubdir(
								getContext(),
								"1.jpg",
								getContext().getConfigValue("username")),
								false);
				fileOutputStream = new FileOutputStream( cacheFile );
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				// The last-modified time is moved 30 hours ahead: 30 × 60 × 60 × 1000 =
				// 108,000,000 ms. The 30L literal keeps the product in long arithmetic.
				cacheFile.setLastModified(java.lang.System.currentTimeMillis() + 30L * 60 * 60 * 1000);
			} catch (FileNotFoundException e) {
				// the cached copy is optional
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (IOException e) {
					}
				}
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(getContext());
		} else {
			CommonUtils.showToast(getContext(), (String) msg.obj);
		}
		if (this.progressDialog.isShowing())
			this.progressDialog.cancel();
	}

	/**
	 * Copies the session user's birth time into the view and saves the profile, but only when it
	 * is non-empty; any exception, including a null birth time, is swallowed and nothing is saved.
	 */
	final void loadSessionBirthTime() {
		try {
			String newbirthTime = getContext().getSession().getUser()
					.getBirthTime();
			if (newbirthTime.length() != 0) {
				this.birthTime = newbirthTime;
				this.birthTimeView.setText(birthTime);
				saveProfile();
			}
		} catch (Exception ce) {
		}
	}

	/**
	 * Refreshes the birth-time view from the session, then sends a UserProfile whose active flag
	 * is true only when the gender label equals "男" exactly. School, email and avatar URL are sent
	 * as null. The reply goes to UserCacheHandler.
	 */
	private void saveProfile() {
		UserCacheHandler handler = new UserCacheHandler(this);
		boolean isMale = this.genderView.getText().toString().equals("男");
		birthTimeView.setText(getContext().getSession()
				.getUser().getBirthTime());
		UserProfile userProfile = new UserProfile();
		userProfile.setSchool(null);
		userProfile.setUserName(birthTimeView.getText().toString());
		userProfile.setActive(isMale);
		userProfile.setEmail(null);
		userProfile.setAvatarUrl(null);
		profileService.updateUserInfo(userProfile, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}

	final void showNicknameDialog() {
		LinearLayout linearLayout = new LinearLayout(this);
		// The error line sits hidden under the edit box.
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The edit box is pre-filled with the nickname currently shown.
		EditText nicknameEdit = new EditText(this);
		nicknameEdit.setText(nicknameView.getText());
		linearLayout.addView(nicknameEdit);
		TextView errTextView = new TextView(this);
		linearLayout.addView(errTextView);
		errTextView.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("修改昵称");
		builder.setView(linearLayout);
		// The listener gets the edit box so it can read the new nickname when the button is
		// pressed.
		builder.setPositiveButton(
				"修改",
				new NicknameDialogClickListener(this, nicknameEdit));
		builder.setNegativeButton(R.string.cancel,
				new DialogReopenListener(this));
		builder.show();
	}

	private void setupTitle() {
		// The title is cleared first, so append leaves only the new text.
		getTitleView().setText("");
		getTitleView().append("个人资料");
		getLeftButton().setBackgroundResource(R.drawable.btn_bg_effect);
	}
}
