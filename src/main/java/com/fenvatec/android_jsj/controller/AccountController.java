/*
 * Wraps the UserRequest component taken from the app context and turns each account action (login,
 * password mail, registration, verification codes, captcha, availability checks, profile update,
 * notices) into an asynchronous request. Each request gets a response handler from this package,
 * and that handler posts a Message back to the caller's Handler. The handlers hold this controller
 * so they can build messages with makeMsg or makeErrorMsg and change the shared session. init must
 * run before any request method, because it is what sets accountService. logout changes only the
 * session and config held by the app context before it notifies the server.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.data.UserRequest;
import com.fenvatec.android_jsj.util.DiskCache;

/**
 * 用户控制器
 */
public class AccountController extends BaseController {

	public static final String TAG = AccountController.class.getName();

	// ================================================================================
	// 常量
	// ================================================================================

	private static final long serialVersionUID = 4854317074281846306L;

	/**
	 * Reply codes for checkAvailability: CheckAvailabilityHandler picks one from the key "email",
	 * "tel" or "username". For any other key the reply keeps the code makeMsg gave it.
	 */
	public static final int MSG_CHECK_EMAIL = 100;
	public static final int MSG_CHECK_TEL = 200;
	public static final int MSG_CHECK_USERNAME = 300;
	public static final int MSG_CHECK_OTHER = 400;

	// ================================================================================
	// 组件
	// ================================================================================

	private UserRequest accountService;

	// ================================================================================
	// 生命周期
	// ================================================================================

	@Override
	public void init(Context context) {
		super.init(context);
		// Until this runs accountService is null, so every request method except logout would
		// throw a NullPointerException.
		accountService = (UserRequest) getAppContext().getComponent(UserRequest.class);
	}

	// ================================================================================
	// 方法
	// ================================================================================

	/**
	 * 登录
	 */
	public void login(UserInfo user, final Handler handler) {
		// LoginHandler writes the server's ID and UserName into this same user object, and it
		// stores that object in the session on success.
		LoginHandler loginHandler = new LoginHandler(this, user, handler);
		accountService.login(user, loginHandler);
	}

	/**
	 * 发送修改密码邮件
	 */
	public void resetPassword(String email, final Handler handler){
		PasswordHandler loginHandler = new PasswordHandler(this,handler);
		accountService.sendEmail(email, loginHandler);
	}
	
	/**
	 * 注销
	 */
	public boolean logout() {
		// Saved password settings are kept only when the session is marked remembered; otherwise
		// they are blanked.
		if (!getAppContext().getSession().isRemembered()) {
			getAppContext().setConfig("remb_pwd", "false");
			getAppContext().setConfig("newksbao_rempsw", "");
			getAppContext().setConfig("password", "");
		}

		// The persisted "session" entry, which LoginHandler writes on success, is removed first
		// and the flag cleared, so a failing server call below cannot leave the app logged in.
		DiskCache.remove(getAppContext(), "session", true);
		getAppContext().getSession().setLoggedIn(false);

		// 清空cookie
		getAppContext().clearCache(false);
		getAppContext().removeConfig(new String[]{"cookie_store"});
		// 通知服务器，注销
		if (accountService != null) {
			accountService.logout();
		}
		// The user is dropped only after the server logout call, so accountService.logout() still
		// runs while the session has its user.
		getAppContext().getSession().setUser(null);
		// 已开通的科目随账号注销
		if (getAppContext().getSession().getSubject() != null)
			getAppContext().getSession().getSubject().setFinished(false);
		return true;
	}

	/**
	 * 加载最近几条公告
	 */
	public void loadNotices(AppContext mapContext, final Handler handler) {
		// Precondition: the version name is non-empty and the session has a subject. Otherwise
		// substring or getSubject() throws.
		String parent = mapContext.getVersionName();
		// Drops the first character of the version name, for example "v2.1" becomes "2.1".
		parent = parent.substring(1);
		String paper = getAppContext().getSession().getSubject().getCode();
		if (paper != null) {
			
			// With version "v2.1" and subject code "abc" the notice path is "2.1/abc"; a null code
			// sends no request.
			String parentPaper = parent +"/"+ paper;
			accountService.getNotice(parentPaper, new NoticeListHandler(this, handler));
				
		}
	}
	
	/**
	 * 检查刷新公告
	 */
	public void checkNotice(AppContext mapContext)
	{
		// Same path scheme as loadNotices, but NoticeHandler stores the result in config and sends
		// nothing back to any caller.
		String parent = mapContext.getVersionName();
		parent = parent.substring(1);
		// Unlike loadNotices, this uses the subject's category ename, not its code.
		String paper = getAppContext().getSession().getSubject().getCategoryEname();
		if (paper != null) {
			
			String parentPaper = parent +"/"+ paper;
			accountService.getNotice(parentPaper, new NoticeHandler(this));
				
		}
	}

	/**
	 * 注册
	 */
	public void register(String userName, String pwd, String email, String tel, String YZM, final Handler handler) {
		// UpdateProfileHandler replies with what 1 for any response that makeMsg does not mark as
		// -2.
		accountService.register(userName, pwd, email, tel, YZM, new UpdateProfileHandler(this, handler));
	}

	public void requestCode(String phone, final Handler handler) {
		// BasicResponseHandler relays the result of sending a code to this phone number to the
		// given Handler.
		accountService.setVerificationCode(phone, new BasicResponseHandler(this, handler));
	}

	public void checkSmsCode(int code, final Handler handler) {
		accountService.getVerificationCode(code, new BasicResponseHandler(this, handler));
	}

	public void loadCaptchaGuid(final Handler handler) {
		accountService.getVerificationGuid(new GuidResponseHandler(this, handler));
	}

	public void validateCaptcha(String guid, String code, String account, int type, final Handler handler) {
		// guid comes from loadCaptchaGuid; the reply goes through SuccessMessageResponseHandler.
		accountService.requestValidation(guid, code, account, type, new SuccessMessageResponseHandler(this, handler));
	}
	
	/**
	 * 验证手机邮箱用户名是否可用
	 */
	public void checkAvailability(String name, String key, final Handler handler){
		// key is passed both to the request and to the handler, so the reply's what code names the
		// field that was checked.
		accountService.getPhone(name, key, new CheckAvailabilityHandler(this, handler, key));
	}

	/**
	 * 修改用户信息
	 */
	public void updateUser(UserInfo user,final Handler handler){
		// This response uses "status" and "msg" fields, so it gets ResetPasswordHandler, not one
		// of the handlers that read "Message".
		accountService.migrateToNewKsbao(user, new ResetPasswordHandler(this, handler));
	}
	
}
