/*
 * Runs an answering screen that shows an exam paper's questions one per page in a ViewPager, with
 * answer display, favouriting, notes, an elapsed-time label in examination mode, and submission or
 * exit dialogs. The paper field is the shared state: onCreate takes it from the intent, the
 * context's current paper or saved state, and every later step reads or changes its mode, view
 * mode, answers and topic list. Each change of mode (initPager, switchToRedo, setupFromIntent)
 * builds a new TestPagerAdapter and then calls applyFontAndTheme, because styling is applied to
 * the adapter instance. Clicks inside pages reach ButtonClickListener by String tag, while clicks
 * in the more popup, the title bar and dialogs go to separate listener classes that receive this
 * activity. submitPaper stops the timer, submits or opens the result screen, and clears the resume
 * cache.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.ui.adapter.NoteAdapter;
import com.fenvatec.android_jsj.ui.adapter.TestPagerAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.TaskScheduler;
import com.fenvatec.android_jsj.util.TextUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONException;

/**
 * Relies on BaseActivity for getContext(), which supplies the services, config values and login
 * session used throughout, and for the handleMessage and titleBarForRight hooks overridden here.
 */
public class UITestPager extends BaseActivity {

    public UITestPager() {
    }

    public static final String TAG = UITestPager.class.getName();
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private Button settingButton;
    private Button cardButton;
    private Button wrongReplyButton;
    /**
     * Built on the first showMoreMenu call and reused after that; message 200 and onRestart
     * dismiss it.
     */
    private PopupWindow morePopup;

    ViewPager pager;
    TestPagerAdapter adapter;
    /**
     * Its getMode() is the answering mode the paper was opened in, while getViewMode() is the
     * current display (Browse, Redo or that mode), which the toggles below switch back and forth.
     */
    ExamPaper paper;
    private ExamService history;
    private NoteService noteService;
    /**
     * Set only when a timer is started in examination mode, and kept so that submitPaper and
     * onDestroy can cancel it.
     */
    private Runnable timerTask;
    /**
     * Created lazily in updateScreenWakeLock; onPause releases it but keeps the object, so the
     * next onResume can acquire it again.
     */
    private PowerManager.WakeLock wakeLock;
    private LinearLayout titleBar;
    /**
     * True after switchToRedo. submit refuses to grade while it is set, and initPager clears it.
     */
    boolean redoMode = false;
    ProgressDialog submitDialog;
    /**
     * favChanged and submitted are read only in finish, to decide whether the wrong/favourite list
     * activity must reload its page.
     */
    private boolean favChanged = false;
    private boolean submitted = false;
    /**
     * Starts true and is only ever cleared (by test kind, the noPrompt extra or the quick-study
     * title); showTopicPrompt does nothing while it is false.
     */
    private boolean promptEnabled = true;
    ButtonClickListener clickListener = new ButtonClickListener();
    Handler handler = new ActivityHandler(this);
    /**
     * Holds the index of the first question of the group that showTopicPrompt last displayed.
     */
    int currentIndex = 0;
    String timeText = "";
    /**
     * Stays 0 unless saveHistory finds a createTime extra on the intent.
     */
    private long createTime = 0;
    private View.OnClickListener buttonListener = new PagerClickListener(this);
    /**
     * These note views are looked up again from the current page each time the note panel opens,
     * so they always belong to the page whose panel was opened last.
     */
    LinearLayout noteLayout;
    LinearLayout editorLayout;
    LinearLayout editorNoteLayout;
    EditText noteEditText;
    TextView timeView;
    TextView noteView;
    Button addNoteButton;
    private Button editorButton;
    Button saveNoteButton;
    ProgressDialog loadingDialog;
    NoteAdapter pageSheet;
    private ScrollView scrollView;
    private LinearLayout subLayout;
    // 屏幕尺寸
    int[] screenSize;
    AlipayOrder orderInfo;

    /**
     * 答题控制的信息处理器
     */
    @Override
    public void handleMessage(Message msg) {
        // what 100 carries the elapsed-time text in obj, and it is shown on the current page; what
        // 200 closes the more popup. Other codes are ignored.
        switch (msg.what) {
            case 100 :
                timeText = msg.obj.toString();
                updateExamTime(timeText);
                break;
            case 200 :
                // 关闭更多弹层
                if (morePopup != null) {
                    morePopup.dismiss();
                }
                break;
        }
    }


