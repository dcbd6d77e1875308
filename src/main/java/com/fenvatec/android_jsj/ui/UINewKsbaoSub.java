/*
 * Hosts a WebView portal: onCreate gathers the user name, a stored password (pre-hashed or
 * MD5-hashed here) and the app version, builds homeUrl from them and loads it with four JavaScript
 * bridges attached. Pages call back through those bridges to switch to the native subject screens,
 * start WeChat login, start a WeChat payment or open the video player. Payment is a chain sharing
 * fields: startOrderFlow fills order from page JSON and hands off to the data service,
 * requestCustomTitle checks WeChat support before requestPrepayOrder builds payParams, and
 * launchWxPay builds the PayReq signing parameters. The back and menu keys walk the WebView
 * history or, on root pages, copy cookie credentials into config and open an action sheet for
 * clearing data, reloading or exiting. Handler fields such as prepayHandler and payResultHandler
 * are assigned right before the request that passes them on, so that order must be kept.
 */
package com.fenvatec.android_jsj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.NoticePresenter;
import com.fenvatec.android_jsj.controller.PaymentManager;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.util.HttpUtil;
import com.fenvatec.android_jsj.util.Md5Util;
import com.fenvatec.android_jsj.util.ToastUtil;
import com.fenvatec.android_jsj.ui.widget.ActionSheet;
import com.fenvatec.android_jsj.ui.extend.BaseFragmentActivity;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements ActionSheetListener so that the sheet opened by showActionSheet reports its button
 * presses to onItemClick.
 */
@SuppressLint({ "JavascriptInterface", "DefaultLocale" })
public class UINewKsbaoSub extends BaseFragmentActivity implements ActionSheet.ActionSheetListener{

	// Receives the joined query strings for both the prepay step and the signing step, each paired
	// with its own handler.
	private NoticePresenter wxPayService;
	ProgressDialog progressDialog;
	private WebView webView;
	Context activityContext;
	ProgressDialog loadingDialog = null;

	// Base for homeUrl, the cookie lookups, the root-page checks in onKeyDown and the WeChat login
	// callback page.
	private String serverUrl = "http://portal.example/";
	// Replaced in onCreate by the full login URL; onKeyDown recognizes the start page only by
	// exact string equality with it.
	private String homeUrl = serverUrl;

	private CookieManager cookieManager = null;
	private String cookieString = null;
	

	private PaymentManager dataService;
	private Map<String, String> prepayResult;
	// Static, so the last address found by setTitleBar is shared by every instance of this
	// activity.
	private  static  String cachedIp;
	private UserInfo user;
	AlipayOrder order;
	IWXAPI wxApi;
	PayReq payReq;
	String requestBody = "";
	String remark = "";
	LinkedList<NameValuePair> payParams;
	private Handler prepayHandler = null;
	private Handler payResultHandler;

	String dayType;
	List<Map<String, Object>> orderList = new ArrayList<Map<String, Object>>();
	// Gets the result of queryAppCategory, which passes this handler to the data service.
	private Handler callbackHandler = new SubLoadHandler(this);
	
