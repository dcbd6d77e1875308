package com.fenvatec.android_jsj.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.UUID;

/**
 * 通用工具类
 * 
 */
public class CommonUtils {

	/**
	 * 获取手机标识（如果能取到设备标识则使用设备标识，否则获取uuid）<br>
	 */
	public static String getUniqueId(AppContext ac) {
		// Fallback order is the device id, then a generated id kept in config, then the constant
		// "88888888".
		String telId = getDeviceId(ac);
		if (TextUtil.isBlank(telId)) {// 若取不到设备标识则自己定制一个标识
			if (!ac.hasConfig("uniqueID")) {// 缓存中没有则生成
				UUID uuid = UUID.randomUUID();
				String str = uuid.toString(); // 8-4-4-4-12
				// Cutting at the first '-' drops the first 8-hex group. With dashes removed,
				// 4+4+4+12 = 24 hex characters remain.
				String uniqueID = str.substring(str.indexOf("-"));
				ac.setConfig("uniqueID", uniqueID.replaceAll("-", ""));
			}
			// The id is read back from config, so later calls return the same generated value.
			telId = ac.getConfigValue("uniqueID");
		}
		if (TextUtil.isBlank(telId)) {
			telId = "88888888";
		}
		return telId;
	}

	/**
	 * 获取移动设备唯一标识，没有读取手机状态权限时返回null
	 */
	public static String getDeviceId(AppContext ac) {
		TelephonyManager telephonyManager= (TelephonyManager) ac.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE this returns null, and the caller falls back to the generated
		// id.
		if (ac.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, ac.getPackageName()) == PackageManager.PERMISSION_GRANTED){
			return telephonyManager.getDeviceId();
		}else {
			return null;
		}

	}

	// dp转像素
	public static int dpToPx(Context context,float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f rounds positive values to the nearest integer. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dp * density + 0.5f);
	}

	// 像素转dp
	public static int pxToDp(Context context,float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

		// 首先解码图像的大小而不是返回位图
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// 计算的样本尺寸给定一个值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 使用所设置的该值解码位图
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始的宽度和高度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// The smaller ratio is chosen so neither side drops far below the request. For
			// example, 2000x1000 with a 500x500 request gives ratios 4 and 2, so sample size 2
			// yields 1000x500.
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
