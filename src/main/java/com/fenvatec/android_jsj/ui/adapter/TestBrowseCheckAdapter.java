/*
 * Lists an ExamPaper's questions with a checkbox each and keeps the checked states by position in
 * a static map. The constructor replaces that map with all-false entries, so the newest instance's
 * map is the one the static getter and setter share. getView reads the map for each row, and
 * checkAll writes both the map and every checkbox created so far. joinCheckedIds reads the map to
 * build its result. Titles and answers are formatted as in the browse list, but without numbering.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.ExamViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 试题预览带获取答题选项的Adapter
 *
 */
public class TestBrowseCheckAdapter extends BaseAdapter {

	/**
	 * Because the map is static, creating a new adapter resets the states any earlier adapter was
	 * using.
	 */
	private static HashMap<Integer,Boolean> isSelected;  
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Holds each checkbox that getView inflates. Recycled rows reuse theirs, so the list grows
	 * only when new rows are created.
	 */
	private List<CheckBox> cbs;
	private ExamPaper paper;
	
	public TestBrowseCheckAdapter(ExamPaper paper,Context context) {
		this.cbs =new ArrayList<CheckBox>();
		this.context = context;
		this.paper = paper;
		this.inflater = LayoutInflater.from(context);
	    isSelected = new HashMap<Integer, Boolean>();  
	    this.initChecked();
		
	}
	
	/** 
     * 初始化isSelected的数据 
     */ 
    private void initChecked(){  
        for (int i =0; i< this.paper.getTopicList().size();i++) {  
        	// Each position from 0 to size-1 gets false, because getView unboxes this value and a
        	// missing entry would throw NullPointerException.
        	getCheckedMap().put(i,false);  
        }  
    }

    public static HashMap<Integer, Boolean> getCheckedMap() {  
        return isSelected;  
    }  
  
    /** 
     * 更新数据 
     */ 
    public static void setCheckedMap(HashMap<Integer, Boolean>checkedMap){    
    	// The map is replaced, not copied, so later changes the caller makes to it change what
    	// getView shows.
    	isSelected = checkedMap;
    }  
	
	@Override
	public int getCount() {
		return paper.getTopicList().size();
	}

	@Override
	public Object getItem(int position) {
		return paper.getTopicList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CheckBoxViewHolder holder; 
		if(convertView == null) {
			holder = new CheckBoxViewHolder();
			convertView = inflater.inflate(R.layout.item_test_browse_list_ck_box, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.itemTestBrowseCheckBox_tvTitle);
			holder.answerView = (TextView) convertView.findViewById(R.id.itemTestBrowseCheckBox_tvAnswer);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemTestBrowseCheckBox_cbCheck);
			convertView.setTag(holder);
			this.cbs.add(holder.checkBox);
		} else {
			holder = (CheckBoxViewHolder) convertView.getTag();
		}
		// The box state is set from the map on every bind, so a recycled checkbox shows this
		// position's state rather than the previous row's.
		holder.checkBox.setChecked(getCheckedMap().get(position));
		//标题
		holder.titleView.setText(formatTitle(paper.getTopicList().get(position))); 
		holder.answerView.setText("答案：" + formatAnswer(paper.getTopicList().get(position)));
		
		//构造html
		ExamViewUtils.setHtmlWithImages(context, holder.titleView, false);
		ExamViewUtils.setHtmlWithImages(context, holder.answerView, false);
        
		return convertView;
	}
	
	public final class CheckBoxViewHolder {
		public TextView titleView;
		public TextView answerView;
		public CheckBox checkBox;
	}
	
	/**
	 * The checkboxes held in cbs and every position in the shared map are set by this call.
	 */
	public void checkAll(boolean flag){
		for (CheckBox eachbox : cbs) {
			eachbox.setChecked(flag);
		}
		for (int i = 0; i < getCount(); i++) {
			getCheckedMap().put(i, flag);
		}
		
	}
	
	/**
	 * The shared map's entry for position i is paired with topic i, and the checked topics' getLevel() values
	 * are joined with commas, for example "12,15". The method returns null when nothing is
	 * checked.
	 */
	public String joinCheckedIds(){
		String str = null;
		for (int i = 0; i < getCount(); i++) {
			// Boolean.TRUE.equals treats a missing entry as unchecked instead of throwing.
			if(Boolean.TRUE.equals(getCheckedMap().get(i))){
				if(str==null){
					str = this.paper.getTopicList().get(i).getLevel()+"";
				}else{
					str = str +","+ this.paper.getTopicList().get(i).getLevel();
				}
			}
		}
		return str;
	}

	private String formatTitle(Question item) {
		// For A3TEST titles, the chapter name is put before the analysis text.
		if(item.getQuestionId().equals("A3TEST")){
			return  item.getChapterName()+item.getAnalysis();
		}else{
			return  item.getAnalysis();
		}
	}

	private String formatAnswer(Question item) {
		//解题-判断逻辑显示答案
		if(item.getQuestionId().equals("XTEST")||item.getQuestionId().equals("A3TEST")||item.getQuestionId().equals("BTEST")){
			return formatOptionLetters(item.getCorrectAnswer(),item);
		}else if(item.getQuestionId().equals("ATEST")||item.getQuestionId().equals("PDTEST")){
			return item.getOptions().get(item.getCorrectAnswer());
		}else{
			return item.getCorrectAnswer();
		}
	}
	
	//多选试题答案处理
	private String formatOptionLetters(String answer,Question tt) {
		char[] ans = answer.toCharArray();
		String as = "";
		// This is the same letter-by-letter lookup as the browse list: "AB" gives both option
		// texts, each followed by a comma.
		for (int i = 0; i < ans.length; i++) {
			as += tt.getOptions().get(String.valueOf(ans[i]))+",";
			
		}
		return as;
	}
}
