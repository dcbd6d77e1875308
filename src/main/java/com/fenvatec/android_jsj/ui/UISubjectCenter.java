/*
 * Runs the main subject screen with a sliding side menu, where the user picks an exam subject,
 * sees its feature grid and countdown list, and manages login, renewal reminders and data-package
 * updates. onCreate takes the controllers from getContext(), initData binds the views and builds
 * the grid, countdown list and menu when the session already holds a subject, and loadSubjectInfo
 * requests the category list that GetCurriculumHandler turns into the subject menu. Controller
 * replies arrive as Handler messages on the main thread, so the screen is updated only inside
 * those handlers. State is shared across flows: progressDialog is opened and dismissed by several
 * paths, the updating flag gates checkUpdate, and a non-null loggedInLayout marks that the views
 * are bound. Subject, user and login state live in the session, and one-time flags such as
 * "tutorial", "slid" and "Time" live in the config store.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppFileStore;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.MarkDrawableFactory;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.controller.AvatarPresenter;
import com.fenvatec.android_jsj.controller.CategoryController;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.controller.UpdateController;
import com.fenvatec.android_jsj.controller.UserInfoController;
import com.fenvatec.android_jsj.ui.adapter.MenuAdapter;
import com.fenvatec.android_jsj.ui.adapter.SubjectCenterAdapter;
import com.fenvatec.android_jsj.ui.adapter.SubjectListAdapter;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.TextUtil;
import com.fenvatec.ksbao.ui.sliding.SlidingActivity;
import com.fenvatec.ksbao.ui.sliding.SlidingMenu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 科目选择主界面
 */
public class UISubjectCenter extends SlidingActivity implements View.OnClickListener{
	/**
	 * Prefix put in front of the title by setTitleForSubject when the subject title does not begin
	 * with three digits.
	 */
	private static String edition = "2015版" ;
	private ListView moreListView;// 更多列表
	private GridView gridView; // 栏目表格
	/**
	 * 用户头像
	 */
	ImageView headImage;
	private ImageView headImage2;// 登录后的头像
	private AvatarPresenter avatarService;
	
	/** 当前帐号可选择的科目列表 */
	ListView menuListView;
	TextView userNameView;

	/** 考试科目列表 */
	private SubjectListAdapter menuAdapter;// 菜单
	/** 栏目列表 */
	SubjectCenterAdapter gridAdapter; 	// 栏目
	/**倒计时列表*/
	private MenuAdapter countdownAdapter;
	/** 菜单按钮上的提示数量 */
	private int badgeCount = 0;


	/**
	 * 切换帐号
	 */
	TextView changeView;// 切换帐号
	/** 未开通文本 */
	TextView notOpenView;// 未开通该科目

	ExamService practiceService;
	private ExamService exerciseService;
	AccountController accountService;
	UpdateController updateService;
	private CategoryController databaseService;
	private UserInfoController userInfoService;
	/**
	 * Shared by checkUpdate, submitExercise, loginUser and showProgressDialog; each handler
	 * dismisses whichever dialog was stored here last.
	 */
	ProgressDialog progressDialog;
	Runnable pendingTask;
	private LinearLayout loginLayout;// 登录或注册布局
	private RelativeLayout loggedInLayout;// 登录成功后的布局

	/* 是否正在检查更新 */
	boolean updating = false;
	private boolean menuInitialized = false;

