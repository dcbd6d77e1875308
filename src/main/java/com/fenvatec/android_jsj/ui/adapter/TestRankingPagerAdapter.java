/*
 * Builds one ViewPager page per paginator page, each a ListView of that page's questions.
 * instantiateItem moves the shared paginator to the requested page and copies its items into a new
 * ExamPaper. bindList then hands that paper to a TestBrowseAdapter and a
 * TestRankingItemClickListener. Because the paginator and the listView field are shared, both
 * reflect whichever page was built last, which may be a neighbouring page the pager builds ahead
 * of the visible one.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Paginator;

/**
 * 排行榜专用页面适配器
 *
 */
public class TestRankingPagerAdapter extends PagerAdapter {

    /**
     * Overwritten on every instantiateItem, so requestListFocus focuses the list of the most
     * recently built page.
     */
    private ListView listView;
    private LayoutInflater inflater;
    Context context;
    String title;
    private Paginator paginator;

    public TestRankingPagerAdapter(Context context, Paginator paginator, String title) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.title = title;
        this.paginator = paginator;
    }

    @Override
    public int getCount() {
        return this.paginator.getPageCount();
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View view = this.inflater.inflate(R.layout.item_test_ranking, null);
        this.listView = (ListView) view.findViewById(R.id.testTankingSub_lvTests);
        ((ViewPager) collection).addView(view, 0);
        ExamPaper examPaper = new ExamPaper();
        examPaper.setTestKind(paginator.getThreshold());
        // Pager positions start at 0 and are shifted by one, so position 0 requests page 1.
        paginator.setPage(position + 1);
        examPaper.setTopicList(paginator.getPageItems());
        bindList(examPaper, this.listView);
        return view;
    }

    public void requestListFocus() {
        this.listView.requestFocus();
    }

    private void bindList(ExamPaper list, ListView listView) {
        // The page number and size are read right after setPage, so they belong to the page being
        // built.
        listView.setAdapter(new TestBrowseAdapter(list, this.context, this.paginator.getPage(), this.paginator.getPageSize()));
        listView.setOnItemClickListener(new TestRankingItemClickListener(this,list));
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == ((View) object);
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * No pager state is saved, and restoreState ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View arg0) {
    }
}
