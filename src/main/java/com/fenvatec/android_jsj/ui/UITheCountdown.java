/*
 * Lets the user pick an exam date on a CalendarView. The header shows the calendar's current year
 * and month. Choosing today or a later day saves the date under config key "the_countown", sets
 * result code 80 and closes the screen. Choosing a past day only shows a toast. The two arrow
 * buttons are handed to listener classes in this package.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.CalendarView;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 考试倒计时选择器
 */
public class UITheCountdown extends  BaseActivity {

    CalendarView calendar;

    private TextView dateText;

    private ImageButton rightButton;
    private ImageButton leftButton;

    int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_the_countdown);
        initViews();
    }
    private void initViews(){
        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setOnDateSelectListener(new DateSelectListener());
        dateText = (TextView) findViewById(R.id.tvDate);
        // Takes the second dash-separated field of the calendar's current date text, so a field of
        // "07" gives 7.
        month=Integer.parseInt(calendar.getCurrentDateText().split("-")[1]);
        showYearMonth();
        rightButton = (ImageButton) findViewById(R.id.ivCalendarRight);
        rightButton.setOnClickListener(new CountdownSubmitListener(this));
        leftButton = (ImageButton) findViewById(R.id.ivCalendarLeft);
        leftButton.setOnClickListener(new CountdownNextListener(this));
    }

    private String formatDate(Date date){
        // Locale.ENGLISH keeps the formatted digits ASCII on every device locale.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        return format.format(date);
    }

    final void showYearMonth(){
        String[] arr = calendar.getCurrentDateText().split("-");
        // Joins the first two fields as year and month, for example "…年07月".
        dateText.setText(arr[0] + "年" + arr[1] + "月");
    }
    private  void selectDate(Date date){
        // Both dates go through format and parse with a day-only pattern, which drops the time of
        // day before they are compared.
        SimpleDateFormat   sdf=new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(new Date());
        try {
            Date d1 = sdf.parse(formatDate(date).toString());
            Date d2 = sdf.parse(nowTime);

            // This is the number of milliseconds in a day, 86,400,000. Picking today gives a
            // difference of 0, which is accepted, and picking yesterday gives -1, which is
            // rejected.
            long nd = 1000 * 24 * 60 * 60;
            long diff = d1.getTime() - d2.getTime();

            long day = diff / nd;

            if(day>=0){
                getContext().setConfig("the_countown", formatDate(date).toString());
                setResult(80);
                finish();
            }else{
                Toast.makeText(getApplicationContext(), "不能选择已经过去的日期", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // A parse failure is only printed. No toast appears and the screen stays open.
            System.out.println(e+" ");
        }

    }
    /**
     * Forwards each date tapped on the calendar to selectDate.
     */
    class DateSelectListener implements CalendarView.DateSelectCallback{
        @Override
        public void onDateSelected(Date date) {
            selectDate(date);
        }
    }
}
