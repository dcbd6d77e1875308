/*
 * Collects static helpers used across the app's screens: a device identifier with a stored random
 * fallback, dp/px conversion and sampled bitmap decoding, activity-stack checks, a family of
 * alert, progress and toast dialogs, list height fitting, and builders for the home grid and user
 * menu data. A new network alert cancels the one before it, and all toast calls reuse a single
 * Toast instead of queueing new ones. Every dialog helper builds and shows its dialog at once and
 * returns without waiting for the user, so the boolean checks report the state they tested, not
 * the user's choice.
 */
package com.fenvatec.android_jsj.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.AppFileStore;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.ui.UISubjectCenter;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 通用工具类
 * <p>
 * Static helpers for dialogs, toasts, list sizing and page counts. The alert and toast fields are
 * shared by every caller.
 * 
 */
public class CommonUtils {

	/**
	 * 获取手机标识（如果能取到设备标识则使用设备标识，否则获取uuid）<br>
	 */
	public static String getUniqueId(AppContext ac) {
		// Falls back in two steps when no device id is available. The first is a value stored
		// under the uniqueID config key, which is created once from a random UUID and reused on
		// later calls. The second is a fixed literal, used if even that value reads back blank.
		String telId = getDeviceId(ac);
		if (TextUtil.isBlank(telId)) {// 若取不到设备标识则自己定制一个标识
			if (!ac.hasConfig("uniqueID")) {// 缓存中没有则生成
				UUID uuid = UUID.randomUUID();
				String str = uuid.toString(); // 8-4-4-4-12
				// Cutting at the first dash drops the UUID's leading 8 hex digits, and removing
				// the remaining dashes leaves 4+4+4+12 = 24 hex characters, which is the value
				// that gets stored.
				String uniqueID = str.substring(str.indexOf("-"));
				ac.setConfig("uniqueID", uniqueID.replaceAll("-", ""));
			}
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
		// READ_PHONE_STATE is checked through the package manager for this package before
		// getDeviceId is called; the null branch is what sends getUniqueId to its stored fallback.
		if (ac.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, ac.getPackageName()) == PackageManager.PERMISSION_GRANTED){
			return telephonyManager.getDeviceId();
		}else {
			return null;
		}

	}

	// dp转像素
	public static int dpToPx(Context context,float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
		// truncating. For example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
		return (int) (dp * density + 0.5f);
	}

	// 像素转dp
	public static int pxToDp(Context context,float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 7 px at density 1.5 gives about 4.67, plus 0.5,
		// which casts to 5 dp.
		return (int) (px / density + 0.5f);
	}

	/**
	 * Decodes a resource in two passes that share one Options object. The bounds-only pass fills
	 * outWidth and outHeight without allocating pixels, calculateInSampleSize turns those into a
	 * downscale factor, and the second pass decodes at that factor. inJustDecodeBounds must be
	 * reset to false before the second call, or it would again return no bitmap.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

		// 首先解码图像的大小而不是返回位图
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// 计算的样本尺寸给定一个值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 使用所设置的该值解码位图
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Reads outWidth and outHeight, so options must come from a bounds-only decode. When either
	 * side exceeds the request, it takes the smaller rounded ratio, so the side with less excess
	 * decides. For example, a 2000x1000 image requested at 500x500 gives a width ratio of 4 and a
	 * height ratio of 2, so the result is 2. A side far below the request can round to 0, which
	 * BitmapFactory treats as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始的宽度和高度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Last alert shown by checkNetworkAvailable, kept so the next failure can cancel it before
	 * showing a new one.
	 */
	private static AlertDialog alertDialog;
	public static final String className = CommonUtils.class.getName();
	/**
	 * Single Toast reused by every showToast overload; it is created on first use.
	 */
	private static Toast toast;
	
