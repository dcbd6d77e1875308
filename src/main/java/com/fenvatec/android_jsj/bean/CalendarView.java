/*
 * Custom view that draws one month as a 7×7 grid. Row 0 holds weekday names and the rows below
 * hold day numbers, starting on Sunday. Touches on a day cell are mapped back to a date and
 * reported through DateSelectCallback. shownMonth is always kept on day 1, and onDraw and
 * onTouchEvent use the same leadingBlanks and cell arithmetic. Because of that, drawing and
 * hit-testing agree on which cell holds which day. showPreviousMonth and showNextMonth move
 * shownMonth and trigger a redraw.
 */
package com.fenvatec.android_jsj.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历控件：显示一个月的日期，点击某天时回调所选日期
 */
public class CalendarView extends View {

	/**
	 * Indexed by column, Sunday first, matching the column order produced by leadingBlanks.
	 */
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * One header row plus six day rows, enough for a 31-day month whose first day needs six
	 * leading blanks (6 + 31 = 37 cells, so the last index 36 falls in row 6).
	 */
	private static final int ROWS = 7; // 星期行 + 最多6行日期

	// 当前显示的月份（日为当月1日）
	private final Calendar shownMonth = Calendar.getInstance();
	/**
	 * Captured once when the view is constructed and not updated afterwards; used for today's
	 * highlight and for getCurrentDateText.
	 */
	private final Calendar today = Calendar.getInstance();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DateSelectCallback dateSelectCallback;

	/**
	 * 日期选择回调
	 */
	public interface DateSelectCallback {
		void onDateSelected(Date date);
	}

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Pinning the day to 1 makes DAY_OF_WEEK give the weekday of the 1st, which leadingBlanks
		// needs. It also means adding months never has to clamp a day such as the 31st.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		// With CENTER alignment, the x passed to drawText is the cell's horizontal centre, not the
		// text's left edge.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnDateSelectListener(DateSelectCallback callback) {
		this.dateSelectCallback = callback;
	}

	/**
	 * 显示月份的日期文字，格式 年-月-日（日为今天在该月中的日期，超出该月天数时取月末）
	 */
	public String getCurrentDateText() {
		// Clamps today's day to the shown month's length. For example, if today is the 31st and
		// the shown month has 30 days, the result uses 30.
		int day = Math.min(today.get(Calendar.DAY_OF_MONTH),
				shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
		return getYearAndMonth() + "-" + day;
	}

	/**
	 * 显示的年月，格式 年-月
	 */
	public String getYearAndMonth() {
		// MONTH is zero-based, so 1 is added. The month is not zero-padded, so March ends in "-3",
		// not "-03".
		return shownMonth.get(Calendar.YEAR) + "-" + (shownMonth.get(Calendar.MONTH) + 1);
	}

	public void showPreviousMonth() {
		// Calendar.add carries into the year, so one month before January is December of the
		// previous year. invalidate schedules onDraw with the new month.
		shownMonth.add(Calendar.MONTH, -1);
		invalidate();
	}

	public void showNextMonth() {
		shownMonth.add(Calendar.MONTH, 1);
		invalidate();
	}

	// 当月1日前空出的格数
	private int leadingBlanks() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0 to 6. For example,
		// a month starting on Wednesday (4) leaves 3 blank cells.
		return shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cell size is derived from the current view size on every draw, so the grid always fills
		// the view.
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / (float) ROWS;
		paint.setTextSize(cellH * 0.4f);
		// ascent is negative, so this average is the offset from the baseline to the text's
		// vertical middle. Subtracting it centres the text in a cell.
		float textOffset = (paint.descent() + paint.ascent()) / 2;

		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK_NAMES[i], cellW * i + cellW / 2, cellH / 2 - textOffset, paint);
		}

		int blanks = leadingBlanks();
		int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		boolean thisMonth = shownMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& shownMonth.get(Calendar.MONTH) == today.get(Calendar.MONTH);
		for (int day = 1; day <= days; day++) {
			// Example with 3 blanks: day 1 gets index 3, so row 1, column 3. Day 5 gets index 7,
			// so row 2, column 0. Row 0 is left for the headers.
			int index = blanks + day - 1;
			int row = index / 7 + 1;
			int col = index % 7;
			// Red only when the shown month and year match today's; otherwise the same day number
			// in another month stays black.
			paint.setColor(thisMonth && day == today.get(Calendar.DAY_OF_MONTH) ? Color.RED : Color.BLACK);
			canvas.drawText(String.valueOf(day), cellW * col + cellW / 2,
					cellH * row + cellH / 2 - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP where
		// the selection is handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		// The zero-size check keeps the cell width or height from being 0, which would make the
		// divisions below produce infinities.
		if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
			return super.onTouchEvent(event);
		}
		int col = (int) (event.getX() / (getWidth() / 7f));
		int row = (int) (event.getY() / (getHeight() / (float) ROWS));
		// Inverse of the drawing formula. With 3 blanks, a tap in row 2, column 0 gives (2-1)*7 +
		// 0 - 3 + 1 = 5, the same cell where day 5 is drawn.
		int day = (row - 1) * 7 + col - leadingBlanks() + 1;
		// Taps on the header row, on blank cells before the 1st (day < 1) or after the last day,
		// and at x equal to the full width (col 7) are ignored.
		if (row >= 1 && col >= 0 && col < 7
				&& day >= 1 && day <= shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			// Cloning keeps shownMonth on day 1; the selected Date carries the time-of-day fields
			// shownMonth got when it was created.
			Calendar selected = (Calendar) shownMonth.clone();
			selected.set(Calendar.DAY_OF_MONTH, day);
			if (dateSelectCallback != null) {
				dateSelectCallback.onDateSelected(selected.getTime());
			}
		}
		// The up event is consumed whether or not it hit a valid day.
		return true;
	}
}
