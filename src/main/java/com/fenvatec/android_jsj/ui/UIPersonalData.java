/*
 * Runs the editable personal-data screen for the head image, nickname, birthday and sex, with a
 * save action. onCreate binds the views and shows a loading dialog. It then starts the profile
 * load through UserInfoController and the avatar load through AvatarPresenter. The package-visible
 * fields below hold the loaded data and pending edits. Avatar replacement runs through the same
 * pick or capture, crop, private save and upload steps as the personal center, and handleMessage
 * shows and caches the image on success. The birthday is chosen in a managed DatePickerDialog
 * seeded from birthYear, birthMonth and birthDay.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.AppFileStore;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.AvatarPresenter;
import com.fenvatec.android_jsj.controller.UserInfoController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UIPersonalData extends BaseActivity {

	/**
	 * Request codes matched in onActivityResult; cropImage starts its activity with REQUEST_CROP.
	 */
	private static final int REQUEST_PICK = 0;
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_CROP = 2;
	/**
	 * The cropped bitmap, set in saveCroppedHead and written to the disk cache in handleMessage.
	 */
	private Bitmap headBitmap;
	private static final String HEAD_IMAGE_FILE = "headImage.jpg";
	private String[] pickOptions = { "选择本地图片", "拍照" };
	private AvatarPresenter userApi;
	private UserInfoController profileApi;
	private Drawable headDrawable;
	ProgressDialog loadingDialog; // 正在加载的进度行，显示、取消
	ImageView headImageView;
	TextView accountView;
	EditText nicknameEdit;
	EditText birthdayEdit;
	TextView tipView;
	private Button manButton;
	private Button womanButton;
	/**
	 * Set to "1" by selectMale and "0" by selectFemale, and null until one of them runs.
	 */
	String sex;
	private TextView saveView;
	/**
	 * Callback handed to loadAvatarInfo for the upload request.
	 */
	private Handler handler = new ActivityHandler(this);

	/**
	 * Seed date for the picker; the month is 1-based here and is converted in onCreateDialog.
	 */
	int birthYear = 2011;
	int birthMonth = 1;
	int birthDay = 1;

	/**
	 * nicknameValid:昵称是否合法 email/address/avatarUrl:从服务器加载的资料
	 */
	boolean nicknameValid;
	String email;
	String address;
	String avatarUrl;

	String pendingNickname = null;
	String pendingBirthday = null;
	boolean sexSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_personal_data);

		profileApi = (UserInfoController) getContext().getComponent(UserInfoController.class);
		userApi = (AvatarPresenter) getContext()
				.getComponent(AvatarPresenter.class);

		headImageView = (ImageView) findViewById(R.id.image_headportrait); // 头像
		nicknameEdit = (EditText) findViewById(R.id.edtNickname); // 昵称
		saveView = (TextView) findViewById(R.id.textView_save); // 保存
		accountView = (TextView) findViewById(R.id.tvAccount); // 账号
		birthdayEdit = (EditText) findViewById(R.id.edtBirthTime); // 生日
		manButton = (Button) findViewById(R.id.btnMan);
		womanButton = (Button) findViewById(R.id.btnWoman);
		tipView = (TextView) findViewById(R.id.textView4);

		// The tip line starts hidden.
		tipView.setVisibility(View.GONE);

		// Shown before the two load requests start; handleMessage cancels whatever dialog this
		// field holds.
		loadingDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);
		initListeners();
		loadUserInfo();

		// Tapping the head image opens the picker, and the watcher reacts to each nickname edit.
		headImageView.setOnClickListener(new PersonalDataShowPickerListener(this));
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
	}

	public void loadUserInfo() {
		// The head image is fetched by the username in configuration.
		userApi.loadAvatar(getContext().getConfigValue("username"),
				new PersonalDataHeadImageHandler(this));
	}

	public void initListeners() {
		manButton.setOnClickListener(new PersonalDataEditListener(this));
		womanButton.setOnClickListener(new PersonalDataCancelListener(this));

		// Besides binding the buttons, this sends the profile request, so it depends on the views
		// bound in onCreate.
		profileApi.loadUserInfo(new PersonalDataLoadHandler(this));
		bindSaveButton();
	}

	public void selectMale() {
		// The chosen button gets the sex_true colour and the other gets sex_false.
		manButton.setBackgroundResource(R.color.sex_true);
		womanButton.setBackgroundResource(R.color.sex_false);
		sex = "1";
	}

	public void selectFemale() {
		womanButton.setBackgroundResource(R.color.sex_true);
		manButton.setBackgroundResource(R.color.sex_false);
		sex = "0";
	}

	@Override
	public void handleMessage(Message msg) {
		// On success the new head image is shown and cached as 1.jpg for the configured username.
		if (msg.what == 1) {
			headImageView.setImageDrawable(headDrawable);
			FileOutputStream fos = null;
			try {
				File imgFile = FileUtil.ensureFile(DiskCache.getPathInSubdir(
						getContext(), "1.jpg",
						getContext().getConfigValue("username")), false);

				fos = new FileOutputStream(imgFile);
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// The last-modified time is pushed 30 hours ahead, which is 108,000,000 ms and
				// within int range.
				imgFile.setLastModified(System.currentTimeMillis() + 30
						* 3600 * 1000);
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
			CommonUtils.showToast(getContext(), (String) msg.obj);
		}

		// Closes the dialog this field holds at the time a result is handled.
		if (loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	final void showHeadImageDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(pickOptions, new PersonalDataImagePickerListener(this))
				.setNegativeButton("取消", new PersonalDataDismissListener(this))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are skipped, but super runs for every result.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_PICK:
				cropImage(data.getData());
				break;
			case REQUEST_CAPTURE: {
				// The camera photo is read from DCIM/headImage.jpg only when the SD card is
				// mounted; otherwise a toast is shown.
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
				if (data != null)
					saveCroppedHead(data);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void cropImage(Uri uri) {
		// A square crop scaled to 90×90 and returned inline in the "data" extra that
		// saveCroppedHead reads.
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
				// Overwrites headImage.jpg in private app storage with a quality-100 JPEG.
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

			// The upload is requested after the local write, whether or not that write succeeded.
			userApi.loadAvatarInfo(
					handler);
			// This replaces the loadingDialog reference, so handleMessage cancels this new dialog.
			loadingDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);

			// handleMessage reads headDrawable when the result succeeds.
			headDrawable = new BitmapDrawable(getResources(), headBitmap);
		}
	}

	public void bindSaveButton() {
		saveView.setOnClickListener(new SaveDataClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called for any id. The month is shifted to the picker's 0-based form, so birthMonth 1
		// becomes 0 for January. Managed dialogs are created once, so later field changes do not
		// reseed a picker that already exists.
		return new DatePickerDialog(this, dateSetListener, birthYear,
				birthMonth - 1, birthDay);
	}

	/**
	 * 显示日期选择对话框
	 */
	final void showDatePicker() {
		// Id 0 is the only id used, and onCreateDialog builds the picker the first time it is
		// shown.
		showDialog(0);
	}

	/**
	 * Receives the chosen date from the picker built in onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	private void hideKeyboard(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			IBinder token = view.getWindowToken();
			// Without a window token there is nothing to hide, so the call is skipped; any
			// exception is ignored.
			if (token != null) {
				imm.hideSoftInputFromWindow(token, 0);
			}
		} catch (Exception e) {
		}
	}
}
