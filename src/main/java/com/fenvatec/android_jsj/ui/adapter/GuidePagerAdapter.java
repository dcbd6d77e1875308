package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenvatec.android_jsj.R;

//此为图像控件数组的适配器，涉及到一些图片的加载显示，本质上与另一种列表适配器相同
public class GuidePagerAdapter extends PagerAdapter {

    //The inflater  is private, and mainly for inflating the layout for item_page.xml.
    private LayoutInflater inflater;

    //The context is private.
    private Context context;

    //Drawable array is private, and mainly for sending the drawable to imageView control.
    private Drawable[] drawables;

    public GuidePagerAdapter(Context context, Drawable[] drawables) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.drawables = drawables;
    }

    /**
     * @Desc This method returns the number of drawables in the drawables array.
     */
    @Override
    public int getCount() {
        // instantiateItem is only asked for indexes below this, so drawables[index] stays in
        // range.
        return drawables.length;
    }

    /**
     * @Desc This method sets the drawable of the imageview to ensure which image will be showing.
     */
    @Override
    public Object instantiateItem(View container, int index) {
        // With a null parent the root's layout attributes are dropped. The ViewPager supplies its
        // own layout params on addView.
        View view = inflater.inflate(R.layout.item_page, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageId);
        imageView.setImageDrawable(drawables[index]);
        ((ViewPager) container).addView(view, 0);
        // The page view itself is the key object, which is why isViewFromObject compares identity
        // and destroyItem casts it back to View.
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so pages are rebuilt from drawables after a state restore.
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }
}
