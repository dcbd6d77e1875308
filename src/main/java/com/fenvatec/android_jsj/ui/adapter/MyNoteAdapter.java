/*
 * Binds a list of ChapterInfo notes into rows that show a topic title, the note text, a time
 * label, the question the note belongs to with its answer, and replies. The question is found in
 * examPaper's topic list by matching the note's done count against each question's time limit.
 * Replies load lazily: the first bind of a note asks NoteService for them and marks the note
 * expanded. Later binds show the replies if the note has children. removeNote, updateNote and
 * getItemId all identify a note by its total count.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.ExamViewUtils;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.ui.UIMyAllNote;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.Date;
import java.util.List;

public class MyNoteAdapter extends BaseAdapter {

	private List<ChapterInfo> notes;
	private LayoutInflater inflater;
	private NoteService noteService;
	private ExamPaper examPaper;
	UIMyAllNote activity;

	public MyNoteAdapter(UIMyAllNote activity,List<ChapterInfo> list, ExamPaper examPaper) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.notes = list;
		// The activity's application must be an AppContext, which supplies the NoteService
		// instance.
		this.noteService = (NoteService) ((AppContext) activity
				.getApplication())
				.getComponent(NoteService.class);
		this.examPaper = examPaper;
	}

	public List<ChapterInfo> getNotes() {
		return notes;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notes.get(position).getTotalCount();
	}

	/**
	 * Scans every note and keeps the last one whose total count equals idx. With no match it
	 * removes null, which leaves a list without null entries unchanged. It does not call
	 * notifyDataSetChanged, so callers must.
	 */
	public void removeNote(int idx){
		ChapterInfo delItem=null;
		for(ChapterInfo temp:notes){
			if(temp.getTotalCount()==idx){
				delItem=temp;
			}
		}
		notes.remove(delItem);
	}

	/**
	 * Returns the index of the first question whose time limit equals the note's done count, or 0
	 * when none matches, so an unmatched note shows the first question.
	 */
	private int findAnswerIndex(int position){
		for (int i = 0; i < examPaper.getTopicList().size(); i++) {
			if (notes.get(position).getDoneCount() == examPaper
					.getTopicList().get(i)
					.getTimeLimit()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChapterInfo item = notes.get(position);
		MyNoteViewHolder holder = null;
		if (convertView == null) {
			holder = new MyNoteViewHolder();
			convertView = inflater.inflate(R.layout.item_my_all_note, null);
			holder.noteBlock = convertView.findViewById(R.id.noteBlock);
			holder.topicTitleView = (TextView) convertView
					.findViewById(R.id.tvTopicTitle);
			holder.noteView = (TextView) convertView.findViewById(R.id.tvNote);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
			holder.timeView2 = (TextView) convertView.findViewById(R.id.tvTime2);
			holder.questionTitleView = (TextView) convertView
					.findViewById(R.id.itemAllMyNote_tvTitle);
			holder.answerView = (TextView) convertView
					.findViewById(R.id.itemAllMyNote_tvAnswer);
			holder.popupButton = (ImageButton) convertView.findViewById(R.id.ib_showPop);
			holder.replyList = (ListView) convertView.findViewById(R.id.lv_note_reply);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btnMyAllNoteDel);
			holder.editButton = (Button) convertView
					.findViewById(R.id.btnMyAllNoteEdit);
			// 设置控件集到convertView
			convertView.setTag(holder);
		} else {
			holder = (MyNoteViewHolder) convertView.getTag();
		}
		// The tag is reset on every bind so that a recycled button always carries its current
		// note.
		holder.popupButton.setTag(item);
		holder.popupButton.setOnClickListener(new ViewClickForwarder(this));
		holder.topicTitleView.setText(item.getParentName());
		holder.noteView.setText(item.getChapterCode());
		// A relative label containing none of 天, 前 or 刚刚 is replaced by the month and day.
		// getMonth is zero-based, so a March date prints as 3月 followed by its day and 日.
		String time = TextUtil.getRelativeTime(item.getChapterTitle());
		if (!time.contains("天") && !time.contains("前") && !time.contains("刚刚")) {
			Date date = TextUtil.parseDate(item.getChapterTitle());
			time = (date.getMonth() + 1) + "月" + date.getDate() + "日";
		}
		holder.timeView.setText(Html.fromHtml(time));

		holder.timeView2.setText(Html.fromHtml(time));
		holder.questionTitleView.setText(formatAnswerText(examPaper.getTopicList().get(findAnswerIndex(position))));
		holder.answerView.setText("答案："
				+ getAnswerLabel(examPaper.getTopicList().get(findAnswerIndex(position))));
		ExamViewUtils.setHtmlWithImages(activity, holder.questionTitleView, false);
		ExamViewUtils.setHtmlWithImages(activity, holder.answerView, false);
		// The expanded flag marks that replies were requested, not that they arrived; until then
		// the reply list stays hidden.
		if (!item.isExpanded()) {
			// 请求回复内容
			noteService.getReplies(item, new MessageHandler(this));
			item.setExpanded(true);
			holder.replyList.setVisibility(View.GONE);
		} else if (!item.getChildren().isEmpty()) {
			holder.replyList.setAdapter(new ReplyListAdapter(activity, item.getChildren()));
			holder.replyList.setVisibility(View.VISIBLE);
		} else {
			holder.replyList.setVisibility(View.GONE);
		}
		// Each bind attaches new listeners holding this row's note, replacing those left on a
		// recycled view.
		holder.replyList.setOnItemClickListener(new ItemClickListener(this,item));
		holder.noteBlock.setOnClickListener(new TopicClickListener(this,item));
		holder.deleteButton.setOnClickListener(new DetailClickListener(this,item));
		holder.editButton.setOnClickListener(new NotesClickListener(this,item));
		return convertView;
	}

	/**
	 * 更新nid对应的笔记
	 *
	 * @param nid
	 *            笔记id
	 * @param fid
	 *            新的fid值
	 * @param content
	 *            新内容
	 */
	public void updateNote(int nid, int fid, String content) {
		// Every note whose total count equals nid gets the new content, and fid becomes its total
		// count. From then on removeNote and getItemId see it by fid: for nid 12 and fid 30, the
		// note is afterwards found as 30.
		for (ChapterInfo note : this.notes) {
			if (note.getTotalCount() == nid) {
				note.setChapterCode(content);
				note.setTotalCount(fid);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 格式化题目标题
	 */
	private String formatAnswerText(Question question) {
		String str = question.getAnalysis();
		if (question.getQuestionId().equals("A3TEST")) {
			str = question.getChapterName() + str;
		}
		return str;
	}

	/**
	 * 获取中文答案
	 */
	private String getAnswerLabel(Question question) {
		// For XTEST, A3TEST and BTEST the answer is a string of letters turned into option text.
		// ATEST and PDTEST use the whole answer as a single option key. Any other type shows the
		// raw answer.
		if (question.getQuestionId().equals("XTEST")
				|| question.getQuestionId().equals("A3TEST")
				|| question.getQuestionId().equals("BTEST"))
			return formatOptionLetters(question.getCorrectAnswer(),question);
		else if (question.getQuestionId().equals("ATEST")
				|| question.getQuestionId().equals("PDTEST"))
			return question.getOptions().get(question.getCorrectAnswer());
		return question.getCorrectAnswer();
	}

	/**
	 * 将答案字母转换为对应的选项文字，以逗号分隔
	 *
	 * @param answer
	 *            答案字母
	 */
	private String formatOptionLetters(String answer, Question question) {
		// Each letter is looked up as an option key, and every result is followed by a comma.
		// Answer "AC" gives option A's text, a comma, option C's text and a trailing comma; a
		// missing key adds "null,".
		char[] chars = answer.toCharArray();
		String ret = "";
		for (int i = 0; i < chars.length; i++) {
			String str = question.getOptions().get(String.valueOf(chars[i]));
			ret += str + ",";
		}
		return ret;
	}

	public final class MyNoteViewHolder {
		public View noteBlock;
		public TextView topicTitleView;
		public TextView noteView;
		public TextView timeView, timeView2;
		public TextView questionTitleView;
		public TextView answerView;
		public ImageButton popupButton;
		public ListView replyList;

		public Button deleteButton;
		public Button editButton;
	}
}