	@Override
	@SuppressLint("DefaultLocale")
	protected void onCreate(Bundle savedInstanceState) {
		
		wxPayService = (NoticePresenter) getContext().getComponent(NoticePresenter.class);
		dataService = (PaymentManager) getContext().getComponent(PaymentManager.class);
		customTitleSupported=false;
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);/*去除标题*/
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_new_ksbao_sub);
		
		com.umeng.b.a_2.a().a(this);
		StatService.trackCustomEvent(UINewKsbaoSub.this, "onCreate", "");
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		// The flag is looked up by reflection; when the field does not exist the flag is skipped
		// silently, and on an access error only a warning is logged, so onCreate goes on either
		// way.
		try {
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.class.getField(
									"FLAG_NEEDS_MENU_KEY").getInt(null));
		} catch (NoSuchFieldException e) {

			// Ignore
		} catch (IllegalAccessException e) {
			Log.w("menukey.example",
					"Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()",
					e);
		}

		activityContext = UINewKsbaoSub.this;

		cookieManager = CookieManager.getInstance();

		user = getContext().getSession().getUser();

		// Falls back to the user object passed in the "msgobj" extra; if both are null, username
		// stays null further down.
		if (user == null) {
			user = (UserInfo) getIntent().getSerializableExtra("msgobj");
			
		}
		
		String appename = getIntent().getStringExtra("appename");

		String password ="";
		// A missing or empty config password leaves password as "", so the hashing below still
		// gets a non-null string.
		if (getContext().getConfigValue("password") != null
				&& (!getContext().getConfigValue("password").equals(""))) {
			password = getContext().getConfigValue("password");
		}
		String md5_password="";
		// A password containing "%" is treated as already hashed, and the text before the first
		// "%" is used as it stands; for example "abc%1" gives "abc". Any other password is
		// MD5-hashed to lower-case hex.
		if(password.indexOf("%")>-1){
			md5_password= password.split("%")[0];
		}else{
			md5_password = Md5Util.toMd5Hex(password.toString().getBytes()).toLowerCase();
		}
		String username=null;
		if (user!=null) {
			username=user.getUserName();
		}
		Toast.makeText(getApplicationContext(), getVersionName()+"", Toast.LENGTH_SHORT).show();
		// homeUrl is kept in the field so onKeyDown can tell when the WebView is back on this
		// exact start URL.
		homeUrl = serverUrl+"?ac=9019&"+"&username="+Uri.encode(username)+"&&password="+md5_password+"&&appename="+appename+"&&clientType=android&&androidVersion="+getVersionName();
		loadWebPage(homeUrl);

	}
	
	// Reads the string stored under "upgrade_mode", splits it on ";" and goes on only when an
	// entry equals the version name plus "f". For example, version "2.1" with "2.0f;2.1f" matches
	// on the second entry, while "2.1" alone does not.
	private void checkUpgrade() {
		com.umeng.update.c.c(false);
	    com.umeng.b.a_2 onlineConfigAgent = com.umeng.b.a_2.a();
	    String flagString = onlineConfigAgent.a(UINewKsbaoSub.this, "upgrade_mode");
	    if(TextUtils.isEmpty(flagString))
	    	return;
	    String[] flags = flagString.split(";");
	    com.umeng.update.c.c(false);
	    com.umeng.update.c.c(UINewKsbaoSub.this);
	    com.umeng.update.c.b(UINewKsbaoSub.this);
	    boolean shouldupdate = false ;
	    for(String flag : flags)
	    {
	    	String vname = "";
	    	vname = getVersionName();
	    	if(flag.equals(vname+"f"))
	    	{
	    		shouldupdate = true;
	    		break;
	    	}
	    }
	    if(!shouldupdate)
	    	return;
	    com.umeng.update.c.a(new SubUpdateListener(this));
	    com.umeng.update.c.a(new SubUpdateCallback(this));
	}
	
	// Posts requestBody to the unified-order endpoint off the UI thread, parses the XML reply into
	// a map and continues to launchWxPay on the UI thread.
	class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(UINewKsbaoSub.this, getString(R.string.app_tip),
					getString(R.string.getting_prepayid));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			onPrepayReceived(result);
		}

		protected void onPrepayReceived(Map<String, String> result) {
			if (progressDialog != null)
				progressDialog.dismiss();

			// A missing or empty prepay_id ends the flow silently; the progress dialog has already
			// been dismissed by then.
			if (result.get("prepay_id") == null || result.get("prepay_id").equals(""))
				return;
			prepayResult = result;
			launchWxPay(prepayResult);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			byte[] buf = HttpUtil.httpPost(url, requestBody);
			String content = new String(buf);

			Map<String, String> xml = parseXmlResponse(content);
			return xml;
		}
	}
	

	// Configures the WebView, starts loading url, shows loadingDialog and registers the chrome
	// client, the page client and the JavaScript bridges.
	private void loadWebPage(String url) {
		webView = (WebView) findViewById(R.id.webView);

		webView.getSettings().setJavaScriptEnabled(true);// 安全隐患
		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.getSettings().setAppCacheEnabled(true);
		// Caps the app cache at 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's cache
		// directory.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath =  getApplicationContext().getCacheDir().getAbsolutePath();  
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setDatabasePath("/data/data/"+ webView.getContext().getPackageName() +"/databases/");
		webView.getSettings().setAllowFileAccess(true);
		
		webView.loadUrl(url);


		loadingDialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		WebSettings webviewsetting = webView.getSettings();
		webviewsetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webviewsetting.setUseWideViewPort(true);
		webviewsetting.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new SubChromeClient(this));
		webView.setWebViewClient(new SubWebViewClient(this));
		// Each bridge exposes a single method named a, so page script calls, for example,
		// NewWXPay.a(json) or Video.a(name).
		webView.addJavascriptInterface(new JsDemoBridge(), "demo");
		webView.addJavascriptInterface(new WxLoginJsBridge(), "WXLogin");
		webView.addJavascriptInterface(new PayJsBridge(), "NewWXPay");
		webView.addJavascriptInterface(new VideoJsBridge(), "Video");
	}

	private PopupWindow popupWindow;
	private long lastBackPressTime = 0;
	private long[] timestamps=new long[2];
	// For a first (non-repeated) back press, an open action sheet is closed first. On one of the
	// root pages listed below, credentials are saved and a second press within 2000 ms is needed
	// to open the sheet. On any other page the press goes back in history.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("test", "myURL====" + webView.getUrl());

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if(actionSheet!=null&&actionSheet.isShowing())
				{
					actionSheet.dismiss();
					return true;
				}
				if (webView.getUrl().equals(homeUrl)
						|| webView.getUrl().equals(serverUrl+"phone/computer/html/default.html")
						|| webView.getUrl().equals(serverUrl+"phone/html/userLogin.html")
						|| webView.getUrl().equals(serverUrl+"phone/html/userLogin.html?fromUrl=default.html&isFreeTry=null")
						|| webView.getUrl().equals(serverUrl+"phone/html/default_ZYHS.html")) {
					
					// Only runs when the portal has cookies; a non-empty USERPWD cookie marks the
					// session logged in and stores the name and password for the next start.
					cookieString = cookieManager.getCookie(serverUrl);
					if (cookieString!=null) {
						String username = getCookieValue("USERNAME");
						String password = getCookieValue("USERPWD");
						if (!password.equals("")) {
							getContext().getSession().setLoggedIn(true);
							getContext().setConfig("username", username);
							getContext().setConfig("password", password);
						}
						getContext().setConfig("auto_login", "true");
					}
					// Two-press gate: a press at t=0 shows the hint and records the time; a press
					// at t=1500 ms opens the sheet; a press at t=2500 ms only shows the hint
					// again.
					if(System.currentTimeMillis()-lastBackPressTime>2000)
					{
						
						ToastUtil.show(this,"再按back键一次弹出设置",Toast.LENGTH_SHORT);
						
						lastBackPressTime = System.currentTimeMillis();
						return true;
					}
					if(actionSheet!=null&&actionSheet.isShowing())
					{
						actionSheet.dismiss();
						return true;
					}
					
					showActionSheet();
					return true;
				} else {
					webView.goBack();
					return true;
				}
			}
		}
		// The menu key toggles the action sheet on every page and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if(actionSheet!=null&&actionSheet.isShowing())
			{
				actionSheet.dismiss();
			}
			else
			{
				showActionSheet();
			}
			return true;
		}

		// Reached by repeated back presses and other keys: on share pages the WebView steps back
		// one entry, and on a login page showing the qzone logo it loads redirectUrl instead.
		if ((webView.getUrl().indexOf("service.weibo.com") != -1
				|| webView.getUrl().indexOf("share.v.t.qq.com") != -1)
				&& (webView.getUrl().indexOf("Fshare.v.t.qq.com") == -1)) {
			webView.goBackOrForward(-1);

		} else {
			if (webView.getUrl().indexOf("ui.ptlogin2.qq.com") != -1
					&& webView.getUrl().indexOf("Fqzone_logo.png") != -1) {
				webView.loadUrl(redirectUrl);
			}
		}
		// The back key is always reported as handled, so the activity is never closed by back
		// alone; other keys fall through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	};

	String redirectUrl = "";

	DialogInterface.OnKeyListener keyListener = new SubKeyListener(this);

	// Exposed to pages as "demo"; JavaScript bridge methods run on a WebView background thread,
	// not the UI thread.
	public class JsDemoBridge {
		@JavascriptInterface
		public void a(final String msg) {

			// Only the exact string "true" switches screens: to UISubjectCategory when the session
			// has no subject, otherwise to UISubjectCenter with fromNew=true. The activity then
			// finishes so back does not return to it.
			if ("true".equals(msg)) {
				Intent intent = new Intent();
				if (getContext().getSession().getSubject() == null) {
					intent.setClass(UINewKsbaoSub.this, UISubjectCategory.class);
				} else {
					intent.setClass(UINewKsbaoSub.this, UISubjectCenter.class);
					Bundle extras = new Bundle();
					extras.putBoolean("fromNew", true);
					intent.putExtras(extras);
				}
				getContext().setConfig("version", "old");
				startActivity(intent);
				finish();
			}
		}
	}

	// The login code arrives in a "weixinDataBundle" extra and is handed to the portal as a URL
	// fragment; code "X" loads serverUrl + "html/qc_callback.html#code=X". Intents without that
	// bundle are ignored.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getBundleExtra("weixinDataBundle");
		if (extras != null) {
			String code = (String)extras.get("code");
			webView.loadUrl(serverUrl+"html/qc_callback.html"+"#code="+code);
		}
	}
	
	// Static so any context can show it; what confirming does is decided by
	// RestartAppClickListener.
	public static void showClearDataDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("温馨提示");
		builder.setMessage("确定清除数据");
		builder.setPositiveButton(R.string.sure, new RestartAppClickListener(context));
		builder.setNegativeButton(R.string.cancel, new EmptyClickListener());

		builder.show();
	}

	public class WxLoginJsBridge {
		@JavascriptInterface
		public void a()
		{
			// The WeChat SDK returns the state value with its auth response, so the receiver can
			// match it to this request.
			final String state = "carjob_wx_login";
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = state;
			wxApi.sendReq(req);
		}
	}
	
	// Hands the page's order JSON straight to startOrderFlow.
	class PayJsBridge {
		@JavascriptInterface
		public void a(String data)
		{
			startOrderFlow(data);
		}
	}
	public class VideoJsBridge
	{
		@JavascriptInterface
		public void a(String video)
		{
			// The page's string is passed to UIVideo unchanged in the "video" extra.
			Intent intent =  new Intent(UINewKsbaoSub.this,UIVideo.class);
			intent.putExtra("video", video);
			startActivity(intent);
			
		}
		
	}
	// createInstance is called before CookieManager is used; removeAllCookie clears cookies for
	// every site in the app, not only serverUrl.
	public static void clearCookies(Context context){
	    CookieSyncManager.createInstance(context);
	    CookieManager.getInstance().removeAllCookie();
	}
	
	// Reads the cookieString field, so callers must first fill it from cookieManager and check it
	// for null. The value is everything after the first "=", so "USERNAME=bob; USERPWD=a=b" gives
	// "a=b" for USERPWD. A missing cookie gives "".
	private String getCookieValue(String cookieName) {
		String[] cookies = cookieString.split(";");
		String value = "";
		for (int i = 0; i < cookies.length; i++) {
			String[] str = cookies[i].split("=");
			if (cookieName.equals(str[0].trim())) {
				value = cookies[i].indexOf("=") == -1 ? "" : cookies[i].substring(cookies[i].indexOf("=") + 1);
				break;
			}
		}
		return value;
	}
	
	private ActionSheet actionSheet;
	private void showActionSheet() {
		// The theme is set before the sheet is built so the sheet takes its style from it; button
		// indexes 0 to 2 match the cases in onItemClick.
		setTheme(R.style.ActionSheetStyleIOS7);
		actionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("清除数据","刷新界面","退出软件")
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}
	
	@Override
	public void onItemClick(ActionSheet actionSheet, int whichButton) {
		// Indexes follow the order of setOtherButtonTitles: 0 clear data, 1 reload, 2 exit; the
		// exit case saves cookie credentials the same way the back key does before asking to exit.
		switch (whichButton) {
		case 0:
			showClearDataDialog(activityContext);
			break;
		case 1:
			webView.reload();
			break;
		case 2:
			cookieString = cookieManager.getCookie(serverUrl);
			if (cookieString!=null) {
				String username = getCookieValue("USERNAME");
				String password = getCookieValue("USERPWD");
				if (!password.equals("")) {
					getContext().getSession().setLoggedIn(true);
					getContext().setConfig("username", username);
					getContext().setConfig("password", password);
				}
				getContext().setConfig("auto_login", "true");
			}
			CommonUtils.showExitDialog(this);
			break;
		default:
			Toast.makeText(getApplicationContext(), "不存在的菜单项", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismisses the loading dialog if it is still showing, so no dialog is left attached to a
		// destroyed window.
		if (loadingDialog.isShowing() && loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	// Reads versionName from the PackageManager entry for this app's own package; a
	// NameNotFoundException is only printed.
	private String getVersionName() {
		PackageInfo packageInfo=null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo.versionName;
	}

	
	// Expects JSON with appName, orderID, dayType and appEName; any missing key throws
	// JSONException, which is printed and ends the flow. Empty values show a toast and stop.
	// Otherwise the order is kept in the order field and the app's series is requested.
	public void startOrderFlow(String resultStatus) {
		try {
			JSONObject json = new JSONObject(resultStatus);
			order=new AlipayOrder();
			order.setAppName(json.getString("appName"));
			order.setOrderNo(json.getString("orderID"));

			dayType = json.getString("dayType");
			String appEName = json.getString("appEName");
			if(TextUtils.isEmpty(order.getAppName())||TextUtils.isEmpty(dayType)||TextUtils.isEmpty(appEName)){
				ToastUtil.show(activityContext, "参数为空无法支付", Toast.LENGTH_SHORT);
				return;
			}
			queryAppCategory(json.getString("appEName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void requestCustomTitle() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		// A support level of 0 means WeChat is not installed; a level below 0x22000001 shows the
		// upgrade toast; only otherwise is the prepay order requested.
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
		if (wxApi.getWXAppSupportAPI() == 0) {
			Toast.makeText(UINewKsbaoSub.this, "您还没有安装微信。", Toast.LENGTH_SHORT).show();
		} else if (!isPaySupported) {
			Toast.makeText(UINewKsbaoSub.this, "微信版本过低,请您将微信升级至5.0及以上版本。",
					Toast.LENGTH_SHORT).show();
		} else {
			requestPrepayOrder();
			
		}
	}

	// Builds the prepay parameters in ascending key order from the order field, which must already
	// carry the app name, days, order number and amount text.
	private void requestPrepayOrder() {
		StringBuffer xml = new StringBuffer();
		try {

			String nonceStr = generateNonceStr();
			xml.append("</xml>");

			payParams = new LinkedList<NameValuePair>();
			payParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			String baseBodyStr = order.getAppName()+"("+order.getDays()+"天"+")";
			String body = new String(baseBodyStr.getBytes(),
					"UTF-8");
			payParams.add(new BasicNameValuePair("body", body));
			payParams.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
			payParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			payParams.add(new BasicNameValuePair("notify_url",
					"http://203.0.113.1:8096/AndroidAppNotify.aspx"));
			payParams.add(new BasicNameValuePair("out_trade_no", order.getOrderNo()));
			payParams
					.add(new BasicNameValuePair("spbill_create_ip", setTitleBar(this)));
			// The amount must be a whole number once "￥" is removed; "￥30" gives 30 and total_fee
			// "3000". Text such as "30.5" throws, is caught below and only logged, so no dialog
			// appears.
			int fee = Integer.parseInt(order.getAmountText().replaceAll("￥", ""));
			payParams.add(new BasicNameValuePair("total_fee", fee*100+""));
			payParams.add(new BasicNameValuePair("trade_type", "APP"));


			// The handler must be assigned before sendPrepayRequest, which passes this field to
			// the service.
			prepayHandler = new SubSignResultHandler(this);
			

			progressDialog = CommonUtils.showProgressDialog(this, "正在获取支付需要的数据……", null);
			sendPrepayRequest(payParams);
		} catch (Exception e) {
			Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
		}
	}

	// MD5 hex of a random number from 0 to 9999, so there are only 10000 possible nonces.
	static String generateNonceStr() {
		return Md5Util.toMd5Hex(String.valueOf(new Random()
				.nextInt(10000)).getBytes());
	}


	public static String setTitleBar(Context context) {
		String ip ;
		WifiManager wifiManager=(WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled())//wifi状态
		{
			WifiInfo wifiInfo=wifiManager.getConnectionInfo();        
			cachedIp = intToIp(wifiInfo.getIpAddress());//得到ip
			ip = cachedIp;
		}
		else {//网络状态
			ip = null;
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							cachedIp = inetAddress.getHostAddress().toString();
							return cachedIp;
						}
					}
				}
			}
			catch (SocketException ex){
				Log.e("WifiPreference IpAddress", ex.toString());
			}	
		}
		return ip;
		
	}

	// Flattens one level of child elements into a map, skipping the root "xml" tag.
	// "<xml><return_code>SUCCESS</return_code><prepay_id>wx1</prepay_id></xml>" gives
	// {return_code=SUCCESS, prepay_id=wx1}. A repeated tag keeps its last value. On a parse error
	// the entries read so far are returned.
	public static Map<String, String> parseXmlResponse(String xmlString) {
		Map<String, String> xmlMap = null;
		try {
			xmlMap = new HashMap<String, String>();
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(xmlString));
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (!"xml".equals(nodeName)) {
						// nextText reads the element's text and moves to its end tag; an element
						// that contains child elements makes it throw, which ends parsing.
						xmlMap.put(nodeName, xmlPullParser.nextText());
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return xmlMap;
	}

	private void launchWxPay(Map<String, String> resultMap) {
		// The order is cached under "orderInfo" so that later code can read the order being paid.
		AppContext.getInstance().putCache("orderInfo", order, false);
		payReq = new PayReq();
		payReq.appId = "YOUR_WX_APP_ID";
		payReq.partnerId = "YOUR_WX_MCH_ID";
		payReq.prepayId = resultMap.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = generateNonceStr();
		// A fresh nonce and a timestamp in seconds are made here; the signing parameters below use
		// the lower-case key names in alphabetical order.
		payReq.timeStamp = String.valueOf(currentTimeSeconds());
		
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		
		// Assigned before sendWxPayRequest, which passes this field to the service.
		payResultHandler = new SubSignHandler(this);
		
		sendWxPayRequest(signParams);
	}
	
	// Joins the pairs as name=value with "&" between them and no trailing "&", and does not
	// URL-encode the values: [appid=A, noncestr=N] gives "appid=A&noncestr=N".
	private void sendWxPayRequest(List<NameValuePair> signParams) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < signParams.size(); i++) {
			xml.append(signParams.get(i).getName());
			xml.append('=');
			xml.append(signParams.get(i).getValue());
			if (i == signParams.size() - 1) {
				continue;
			}
			xml.append('&');
		}
		wxPayService.fetchData(payResultHandler, xml.toString());
		
	}
	
	// Same joining as sendWxPayRequest, but sends the result with prepayHandler.
	private void sendPrepayRequest(List<NameValuePair> signParams) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < signParams.size(); i++) {
			xml.append(signParams.get(i).getName());
			xml.append('=');
			xml.append(signParams.get(i).getValue());
			if (i == signParams.size() - 1) {
				continue;
			}
			xml.append('&');
		}
		wxPayService.fetchData(prepayHandler, xml.toString());
		
	}

	// Whole Unix seconds; 1,700,000,000,123 ms gives 1,700,000,000.
	private long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + ((i >> 24) & 0xFF);
	}
	// Wraps each pair as <name>value</name> inside <xml>, without escaping the values; [appid=A]
	// gives "<xml><appid>A</appid></xml>".
	static String toXmlString(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() +">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		Log.e("orion", sb.toString());
		return sb.toString();
	}

	// Shows a loading dialog, then sends the order to the data service with a SubPayHandler that
	// holds the same order.
	private void submitOrder(AlipayOrder order) {
		progressDialog = CommonUtils.showLoadingDialog(this, null);
		dataService.createOrder(order, new SubPayHandler(this, order));
	}

	// The series result for appEName is delivered to callbackHandler.
	private void queryAppCategory(String appEName) {
		dataService.loadSeries(appEName, callbackHandler);
	}
}
