/*
 * Lists every question of an ExamPaper with a title and a "答案：" line, then turns both into HTML
 * with images through ExamViewUtils. Numbering continues across pages when pageIndex is nonzero.
 * For A3TEST questions the chapter name comes before the analysis text. How the answer line is
 * built depends on the question id.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.ExamViewUtils;

public class TestBrowseAdapter extends BaseAdapter {

	private Context context;
	private ExamPaper paper;
	/**
	 * The default of 5 is replaced in every instance by the constructor argument.
	 */
	private int pageSize = 5; //每页显示的题目数
	private LayoutInflater inflater = null;
	private int pageIndex;
	
	public TestBrowseAdapter(ExamPaper paper,Context context,int pageIndex,int pageSize) {
		
		this.context = context;
		this.paper = paper;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The count covers the whole topic list, not just one page of pageSize items.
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
		final TestBrowseViewHolder holder; 
		if(convertView == null) {
			holder = new TestBrowseViewHolder();
			convertView = inflater.inflate(R.layout.item_test_browse_list, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.itemTestBrowse_tvTitle);
			holder.answerView = (TextView) convertView.findViewById(R.id.itemTestBrowse_tvAnswer);
			convertView.setTag(holder);
		} else {
			holder = (TestBrowseViewHolder) convertView.getTag();
		}
		
		//标题，显示序号
		holder.titleView.setText(formatTitle(paper.getTopicList().get(position),position));
		// Text must be set before setHtmlWithImages runs, because that call reworks the text the view
		// already holds.
		holder.answerView.setText("答案：" + formatAnswer(paper.getTopicList().get(position)));
		
		//构造html
		ExamViewUtils.setHtmlWithImages(context, holder.titleView, false);
		ExamViewUtils.setHtmlWithImages(context, holder.answerView, false);
		return convertView;
	}
	
	public final class TestBrowseViewHolder {
		public TextView titleView;
		public TextView answerView;
	}

	private String formatTitle(Question item,int posotion) {
		System.out.println("收到了就是地方          "+pageIndex+"     "+pageSize+"      "+posotion);
		// With pageIndex 2, pageSize 5 and position 0, the title starts with "6、". A pageIndex of
		// 0 shows no number at all.
		if(pageIndex != 0){
			if(item.getQuestionId().equals("A3TEST")){
				return (pageIndex-1)*pageSize+posotion+1 + "、"+item.getChapterName()+item.getAnalysis();
			}else{
				return (pageIndex-1)*pageSize+posotion+1 + "、"+item.getAnalysis();
			}
			
		}else{
			if(item.getQuestionId().equals("A3TEST")){
				return  item.getChapterName()+item.getAnalysis();
			}else{
				return  item.getAnalysis();
			}
			
		}
	}

	/**
	 * For XTEST, A3TEST and BTEST, each answer letter is mapped to its option text. ATEST and
	 * PDTEST look up the whole answer as one key. Any other id shows the raw answer.
	 */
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
		// Each letter is looked up alone and followed by a comma, so "AC" gives the A text, a
		// comma, the C text and a trailing comma. A missing key appends the string "null".
		for (int i = 0; i < ans.length; i++) {
			as += tt.getOptions().get(String.valueOf(ans[i]))+",";
			
		}
		return as;
	}
}
