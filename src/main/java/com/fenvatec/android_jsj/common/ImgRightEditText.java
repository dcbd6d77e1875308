/*
 * EditText that shows one compound drawable on a chosen side and can append an inline image to its
 * text. Each side setter passes nothing for the other three sides, so setting one side removes any
 * drawable already on the others.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可设置四周图片并可追加表情的 EditText
 * 
 */
public class ImgRightEditText extends EditText { 
	public ImgRightEditText(Context context) { 
		super(context); 
	} 

	public ImgRightEditText(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 

	@Override
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
	} 
	
    public void setTopDrawable(Drawable topDrawable){
        setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        
    }
    public void setTopDrawable(int topDrawable){
        setCompoundDrawablesWithIntrinsicBounds(0, topDrawable, 0, 0);
    }
    public void setRightDrawable(int rightDrawable){
        setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
    }
    public void setLeftDrawable(int id){
        setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }
    public void setBottomDrawable(int id){
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	} 

	/** 
	 * 在文本末尾追加一个表情
	 * 
	 */
	public void appendSmileImage(int id) { 
		// A seven-character [smile] placeholder is appended and covered by an ImageSpan from the
		// old text length to that length plus seven; after the text hi, for example, the span is 2
		// to 9. The image is drawn in place of those characters, which remain in the text.
		String s = getText().toString() + "[smile]"; 
		SpannableString ss = new SpannableString(s); 
		Drawable d = this.getResources().getDrawable(id); 
		// ImageSpan draws the drawable within its bounds, so they are set to the intrinsic size
		// first.
		d.setBounds(0, 0, d.getIntrinsicWidth() , d.getIntrinsicHeight()); 
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE); 
		ss.setSpan(span, getText().length(), getText().length() + "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
		setText(ss); 
	} 

}