	//判断Activity是否在栈顶？
	public static boolean isActivityOnTop(Class<?> classInfo){
		// Asks ActivityManager for the one front task, getting the service from the top activity
		// in ActivityStack. It compares that task's top activity class name, case-insensitively,
		// with the canonical name of classInfo. When the top is the named category screen, the
		// task's base activity is compared instead. Returns false when getRunningTasks gives null.
		boolean onTop = false;

		ActivityManager amManager = (ActivityManager) ActivityStack.getInstance()
				.top().getSystemService(Context.ACTIVITY_SERVICE);

		if (amManager.getRunningTasks(1) != null) {
			ComponentName componentName = amManager.getRunningTasks(1).get(0).topActivity;
			// 栈顶是UISubjectCategory时，改用任务的根activity判断
			if (componentName.getClassName().equalsIgnoreCase(
					"com.fenvatec.ksbao.ui.UISubjectCategory")) {
				componentName = amManager.getRunningTasks(1).get(0).baseActivity;
			}

			if (componentName.getClassName().equalsIgnoreCase(
					classInfo.getCanonicalName())) {
				onTop = true;
			}
		}
		
		return onTop;
	}
	
	//显示异常提示
	public static void showErrorDialog(Context context, String errorSource,
			Throwable ex) {
		// Non-cancelable, so back and outside taps do nothing and the user must pick a button.
		// Positive hands errorSource to ErrorReportListener, and negative goes to
		// ClearDataRestartListener. The message is the throwable's toString passed through
		// TextUtil.substringFromJava.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.app_error);
		dialog.setMessage(TextUtil.substringFromJava(ex.toString()));
		dialog.setPositiveButton(R.string.submit_report, new ErrorReportListener(context, errorSource));
		dialog.setNegativeButton(R.string.sure, new ClearDataRestartListener(context));
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Looks UISubjectCenter up in ActivityStack and does nothing when that screen is not in the
	 * stack.
	 */
	public static void reloadSubjectCenter() {
		UISubjectCenter uisc = (UISubjectCenter) ActivityStack.getInstance()
				.find(UISubjectCenter.class);
		if (uisc != null)
			uisc.loadUserStatus();
	}

	/**
	 * Same lookup as reloadSubjectCenter but calls showContent; it does nothing when the screen is
	 * absent.
	 */
	public static void showSubjectCenterContent() {
		UISubjectCenter uisc = (UISubjectCenter) ActivityStack.getInstance()
				.find(UISubjectCenter.class);
		if (uisc != null)
			uisc.showContent();
	}
	
	//显示退出提示
	public static void showExitDialog(Context context) {
		// Sure goes to LogoutRestartListener and cancel to NoOpClickListener. Unlike the error
		// dialog, this one stays cancelable.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.app_alert);
		dialog.setMessage(R.string.app_exit_alert);
		dialog.setPositiveButton(R.string.sure, new LogoutRestartListener(context));
		dialog.setNegativeButton(R.string.cancel, new NoOpClickListener());
		dialog.show();
	}
	
	//判断是否联网
	public static boolean checkNetworkAvailable(Context context) {
		// Casts the application context, so it must be an AppContext. With no network, it cancels
		// the alert held in alertDialog, then creates and stores the new one, so repeated calls
		// leave at most one such alert showing. The cancel button has a null listener and only
		// dismisses. Returns false right after showing, without waiting.
		AppContext appContext = (AppContext) context.getApplicationContext();
		if (!appContext.isNetworkAvailable()) {
			if (alertDialog != null) {
				alertDialog.cancel();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.alert_title);
			builder.setMessage("网络无法连接，请检查网络配置。");
			builder.setPositiveButton("设置网络", new OpenWifiSettingsListener(context));
			builder.setNegativeButton(R.string.cancel, null);
			alertDialog = builder.create();
			alertDialog.show();
			return false;
		}
		return true;
	}

	//判断SD卡是否存在
	public static boolean checkSdCard(Context context){
		// Shows a non-cancelable prompt when no SD card is mounted, with SdCardCheckListener on
		// sure and OpenSubjectCenterListener on the back button. The return value comes from a
		// second isSdcardMounted call, not from the one that decided whether to show the dialog.
		if(!AppFileStore.isSdcardMounted()){
		      AlertDialog.Builder builder = new AlertDialog.Builder(context);
			  builder.setTitle(R.string.alert_title);
			  builder.setMessage("该功能需要SD卡加载后才能使用，请插入SD卡");
			  builder.setPositiveButton(R.string.sure, new SdCardCheckListener(context));
			  builder.setNegativeButton("返回", new OpenSubjectCenterListener(context));
			  builder.setCancelable(false);
			  builder.show();
		   }
		return AppFileStore.isSdcardMounted();
		}	
	
	//判断是否登录的弹出框
	public static boolean checkLogin(Context context){
		// Reads login state from the AppContext session. When logged out, it shows the prompt
		// (login goes to OpenLoginListener, cancel only dismisses) and returns false at once,
		// without waiting for the user's choice.
		AppContext appContext = (AppContext)context.getApplicationContext();
		boolean isLogin = appContext.getSession().isLoggedIn();
		if(!isLogin){
		      AlertDialog.Builder builder = new AlertDialog.Builder(context);
			  builder.setTitle(R.string.alert_title);
			  builder.setMessage("该功能需要登录后才能使用，请登录");
			  builder.setPositiveButton(R.string.login, new OpenLoginListener(context));
			  builder.setNegativeButton(R.string.cancel, null);
			  builder.show();
		   }
		return isLogin;
		}
	
	//免费试用
	public static void showTrialDialog(Activity activity, DialogInterface.OnClickListener listener) {
		// The caller's listener runs on the positive trial button; the negative recharge button
		// goes to OpenActivationPromptListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.alert_title);
		builder.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即充值。");
		builder.setPositiveButton("免费试用", listener);
		builder.setNegativeButton("立即充值", new OpenActivationPromptListener(activity));
		builder.show();
	}
	
	/**
	 * Here the caller's listener sits on the positive cancel button, and recharge goes to
	 * OpenActivationListener rather than showTrialDialog's listener.
	 */
	public static void showTrialFeatureDialog(Activity activity, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.alert_title);
		builder.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
		builder.setPositiveButton("取消", listener);
		builder.setNegativeButton("立即充值", new OpenActivationListener(activity));
		builder.show();
	}
		
