/*
 * Handles a pick from the head image choice list: item 0 opens the system gallery and item 1 opens
 * the camera. Each is started with startActivityForResult using a request code equal to the item
 * index, so the activity's result handling can tell the two apart. Other indexes do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenvatec.android_jsj.AppFileStore;

import java.io.File;

// 包级可见的头像来源选择监听器，负责相册和拍照两种入口。
class HeadImageChooserListener implements DialogInterface.OnClickListener {
	final UIPersonalDataAccording activity;

	HeadImageChooserListener(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// 调用系统相册获取图片
				Intent photoIntent = new Intent();
				photoIntent.setType("image/*");
				photoIntent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(photoIntent, 0);
				break;
			case 1:
				// 调用系统相机获取图片
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file;
				// With external storage mounted, the camera is told to write headImage.jpg into
				// the public DCIM folder; otherwise no output target is set.
				if (AppFileStore.isSdcardMounted()) {
					file = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					// 指定目标文件目录
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(file, "headImage.jpg")));
				}
				activity.startActivityForResult(cameraIntent, 1);
				break;
		}
	}
}