	/** 友盟SDK，用于分享功能 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	/**
	 * Filled from the "dir_pay" extra in onNewIntent; refreshLoginState retries login only when it
	 * equals "dir_pay_ok". The empty start value matches nothing.
	 */
	String payDirectory="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The controllers are fetched before initData because initData and the update check call
		// accountService, databaseService and userInfoService.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_subject_center);
		setBehindContentView(R.layout.ui_user_menu);
		avatarService = (AvatarPresenter) getContext().getComponent(AvatarPresenter.class);
		exerciseService = (ExamService) getContext().getComponent(ExamService.class);
		accountService = (AccountController) getContext().getComponent(AccountController.class);
		updateService = (UpdateController) getContext().getComponent(UpdateController.class);
		databaseService = (CategoryController) getContext().getComponent(CategoryController.class);
		userInfoService = (UserInfoController) getContext().getComponent(UserInfoController.class);
		// initData must run before loadSubjectInfo: GetCurriculumHandler ignores its reply while
		// loggedInLayout is null, and bindViews inside initData is what sets it.
		initData();
		loadSubjectInfo();
		// String.valueOf turns a missing config value into the text "null", so both an unset and
		// an empty "tutorial" key count as not yet seen. Request code 1000 routes the tutorial's
		// return to onActivityResult.
		if (String.valueOf(getContext().getConfigValue("tutorial")).equals("null")
				|| String.valueOf(getContext().getConfigValue("tutorial")).equals("")) {
			Intent intent = new Intent(this, UITutorial.class);
			intent.putExtra("tutorial", "subject");
			startActivityForResult(intent, 1000);
		}
	}

	/** 获取科目显示名称 */
	public void loadClassId() {
		// The reply goes to GetClassIdHandler, which sets the title from the returned name.
		databaseService.loadSubjects(new GetClassIdHandler());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The "fromNew" extra closes the side menu so the main content shows.
		if (getIntent().getBooleanExtra("fromNew", false)) {
			showContent();
		}
		// The controllers are looked up again on every restart instead of keeping the references
		// taken in onCreate.
		avatarService = (AvatarPresenter) getContext().getComponent(AvatarPresenter.class);
		exerciseService = (ExamService) getContext().getComponent(ExamService.class);
		accountService = (AccountController) getContext().getComponent(AccountController.class);
		updateService = (UpdateController) getContext().getComponent(UpdateController.class);
		databaseService = (CategoryController) getContext().getComponent(CategoryController.class);
		userInfoService = (UserInfoController) getContext().getComponent(UserInfoController.class);
		// A null loggedInLayout means an earlier initData found no subject and bound no views, so
		// the whole setup is retried now.
		if (loggedInLayout == null) {
			initData();
		} 
		if (loggedInLayout != null) {
			refreshLoginState();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Title and badge are rebuilt on every return to the screen, so a subject switch or new
		// notices made elsewhere show up.
		updateTitleInfo();
		updateBadgeCount();
		if (!String.valueOf(getContext().getSession().getNoticeIndex()).equals("null")
				|| !String.valueOf(getContext().getSession().getNoticeIndex()).equals("")) {
			int lastBadge = getContext().getSession().getNoticeIndex();
			// badgeCount, just rebuilt by updateBadgeCount, is reduced by the session's notice index. A negative
			// result leaves the badge as updateBadgeCount drew it.
			badgeCount -= lastBadge;
			if (badgeCount >= 0) {
				setLeftButtonBadge(badgeCount);
			}
		}
		// Runs only once the tutorial has been seen. An unset or empty "tutorial_update" loads the
		// notices. The value "true" runs one silent update check and is then set to "false", so
		// the check is not repeated on later resumes.
		if (!String.valueOf(getContext().getConfigValue("tutorial")).equals("null")
				&& !String.valueOf(getContext().getConfigValue("tutorial")).equals("")) {
			if (String.valueOf(getContext().getConfigValue("tutorial_update")).equals("")
					|| String.valueOf(getContext().getConfigValue("tutorial_update")).equals("null")) {
				GetTutorialHandler handler = new GetTutorialHandler();
				accountService.loadNotices(getContext(),
						handler);
			}
			if (String.valueOf(getContext().getConfigValue("tutorial_update")).equals("true")) {
				checkUpdate(false);
				getContext().setConfig("tutorial_update", "false");
			}
		}
	}

	/*绑定页面控件，配置数据*/
	private void initData() {
		//关闭GPRS选题目方式
		getContext().setConfig("gprs_on", "false");
		// Without a session subject the category picker opens and no views are bound, which leaves
		// loggedInLayout null for onRestart to detect.
		if (getCurrentSubject() == null) {
			Intent intent = new Intent(this, UISubjectCategory.class);
			startActivity(intent);
		} else {
			// 缓存会话信息
			DiskCache.put(getContext(), "session", getContext().getSession(), true,
					Integer.MAX_VALUE);
			// Notices are fetched only when the subject holds none; GetTutorialHandler then
			// recomputes the badge.
			if (getCurrentSubject() != null) {
				if (getCurrentSubject().getNotices().isEmpty()) {
					GetTutorialHandler handler = new GetTutorialHandler();
					accountService.loadNotices(
							getContext(), handler);
				}
			}
			accountService.checkNotice(getContext());
			// bindViews has to come first: the countdown list, the sliding menu and the grid all
			// use the views it looks up.
			bindViews();
			setupCountdownList();
			setupSlidingMenu();
			setupGrid();
			// With auto-login on, a UserInfo passed in the "msg" extra wins over the user stored
			// in the session.
			if (getContext().hasConfig("auto_login")
					&& getContext().getConfigValue("auto_login").equals("true")) {
				UserInfo info = getContext().getSession().getUser();
				UserInfo passedUser = (UserInfo) getIntent().getSerializableExtra(
						"msg");
				if (passedUser != null) {
					loginUser(passedUser);
				} else {
					loginUser(info);
				}
			}
			updateTitleInfo();
			// A silent check: no progress dialog, but the no-SD-card or low-space page can still
			// open.
			checkUpdate(false);
		}
	}

	/**
	 * Reads the session on every call, so once switchSubject stores a new subject every later
	 * caller sees it.
	 */
	final ExamSection getCurrentSubject() {
		return getContext().getSession().getSubject();
	}

	/***
	 * 侧边栏滑动教程页
	 */
	public void showSlidingTutorial() {
		// This only retargets the activity's own intent to UITutorial with "sliding" and records
		// "slid" as "1"; no activity is started here. titleBarForLeft repeats these steps and also
		// calls startActivity.
		if (String.valueOf(getContext().getConfigValue("slid"))
				.equals("null")
				|| String.valueOf(getContext().getConfigValue("slid"))
						.equals("")) {
			Intent intent = getIntent();
			intent.setClass(UISubjectCenter.this, UITutorial.class);
			intent.putExtra("tutorial", "sliding");
			getContext().setConfig("slid", "1");
		}
	}

	/*配置侧边栏*/
	private void setupSlidingMenu() {
		SlidingMenu menu = this.getSlidingMenu();
		// Sizes are given in dp and converted for the screen density: a 40 dp shadow, and 60 dp of
		// the main content left visible while the menu is open. Mode and touch mode are passed as
		// raw ints.
		menu.setShadowWidth(CommonUtils.dpToPx(this, 40.0F));
		menu.setBehindOffset(CommonUtils.dpToPx(this, 60.0F));
		menu.setFadeDegree(0.35f);
		menu.setMode(0);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setTouchModeAbove(1);
		menu.uiSubjectCenter(this);
	}


	// 登录后，设置用户昵称
	public void refreshUserName(boolean needRefresh) {
		// The old name is cleared first, so no stale name shows while the network lookup is
		// pending.
		userNameView.setText("");
		if (getContext().getSession().getUser().getNickName() != null
				&& !getContext().getSession().getUser().getNickName().equals("")) {
			this.userNameView.setText(getContext().getSession().getUser().getNickName());
		} else {
			// 从网络获取用户昵称
			GetUserNameHandler handler = new GetUserNameHandler();
			userInfoService.loadUserInfo(handler);
		}
	}

	/**
	 * 对获取到的图片进行处理使其变成圆形图片
	 */
	public static Bitmap circleBitmap(Bitmap bitmap) { 
	          // Draws an opaque circle of radius height/2 at the centre, then paints the bitmap
	          // with SRC_IN so that only pixels inside the circle survive. For a 100×80 bitmap the
	          // circle has centre (50,40) and radius 40, and the strips at the left and right
	          // edges stay transparent.
	          Bitmap output = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
	          Canvas canvas = new Canvas(output); 
	         final Paint paint = new Paint(); 
	          final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 

	          paint.setAntiAlias( true );
	          paint.setFilterBitmap(true );
	          paint.setDither(true ); 
	          // Clears the new canvas to fully transparent, so everything outside the circle keeps
	          // alpha 0 in the output.
	          canvas.drawARGB(0, 0, 0, 0); 
	          canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getHeight() / 2, paint);
	          paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
	          canvas.drawBitmap(bitmap, rect, rect, paint); 
	          return output; 
	   }
	/**
	 * 登录成功后，从网络获取用户头像
	 */
	public void loadHeadImage() {
		// The default head is shown at once; the avatar looked up by the "username" config value
		// replaces it only when the reply is a Bitmap, and any other reply leaves the default.
		headImage.setImageResource(R.drawable.center_personal_head);
		// 异步执行，从网络上获取头像
		avatarService.loadAvatar(getContext().getConfigValue("username"), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof Bitmap) {
					headImage.setImageBitmap(circleBitmap((Bitmap) msg.obj));
				}
			}
		});
	}
	
	//配置表格，获取记录填充
	private void setupGrid() {
		// The same list feeds both the adapter and the click listener, so a clicked position picks
		// the same item the grid shows.
		List<ProgressRecord> items = CommonUtils.buildHomeItems(getContext());
		gridAdapter = new SubjectCenterAdapter(getContext(), items);
		gridView.setAdapter(gridAdapter);
		// 栏目点击：按栏目标题打开对应功能
		gridView.setOnItemClickListener(new MenuItemClickListener(this, items));
	}

	private void setupCountdownList() {
		// The "the_countown" config date becomes a day count through daysUntil; the long is
		// converted to int by String.valueOf and parseInt. A date ten days after today gives 10,
		// and an unparsable date gives 0.
		countdownAdapter = new MenuAdapter(this, CommonUtils.getUserMenuData(getContext()),Integer.parseInt(String.valueOf(daysUntil(getContext().getConfigValue("the_countown")))));
		moreListView.setAdapter(countdownAdapter);//倒计时
		// Resizes the list to its full content height so every item shows without the list
		// scrolling inside the menu.
		CommonUtils.fitListViewHeight(moreListView);
		// 用户菜单：按 getUserMenuData 的顺序打开对应功能（倒计时用请求码 50，onActivityResult 重建此列表）
		moreListView.setOnItemClickListener(new CenterMenuItemClickListener(this));
	}

	final void updateBadgeCount() {
		if (countdownAdapter != null) {
			// The badge counts up to 2: one for isUnlocked() and one for a non-empty
			// getNotices(). It is recomputed only after the countdown list exists.
			badgeCount = 0;
			if (getCurrentSubject().isUnlocked()) {
				++badgeCount;
			}
			getContext().getSession();
			if (getCurrentSubject() != null && !getCurrentSubject().getNotices().isEmpty()) {
				++badgeCount;
			}
			setLeftButtonBadge(badgeCount);
		}
	}
	public void checkUpdate(final boolean isShowProgress){
		// Missing notices are requested first, so the badge can update whichever branch runs
		// below.
		if(getCurrentSubject() != null ){
			if(getCurrentSubject().getNotices().isEmpty() ){
				GetTutorialHandler handler = new GetTutorialHandler();
				accountService.loadNotices(
						getContext(), handler);
			}
		}
		// The order of checks matters. The no-SD-card page comes first, then the low-space page
		// when AppFileStore.getSdcardAvailableMb() is below 50, and only then the update check.
		if (AppFileStore.isSdcardMounted() == false) {
			// 显示无法使用提示页
			Intent intent = new Intent();
			intent.putExtra("message", "没有读取到题库，请插入SD卡");
			intent.setClass(this, UIMessage.class);
			startActivity(intent);
		} else if(AppFileStore.getSdcardAvailableMb() < 50L){
			Log.i(TAG, "SD卡大小："+AppFileStore.getSdcardAvailableMb());
			// SD卡空间不足
			Intent intent = new Intent();
			intent.putExtra("message", "SD卡存储空间不足，请清理SD卡后使用");
			intent.setClass(this, UIMessage.class);
			startActivity(intent);
		}
		else{
			// Skipped while a UIUpdate screen is in the activity stack, so a second update check
			// does not start on top of it.
			if (ActivityStack.getInstance().find(UIUpdate.class) == null) {
				if (updating != true ) {
					// 参数isShowProgress = true 时显示进度提示框
					if(isShowProgress){
						progressDialog = CommonUtils.showProgressDialog(UISubjectCenter.this, "获取更新信息", "请稍等……", null);
					}
					// The flag is set before the delayed call and cleared only in UpdateCheckHandler.
					// Until a reply arrives, every further checkUpdate call skips the update.
					updating =true;
					// The path is joined as data dir + category ename + separator + code + ".db". For example,
					// "root/", "c" and "s" give "root/c/s.db".
					String path = getContext().getSdcardDataDir()+ getCurrentSubject().getCategoryEname() + File.separator + getCurrentSubject().getCode() + ".db";
					// The path is stored as the subject's description; checkDatabase later reads
					// it back as the database file to test.
					getCurrentSubject().setDescription(path);
					// updateService.checkUpdate runs 2000 ms after this call, not immediately.
					new Handler().postDelayed(new UpdateCheckRunnable(this, isShowProgress), 2000L);
				}
			}
		}
	}
	/**
	 * 更新日期显示
	 */
	private String formatDate(Date date) {
	     // Formats only the calendar day, in the yyyy-MM-dd pattern with English locale digits.
	     return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
	}
	
	/**
	 * 计算倒计时天数
	 */
	private long daysUntil(String the_date) {
		// Both dates pass through the yyyy-MM-dd pattern, so the time of day is dropped. A target
		// three days ahead gives 259,200,000 ms, then /3,600,000 = 72 hours, then /24 = 3. A past
		// date gives a negative count; a parse failure leaves day at 0.
		String today = "";
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		today = myFormatter.format(date);
		long day = 0;
		try {
			// 求出目标日期与当前日期的天数差
			day = (myFormatter.parse(the_date).getTime() - myFormatter.parse(today).getTime())/ (60 * 60 * 1000) / 24;
		} catch (Exception e) {
			System.out.println(e + " "); 
		}
		return day;
	}
	/**
	 * 检查题库是否可用
	 **/
	final boolean checkDatabase() {
		// Returns true only when the database file exists and hasAccess() accepts it.
		// Every other path starts a visible update check or opens the message page, and returns
		// false.
		boolean  isok = false ;
		if (AppFileStore.isSdcardMounted() == false) {
			Intent intent = new Intent();
			intent.putExtra("message", "没有读取到题库，请插入SD卡");
			intent.setClass(UISubjectCenter.this, UIMessage.class);
			startActivity(intent);
		} else {
			String dbPath = getCurrentSubject().getDescription();
			// A blank description means checkUpdate has not yet stored a database path for this
			// subject, so a visible check is started to set it.
			if (TextUtil.isBlank(dbPath)) {
				checkUpdate(true);
			} else {
				File database = new File(dbPath);
				if (database.exists()) {
					// Even when the file is present, databaseService.hasAccess() must accept it;
					// otherwise the user is told to download again and a visible check starts.
					boolean ok = databaseService.hasAccess();
					if (!ok) {
						CommonUtils.showToast(UISubjectCenter.this,
								"数据库文件不可用，请重新更新下载");
						checkUpdate(true);
					} else
						isok = ok;
				} else {
					checkUpdate(true);
				}
			}
		}
		return isok ;
	}

	/** ActivityForRsesult 回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//用户是否充值标志
		String recharge_code="";
		// Request code 50 is the countdown entry of the user menu; the list is rebuilt so a
		// changed "the_countown" date shows.
		if (requestCode == 50) {
			setupCountdownList();
		}
		//教程
		if(requestCode == 1000){
			checkUpdate(false);
			loadSubjectInfo();
			accountService.loadNotices(getContext(), new TutorialNoticeHandler(this));
		}
		
		// Result code 10 with "pay_ok" retries the login up to 3 times while isLoggedIn() is false.
		if (resultCode == 10) {
			if (data != null) {
				// Without result data recharge_code stays "", so the "pay_ok" test fails and no
				// login is retried.
				recharge_code = data.getStringExtra("Recharge_code");
			}
			if (recharge_code.equals("pay_ok")) {
				UserInfo userInfo = getContext().getSession().getUser();
				// Each pass reads isLoggedIn again and stops at the first true; login replies go
				// to a bare Handler, so none of them is acted on here.
				for (int i = 0; i < 3; i++) {//防止登录失败，再登陆一次
					if (getContext().getSession().isLoggedIn() == false) {
						accountService.login(
								userInfo, new Handler());
					} else {
						if(i > 2){
							CommonUtils.showToast(getContext(), "登录失败，请重新登录!");
						}
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stored here; refreshLoginState reads it the next time it runs.
		payDirectory = intent.getStringExtra("dir_pay");
	}

	/**
	 * 开始做模拟考试
	 */
	protected void submitExercise() {
		// The paper object is final because the reply handler passes it to UITestPager. Mode, test
		// kind 12 and chapter -1 are set before 20 tests are requested.
		final ExamPaper paper = new ExamPaper();
		paper.setMode(ExamMode.Exercise);
		paper.setTestKind(12);
		paper.setChapterId(-1);
		// Kept in progressDialog so that the reply handler below can dismiss it.
		progressDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
		exerciseService.loadPaperTests(paper, 20, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The dialog is dismissed and UITestPager opened on any reply, whatever msg
				// holds.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Intent intent = new Intent(UISubjectCenter.this,
						UITestPager.class);
				intent.putExtra("examPaper", paper);
				startActivity(intent);
			}
		});
	}
	
	/** 将layout转换成View，获取对应的View对象,设置监听器 */
	private void bindViews() {
		// The two head images, the logged-in layout and the login layout are looked up together,
		// because refreshLoginState switches their visibility as a set.
		headImage2 = (ImageView) findViewById(R.id.imageView_head2);
		headImage = (ImageView) findViewById(R.id.imageView_head);
		changeView = (TextView) findViewById(R.id.userMenu_tvChange);
		changeView.setBackgroundResource(R.drawable.bg_menu);
		notOpenView = (TextView) findViewById(R.id.userMenu_tvNotOpen);
		menuListView = (ListView) findViewById(R.id.userMenu_lvSubject);
		moreListView = (ListView) findViewById(R.id.userMenu_lvMore);
		gridView  =(GridView)	 findViewById(R.id.gridview);
		loginLayout = (LinearLayout) findViewById(R.id.umenu_login);
		loggedInLayout = (RelativeLayout) findViewById(R.id.umenu_dlogin);
		userNameView = (TextView) findViewById(R.id.userMenu_tvUserName);
		
		loginLayout.setOnClickListener(this);
		changeView.setTag("点击收起");
		// The second head image and the logged-in layout share clickListener and both open
		// UIPersonalCenter; the login layout goes to this activity's onClick instead.
		headImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
		loggedInLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}

	/** 当配置项发生变化后，重新加载列表 */
	void setupMenuList(final List<Map<String, Object>> items) {
		// A subject counts as owned when any item's "Value" equals its code; with code "s" and
		// items valued "a" and "s", owned becomes true. An empty list leaves it false.
		String value = getContext().getSession().getSubject().getCode();
		// 当前科目在已开通科目列表中即为已开通
		boolean owned = false;
		for (Map<String, Object> item : items)
			owned |= value.equals(item.get("Value"));
		getCurrentSubject().setFinished(owned);
		menuAdapter = new SubjectListAdapter(this, items, value);
		menuListView.setAdapter(menuAdapter);
		// loadCount makes the expiry check run only on the first list load of this activity
		// instance, so later reloads do not bring the renewal dialog back.
		loadCount++;
		if (loadCount == 1) {
			try {
				// Finds the item for the current subject and passes its "Time" to checkExpiry. If
				// no item matches, or an item lacks "Value" or "Time", the exception is swallowed
				// and no check runs.
				for (int index = 0; index <= items.size(); index++) {
					if (items.get(index).get("Value").equals(value)) {
						String expire_time = items.get(index).get("Time").toString();
						checkExpiry(expire_time);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		CommonUtils.fitListViewHeight(menuListView);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each item must hold its ExamSection under "Section"; tapping the subject that is
				// already current does nothing.
				ExamSection selected = (ExamSection) items.get(position).get(
						"Section");
				if (!selected.getCode().equals(getContext().getSession().getSubject().getCode())) {
					confirmSubjectSelect(selected);
				}
			}
		});
	}

	/**
	 * 检查到期时间
	 * 
	 * @param time 当前科目的到期日期
	 */
	private void checkExpiry(String time) {
		// "Time" in the config holds the 5-character codes of subjects whose renewal reminder was
		// dismissed, joined into one string by showRenewDialog.
		String code = getContext().getConfigValue("Time");
		String name = getContext().getSession().getSubject().getTitle();
		String subject = getContext().getSession().getSubject().getCode();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		String today = sdf.format(curDate);

		System.out.println("到期时间" + time);
		System.out.println("剩余天数" + TextUtil.daysBetween(today, time));

		try {
			// Expired (negative days): the subject's code is removed from "Time", so a reminder
			// can show again for a later expiry. Zero to seven days left: the dialog opens unless
			// the code is recorded. For example, with 3 days left and "Time" lacking the code, the
			// dialog shows.
			if (TextUtil.daysBetween(today, time) < 0) {
				try {
					saveExpiryTime(subject, code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (TextUtil.daysBetween(today, time) <= 7 && TextUtil.daysBetween(today, time) >= 0) {
				if (!containsCode(subject, code)) {
					showRenewDialog(name, time);
				}
			}
		} catch (Exception e) {
			// When the lookup throws, for example because "Time" is unset and code is null, the 0
			// to 7 day window still shows the dialog.
			if (TextUtil.daysBetween(today, time) <= 7 && TextUtil.daysBetween(today, time) >= 0) {
				showRenewDialog(name, time);
			}
			e.printStackTrace();
		}
	}

	/**
	 * 确认选择科目
	 * 
	 * @param subject
	 */
	void confirmSubjectSelect(final ExamSection subject) {
		// The dialog body is built in code: a 20 sp white question and an 18 sp check box, stacked
		// vertically.
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(20, 8, 20, 8);
		TextView tv = new TextView(this);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
		tv.setTextColor(Color.WHITE);
		tv.setText("您确定选择“" + subject.getTitle() + "”吗？");
		CheckBox cb = new CheckBox(this);
		cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		cb.setTextColor(Color.WHITE);
		cb.setChecked(true);
		cb.setText("记住选择");
		box.addView(tv);
		box.addView(cb);
		AlertDialog.Builder dialog = new AlertDialog.Builder(UISubjectCenter.this);
		dialog.setTitle("选择");
		dialog.setView(box);
		dialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The subject switches only on the positive button; the negative button
						// has no listener and just closes the dialog.
						switchSubject(subject);
					}
				});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

	private void showRenewDialog(String name, String time) {
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(20, 8, 20, 8);
		TextView tv = new TextView(this);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
		tv.setTextColor(Color.WHITE);
		tv.setText("考试宝典提示您\n您的 " + name + " 将于 " + time + "到期，请尽快续费");
		// Final so that the cancel listener can read whether "不再提示" is still checked.
		final CheckBox cb = new CheckBox(this);
		cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		cb.setTextColor(Color.WHITE);
		cb.setChecked(true);
		cb.setText("不再提示");
		box.addView(tv);
		box.addView(cb);
		AlertDialog.Builder dialog = new AlertDialog.Builder(UISubjectCenter.this);
		dialog.setTitle("提示");
		dialog.setView(box);
		dialog.setPositiveButton("立即充值",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "立即充值" opens UIActivation and leaves the "Time" config unchanged.
						Intent intent = new Intent(UISubjectCenter.this,
								UIActivation.class);
						startActivity(intent);
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cb.isChecked() == true) {
							dialog.dismiss();
							// 记录当前科目，不再提示续费
							String codeBase = getContext().getConfigValue("Time");
							String current_code = getContext().getSession().getSubject().getCode();
							// Appends the current code to the stored string; "12345" plus subject
							// "67890" becomes "1234567890", which containsCode then reads in
							// 5-character blocks.
							getContext().setConfig("Time", (codeBase == null ? "" : codeBase) + current_code);
						}
					}
				});
		dialog.show();
	}

	/** 更改科目，切换成功后改变标题等 */
	void switchSubject(ExamSection newSubject) {
		// The new subject must be stored through setSubject before the refresh calls below, because
		// they read getCurrentSubject().
		getContext().setDataLoaded(false);
		// Marking the subject unlocked makes updateBadgeCount add one to the badge for it.
		newSubject.setUnlocked(true);
		getContext().getSession().setSubject(newSubject);
		// Moves the highlight in the subject list to the new code without rebuilding the adapter.
		menuAdapter.setSelectedValue(newSubject.getCode());
		updateTitleInfo();
		refreshLoginState();
		// The silent check also stores the new subject's database path in its description before
		// any database check reads it.
		checkUpdate(false);
		loadSubjectInfo();
	}

	/**
	 * Counts setupMenuList calls; only the first one starts the expiry check.
	 */
	private int loadCount = 0;

	/*更新标题*/
	public void updateTitleInfo() {
		setTitleForSubject();
	}
	/**
	 * 设置科目名称
	 */
	public void setTitleForSubject(){
		// Nothing is set without a session subject, so the title bar keeps its previous text.
		if (getCurrentSubject() == null) {
			return;
		}
		// The edition prefix is skipped when the first three characters are digits: "123abc" is
		// used as is, while a title starting with letters gets "2015版" in front.
		if(getCurrentSubject().getTitle().length() >= 3 && TextUtils.isDigitsOnly(getCurrentSubject().getTitle().substring(0, 3))){
			setTitle(getString(R.string.subject_name, getCurrentSubject().getTitle(),getContext().getTitleSuffix()));
		}else{
			setTitle(edition+getString(R.string.subject_name, getCurrentSubject().getTitle(),getContext().getTitleSuffix()));
		}
		if (getCurrentSubject() != null) {
			// When logged in, a non-empty getAppCName() replaces the title. Otherwise GetClassIdHandler sets
			// it later, once the name arrives.
			if (getContext().getSession().isLoggedIn()) {
				if(!TextUtil.isBlank(getCurrentSubject().getTitle())){
					setTitle(getCurrentSubject().getTitle()+getContext().getTitleSuffix());
				}
				else{
					GetClassIdHandler classIdhandler = new GetClassIdHandler();
					databaseService.loadSubjects(classIdhandler);
				}
			}
		}
	}
	
	/*根据专业加载科目名称*/
	private void loadSubjectInfo() {
		// The reply goes to GetCurriculumHandler, which rebuilds the subject menu and refreshes
		// the title.
		GetCurriculumHandler handler = new GetCurriculumHandler();
		databaseService.loadCategoryList(handler);
	}
	

	/** 注销 */
	public void logout() {
		// The logged-out layout shows at once; "auto_login" set to "false" stops initData from
		// logging in again on the next start.
		loginLayout.setVisibility(View.VISIBLE);
		loggedInLayout.setVisibility(View.GONE);
		getContext().setConfig("auto_login", "false");
		accountService.logout();
	}

	@Override
	public void setDefaultTitleBar() {
		super.setDefaultTitleBar();
		getTitleView().setGravity(Gravity.CENTER);
		// A count of 0 draws the plain menu icon with no number mark.
		setLeftButtonBadge(0);
	}

	public void setLeftButtonBadge(int tipCount) {
		Button leftButton = getLeftButton();
		// The right button is hidden on every redraw of the left one.
		getRightButton().setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.color.transparent);
		Drawable drawable = null ;
		if(tipCount!=0){
			// A non-zero count gets the more_btn icon with a number mark; zero gets the plain
			// icon.
			drawable =MarkDrawableFactory.createMarkDrawable(getContext(), R.drawable.more_btn,tipCount);
		}
		else{
			 drawable = getResources().getDrawable( R.drawable.more_btn);
		}
		// The icon is drawn as a 32 dp square with left padding of a third of that size; if dpToPx
		// gives 64 px, the padding is 21 px after integer division.
		int danger = CommonUtils.dpToPx(getContext(), 32.0F);
		drawable.setBounds(0, 0, danger, danger);
		leftButton.setCompoundDrawables(drawable, null, null, null);
		leftButton.setPadding(danger/3, 0, 0, 0);
	}

	@Override
	public void titleBarForLeft(View view) {
		// The menu is toggled before the check, so the sliding tutorial opens over it only while
		// "slid" is unset or empty; "1" is then stored so the tutorial opens only once.
		toggle();
		if (String.valueOf(getContext().getConfigValue("slid"))
				.equals("null")
				|| String.valueOf(getContext().getConfigValue("slid"))
						.equals("")) {
			Intent intent = getIntent();
			intent.setClass(UISubjectCenter.this, UITutorial.class);
			intent.putExtra("tutorial", "sliding");
			startActivity(intent);
			getContext().setConfig("slid", "1");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the menu closed goes to CommonUtils.a and returns false. Back with the menu
		// open is consumed here, and every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			boolean isShowMenu = getSlidingMenu().isMenuShowing();
			if (isShowMenu == false) {
				// The exit confirmation comes from CommonUtils.showExitDialog; returning false
				// leaves the key to the default handling.
				CommonUtils.showExitDialog(UISubjectCenter.this);
				return false;
			}
		}
		// A Back key that is not handled above (a repeat, or any Back while the menu is open)
		// returns true without calling super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/** 登录成功后保存用户信息并刷新界面 */
	private void loginSuccess(UserInfo info) {
		// The user and the state flag are stored before the refresh calls, which branch on
		// isLoggedIn().
		getContext().getSession().setUser(info);
		getContext().getSession().setLoggedIn(true);
		// Asks for the user's course list, whose reply re-highlights the current subject in the
		// menu.
		loadUserStatus();
		updateTitleInfo();
		refreshLoginState();
	}

	/** 自动登录 */
	private void loginUser(UserInfo info) {
		// The dialog is dismissed on any reply, but only a UserInfo reply counts as success; any
		// other reply leaves the screen logged out and shows no message.
		progressDialog = CommonUtils.showProgressDialog(this, "请稍等", "正在登录中……", null);
		accountService.login(info, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (msg.obj instanceof UserInfo) {
					loginSuccess((UserInfo) msg.obj);
				}
			}
		});
	}

	/** 设置分享功能 */
	final void initShare() {
		// shareEmail is called while the argument list is built, so mail content is registered
		// before the other platforms' content. The per-platform methods then run in turn, and the
		// final call on shareService closes the setup.
		com.umeng.socialize.bean.SocializeConfig config = shareService.a();
		// 不显示人人、短信、豆瓣
		config.c(com.umeng.socialize.bean.SHARE_MEDIA.RENREN,
				com.umeng.socialize.bean.SHARE_MEDIA.SMS, com.umeng.socialize.bean.SHARE_MEDIA.DOUBAN);
		config.b(com.umeng.socialize.bean.SHARE_MEDIA.QQ,
				com.umeng.socialize.bean.SHARE_MEDIA.QZONE,
				com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
				com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
				com.umeng.socialize.bean.SHARE_MEDIA.TENCENT, com.umeng.socialize.bean.SHARE_MEDIA.SINA,
				shareEmail());
		shareQQ();
		shareQZone();
		shareTencentWeibo();
		shareSina();
		shareWeixin();
		shareWeixinCircle();
		shareService.a(this, false);
	}

	/**
	 * Each share method builds one platform's content from the same fixed promotional text and an
	 * app image, and hands it to shareService.
	 */
	private void shareQQ() {
		shareService.a().a(this, "YOUR_QQ_APP_ID", null,
				null);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.a("考试必备攻略 仅需一步助您轻松拿高分");
		qqShareContent.e("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		qqShareContent.a(new UMImage(UISubjectCenter.this,
				R.drawable.icon));
		qqShareContent.b("http://app.exambook.example/");
		shareService.a(qqShareContent);
	}
	
	/**
	 * Registers a QZone SSO handler on the service config before registering QZone content.
	 */
	private void shareQZone() {
		// 添加QZone平台
		shareService.a().d(new com.umeng.socialize.sso.QZoneSsoHandler(this));
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.a("考试必备攻略 仅需一步助您轻松拿高分");
		qzone.e("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		qzone.a(new UMImage(UISubjectCenter.this, R.drawable.share_icon));
		qzone.b("http://app.exambook.example/");
		shareService.a(qzone);
	}

	/**
	 * The text and image here are set on shareService itself instead of a platform content object.
	 */
	private void shareWeixin() {
		shareService
				.a()
				.a(UISubjectCenter.this,
						"YOUR_WEIXIN_APP_ID",
						"http://app.exambook.example/")
				.c("考试必备攻略 仅需一步助您轻松拿高分");
		shareService
				.a("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		shareService.a((UMediaObject) new UMImage(UISubjectCenter.this, R.drawable.icon));
	}

	/**
	 * Follows the same steps as shareWeixin, but registers through the config's other method for
	 * the circle target.
	 */
	public void shareWeixinCircle() {
		// 支持微信朋友圈
		shareService
				.a()
				.b(UISubjectCenter.this,
						"YOUR_WEIXIN_APP_ID",
						"http://app.exambook.example/")
				.d("考试必备攻略 仅需一步助您轻松拿高分");
		shareService
				.a("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		shareService.a((UMediaObject) new UMImage(UISubjectCenter.this, R.drawable.icon));
	}

	/**
	 * Registers text and image only, with no separate title or target link.
	 */
	public void shareTencentWeibo() {
		TencentWbShareContent weixinContent = new TencentWbShareContent();
		weixinContent
				.e("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		weixinContent.a(new UMImage(UISubjectCenter.this,
				R.drawable.share_icon));
		shareService.a(weixinContent);
	}

	public void shareSina() {
		SinaShareContent sina = new SinaShareContent();
		sina.e("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		sina.a(new UMImage(UISubjectCenter.this, R.drawable.share_icon));
		shareService.a(sina);
	}

	/**
	 * Registers mail content and returns the EMAIL constant, so initShare can put it in its
	 * platform list.
	 */
	public com.umeng.socialize.bean.SHARE_MEDIA shareEmail() {
		// 邮件分享
		MailShareContent email = new MailShareContent();
		email.e("考试复习难 你还没用考试宝典吗？手机版考试宝典，只需手指轻轻一点 天下考试秘笈尽为己用。http://app.exambook.example/");
		email.a(new UMImage(UISubjectCenter.this, R.drawable.share_icon));
		shareService.a(email);
		com.umeng.socialize.bean.SHARE_MEDIA shareEmail = com.umeng.socialize.bean.SHARE_MEDIA.EMAIL;
		return shareEmail;
	}

	/**
	 * 跳转到个人中心页面
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(UISubjectCenter.this, UIPersonalCenter.class));
		}
	};

	/** 根据用户登录状态显示或隐藏不同界面 */
	final void refreshLoginState() {
		// Logged in: avatar, layouts, user name and the subject highlight are refreshed, and a
		// pending "dir_pay_ok" payment result retries login up to 3 times. Logged out: the subject
		// list, both head images and the change and not-open labels are hidden.
		if (getContext().getSession().isLoggedIn()) {
			loadHeadImage();
			loginLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.VISIBLE);
			headImage2.setVisibility(View.VISIBLE);
			refreshUserName(true);
			if (menuAdapter != null) {
				menuAdapter.setSelectedValue(getCurrentSubject().getCode()); // 刷新列表
			}

			if (!(payDirectory == null)) {
				if (payDirectory.equals("dir_pay_ok")) {
					for (int i = 0; i < 3; i++) {//防止登录失败，再登陆一次
						if (getContext().getSession().isLoggedIn() == false) {
							accountService.login(
									getContext().getSession().getUser(), new Handler());
						} else {
							if(i > 2){
								CommonUtils.showToast(getContext(), "登录失败，请重新登录!");
							}
							break;
						}
					}
				}
				// The "dir_pay" extra is removed from the activity's own intent, so a restart does
				// not bring back the payment result.
				getIntent().removeExtra("dir_pay");
			}
		} else {
			loggedInLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			menuListView.setVisibility(View.GONE);
			headImage.setVisibility(View.GONE);
			headImage2.setVisibility(View.GONE);
			changeView.setVisibility(View.GONE);
			notOpenView.setVisibility(View.GONE);
		}
	}

	public void loadUserStatus() {
		// Has no effect while logged out; the reply re-highlights the current subject in the menu.
		if (getContext().getSession().isLoggedIn()) {
			GetUserStatusHandler handler = new GetUserStatusHandler();
			databaseService.loadCourseList(handler);
		}
	}
	
	/**
	 * 判断当前科目是否已记录在到期提示记录中
	 * @param code 当前科目编号
	 * @param codeBase 已记录的科目编号，每个5位
	 * @return 存在时为 true
	 * @throws Exception
	 */
	public static Boolean containsCode(String code,String codeBase) throws Exception{
		// Walks codeBase in 5-character steps. For "1234567890" it compares "12345" and then
		// "67890", returning true on the first block equal to code.
		Boolean isHave = false;
		for (int i = 0; i <= codeBase.length(); i += 5) {
			if (codeBase.subSequence(i, i + 5).equals(code)) {
				isHave = true;
				break;
			} else {
				System.out.println("数量" + codeBase);
				System.out.println("数量" + codeBase.subSequence(i, i + 5));
			}
		}
		return isHave;

	}
	public void saveExpiryTime(String code,String codeBase) throws Exception{
		// Removes the first 5-character block equal to code and saves the rest as "Time":
		// "1234567890" without "12345" becomes "67890". Without a match nothing is saved.
		for (int i = 0; i <= codeBase.length(); i += 5) {
			if (codeBase.subSequence(i, i + 5).equals(code)) {
				String str = codeBase.substring(0, i).toString() + codeBase.substring(i + 5, codeBase.length()).toString();
				getContext().setConfig("Time", str);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the login layout registers this activity as listener, so only its id is handled.
		switch (v.getId()) {
		
		case R.id.umenu_login:
			Intent toLogin = new Intent(UISubjectCenter.this, UILogin.class);
			startActivity(toLogin);
			break;
		default:
			break;
		}
	}
	
	public void showProgressDialog() {
		// Cannot be cancelled by the user; it closes when messageHandler gets message 10000 or
		// when updateHandler runs.
		progressDialog = CommonUtils.showProgressDialog(this, "更新数据包", "正在处理，请等待……", null);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message other than 10000 is ignored.
			if (msg.what == 10000)
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
		}
	};

	/** 检查更新结束后的回调 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clears the flag that checkUpdate sets, so the next checkUpdate call can start a new
			// check.
			updating = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	public void sendRefreshMessage() {
		// Safe to call off the main thread: messageHandler was created with the activity, so the
		// dismiss runs on that thread.
		Message refresh = Message.obtain();
		refresh.what = 10000;
		messageHandler.sendMessage(refresh);
	}

	/*set password*/
	public void showSetPasswordDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(UISubjectCenter.this);
		dialog.setMessage(R.string.regeist_pass_after);
		dialog.setTitle(R.string.alert_title);
		dialog.setPositiveButton(R.string.set_now,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(UISubjectCenter.this,
								UIPersonalCenter.class);
						// The "is_set_pass" extra tells UIPersonalCenter to open for setting a
						// password; the negative button only closes the dialog.
						intent.putExtra("is_set_pass", true);
						startActivity(intent);
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	/**
	 * 获取科目显示名称后更新标题
	 **/
	private class GetClassIdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A null or blank name leaves the current title unchanged.
			if (msg.obj != null && !TextUtil.isBlank(msg.obj.toString())) {
				setTitle(msg.obj.toString()+getContext().getTitleSuffix());
			}
		}
	}


	/**
	 * 获取用户科目状态后刷新科目列表
	 **/
	private class GetUserStatusHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The reply itself is not read; only the current subject's highlight is refreshed.
			if (menuAdapter != null) {
				menuAdapter.setSelectedValue(getCurrentSubject().getCode());
			}
		}
	}
	
	/**登陆--获取用户姓名更新handler*/
	 class GetUserNameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only a non-null reply replaces the name that refreshUserName cleared.
			if (msg.obj != null) {
				userNameView.setText(msg.obj.toString());
			}
		}
	}
	
	/**
	* 取到所有科目的handler，加载并更新科目列表
	*/
	private class GetCurriculumHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only a List reply updates the screen, and only once its views are bound (there is a
			// subject). User status is refreshed before the list is rebuilt, the title after it,
			// since the list decides whether the subject is owned (试用).
			if (msg.obj instanceof List && loggedInLayout != null) {
				loadUserStatus();
				setupMenuList((List<Map<String, Object>>) msg.obj);
				updateTitleInfo();
			}
		}
	}
	
	/**
	 * 取科目教程的handler
	 */
	private class GetTutorialHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The reply is not read; the badge is recomputed from the subject's notices and
			// unlocked state.
			updateBadgeCount();
		}
	}
}