	/**
	 * The only button is the negative slot labelled sure; a null listener makes it just dismiss.
	 */
	public static void showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.sure, listener);
		builder.show();
	}
	
	public static ProgressDialog showProgressDialog(Activity activity, 
			String message, DialogInterface.OnCancelListener listener) {
		// Uses the alert_title string as the title.
		return showProgressDialog(activity, activity.getString(R.string.alert_title), message, listener);
	}
	
	public static ProgressDialog showProgressDialog(Activity activity, String title,
			String message, DialogInterface.OnCancelListener listener) {
		// Indeterminate dialog shown immediately; the caller owns the returned dialog and must
		// dismiss it. Back cancels it and fires listener, but touches outside do not.
		ProgressDialog progressDialog = ProgressDialog.show(
				activity, title, message, true);			
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(listener);
		return progressDialog;
	}
	
	public static ProgressDialog showWaitDialog(Activity activity, 
			String message, DialogInterface.OnCancelListener listener) {
		// This and the four wrappers below fix the title to the same wait text and differ only in
		// their message.
		return showProgressDialog(activity, "请稍等", message, listener);
	}
	
	public static ProgressDialog showSavingDialog(Activity activity, 
			DialogInterface.OnCancelListener listener) {
		return showProgressDialog(activity, "请稍等", "正在保存....", listener);
	}
	
	public static ProgressDialog showLoadingDialog(Activity activity, 
			DialogInterface.OnCancelListener listener) {
		return showProgressDialog(activity, "请稍等", "正在加载....", listener);
	}
	
	public static ProgressDialog showModifyingDialog(Activity activity, 
			DialogInterface.OnCancelListener listener) {
		return showProgressDialog(activity, "请稍等", "正在修改....", listener);
	}
	
	public static ProgressDialog showSubmittingDialog(Activity activity, 
			DialogInterface.OnCancelListener listener) {
		return showProgressDialog(activity, "请稍等", "正在提交信息", listener);
	}
	
	//Toast显示对话框
	public static void showToast(Context context, CharSequence text) {
		// Because one Toast is reused, a new message replaces the text of a toast already on
		// screen instead of queueing behind it.
		if (toast == null) {
			// The toast is created with the first caller's application context and kept for all later calls.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
		
	/**
	 * Same reuse as the CharSequence overload, taking a string resource id.
	 */
	public static void showToast(Context context, int stringResId) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), stringResId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(stringResId);
		}
		toast.show();
	}
	
	/**
	 * duration only applies when this call creates the shared Toast. Once the Toast exists, later
	 * calls keep the duration it was created with, including LENGTH_SHORT from the other
	 * overloads.
	 */
	public static void showToast(Context context, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	
	//针对listView相应高度设置
	public static void fitListViewHeight(ListView listView) {
		// Sets the list's height to fit every row at once; without an adapter nothing changes.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		
		int totalHeight = 0;
		for(int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is inflated fresh with no convert view and measured with spec 0, which is
			// UNSPECIFIED, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 40 px with a 2 px divider give
		// 120 + 2 x 2 = 124. An empty adapter gives 0. The layout params must already exist when
		// this is called.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		
	}

	// 特定的科目代码列表
    private static String[] categoryCodes = new String[] {"CJ_YHCY","QT_GWY_FLJC","QT_GWY_GAJC","QT_GWY_GGJC","QT_GWY_SL","QT_GWY_SYDW_ZYZS","QT_GWY_XZZY","QT_JZ"};
    
    /**
     * Exact, case-sensitive match of the session subject's code against categoryCodes; the session
     * must have a subject.
     */
    public static boolean isInCategoryList() {
        String categoryCode = AppContext.getInstance().getSession().getSubject().getCode();
        boolean isInList = false;
        for(int i=0; i<categoryCodes.length;i++) {
            if(categoryCode.equals(categoryCodes[i])) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }
	// 生成首页的列表项数据
	public static List<ProgressRecord> buildHomeItems(AppContext app) {

		// Twelve fixed entries in display order. The count fields of ProgressRecord carry resource
		// ids here: finishedCount gets the item's string id, totalCount its icon drawable id, and
		// label the resolved text.
		List<ProgressRecord> list = new ArrayList<ProgressRecord>();
		ProgressRecord o = null;

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_chapter_exercises);
		o.setLabel(app.getString(R.string.home_chapter_exercises));
		o.setTotalCount(R.drawable.canon_section_exercise);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_simulation_exam);
		o.setLabel(app.getString(R.string.home_simulation_exam));
		o.setTotalCount(R.drawable.canon_simulate_exam);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_exam_guide);
		o.setLabel(app.getString(R.string.home_exam_guide));
		o.setTotalCount(R.drawable.canon_examgride);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_random_exercises);
		o.setLabel(app.getString(R.string.home_random_exercises));
		o.setTotalCount(R.drawable.canon_random_exercise);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_my_favorites);
		o.setLabel(app.getString(R.string.home_my_favorites));
		o.setTotalCount(R.drawable.canon_myfav);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_my_note);
		o.setLabel(app.getString(R.string.home_my_note));
		o.setTotalCount(R.drawable.canon_my_note);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_wrong_redo);
		o.setLabel(app.getString(R.string.home_wrong_redo));
		o.setTotalCount(R.drawable.canon_errorredo);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_learning_record);
		o.setLabel(app.getString(R.string.home_learning_record));
		o.setTotalCount(R.drawable.canon_learning_records);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_find_test);
		o.setLabel(app.getString(R.string.home_find_test));
		o.setTotalCount(R.drawable.canon_findtest);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_test_top);
		o.setLabel(app.getString(R.string.home_test_top));
		o.setTotalCount(R.drawable.canon_test_chart);
		list.add(o);

		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_statis_analysis);
		o.setLabel(app.getString(R.string.home_statis_analysis));
		o.setTotalCount(R.drawable.canon_analy);
		list.add(o);
		
		o = new ProgressRecord();
		o.setFinishedCount(R.string.home_activation);
		o.setLabel(app.getString(R.string.home_activation));
		o.setTotalCount(R.drawable.canon_activation);
		list.add(o);
		
		 
		return list;
	}

	//相应的菜单数据
	public static List<Map<String, Object>>  getUserMenuData(AppContext appContext) {

		// Built on the first call and stored in AppContext's cache under getUserMenuData; later
		// calls return what the cache holds instead of rebuilding. Each map holds id (a string
		// resource id), image (a drawable id) and name.
		List<Map<String, Object>> dataList = (List<Map<String, Object>>) appContext.
				getCache("getUserMenuData");
		
		if(dataList==null){
			dataList = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = null;
			// The choose-subject entry is left out when the classification_type string resource is
			// 3, so the list has eight or nine entries.
			if(!appContext.getString(R.string.classification_type).equals("3")){
				map = new HashMap<String, Object>();		
				map.put("id", R.string.umenu_choose_subject);
				map.put("image", R.drawable.bg_rc_choose_subject);
				map.put("name", appContext.getString(R.string.umenu_choose_subject));
				dataList.add(map);
			}
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_setting);
			map.put("image", R.drawable.bg_rc_software_settings);
			map.put("name", appContext.getString(R.string.umenu_setting));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_feedback);
			map.put("image", R.drawable.bg_rc_feedback);
			map.put("name", appContext.getString(R.string.umenu_feedback));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_prepaid_phone_records);
			map.put("image", R.drawable.btn_prepaid_records);
			map.put("name", appContext.getString(R.string.umenu_prepaid_phone_records));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_above);
			map.put("image", R.drawable.bg_rc_software);
			map.put("name", appContext.getString(R.string.umenu_above));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_help);
			map.put("image", R.drawable.bg_rc_help);
			map.put("name", appContext.getString(R.string.umenu_help));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_share);
			map.put("image", R.drawable.bg_rc_share);
			map.put("name", appContext.getString(R.string.umenu_share));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_the_countdown);
			map.put("image", R.drawable.bg_the_countdown);
			// Only the countdown entry carries a countdown key, and it starts at -1.
			map.put("countdown", -1);
			map.put("name", appContext.getString(R.string.umenu_the_countdown));
			dataList.add(map);
			
			map = new HashMap<String, Object>();		
			map.put("id", R.string.umenu_to_newversion);
			map.put("image", R.drawable.bg_to_newversion);
			map.put("name", appContext.getString(R.string.umenu_to_newversion));
			dataList.add(map);
			
			appContext.putCache("getUserMenuData", dataList,false);
			
		}	
		return dataList;
	}	
	
	//计算页数
	public static int computePageCount(String titleText,int mPageSize) {
		// Strips the count text, parses what is left and rounds up to whole pages. For example, 共
		// 25 题 with page size 10 gives 25, which is 2 full pages plus a remainder, so 3. Any count
		// below one page, including 0, gives 1, and an empty string after stripping gives 0.
		// Leftover non-digits throw NumberFormatException, and mPageSize must not be 0.
		String temp = stripCountText(titleText);
		int result = 0;
		if (temp != null && !temp.equalsIgnoreCase(""))
			if(Integer.parseInt(temp)/mPageSize==0){
				result = 1;
			}else{
				if(Integer.parseInt(temp) % mPageSize==0){
					result = Integer.parseInt(temp) / mPageSize;
				}else{
					result = Integer.parseInt(temp) / mPageSize + 1;
				}
			}
		return result;
	}

	/**
	 * Same ceiling division on a plain number, except that a count of 0 gives 0 pages here, while
	 * fewer than mPageSize items give 1. For example, with a page size of 10, 20 items give 2 and
	 * 21 give 3.
	 */
	public static int computePageCount(int count,int mPageSize) {
		int result = 0;
		if (count != 0)
			if(count/mPageSize==0){
				result = 1;
			}else{
				if(count % mPageSize==0){
					result = count / mPageSize;
				}else{
					result = count / mPageSize + 1;
				}
			}
		return result;
	}
	
	/**
	 * Removes every occurrence of 共, 题 and space, not only leading or trailing ones; temp must be
	 * non-null.
	 */
	public static String stripCountText(String temp) {
		String value = temp.replace("共", "").replace("题", "").replace(" ", "");
		return value;
	}
}
