/*
 * Lists notes (ChapterInfo items) for one question; each row shows a name, the note text, a date
 * and a nested list of replies. The first time a note is bound, replies are requested from the
 * note service with a RefreshHandler, which redraws the list once a note with replies arrives.
 * Later binds show those replies in an inner ListView sized to fit its rows. The content height is
 * estimated from text length and screenSize[2].
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.controller.AvatarPresenter;
import com.fenvatec.android_jsj.controller.NoteService;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.Date;
import java.util.List;

public class NoteAdapter extends BaseAdapter {
	private List<ChapterInfo> items;
	private LayoutInflater inflater;
	private NoteService replyService;
	private AvatarPresenter apiService;
	private Question user;
	private Activity pager;
	private int[] screenSize = null;
	public NoteAdapter(Activity pager, List<ChapterInfo> items, Question user,
			int[] screenSize) {
		this.inflater = LayoutInflater.from(pager);
		this.pager = pager;
		this.items = items;
		this.user = user;
		// Both services come from the application's component registry, so the activity's
		// application has to be an AppContext for this cast to work.
		AppContext appContext = (AppContext) pager.getApplication();
		this.replyService = (NoteService) appContext.getComponent(NoteService.class);
		this.apiService = (AvatarPresenter) appContext.getComponent(AvatarPresenter.class);
		this.screenSize = screenSize;
	}
	public List<ChapterInfo> getNotes(){
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Matches getTotalCount against noteId. If several items match, the last one is removed; if
	 * none matches, remove(null) is called, which leaves a list without null entries unchanged.
	 */
	public void removeNote(int noteId){
		ChapterInfo needRemoveNote = null;
		for (ChapterInfo item : items) {
			if(item.getTotalCount()==noteId){
				needRemoveNote = item;
			}
		}
		items.remove(needRemoveNote);
	}
	public final class ViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public TextView contentView;
		public ListView repliesList;
		public TextView timeView;
		public ImageView arrowView;
	}

	public View getView(int position, View view, ViewGroup group) {
		ChapterInfo item = items.get(position);
		// The current question is attached to each note when it is bound (replies are looked up by it).
		item.setQuestion(user);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_note_everyone, null);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.repliesList = (ListView) view.findViewById(R.id.lvNote);
			holder.nameView = (TextView) view.findViewById(R.id.tvName);
			holder.timeView = (TextView) view.findViewById(R.id.tvTime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.nameView.setText(item.getChapterName());
		holder.contentView.setText(item.getChapterCode());
		
		// estimate the number of text lines from the content length and screen density
		int i=item.getChapterCode().length();
		int j=((i/20));
		// Worked example: 100 characters give j=5 and k=6. With screenSize[2] at 480 or more, k
		// becomes 6*7/4=10, so the height is 10*39+42=432.
		int k=j+1;
		if(screenSize[2]<=240)
		{
			if(k>24)
			{
				k=k/3*2;
			}
		}
		if (screenSize[2]>=480) {
			if(k>=40)
			{
				k=k+13;
			}
			else if(k<40&&k>=0)
			{
				k=k*7/4;
			}
		}
		if(screenSize[2]>=480)
		{
			if(item.getChapterCode().length()>950)
			{
				k=k+13;
			}
		}
		// This branch also runs for values of 480 or more, so text longer than 950 characters
		// there gets both the 13 and this 3 added.
		if(screenSize[2]>=240)
		{
			if(item.getChapterCode().length()>950)
			{
				k=k+3;
			}
		}
		holder.contentView.setHeight(k*39+42);
		String temp = TextUtil.getRelativeTime(item.getChapterTitle());
		// When the relative-time text contains one of these markers, it is shown as is. Otherwise
		// the value is parsed as a date and shown as a large day next to a small month; getMonth
		// is zero-based, hence the +1.
		if (temp.contains("天") || temp.contains("前") || temp.contains("刚刚")) {
			holder.timeView.setText(temp);
		} else {
			Date date = TextUtil.parseDate(item.getChapterTitle());
			String day = "<big>" + date.getDate() + "</big></font>"+"  <small><small>" + (date.getMonth()+1) + "月</small></small>";
			holder.timeView.setText(Html.fromHtml(day));
		}
		// The loaded flag is set right after the request starts, so each note object is fetched
		// only once. Its reply list stays hidden until a later bind that follows the refresh.
		if (!item.isRepliesLoaded()) {
			replyService.getReplies(item, new RefreshHandler(this));
			item.setRepliesLoaded(true);
			holder.repliesList.setVisibility(View.GONE);
		} else {
			if (!item.getChildren().isEmpty()) {
				holder.repliesList.setAdapter(new ReplyListAdapter(pager, item
						.getChildren()));
				holder.repliesList.setVisibility(View.VISIBLE);
				fitListHeight(holder.repliesList);
			} else {
				holder.repliesList.setVisibility(View.GONE);
			}
		}
		holder.repliesList.setOnItemClickListener(new NoteItemClickListener(this,item));
		return view;
	}
	/**
	 * Measures each reply row unconstrained and sets the list height to the sum of the rows plus
	 * the dividers between them, so every reply is laid out; for example, three 50px rows with 2px
	 * dividers give 154.
	 */
	public void fitListHeight(ListView repliesList) {
		ListAdapter listAdapter = repliesList.getAdapter();
		if (listAdapter == null) {  
            return;  
        }

        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
            View listItem = listAdapter.getView(i, null, repliesList);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }
          
        ViewGroup.LayoutParams params = repliesList.getLayoutParams();  
        params.height = totalHeight  
                + (repliesList.getDividerHeight() * (listAdapter.getCount() - 1));  
        repliesList.setLayoutParams(params);
	}
}
