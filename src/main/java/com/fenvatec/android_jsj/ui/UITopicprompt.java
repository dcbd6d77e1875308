/*
 * Shows a translucent hint with a question-range title and content text taken from intent extras.
 * The hint closes on the first touch-down, or after five seconds through TaskScheduler. The
 * "night_mode" config value switches it to a night background.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.TaskScheduler;

/**
 * 功能描述：题目提示界面
 */
public class UITopicprompt extends BaseActivity {

    Runnable dismissTask;
    private View container;
    private TextView titleText;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customTitleSupported = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_topic_prompt);
        container = (LinearLayout) findViewById(R.id.layout);
        // Sets the background's alpha to 220 out of 255, so it is slightly see-through.
        container.getBackground().setAlpha(220);

        titleText = (TextView) findViewById(R.id.textView1);
        contentText = (TextView) findViewById(R.id.textView2);
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        int many = intent.getIntExtra("many", 0);
        int sum = intent.getIntExtra("sum", 0);
        // For many=10 and sum=5 the title is "（11-15）题". With both extras missing, it becomes
        // "（1-0）题".
        titleText.setText("（"+String.valueOf(many + 1) + "-" + String.valueOf(sum + many) + "）题");
        contentText.setText(content);

        String value = getContext().getConfigValue("night_mode");
        // Only a case-insensitive "true" turns night mode on. A missing value counts as off.
        boolean isNightMode = (value==null)? false :value.equalsIgnoreCase("true");
        if (isNightMode) {
            container.setBackgroundResource(R.drawable.topcpmint_night);
        }

        scheduleDismiss();
    }


    public void scheduleDismiss() {
        dismissTask = new TopicPromptFinishTask(this);
        // The task is kept in dismissTask and runs after 5000 ms.
        TaskScheduler.postDelayed(dismissTask,5000L);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The screen closes on press, not on release, for a touch anywhere.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }

        return super.onTouchEvent(event);
    }

    /**
     * A point counts as outside only when it lies beyond the decor view's edges by more than the
     * window touch slop. With a slop of 16 and a width of 400, x=417 is outside and x=416 is not.
     */
    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        View decor = activity.getWindow().getDecorView();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        return (x < -slop) || (y < -slop)
                || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

}
