/*
 * Pages a ViewPager through an array of guide images, inflating one item_new_page view per page
 * and removing it when the pager discards it. Only the page at index 1 gets a
 * NewGuideClickListener, which reads this adapter's package-visible context to move on. With two
 * images that is the last page; with a single image no page leads anywhere.
 */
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

public class NewGuidePagerAdapter extends PagerAdapter {

    //The inflater  is private, and mainly for inflating the layout for item_new_page.xml.
    private LayoutInflater inflater;

    //The context is used to start the next activity.
    Context context;

    //Drawable array is private, and mainly for sending the drawable to imageView control.
    private Drawable[] drawables; 
    
    public NewGuidePagerAdapter(Context context,Drawable[] drawables) {
    	this.inflater = LayoutInflater.from(context);
    	this.context = context;
    	this.drawables = drawables;
	}

	@Override
	public int getCount() {
		 return drawables.length;
	}
	
	@Override
	public Object instantiateItem(View container, int index) {
        View view = inflater.inflate(R.layout.item_new_page , null);
        ImageView imageView = (ImageView) view.findViewById(R.id.new_imageId);
        imageView.setImageDrawable(drawables[index]);
        ((ViewPager) container).addView(view, 0);
        // instantiateItem runs again whenever a page is rebuilt, so each new view gets its own
        // listener.
        if(index == 1){
        	imageView.setOnClickListener(new NewGuideClickListener(this));
        }
        return view;
    }
	
	   @Override
	    public void destroyItem(View container, int position, Object view) {
	        ((ViewPager) container).removeView((View) view);
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        // instantiateItem returns the page view itself as the key, so plain identity is enough
	        // to match them.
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
	        // Returning null means no pager state is kept, so restoreState has nothing to read.
	        return null;
	    }

	    @Override
	    public void finishUpdate(View container) {
	    }
}
