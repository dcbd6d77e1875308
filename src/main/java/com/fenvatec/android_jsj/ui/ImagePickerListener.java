/*
 * Handles the two-item head image chooser for the personal center. Item 0 starts a gallery pick of
 * any image type with request code 0. Item 1 starts the camera with request code 1, so the
 * screen's result handling can tell the two sources apart.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenvatec.android_jsj.AppFileStore;

import java.io.File;

class ImagePickerListener implements DialogInterface.OnClickListener {
	
	final UIPersonalCenter personalCenter;
	
	ImagePickerListener(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}
	
	public void onClick(DialogInterface dialogInterface, int which) { 
		switch (which) { 
		case 0: 
			Intent pickIntent = new Intent(); 
			pickIntent.setType("image/*"); 
			pickIntent.setAction(Intent.ACTION_GET_CONTENT); 
			personalCenter.startActivityForResult(pickIntent, 0); 
			break; 

		case 1: 
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
			// Only when external storage is mounted does the camera get an output file,
			// headImage.jpg in the public DCIM folder. Otherwise no output location is passed.
			if(AppFileStore.isSdcardMounted()){
				File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sd,"headImage.jpg")));
			}
			personalCenter.startActivityForResult(intent, 1); 
			break; 
		} 
	} 
}