    /**
     * 显示标题栏
     */
    final void makeTitleBarVisible() {
        // Unlike showTitleBarAnimated this plays no animation, and it needs setupTitleBar to have
        // assigned titleBar first.
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 更新考试时间显示
     */
    void updateExamTime(String timeText) {
        // The time label belongs to each page's layout, so each update reaches only the page
        // showing now; pages in other modes have the label hidden instead.
        final View pageView = adapter.getPageView(pager.getCurrentItem());
            final TextView timeView = (TextView) pageView.findViewById(R.id.tvEaxmTime);
        if (paper.getMode() == ExamMode.Examination) {
            timeView.setText(timeText);
            if (timeView.getVisibility() != View.VISIBLE) {
                timeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (timeView.getVisibility() == View.VISIBLE) {
                timeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView run,
        // because Android rejects window features requested after the content is set.
        super.customTitleSupported = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_test_pager);
        history = (ExamService) getContext().getComponent(ExamService.class);
        noteService = (NoteService) getContext().getComponent(NoteService.class);
        // The paper is chosen in order: the examPaper extra, then the context's current paper, and
        // finally any copy in saved state, which overrides both so that answers survive the
        // activity being recreated.
        paper = (ExamPaper) getIntent().getSerializableExtra("examPaper");
        if (paper == null) {
            paper = getContext().getCurrentPaper();  //获取一个当前的paper对象
        }
        if (savedInstanceState != null) {
            ExamPaper tmpPaper = (ExamPaper) savedInstanceState.getSerializable("examPaper");
            if (tmpPaper != null) {
                paper = tmpPaper;
            }
        }
        // The title extra is used twice: the quick-study label turns prompts off, and any
        // non-blank value replaces the test-kind label as the title.
        String sub = getIntent().getStringExtra("title");

        // 决定是否显示题目提示
        applyPromptSettings();
        if (sub != null) {
            if (sub.equals("快速学习")) {
                promptEnabled = false;
            }
        }
        findPager();
        // String.valueOf turns a missing config value into "null", so either an absent or an empty
        // page_scan value opens UIPageScan with request code 1000.
        if (String.valueOf(getContext().getConfigValue("page_scan")).equals("null") || String.valueOf(getContext().getConfigValue("page_scan")).equals("")) {
            Intent page_scan = new Intent(UITestPager.this, UIPageScan.class);
            page_scan.putExtra("pagescan", "testpage");
            this.startActivityForResult(page_scan, 1000);
        }

        // Needs pager from findPager, because it sets the first adapter on it and may move to a
        // saved page.
        setupFromIntent();

        TestKind testKind = TestKind.fromCode(paper.getTestKind());
        String title;
        if (TextUtil.isBlank(sub)) {
            title = testKind.getLabel();
        } else {
            title = sub;
        }
        setupTitleBar(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keep-screen-on setting is read again on each resume, so a change made on another
        // screen takes effect when the user returns.
        updateScreenWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.i(TAG, "取消屏幕常亮");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the popup on return from screens opened from it, so it is not still showing over
        // the pager.
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads back, so the restored paper keeps its
        // answers and modes.
        outState.putSerializable("examPaper", paper);
        super.onSaveInstanceState(outState);

        Log.i(TAG, "onSaveInstanceState");
    }

    /**
     * 重置为答题状态并重建适配器
     */
    @SuppressWarnings("deprecation")
    protected void initPager() {
        // Resets the paper to answering: clears redoMode, defaults a null mode to Exercise,
        // restores the view mode, stamps a new start time, wipes every user answer and rebuilds
        // the adapter.
        redoMode = false;
        // Concatenating with "" turns a null mode into the string "null", so this test catches a
        // paper that has no mode.
        if (("" + paper.getMode()).equals("") || ("" + paper.getMode()).equals("null")){
           paper.setMode(ExamMode.Exercise);
        }
        paper.setViewMode(paper.getMode()); // 重置答题界面模式
        paper.setReplyStartTime(new Date());
        adapter.setAnswerVisibility(true);
        // true为不显示解析,false为显示解析,即控制是否显示答案
        clearAnswers();
        showTitleBarAnimated();
        //初始化适配器
        adapter = new TestPagerAdapter(this, paper, clickListener, false);
        pager.setAdapter(adapter);
        // 考试模式开始计时
        if (paper.getMode() == ExamMode.Examination) {
            startTimer();
        }
        applyFontAndTheme();
    }

    /**
     * 设置显示或隐藏解析
     */
    protected void toggleBrowseMode() {
        // Toggles between Browse and the paper's own mode. For an Exercise paper, the first call
        // sets Browse with answer visibility false, and the second restores Exercise with
        // visibility true.
        if (paper.getViewMode() == ExamMode.Browse) {
            paper.setViewMode(paper.getMode());
            adapter.setAnswerVisibility(true);
            // 保存，恢复考试的浏览或练习界面
        } else {
            paper.setViewMode(ExamMode.Browse);
            adapter.setAnswerVisibility(false);
            // 设置浏览模式
        }
    }

    /**
     * 收藏当前页的试题
     *
     * @param view 点击的按钮
     */
    protected void toggleFavorite(View view) {
        // Needs both network and login; otherwise nothing changes and favChanged stays false.
        if (CommonUtils.checkNetworkAvailable(this)
                && CommonUtils.checkLogin(this)) {
            int currentItem = pager.getCurrentItem();
            // Type 0 marks a question that is not favourited, and favouriting sets it to 3; any
            // value other than 0 is treated as favourited, so the next click resets it to 0.
            boolean flag = this.paper.getTopicList().get(currentItem).getType() == 0;
            if (flag) {
                // The clicked button carries its icon view under tag_first and its label under
                // tag_second, so both are updated without searching the page.
                View icon = (View) view.getTag(R.id.tag_first);
                icon.setBackgroundResource(R.drawable.btn_t_fav_true);

                TextView text = (TextView) view.getTag(R.id.tag_second);
                text.setText("取消收藏");
                this.paper.getTopicList().get(currentItem).setType(3);
                //调用历史档案接口，提交本题的收藏状态
                history.setFlagged(true, paper.getTopicList().get(currentItem).getTimeLimit());
                CommonUtils.showToast(getContext(), "收藏成功");
            } else {
                View icon = (View) view.getTag(R.id.tag_first);
                icon.setBackgroundResource(R.drawable.btn_t_fav_false);

                TextView text = (TextView) view.getTag(R.id.tag_second);
                text.setText(" 收  藏 "); // 为了保持按钮大小一致，添加了两个空格
                this.paper.getTopicList().get(currentItem).setType(0);
                //调用历史档案的提交接口，提交本题的收藏状态
                history.setFlagged(false, paper.getTopicList().get(currentItem).getTimeLimit());
                CommonUtils.showToast(getContext(), "取消收藏成功");
            }
            // Set for either direction, so finish reloads the favourite list whenever a star
            // changed.
            this.favChanged = true;
        }
    }

    /**
     * 切换到错题反馈界面
     */
    protected void openWrongFeedback() {
        if (CommonUtils.checkNetworkAvailable(this)
                && CommonUtils.checkLogin(this)) {
            int currentIdx = pager.getCurrentItem();
            // Reuses this activity's own intent, so every extra it came with (paper, title, index)
            // is passed on too, and the activity's intent now points at UIWrongFeedback with the
            // added topic and total extras.
            Intent intent = this.getIntent();
            intent.setClass(this, UIWrongFeedback.class);
            intent.putExtra("topic", (Serializable) paper.getTopicList().get(currentIdx));
            intent.putExtra("total", paper.getTopicList().size());
            this.startActivity(intent);
        }
    }

    /**
     * 切换到我的笔记界面
     */
    private void openNotes() {
        if (CommonUtils.checkNetworkAvailable(this)
                && CommonUtils.checkLogin(this)) {
            int currentIdx = pager.getCurrentItem();
            // Uses the same intent-reuse pattern as openWrongFeedback, adding only the current
            // topic.
            Intent intent = this.getIntent();
            intent.setClass(this, UIMyNotes.class);
            intent.putExtra("topic", (Serializable) paper.getTopicList().get(currentIdx));
            this.startActivity(intent);
        }
    }
    /**
     * 打开答题卡
     */
    protected void openCardTab() {
        // Passes the visible page as currentIndex, together with all the extras this activity was
        // started with.
        Intent intent = getIntent();
        intent.setClass(UITestPager.this, UITestCardTab.class);
        intent.putExtra("currentIndex", pager.getCurrentItem());
        this.startActivity(intent);
    }

    /**
     * 按试卷类型及意图参数决定是否显示题目提示
     */
    private void applyPromptSettings() {
        // Prompts are turned off for test kind codes 4, 6, 7, 10 and 11, and for any intent with
        // noPrompt set to true; nothing here turns them back on.
        if (paper.getTestKind() == 4) {
            promptEnabled = false;
        } else if (paper.getTestKind() == 6) {
            promptEnabled = false;
        } else if (paper.getTestKind() == 7) {
            promptEnabled = false;
        } else if (paper.getTestKind() == 10) {
            promptEnabled = false;
        } else if (paper.getTestKind() == 11) {
            promptEnabled = false;
        }
        boolean flag = this.getIntent().getBooleanExtra("noPrompt", false);
        if (flag) {
            promptEnabled = false;
        }
    }

    /**
     * 从意图对象中读取展现方式及目前题目
     */
    private void setupFromIntent() {
        // The examMode extra may be absent, in which case the view mode is set to null; Browse
        // leads to switchToRedo, which sets Redo rather than Browse.
        ExamMode mode = (ExamMode) this.getIntent().getSerializableExtra("examMode");
            paper.setViewMode(mode);
        paper.setReplyStartTime(new Date());
        //初始化适配器
        adapter = new TestPagerAdapter(this, paper, clickListener, true);
        applyFontAndTheme();
        pager.setAdapter(adapter);

        if (mode != null && mode == ExamMode.Browse) {
            switchToRedo();
        } else {
            if (paper.getMode() == ExamMode.Examination) {
                startTimer();
            }
        }
        Intent intent = this.getIntent();
        // A "record" extra equal to the restore label jumps to the index extra, falling back to
        // paper.getTag(). Any other value leaves the first page. With no extra, getStringExtra
        // returns null, equals throws, and the catch jumps to the index extra or 0.
        try{
            if (intent.getStringExtra("record").equals("恢复")) {
                pager.setCurrentItem(this.getIntent().getIntExtra("index", paper.getTag()));
            }
        }catch (Exception e){
            pager.setCurrentItem(this.getIntent().getIntExtra("index", 0));
        }
        // Shows the prompt for the index extra (default 0), whether or not the page was restored
        // above.
        this.showTopicPrompt(this.getIntent().getIntExtra("index", 0));
        // Attached last, so the setCurrentItem calls above are not reported to the listener.
        PagerChangeListener changeListener = new PagerChangeListener(this);
        pager.setOnPageChangeListener(changeListener);
    }

    /**
     * A collected question starts a group. When the question at pos is not starred, the method
     * walks back to the nearest collected one, then counts the group up to the next collected
     * question. Example: six questions collected at 0 and 3, pos 2: the walk stops at 0, the count
     * covers 0, 1 and 2, so many is 0 and sum is 3.
     */
    public void showTopicPrompt(int pos) {
        if (promptEnabled == false) {
            return;
        }
        Question item = paper.getTopicList().get(pos);
        int total = 0;
        int newPos = pos;
        // 当前题目不满足 isStarred 时，向前查找最近的 isCollected 题目
        if (!item.isStarred()) {
            // If no collected question is found at or before pos, newPos stays pos.
            for (int i = pos; i >= 0; i--) {
                Question temp = paper.getTopicList().get(i);
                if (temp.isCollected()) {
                    newPos = i;
                    break;
                }
            }
        }
        // 统计从该题起到下一个 isCollected 题目之前的题目数量
        int i = newPos;
        // The i == newPos test always counts the start question itself, even though it is
        // collected, so sum is at least 1.
        while (i < paper.getTopicList().size() && (i == newPos || !paper
                .getTopicList().get(i).isCollected())) {
            i++;
            total++;
        }
        currentIndex = newPos;
        Intent intent = new Intent(this, UITopicprompt.class);
        intent.putExtra("many", newPos);
        intent.putExtra("sum", total);
        //显示当前题目的题干
        intent.putExtra("content", paper.getTopicList().get(newPos).getStem());
        startActivity(intent);
        return;
    }

    /**
     * Example: font_size "22" and night_mode "TRUE" give applyStyle(22, #366ba6, #1a2131); an
     * empty font_size gives 18 on white. A non-numeric font_size makes parseInt throw
     * NumberFormatException.
     */
    public void applyFontAndTheme() {
        // Does nothing before the first adapter exists, which is why every adapter rebuild calls
        // this afterwards.
        if (adapter != null) {
            // 应用字号主题
            String fontSize = getContext().getConfigValue("font_size");
            String nightmode = getContext().getConfigValue("night_mode");

            // 默认18号字
            int fontValue = Integer.parseInt(fontSize == null ||
                    fontSize.equals("") ? "18" : fontSize);
            // 默认白底黑字
            int fontColor = Color.BLACK;
            int bgColor = Color.WHITE;
            // 夜间模式使用深色背景
            if (nightmode != null && nightmode.equalsIgnoreCase("true")) {
                fontColor = Color.parseColor("#366ba6");
                bgColor = Color.parseColor("#1a2131");
            }

            adapter.applyStyle(fontValue, fontColor, bgColor);
        }
    }

    /**
     * 设置屏幕持续亮着
     */
    @SuppressWarnings("deprecation")
    public void updateScreenWakeLock() {
        // Only the exact value "true" (in any case) keeps the screen on. FULL_WAKE_LOCK is
        // deprecated, which is why the method suppresses that warning.
        String cl = getContext().getConfigValue("chang_liang_screen");
        if (cl != null && cl.equalsIgnoreCase("true")) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
                wakeLock = pm
                        .newWakeLock(
                                PowerManager.FULL_WAKE_LOCK,
                                "==KeepScreenOn==");
            }
            wakeLock.acquire();
            Log.i(TAG, "保持常亮...");
        } else {
            // Unlike onPause, turning the setting off also drops the lock object, so a later
            // enable builds a new one.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
                Log.i(TAG, "取消常亮...");
            }
        }
    }

    /**
     * 开启计时器，计算考试时长
     */
    private void startTimer() {
        // Schedules the task with a 1000 ms delay through TaskScheduler and keeps the reference,
        // which is the only handle used to cancel it.
        timerTask = new ElapsedTimerRunnable(this);
        TaskScheduler.schedule(timerTask, 1000L);
    }

    /**
     * 获取题目单左右滑动控件
     */
    private void findPager() {
        pager = (ViewPager) findViewById(R.id.test_pager);
    }

    /**
     * 准备标题栏相关事件
     *
     * @param title 标题
     */
    private void setupTitleBar(String title) {
        // titleBar is assigned only here, so the title bar show and hide methods must not run
        // before onCreate reaches this call.
        titleBar = (LinearLayout) findViewById(R.id.test_pager_titlebar);
        leftButton = (Button) findViewById(R.id.custom_title_left_btn);
        titleView = (TextView) findViewById(R.id.custom_titile);
        rightButton = (Button) findViewById(R.id.custom_title_right_btn);

        // 中间的标题
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        // The title, the right button (more icon) and the left button (return icon) each get a
        // listener object holding this activity; their click behaviour is defined in those
        // classes.
        titleView.setOnClickListener(new TitleClickListener(this));

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.btn_bg_effect);
        // Padding values are raw pixels, not dp.
        rightButton.setPadding(24, 0, 24, 0);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_more, 0, 0, 0);
        rightButton.setOnClickListener(new BackClickListener(this));

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText("");
        leftButton.setBackgroundResource(R.drawable.btn_bg_effect);
        leftButton.setPadding(24, 0, 24, 0);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_return, 0, 0, 0);
        leftButton.setOnClickListener(new RightClickListener(this));
    }

    /**
     * 弹出更多与设置按钮
     */
    void showMoreMenu(View parent) {
        // Once the popup exists, the review button is relabelled on every call, because the
        // paper's view mode may have changed to Redo since the popup was built.
        if (wrongReplyButton != null) {
            if (paper.getMode() == ExamMode.Examination
                    && paper.getViewMode() != ExamMode.Redo) {
                wrongReplyButton.setText("批阅");
                wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_t_submit_red, 0, 0);
                wrongReplyButton.setTag("submit");
            } else {
                wrongReplyButton.setText("错题反馈");
                wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_t_wrongredo, 0, 0);
            }
        }
        // The first call inflates and shows the popup; later calls toggle it between dismissed and
        // shown at the bottom of parent.
        if (morePopup == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pop_test_pager_more, null);

            // All three popup buttons share buttonListener, which tells them apart by their own
            // views.
            cardButton = (Button) view.findViewById(R.id.btn_t_card);
            cardButton.setOnClickListener(buttonListener);

            wrongReplyButton = (Button) view.findViewById(R.id.btn_t_wrongreply);
            wrongReplyButton.setOnClickListener(buttonListener);
            settingButton = (Button) view.findViewById(R.id.btn_t_setting);
            settingButton.setOnClickListener(buttonListener);

            // An examination paper that is not in Redo shows the submit entry, tagged "submit";
            // all other cases show the wrong-question feedback entry.
            if (paper.getMode() == ExamMode.Examination
                    && paper.getViewMode() != ExamMode.Redo) {
                wrongReplyButton.setText("批　阅");
                wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_t_submit_red, 0, 0);
                wrongReplyButton.setTag("submit");
            } else {
                wrongReplyButton.setText("错题反馈");
                wrongReplyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_t_wrongredo, 0, 0);
            }

            morePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopup.setSplitTouchEnabled(true);
            // Older platform versions close a focusable PopupWindow on outside touches or the back
            // key only when it has a background drawable, so an empty one is set.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // The content view is made focusable in touch mode so that key events reach
            // BackKeyListener.
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new BackKeyListener(this));
        } else if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            morePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * Checks are made in order: redo mode blocks grading; no answered questions blocks it; a user
     * who is not activated gets a grade-or-buy dialog (counting undone questions in examination
     * mode); everyone else confirms when questions are undone, and otherwise submits at once.
     */
    protected void submit(){
        if (redoMode) {
            CommonUtils.showAlertDialog(
                    (Activity) this,
                    "请您点击重做，然后再进行答题提交。",
                    (DialogInterface.OnClickListener) null);
        } else if (paper.getDoneTopics().isEmpty()) {
            CommonUtils.showAlertDialog((Activity) this,
                    "您还没对任何一题做答，请答题后再提交。", (DialogInterface.OnClickListener) null);
        } else if(!getContext().getSession().getUser().isActivated() && paper.getMode()==ExamMode.Exercise){
            String message = "您目前试用的是考试宝典部分题库，您确定要批阅或前往购买全部试题吗？";
            String ok ="批阅";
            String cancel ="前往购买";
            showConfirmDialog(message,ok,cancel);
        } else if(!getContext().getSession().getUser().isActivated() && paper.getMode()==ExamMode.Examination){
                String message = "您目前试用的是考试宝典部分题库，您还有"
                        +paper.getUndoTopics().size()+"题未作答，您确定要批阅或前往购买全部试题吗？";
                String ok ="批阅";
                String cancel ="前往购买";
                showConfirmDialog(message,ok,cancel);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Example: 20 questions with 18 answered gives a message about 2 undone questions, and
            // only the positive button's ReturnListener proceeds.
            if (!paper.getUndoTopics().isEmpty()) {
                builder.setMessage(String.format("您还有%s题未作答，请在题卡中查看这些题目，强制交卷请按确定",
                        paper.getUndoTopics().size()));
                builder.setTitle("确认");
                builder.setPositiveButton(R.string.sure, new ReturnListener(UITestPager.this));
                builder.setNegativeButton("取消", new CloseDialogListener(this));
                builder.create().show();
            } else {
                submitPaper();
            }
        }
    }
    /**
     * 提交试卷，或阅题
     */
    protected void submitPaper() {
        // The timer is cancelled first so the elapsed time stops at the moment of submission.
        if (timerTask != null) {
            TaskScheduler.cancel(timerTask);
        }
        paper.setReplyEndTime(new Date());
        paper.setReplyDate(new Date());
        //提交记录
        if (getContext().getSession().getUser().isActivated()) {
            submitDialog = CommonUtils.showProgressDialog(this, "请稍等", "正在提交……", null);
            try {
                history.submitRecord(paper, new SubmitResultHandler(this));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "未支持的编码", e);
                // The progress dialog is dismissed here only when building the request fails;
                // otherwise its closing is left to SubmitResultHandler.
                submitDialog.dismiss();
            } catch (JSONException e) {
                Log.e(TAG, "组合提交JSON出错", e);
                submitDialog.dismiss();
            }
            // Runs even when submitRecord threw, so a local copy is kept whatever the outcome of
            // the upload.
            saveHistory(paper);
        } else {
            String sub = getIntent().getStringExtra("title");
            this.getIntent().setClass(this, UITestResult.class);
            this.getIntent().putExtra("subjectsName", sub);
            this.startActivity(this.getIntent());
        }
        // Both paths set submitted and clear the resume cache, so an interrupted exam is no longer
        // offered once grading has started.
        this.submitted = true;

        // 清理历史缓存
        clearHistory();
    }

    void saveHistory(ExamPaper paper) {
        // Concatenating with "" gives "null" when the extra is missing, so the stored copy keyed
        // by that timestamp is removed only when one was passed.
        String createTimeStr = getIntent().getSerializableExtra("createTime") + "";
        if (!createTimeStr.equals("null") && !createTimeStr.equals("")) {
            createTime = new Long(getIntent().getSerializableExtra("createTime").toString());
            history.removeStored(createTime);
        }
        try {
            // 保存历史记录并记录编号
            history.removeStored(this.createTime);
            // addToStorage returns the new record id, which is only logged here; an IOException is
            // logged and the paper is not stored.
            long id = history.addToStorage(paper);
            Log.i(TAG, "保存历史记录：" + id);
        } catch (IOException e) {
            Log.e(TAG, "保存历史记录失败", e);
        }
    }

    /**
     * The caller chooses the button labels; the positive button always goes to
     * UnfinishedWarningListener and the negative one to PayOrderConfirmListener.
     */
    private void showConfirmDialog(String message,String ok, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("考试宝典提示您");
        builder.setMessage(message);
        builder.setPositiveButton(ok, new UnfinishedWarningListener(this));
        builder.setNegativeButton(cancel, new PayOrderConfirmListener(this));
        builder.show();
    }

    /**
     * 跳转到第pageIndex页
     *
     * @param pageIndex 页码
     */
    public void goToPage(int pageIndex) {
        pager.setCurrentItem(pageIndex);
    }

    /**
     * 切换到重做界面
     */
    public void switchToRedo() {

        // Sets Redo view mode and jumps to the index extra, then marks redoMode and rebuilds the
        // adapter so that the pages render in that mode, styling it before notifying.
        paper.setViewMode(ExamMode.Redo);
        adapter.setAnswerVisibility(false);
        pager.setCurrentItem(this.getIntent().getIntExtra("index", 0));
        redoMode = true;
        adapter = new TestPagerAdapter(UITestPager.this, paper, clickListener, false);
        pager.setAdapter(adapter);
        applyFontAndTheme();
        adapter.notifyDataSetChanged();
    }

    /**
     * 清除试题的答案
     */
    public void clearAnswers() {
        // Sets the user answer of every question in the topic list to null.
        for (Question topic : paper.getTopicList()) {
            topic.setUserAnswer(null);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (timerTask != null) {
            // Without this cancel, the scheduled timer task would still be held by TaskScheduler
            // after the activity is destroyed.
            TaskScheduler.cancel(timerTask);   //取消考试计时任务
        }
    }

    /**
     * 确认退出试题
     */
    @Override
    public void titleBarForRight(View view) {
        // Routes the base class's right title action to the same exit confirmation as the back
        // key.
        this.confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is handled and consumed. Every other key
        // returns false without calling the superclass, so this method handles no other key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 响应返回键
            this.confirmExit();
            return true;
        }

        return false;
    }

    public void confirmExit() {
        // With nothing answered the screen closes at once. A user who is not activated gets a
        // leave-or-buy dialog, and everyone else confirms through SubmitAndFinishListener, with
        // wording that depends on Browse mode.
        if (paper.getDoneTopics().isEmpty()) {
            finish();
        } else {
            if (!getContext().getSession().getUser().isActivated()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("考试宝典提示您");
                builder
                        .setMessage("您目前试用的是考试宝典部分题库，您确定要残忍离开或前往购买全部试题吗？");
                builder.setPositiveButton("残忍离开",
                        new PagerExitListener(UITestPager.this));
                builder.setNegativeButton("前往购买",
                        new PayOrderListener(UITestPager.this));
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                if (paper.getMode() == ExamMode.Browse) {
                    builder.setMessage("您确定退出浏览界面吗？");
                } else {
                    builder.setMessage("您确定退出答题界面吗？");
                }

                builder.setPositiveButton(R.string.sure,
                        new SubmitAndFinishListener(UITestPager.this));

                builder.setNegativeButton(R.string.cancel,
                        new EmptyClickListener2(UITestPager.this));
                builder.show();
            }
        }
    }

    @Override
    public void finish() {
        // && binds tighter than ||, so the list reloads when a favourite changed on a favourites
        // paper or when a wrong-answer paper was submitted; it reloads the page number from
        // thisPageNum, default 1.
        super.finish();
        // 收藏或错题列表中的数据有变化时刷新列表
        if (favChanged && paper.getTestKind() == TestKind.FavTest.getCode()
                || submitted && paper.getTestKind() == TestKind.ErrTest.getCode()) {
            UIWrongRedoTestList list = (UIWrongRedoTestList) ActivityStack.getInstance()
                    .find(UIWrongRedoTestList.class);
            if (list != null) {
                list.goToPage(getIntent().getIntExtra("thisPageNum", 1));
            }
        }
    }

    /**
     * Page buttons are told apart by their String tag, compared without case, so any clicked view
     * must carry one; a null tag throws at the first comparison.
     */
    public class ButtonClickListener implements View.OnClickListener {

        public Button button;

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // Each page button carries its page's ScrollView under tag_third, and it is kept for
            // scrollToView in the note branch.
            scrollView = (ScrollView) (v.getTag(R.id.tag_third));
            // The visible page's view is fetched up front, although only the note branch uses it.
            final View view = adapter.getPageView(pager.getCurrentItem());
            if (tag.equalsIgnoreCase("submit")) {
                submit();
            } else if (tag.equalsIgnoreCase("fav")) {
                toggleFavorite(v);
            } else if (tag.equalsIgnoreCase("analyze")) {
                toggleBrowseMode();
            } else if (tag.equalsIgnoreCase("redo")) {
                // 重做功能
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        UITestPager.this);
                builder.setTitle("提示");
                builder.setMessage("您确定重做试题吗？");
                builder.setPositiveButton(R.string.sure,
                        new PagerResetListener(UITestPager.this));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            } else if (tag.equalsIgnoreCase("note")) {
                // Opening the panel scrolls to the sub layout, binds the note views to this page
                // and requests page 1 of other users' notes; closing it brings back the title bar.
                if (CommonUtils.checkLogin(UITestPager.this)) {
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.lineayNote);
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.GONE);
                        showTitleBarAnimated();
                    } else {
                        int currentIdx = pager.getCurrentItem();
                        layout.setVisibility(View.VISIBLE);
                        subLayout = (LinearLayout) findViewById(R.id.test_pager_sub);
                        scrollToView(scrollView, subLayout);
                        ListView listView = (ListView) view.findViewById(R.id.lvEveryoneNote);
                        Question que = paper.getTopicList().get(currentIdx);
                        bindNoteViews(que, view);
                        noteService.getNotesPage(que.getTimeLimit(), 1, new RankingListHandler(UITestPager.this, que, listView));
                        // 点击大家的笔记：打开本题大家的笔记页
                        listView.setOnItemClickListener((parent, row, position, id) -> startActivity(
                                new Intent(UITestPager.this, UIEveryoneNotes.class).putExtra("topic", (Serializable) que)));
                    }
                }
            }else if (tag.equalsIgnoreCase("fullScrean")) {
                // The full-screen tags only hide or show the title bar; the pager itself is left
                // as it is.
                hideTitleBarAnimated();
            }else if (tag.equalsIgnoreCase("unFullScrean")) {
                showTitleBarAnimated();
            }  else {
                CommonUtils.showToast(getContext(), "未捕捉的考试界面事件");
            }
        }
    }
    /**
     * 初始化屏幕尺寸
     */
    final int initScreenSize(){
        // Width and density come from the display metrics. Height depends on API level: the
        // metrics below 13, getRealHeight through reflection at 13, and getRawHeight above it. A
        // failed reflective call leaves screenSize[1] at 0. The method always returns 0.
        final int currentApi = Build.VERSION.SDK_INT;
        screenSize = new int[3];
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        screenSize[0] = dm.widthPixels;// 屏幕分辨率宽（除虚拟功能键高）
        screenSize[2] = dm.densityDpi;// 屏幕密度
        Log.d(TAG, "Run1 first get resolution:" + dm.widthPixels + " * " + dm.heightPixels
                + ", ver " + currentApi);
        if (currentApi < 13) {
            screenSize[1] = dm.heightPixels;// 屏幕分辨率高（除虚拟功能键高）
        } else if (currentApi == 13) {
            try {
                Method mtd = display.getClass().getMethod("getRealHeight");
                screenSize[1] = ((Integer) mtd.invoke(display)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentApi > 13) {
            try {
                Method mtd = display.getClass().getMethod("getRawHeight");
                screenSize[1] = ((Integer) mtd.invoke(display)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    /**
     * Adds up the rows' heights, each row measured with spec 0 (UNSPECIFIED), plus count−1
     * dividers. Example: 3 rows of 60 px with 2 px dividers gives 184. With no rows the divider
     * term is negative, so the height becomes -dividerHeight.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 在主线程中将 scrollView 滚动到 view 的底部
     */
    public void scrollToView(final View scrollView, final View view) {
        // The Handler is bound to the calling thread's looper, so the post runs after the current
        // message and the note panel made visible just before has been laid out when getBottom is
        // read.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, view.getBottom());
            }
        });
    }

    /**
     * Looks up every note view inside the given page and attaches listeners that capture this
     * question; the add and edit buttons receive this activity, while save also receives the
     * question.
     */
    private void bindNoteViews(Question que, View view) {
        noteLayout = (LinearLayout) view.findViewById(R.id.lineayNote);
        editorLayout = (LinearLayout) view.findViewById(R.id.lineayEditor);
        editorNoteLayout = (LinearLayout) view.findViewById(R.id.lineayEditorNote);

        noteEditText = (EditText) view.findViewById(R.id.edtNote);
        timeView = (TextView) view.findViewById(R.id.tvTime);
        noteView = (TextView) view.findViewById(R.id.tvNote);

        editorButton = (Button) view.findViewById(R.id.btnEditor);
        addNoteButton = (Button) view.findViewById(R.id.btnAddNote);
        saveNoteButton = (Button) view.findViewById(R.id.btnSave);
        addNoteButton.setOnClickListener(new ShowNoteListener(UITestPager.this));
        // 保存笔记
        saveNoteButton.setOnClickListener(new NoteSaveListener(UITestPager.this, que));
        // 编辑笔记
        editorButton.setOnClickListener(new NoteRestoreListener(this));
        // 点击自己的笔记：打开本题的笔记页
        noteView.setOnClickListener(v -> openNotes());

        // 加载笔记信息
        loadQuestionNotes(que);
    }

    /**
     * 加载指定试题的笔记数据
     */
    private void loadQuestionNotes(Question question) {
        // The result arrives through PagerMessageHandler, not as a return value.
        noteService.findNoteForTest(question, new PagerMessageHandler(this));
    }

    /**
     * Uses the same row and divider sum as setListViewHeight plus 20 px, so 3 rows of 60 px with 2
     * px dividers give 204.
     */
    public static void setListViewHeightWithPadding(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 20;
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * 以动画效果显示标题栏
     */
    private void showTitleBarAnimated() {
        // Animates only on a real change of visibility, so repeated calls do not replay the fade.
        if (titleBar.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.unalpha);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitleBarAnimated() {
        if (titleBar.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu id 10000 shows the copied toast, 10001 shows the clipboard text (empty if none) in
        // an editable dialog, and 10002 clears the clipboard. The method returns true for any id,
        // including ones not listed.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        switch (item.getItemId()) {
            case 10000:
                CommonUtils.showToast(getContext(), "已经复制到剪贴板");
                break;
            case 10001:
                CharSequence clipText = clip.getText();//获取剪贴板内容
                showCopyDialog(clipText == null ? "" : clipText.toString());
                break;
            case 10002:
                clip.setText(null); //清空剪贴板
                break;
        }
        return true;
    }

    private void showCopyDialog(String edtText) {
        final View view = getLayoutInflater().inflate(
                R.layout.dialog_edittext_multi_line,
                (ViewGroup) findViewById(R.id.dialogEditText_lltDialog));
        final EditText edtNumber = (EditText) view.findViewById(R.id.dialogEditText_etNumber);
        edtNumber.setText(edtText);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("选择复制");
        builder.setPositiveButton("关闭", new CloseDialogListener(this));
        builder.create().show();
    }

    /**
     * Blank text is rejected with a toast; otherwise a loading dialog is shown and NoteAddHandler
     * receives the reply for the question's key.
     */
    protected void saveNote(View view, Question que) {
        if (!TextUtil.isBlank(noteEditText.getText().toString())) {
            loadingDialog = CommonUtils.showLoadingDialog((Activity) this, (DialogInterface.OnCancelListener) null);
            noteService.replyNote(que.getTimeLimit(), noteEditText
                    .getText().toString(), new NoteAddHandler(this));
        } else {
            CommonUtils.showToast(getContext(), "您输入的笔记内容不能为空");
        }
    }

    void putExamHistory(ExamPaper paper){
        String subjectCode = getContext().getSession().getSubject().getCode();
        // This key, subject key plus "_examHistory", is shared with clearHistory, which removes the
        // same entry, and is read by ExamViewUtils.offerResumeExam.
        DiskCache.put(getContext(), subjectCode + "_examHistory", paper, true, Integer.MAX_VALUE);
    }
    /**
     * Removes the same subject-keyed entry that putExamHistory writes; submitPaper calls it on
     * every submission.
     */
    private void clearHistory() {
        String subjectCode = getContext().getSession().getSubject().getCode();
        DiskCache.remove(getContext(), subjectCode + "_examHistory", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");// 必须创建一项
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Opens the more popup anchored at the right title button instead of the system options
        // menu.
        showMoreMenu(rightButton);
        return false; // 返回为true 则显示系统menu
    }
}
