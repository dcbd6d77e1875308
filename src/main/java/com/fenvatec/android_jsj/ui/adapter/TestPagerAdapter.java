/*
 * Builds one ViewPager page per question of an exam paper, inflating a layout that holds the stem,
 * the options, an answer bar and action buttons, and caching each built page by position so that
 * it is re-added rather than rebuilt. createOptionsView picks the option widgets from the question
 * id: radio buttons, check boxes, or a text field for written answers. The inner listeners record
 * the user's answer on the Question and, outside examination mode, colour the chosen options and
 * reveal the answer bar. All action buttons share the caller's ButtonClickListener and are told
 * apart by string tags. The constructor must run before the static helpers, because it sets the
 * static context and loads the option drawable arrays.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.ExamViewUtils;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.fenvatec.android_jsj.util.ChineseNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

 @SuppressLint({ "DefaultLocale", "InflateParams" })
 public class TestPagerAdapter extends PagerAdapter
 {
	 float lastTouchY;
	 // Static, so each constructor call replaces it for every instance; loadResourceIds and
	 // setTextViewsMinHeight read it.
	 static Context context; 
	 private LayoutInflater inflater;
	 
	 // Set per question in createOptionsView and read right after it there; it is instance state,
	 // and a failed subType lookup falls back to multiple choice.
	 private int optionType;// 0：非A3题，1：多选，2：单选
	 
	 UITestPager.ButtonClickListener submitListener; 
	 // Counts questions flagged collected. The constructor uses the running count as each one's
	 // Chinese ordinal, and instantiateItem keeps adding to it for every newly built collected
	 // page.
	 private int answeredCount;

	 private int textSize = 18;
	 private int textColor = Color.BLACK;
	 // Used by applyAnswerBarStyle when itemBackgroundColor is -1, which is the int value of
	 // opaque white.
	 private int defaultBackgroundColor=Color.parseColor("#fcfcfc");
	 private int itemBackgroundColor=defaultBackgroundColor;
	 // Page views keyed by position. destroyItem never removes entries, so a page built once keeps
	 // its option state and is reattached as is.
	 private Map<Integer, View> pageViews = new HashMap<>();
	 // Shared across pages: instantiateItem fills a new one for each page it builds, and
	 // applyPageStyle replaces it with a partly filled one. setActionIcons reads it.
	 private ViewHolder holder = null;
	 // Collects the option buttons of every page built so far. applyPageStyle restyles all of them
	 // whichever page it targets, and setAnswerVisibility passes them on.
	 private List<View> optionViews = new ArrayList<>();
	 // Answer layout of each page keyed by its Question, filled at the end of instantiateItem.
	 private Map<Question, View> answerBars = new HashMap<>();
	 
	 // Drawable ids per option index, where index 0 is option A. A question must have no more
	 // options than these arrays have entries, or option creation indexes past the end.
	 public static int[] blackOptionIds=new int[0];
	 public static int[] blueOptionIds=new int[0];
	 public static int[] redOptionIds=new int[0];
	 public static int[] greenOptionIds=new int[0];
	 
	 // Square counterparts of the option drawables, used by the check boxes of multiple-choice
	 // questions.
	 public static int[] blackSquareIds=new int[0];
	 public static int[] blueSquareIds=new int[0];
	 public static int[] redSquareIds=new int[0];
	 public static int[] greenSquareIds=new int[0];
	 
	 ExamPaper testPaper;
	 
	 // Leaves testPaper, inflater and the id arrays unset, so the paging and building methods need
	 // the other constructor.
	 public TestPagerAdapter(){}
	 
	 // Sets the shared context first because loadResourceIds reads it, then loads the eight id
	 // arrays and gets the inflater. With numberTitles, each collected question's stem is prefixed
	 // with its Chinese ordinal and "、". For example, the third collected question gets the
	 // ordinal ChineseNumberUtil returns for 3.
	 public TestPagerAdapter(Context _context, ExamPaper _testPaper,
	   UITestPager.ButtonClickListener listener, boolean numberTitles)
	 {
		context = _context;
		testPaper = _testPaper;
		submitListener = listener;
		blackOptionIds= loadResourceIds(R.array.black_arr);
		blueOptionIds= loadResourceIds(R.array.blue_arr);
		redOptionIds= loadResourceIds(R.array.red_arr);
		greenOptionIds= loadResourceIds(R.array.green_arr);
		
		blackSquareIds= loadResourceIds(R.array.black_square_arr);
		blueSquareIds= loadResourceIds(R.array.blue_square_arr);
		redSquareIds= loadResourceIds(R.array.red_square_arr);
		greenSquareIds= loadResourceIds(R.array.green_square_arr);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Without numbering, answeredCount stays 0 here.
		if (!numberTitles)
			return;

		// 为每段说明加上中文序号
		for (int i = 0; i < testPaper.getTopicList().size(); i++)
		{
			if (testPaper.getTopicList().get(i).isCollected())
			{
				answeredCount++;
				String head = String.valueOf(ChineseNumberUtil.intToChinese(Integer.valueOf(answeredCount))) + "、";
				Question item = testPaper.getTopicList().get(i);
				// The startsWith test keeps a stem from gaining a second prefix when another
				// adapter is built over the same paper.
				if (!item.getStem().startsWith(head))
					item.setStem(head + testPaper.getTopicList().get(i).getStem());
			}
		}
	 }

 	// Uses getIntArray only to get an array of the right length, then overwrites each slot with
 	// the resource id at that index of the typed array. Entries that are not resources become 0.
 	// The typed array is recycled before returning.
 	public static int[] loadResourceIds(int id)
 	{
 		TypedArray igs= context.getApplicationContext().getResources().obtainTypedArray(id);
 		int[] ids= context.getApplicationContext().getResources().getIntArray(id);
 		for (int i = 0; i < ids.length; i++)
 			ids[i]= igs.getResourceId(i, 0);
 		igs.recycle();
 		return ids;
 			
 	}
 	
  @Override
 	public int getCount()
 	{
 		return testPaper.getTopicList().size();
 	}

 	@Override
 	public boolean isViewFromObject(View view, Object object)
 	{
 		// instantiateItem returns the page view itself as the page key, so identity comparison
 		// suffices.
 		return view == object;
 	}
 
  // Writes the title back as position/total plus the question text, then detaches the view. The
  // view stays in pageViews for reuse.
  @Override
 	 public void destroyItem(ViewGroup container, int position, Object object)
 	 {
 	  System.out.println("destroyItem page:" + position);
 	  Question t = testPaper.getTopicList().get(position);
 	  View v = pageViews.get(position);
 	  TextView tv = (TextView) v
 	    .findViewById(R.id.itemTestPagerSub_tvTitle);
 	  tv.setText("      " + (position + 1) + "/" + testPaper.getTopicList().size()
 	    + "." + t.getAnalysis());
 	  container.removeView(v);
 	 }
 
 	 public View getPageView(int i)
 	 {
 		 return pageViews.get(i);
 	 }
 	
 	@Override
 	public Object instantiateItem(ViewGroup container, int position)
 	{
 		System.out.println("page: " + position);
 		Question item = testPaper.getTopicList().get(position);

 		// A cached page is only re-rendered for its title HTML and reattached, which keeps the
 		// selections made earlier.
 		View view = pageViews.get(position);
 		if (view != null)
 		{
 			TextView tv = (TextView) view
 					.findViewById(R.id.itemTestPagerSub_tvTitle);
 			ExamViewUtils.setHtmlWithImages(context, tv, true);
 			container.addView(view);
 			return view;
 		}
 		
 		// Inflated without a parent; the view joins the container at the end of this method.
 		view = inflater.inflate(R.layout.item_test_pager_sub, null);
 		holder = new ViewHolder();
 		holder.scrollView = (ScrollView) view.findViewById(R.id.itemTestPagerSub_scrollView);
 		holder.description = (TextView) view.findViewById(R.id.itemTestPagerSub_tvDescription);
			  holder.saveNoteButton = (Button) view.findViewById(R.id.btnSave);
 		holder.makings = (TextView) view.findViewById(R.id.itemTestPagerSub_tvMakings);
 		holder.title = (TextView) view.findViewById(R.id.itemTestPagerSub_tvTitle);
 		holder.optionsLayout = (LinearLayout) view.findViewById(R.id.itemTestPagerSub_lltOption);
 		holder.answerLayout = (LinearLayout) view.findViewById(R.id.itemTestPagerSub_lltAnswer);
 		holder.answerText = (TextView) view.findViewById(R.id.itemTestPagerSub_tvAnswer);
 		holder.analyzeText = (TextView) view.findViewById(R.id.itemTestPagerSub_tvAnalyze);
 		holder.submitButton = (Button) view.findViewById(R.id.itemTestPagerSub_btnSubmit);
 		
 		
 		holder.favButton= (Button) view.findViewById(R.id.btn_t_fav);	
 		holder.favIcon = (ImageButton) view.findViewById(R.id.ibtn_fav);
 		
 		holder.analysisButton= (Button) view.findViewById(R.id.btn_t_analysis);
 		holder.redoButton= (Button) view.findViewById(R.id.btn_t_redo);
 		holder.noteButton= (Button) view.findViewById(R.id.btn_t_note);
 		// The note button carries the page's scroll view under tag_third for the shared click
 		// handler.
 		holder.noteButton.setTag(R.id.tag_third, holder.scrollView);
 		holder.submitAllButton= (Button) view.findViewById(R.id.btn_t_submit);

 		// The answer bar and the submit button stay hidden until an answer or the view mode shows
 		// them.
 		holder.answerLayout.setVisibility(View.GONE);
 		holder.makings.setVisibility(View.GONE);
 		holder.submitButton.setVisibility(View.GONE);

     // Must follow the lookups above, since it sets icons on the holder's buttons.
     setActionIcons();
     holder.scrollView.setOnTouchListener(new ScrollTouchListener(this));
 		if (testPaper.getViewMode() == ExamMode.Redo)
 			holder.submitAllButton.setVisibility(View.GONE);
 		holder.submitButton.setOnClickListener(submitListener);
 		holder.submitButton.setTag("submit");
 		
 		
 		// The Question is tagged on the page before createOptionsView, because the choice
 		// listeners read it from view.getTag() in their constructors.
 		view.setTag(item);
 		
 		View optionView = createOptionsView(item, view);
 		holder.optionsLayout.addView(optionView);
 		// A collected question shows its stem as the section description above the options and is
 		// marked starred.
 		if (item.isCollected())
 		{
 			item.setStarred(true); // 题型的第一题：切换到此页时显示题型提示
 			answeredCount++;
 			holder.description.setText(item.getStem());
 			ExamViewUtils.setHtmlWithImages(context, holder.description, true);
 		}
 		else
 			holder.description.setVisibility(View.GONE);
 		

 		// A3Test pages also show the chapter name in the makings field.
 		if (item.getQuestionId().equalsIgnoreCase("A3Test"))
 		{
 			holder.makings.setVisibility(View.VISIBLE);
 			holder.makings.setText(item.getChapterName());
 			ExamViewUtils.setHtmlWithImages(context, holder.makings, true);
 		}
 		
 		// Example: position 4 of a 30-question paper gives "      5/30." followed by the question
 		// text from getAnalysis.
 		holder.title.setText("      " + (position + 1) + "/"
 				+ testPaper.getTopicList().size() + "." + item.getAnalysis());
 		holder.answerText.setText("正确答案：" + item.getCorrectAnswer());
 		
 		// A null or blank hint, or the placeholder "略", leaves the analysis text empty instead of
 		// showing a bare label.
 		if (item.getHint()==null|| item.getHint().trim().equals("")|| item.getHint().equals("略"))
 			holder.analyzeText.setText("");
 		else
 			holder.analyzeText.setText("解析：" + item.getHint());
 		
 		// The icon and the fav button both carry the "fav" tag and both views under tag_first and
 		// tag_second, so the shared listener can update the pair whichever one is tapped.
 		holder.favIcon.setOnClickListener(submitListener);
 		holder.favIcon.setTag("fav");
 		holder.favIcon.setTag(R.id.tag_first, holder.favIcon);
 		holder.favIcon.setTag(R.id.tag_second, holder.favButton);
 		// A nonzero type means the question is already a favourite, which chooses the filled icon
 		// and the "cancel" label.
 		if (item.getType()!=0)
 			holder.favIcon.setBackgroundResource(R.drawable.btn_t_fav_true);
 		else
 			holder.favIcon.setBackgroundResource(R.drawable.btn_t_fav_false);
 		
 		holder.favButton.setOnClickListener(submitListener);
 		holder.favButton.setTag("fav");
 		holder.favButton.setTag(R.id.tag_first, holder.favIcon);
 		holder.favButton.setTag(R.id.tag_second, holder.favButton);
		 if (item.getType()!=0)
			holder.favButton.setText("取消收藏");
		 else
			 holder.favButton.setText(" 收  藏 ");

		// Each action button carries a string tag that the shared listener uses to choose the
		// action.
		holder.analysisButton.setOnClickListener(submitListener);
 		holder.analysisButton.setTag("analyze");
 		
 		holder.redoButton.setOnClickListener(submitListener);
 		holder.redoButton.setTag("redo");
 		
 		holder.noteButton.setOnClickListener(submitListener);
 		holder.noteButton.setTag("note");
			  holder.saveNoteButton.setOnClickListener(submitListener);
			  holder.saveNoteButton.setTag("saveNote");
 		holder.submitAllButton.setOnClickListener(submitListener);
 		holder.submitAllButton.setTag("submit");


 		ExamViewUtils.setHtmlWithImages(context, holder.title, true);
 		ExamViewUtils.setHtmlWithImages(context, holder.answerText, true);
 		ExamViewUtils.setHtmlWithImages(context, holder.analyzeText, true);
 			// Examination mode hides the per-question action row. A one-question paper instead
 			// shows the submit button relabelled for marking, since there is no later page to
 			// submit from.
 			if (testPaper.getMode() == ExamMode.Examination)
 			{
 				
				 view.findViewById(R.id.ll_testOption).setVisibility(View.GONE);
				 if (testPaper.getTopicList()!=null&&testPaper.getTopicList().size()==1) {
					 Button   button= (Button) view.findViewById(R.id.itemTestPagerSub_btnSubmit);
					 button.setTag("submit");
					 button.setText("批阅");
					 button.setOnClickListener(submitListener);
					 button.setVisibility(View.VISIBLE);
				}	
 			}
			  // Browse disables answering and hides redo. Redo disables answering but shows the
			  // answer bar, redo and the action row. Other view modes only hide redo.
			  if (testPaper.getViewMode() == ExamMode.Browse)
			  {
				  setAnswerVisibility(false);
				  holder.redoButton.setVisibility(View.GONE);
			  }
			  else if (testPaper.getViewMode() == ExamMode.Redo)
 		{
			 setAnswerVisibility(false);
				  holder.answerLayout.setVisibility(View.VISIBLE);
				  holder.redoButton.setVisibility(View.VISIBLE);
				  view.findViewById(R.id.ll_testOption).setVisibility(View.VISIBLE);
 		}
 			else
				  holder.redoButton.setVisibility(View.GONE);
 			// Styling runs before the page is registered and cached; the view is returned as its
 			// own key.
 			applyPageStyle(view);
 			answerBars.put(item, holder.answerLayout);
 			pageViews.put(position, view);
 			container.addView(view);
 			return view;
 	}
 
	 // Gives the fav, redo, note and submit-all buttons top icons sized to 20dp by 20dp, converted
	 // to pixels for the current screen.
	 public void setActionIcons()
	 {
		 Drawable dr= context.getResources().getDrawable(R.drawable.ic_fav);
			dr.setBounds(0, 0, CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 20.0F));
			holder.favButton.setCompoundDrawables(null, dr, null, null);
			 dr= context.getResources().getDrawable(R.drawable.ic_t_redo);
				dr.setBounds(0, 0, CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 20.0F));
				holder.redoButton.setCompoundDrawables(null, dr, null, null);
				 dr= context.getResources().getDrawable(R.drawable.ic_t_note);
					dr.setBounds(0, 0, CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 20.0F));
					holder.noteButton.setCompoundDrawables(null, dr, null, null);
					 dr= context.getResources().getDrawable(R.drawable.ic_t_submit);
					dr.setBounds(0, 0, CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 20.0F));
					holder.submitAllButton.setCompoundDrawables(null, dr, null, null);

	 }
 	 // View lookups for one page. instantiateItem fills most fields, while applyPageStyle and
 	 // applyAnswerBarStyle fill only the text views, the submit button and the answer layout.
 	 public final class ViewHolder
	 {
		 public ScrollView scrollView;
		 
 		 public TextView description;
 		 public TextView makings;
 		 public TextView title;
 		 public LinearLayout optionsLayout;
 		 public LinearLayout answerLayout;
 		 public TextView choiceText;
 		 public TextView answerText;
 		 public TextView analyzeText;
 		 public Button submitButton;
 		 
 		 public Button favButton;
 		 public ImageButton favIcon;
		  public Button saveNoteButton;
 		 public Button analysisButton;
 		 public Button redoButton;
 		 public Button noteButton;
 		 public Button submitAllButton;
 	 }
 	
 	 // Delegates with the answer bars and option views of every page built so far, not only the
 	 // current one.
 	 public void setAnswerVisibility(boolean visible)
 	 {
 		ExamViewUtils.setViewsEnabled(visible, getCount(), testPaper, answerBars, optionViews);
 	 }

	 // Returns a new vertical layout of option widgets for the question and sets optionType.
	 // Single-answer ids get a RadioGroup, multi-answer ids get check boxes, and JDTest and TKTest
	 // get an EditText. Any other id yields an empty layout.
	 @SuppressWarnings("deprecation")
	 public View createOptionsView(Question item, View view)
	 {
		 LinearLayout optionLayout= new LinearLayout(context);
		 optionLayout.setOrientation(LinearLayout.VERTICAL);

		 // Only A3Test reads subType. Single-choice values give 2; multi-choice, indefinite or
		 // empty values give 1; unknown values give 1 and show a toast. Every other id gives 0.
		 if (item.getQuestionId().equalsIgnoreCase("A3Test")) 
		 {
			 // A null subType throws here and is handled as multiple choice.
			 try
			 {
				 if (item.getSubType().equals("单选")||item.getSubType().equals("单项"))
					 optionType=2;
				 else if (item.getSubType().equals("多选")||item.getSubType().equals("空") || item.getSubType().equals("")||item.getSubType().equals("不定项") )
					 optionType=1;
				 else {// 未知的subType按多选处理
					 CommonUtils.showToast(context, "subType："+item.getSubType());
					 optionType=1;
				}
			 }catch (Exception e) {
				 optionType=1;
			 }
			 
		}
		 else optionType=0;
		 // A3Test reaches this branch only as single choice, while ATest, BTest and PDTest always
		 // do. An A3Test with optionType 1 falls through to the check-box branch.
		 if ((item.getQuestionId().equalsIgnoreCase("A3Test") || item.getQuestionId().equalsIgnoreCase("ATest")
						|| item.getQuestionId().equalsIgnoreCase("BTest") || item.getQuestionId().equalsIgnoreCase("PDTest"))&&
						(optionType==2||optionType==0))
		 {
			 RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
			 params.setMargins(0, 1, 0, 1);
			 RadioGroup radioGroup = new RadioGroup(context);
			 // The group is tagged with the page before the listener is built, because the
			 // listener's constructor reads the page, and through it the Question, from this tag.
			 radioGroup.setTag(view);
			 SingleChoiceListener singleChoiceListener= new SingleChoiceListener(radioGroup);
			 RadioButton[] radios =new RadioButton[item.getOptions().size()];
			 int k=0;
			 Map<String, String> options=item.getOptions();
			 // The drawable is chosen by iteration position k, while the listeners choose by
			 // letter. The two agree only when the map's keys iterate in letter order from A.
			 for (String key : options.keySet()) {
				 radios[k]=new RadioButton(context);
				 radios[k].setButtonDrawable(blackOptionIds[k]);
				 radios[k].setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
				 radios[k].setMinHeight(CommonUtils.dpToPx(context, 40.0F));
				 radios[k].setText(options.get(key));
				 radios[k].setBackgroundDrawable(null);
				 // Marks the correct option on the view under tag_first; the key compare ignores
				 // case here.
				 if (item.getCorrectAnswer().equalsIgnoreCase(key))
					 radios[k].setTag(R.id.tag_first, true);
				 radios[k].setTag(key);
				 radios[k].setTextColor(Color.BLACK);
				 radios[k].setOnClickListener(singleChoiceListener);
				 ExamViewUtils.setHtmlWithImages(context, radios[k], true);
				 radioGroup.addView(radios[k], params);
				 optionViews.add(radios[k]);
				 k++;
			 }
			 // A saved answer is replayed through the listener, which restores the highlight and,
			 // outside examination mode, the verdict.
			 if (item.getUserAnswer()!=null) {
				 for (RadioButton radioButton : radios) {
					 if (radioButton.getTag().equals(item.getUserAnswer()))
						 singleChoiceListener.onClick(radioButton);
					}
			}
			 
			 optionLayout.addView(radioGroup);
		 }
		 else if (((item.getQuestionId().equalsIgnoreCase("A3Test"))|| item.getQuestionId().equalsIgnoreCase("XTest"))&& 
		 	(optionType==1||optionType==0))
		 {
			 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			 lp.setMargins(0, 1, 0, 1);
			 // The array is handed to the listener while still empty; the listener keeps the
			 // reference, so it sees the boxes filled in below.
			 CheckBox[] checkBoxes=new CheckBox[item.getOptions().size()];

			 MultiChoiceListener multiChoiceListener= new MultiChoiceListener(view, checkBoxes, submitListener);

			 int k=0;
			 Map<String, String> options=item.getOptions();
			 for (String key : options.keySet()) {
				 checkBoxes[k]= new CheckBox(context);
				 checkBoxes[k].setButtonDrawable(blackSquareIds[k]);
				 checkBoxes[k].setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
				 checkBoxes[k].setMinHeight(CommonUtils.dpToPx(context, 40.0F));
				 checkBoxes[k].setText(options.get(key));
				 checkBoxes[k].setBackgroundDrawable(null);
				 // Uses contains, so a correct answer of "ACD" marks options A, C and D.
				 if (item.getCorrectAnswer().contains(key))
					 checkBoxes[k].setTag(R.id.tag_first, true);
				 checkBoxes[k].setTag(key);
				 checkBoxes[k].setTextColor(Color.BLACK);
				 checkBoxes[k].setOnClickListener(multiChoiceListener);
				 optionViews.add(checkBoxes[k]);
				 optionLayout.addView(checkBoxes[k], lp);
				 ExamViewUtils.setHtmlWithImages(context, checkBoxes[k], true);
				 k++;
			 }
			 
			 // Each saved letter is clicked once with the autoSubmit tag set, so the listener adds
			 // it and runs the answer check immediately. The tag is cleared after each click. For
			 // a saved "AC", A is clicked and then C, and the last click leaves both selected.
			 // Characters outside A to Z map to index 0.
			 if (item.getUserAnswer()!=null){
				 for (CheckBox checkBox : checkBoxes) {
					 if (item.getUserAnswer().contains(checkBox.getTag().toString()))
						 checkBox.setChecked(true);
					}
				 char[] chars=item.getUserAnswer().toCharArray() ;
				 // 模拟点击已选的每个选项，恢复选中状态
				for (int i = 0; i < chars.length; i++) {
					String tag = String.valueOf(chars[i]);
					letterToIndex(tag);
					checkBoxes[letterToIndex(tag)].setTag(R.string.sure, "autoSubmit");
					multiChoiceListener.onClick(checkBoxes[letterToIndex(tag)]);
					checkBoxes[letterToIndex(tag)].setTag(R.string.sure, null);
				}
				
			 }
		 }
	else if ((item.getQuestionId().equalsIgnoreCase("JDTest")) || item.getQuestionId().equalsIgnoreCase("TKTest"))
		 {
			 // Written answers go to the Question through the text watcher. The submit button only
			 // reveals the answer bar, and examination mode hides it.
			 EditText e = new EditText(context);
			 e.setTextColor(Color.BLACK);
			 e.addTextChangedListener(new AnswerTextWatcher(this, item));
			 optionLayout.addView(e);
			 
			 Button button= (Button) view.findViewById(R.id.itemTestPagerSub_btnSubmit);
			 View answerBar= view.findViewById(R.id.itemTestPagerSub_lltAnswer);
			 button.setText("提交答案");
			 button.setVisibility(View.VISIBLE);
			 button.setOnClickListener(new ShowViewClickListener(this, answerBar));
			 if (testPaper.getMode() == ExamMode.Examination) 
				 button.setVisibility(View.GONE);
		}

		 return optionLayout;
	 }
 
 	
	 // Sets a 40dp minimum height on each view; it uses the static context.
	 public static void setTextViewsMinHeight(TextView[] textViews)
	 {
		 for (int i = 0; i < textViews.length; i++)
			 textViews[i].setMinHeight(CommonUtils.dpToPx(context, 40.0F));
	 }
	 // Handles taps on one RadioGroup. It highlights the tapped option and stores its letter as
	 // the answer, and outside examination mode, or in redo, it shows whether the answer is right
	 // and opens the answer bar.
	 class SingleChoiceListener implements View.OnClickListener
	 {
		 private RadioGroup group;
		 private Question item;
		 private TextView choiceText;
		 private View answerBar;
		 private View analyzeButton;
		 private List<Integer> selectedIndexes = new ArrayList<>();
		 private List<RadioButton> selectedButtons = new ArrayList<>();
		
		 /**
		  * Requires the group to be tagged with its page and the page to be tagged with its
		  * Question.
		  */
		 public SingleChoiceListener(RadioGroup _group)
		 {
			 group = _group;
			 View view = (View) group.getTag();
			 item = (Question)view.getTag();
			 choiceText = (TextView) view.findViewById(R.id.itemTestPagerSub_tvYourChice);
			 answerBar = view.findViewById(R.id.itemTestPagerSub_lltAnswer);
			 analyzeButton = view.findViewById(R.id.btn_t_analysis);
		 }
		
		 @SuppressLint("NewApi")
		@Override
		 public void onClick(View view)
		 {
		 
		  // Clears the group first so that exactly the tapped button ends up checked.
		  group.clearCheck();
		  RadioButton[] rbs = new RadioButton[group.getChildCount()];
		  for (int i = 0; i < group.getChildCount(); i++)
		  {
		   rbs[i] = (RadioButton) group.getChildAt(i);
		  }
		  
		  RadioButton radioButton = (RadioButton) view;
		  // Both lists keep every option tapped so far, so the loops below reset all earlier picks
		  // to black before the new one turns blue. Example: tapping B and then D returns B to
		  // black and leaves D highlighted.
		  selectedIndexes.add(letterToIndex(view.getTag().toString()));
		  radioButton.setChecked(true);
		  selectedButtons.add(radioButton);

		  for (int i = 0; i < selectedButtons.size(); i++)
			  selectedButtons.get(i).setBackgroundColor(Color.TRANSPARENT);
		  for (int j = 0; j < selectedIndexes.size(); j++)
			  rbs[selectedIndexes.get(j)].setButtonDrawable(blackOptionIds[selectedIndexes.get(j)]);
		  radioButton.setBackgroundColor(Color.parseColor("#7700a0e9"));
		  radioButton.setButtonDrawable(blueOptionIds[letterToIndex(view.getTag().toString())]);
		  setTextViewsMinHeight(rbs);

		  //设置答案栏在手机上的显示和不显示
		  item.setUserAnswer(view.getTag().toString());
		  
		  // In an examination outside redo, the answer is stored but no verdict is shown.
		  if (testPaper.getMode() == ExamMode.Examination && testPaper.getViewMode() != ExamMode.Redo)
			  return;
		  // Correctness compares the tapped letter with the stored correct answer using equals.
		  if (view.getTag().equals(item.getCorrectAnswer()))
		  {
		      choiceText.setText("您答对了");
		      choiceText.setTextColor(Color.parseColor("#60b612"));
		      radioButton.setButtonDrawable(greenOptionIds[letterToIndex(view.getTag().toString())]);
		      setTextViewsMinHeight(rbs);
		      
		      ExamViewUtils.markRadioAnswers(new RadioButton[] { radioButton }, rbs, item.getCorrectAnswer(), letterToIndex(item.getCorrectAnswer()));
		  }
		  else
		  {
		      choiceText.setText("您的选择：" + view.getTag() + "（答错了）");
		      choiceText.setTextColor(Color.RED);
		      radioButton.setButtonDrawable(redOptionIds[letterToIndex(view.getTag().toString())]);
		      setTextViewsMinHeight(rbs);
		      ExamViewUtils.markRadioAnswers(new RadioButton[] { radioButton }, rbs, item.getCorrectAnswer(), letterToIndex(item.getCorrectAnswer()));
		  }

		  // Once the answer bar is shown, the analysis button is disabled.
		  answerBar.setVisibility(View.VISIBLE);
		  analyzeButton.setEnabled(false);
		 }
	 }

	 // Toggles check boxes of one question, keeps the selection as a letter string sorted
	 // alphabetically, and decides when the answer is stored: at once in examination mode, or only
	 // after the submit button runs the answer check in other modes.
	 class MultiChoiceListener implements View.OnClickListener
	 {
	  String sortedAnswer = null;
	  String rawAnswer = null;
	  CheckBox[] checkBoxes;
	  Question item;
	  Button submitButton;
	  TextView choiceText;
	  View answerBar;
	  View analyzeButton;
	  List<CheckBox> selectedBoxes = new ArrayList<>();
	  private List<Integer> selectedIndexes = new ArrayList<>();
	  UITestPager.ButtonClickListener listener;
	  final TestPagerAdapter owner = TestPagerAdapter.this;
	  
	  public MultiChoiceListener(View view, CheckBox[] _checkBoxes, UITestPager.ButtonClickListener _buttonClickListener)
	  {
	   checkBoxes = _checkBoxes;
	   listener = _buttonClickListener;
	   item = (Question)view.getTag();

	   submitButton = (Button) view
	     .findViewById(R.id.itemTestPagerSub_btnSubmit);
	   choiceText = (TextView) view
	     .findViewById(R.id.itemTestPagerSub_tvYourChice);
	   answerBar = view.findViewById(R.id.itemTestPagerSub_lltAnswer);
	   analyzeButton=view.findViewById(R.id.btn_t_analysis);
	  }

	  @Override
	  public void onClick(View v)
	  {
	   // Both answer strings are rebuilt from selectedBoxes on every click.
	   sortedAnswer = "";
	   rawAnswer = "";
	   CheckBox checkBox = (CheckBox) v;
	   
	   // All boxes are cleared first, then the boxes still selected are repainted blue.
	   for (CheckBox ckb : checkBoxes)
	   {
	    ckb.setBackgroundColor(Color.TRANSPARENT);
	    ckb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	   }

	   for (int m = 0; m < selectedBoxes.size(); m++)
	   {
		    checkBoxes[letterToIndex(selectedBoxes.get(m).getTag().toString())].setButtonDrawable(blueSquareIds[letterToIndex(selectedBoxes.get(m).getTag().toString())]);
	  	    checkBoxes[letterToIndex(selectedBoxes.get(m).getTag().toString())].setBackgroundColor(Color.parseColor("#7700a0e9"));
	  	    checkBoxes[letterToIndex(selectedBoxes.get(m).getTag().toString())].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	  	    setTextViewsMinHeight(checkBoxes);
	   }
	   
	   
	   boolean hasSelected = false;
	   // A box already selected is deselected and turned back to black; otherwise it is added and
	   // turned blue.
	   if (selectedBoxes.contains(checkBox)&&selectedIndexes.contains(letterToIndex(checkBox.getTag().toString())))
	   {
	    selectedBoxes.remove(checkBox);
	    checkBox.setChecked(false);
	    checkBox.setBackgroundColor(Color.TRANSPARENT);
	    checkBox.setButtonDrawable(blackSquareIds[letterToIndex(checkBox.getTag().toString())]);
	    setTextViewsMinHeight(checkBoxes);
	    if (!selectedBoxes.isEmpty())
	     hasSelected = true;
	    else
	    {
	     hasSelected = false;
	    }
	   }
	   else
	   {
	    selectedBoxes.add(checkBox);
	    selectedIndexes.add(letterToIndex(checkBox.getTag().toString()));
	    checkBox.setChecked(true);
	    checkBox.setBackgroundColor(Color.parseColor("#7700a0e9"));
	    checkBox.setButtonDrawable(blueSquareIds[letterToIndex(checkBox.getTag().toString())]);
	    setTextViewsMinHeight(checkBoxes);
	    hasSelected = true;
	   }
	   
	   // rawAnswer follows click order and is sorted next. Example: clicking C and then A gives
	   // "CA", stored as "AC".
	   for (int j = 0; j < selectedBoxes.size(); j++)
	   {
	    rawAnswer += selectedBoxes.get(j).getTag().toString();
	   }
	   // 选项按字母顺序排列
	   char[] cArray = rawAnswer.toCharArray();
	   Arrays.sort(cArray);
	   for (int j = 0; j < cArray.length; j++)
	   {
	    sortedAnswer += cArray[j];
	   }
	   
	   // Nothing selected: the answer is cleared, the answer bar is hidden and the listener's
	   // button is released. The submit button is hidden except in examination mode.
	   if (hasSelected == false)
	   {
	    item.setUserAnswer(null);
	    answerBar.setVisibility(View.GONE);
	    listener.button = null;
	    if (testPaper.getMode() != ExamMode.Examination)
	     submitButton.setVisibility(View.GONE);
	   }
	   else
	   {
		   
		   // In an examination outside redo, the sorted answer is stored at once. Only the last
		   // question shows the marking button; for a 10-question paper that is the question at
		   // index 9.
		   if (testPaper.getMode() == ExamMode.Examination && testPaper.getViewMode() != ExamMode.Redo)
		   {
			   if (testPaper.getTopicList().indexOf(item)==testPaper.getTopicList().size()-1) {
				   submitButton.setTag("submit");
				   submitButton.setText("批阅");
				   submitButton.setOnClickListener(listener);
				   submitButton.setVisibility(View.VISIBLE);
			}
			   else submitButton.setVisibility(View.GONE);
			   item.setUserAnswer(sortedAnswer);
			   return;
		   }
	    // In other modes the answer stays null until the submit button, now handled by
	    // AnswerCheckClickListener, checks the selection; listener.button points at that button.
	    item.setUserAnswer(null);
	    submitButton.setVisibility(View.VISIBLE);
	    answerBar.setVisibility(View.GONE);
	    analyzeButton.setEnabled(true);
	    submitButton.setText("提交答案");
	    submitButton.setTag("submitAnswer");
	    
	    listener.button = submitButton;
	    submitButton.setOnClickListener(new AnswerCheckClickListener(this));
	    // A click replayed while the page is built carries the autoSubmit tag and runs the check
	    // at once.
	    if (v.getTag(R.string.sure)!=null && v.getTag(R.string.sure).equals("autoSubmit"))//加载题目时初始化选项
	    	submitButton.performClick();
	   }

	  }
	 }

	 // Maps a letter A to Z to 0 to 25, ignoring case. Any other string, including "" or "AB",
	 // maps to 0. Example: "c" gives 2.
	 public static int letterToIndex(String letter)
	 {
		  if  (letter.equalsIgnoreCase("A")) 
		   return 0;
		  else if (letter.equalsIgnoreCase("B")) 
		   return 1;
		  else if (letter.equalsIgnoreCase("C")) 
		   return 2;
		  else if (letter.equalsIgnoreCase("D")) 
		   return 3;
		  else if (letter.equalsIgnoreCase("E")) 
		   return 4;
		  else if (letter.equalsIgnoreCase("F")) 
		   return 5;
		  else if (letter.equalsIgnoreCase("G")) 
		   return 6;
		  else if  (letter.equalsIgnoreCase("H")) 
		   return 7;
		  else if (letter.equalsIgnoreCase("I")) 
		   return 8;
		  else if (letter.equalsIgnoreCase("J")) 
		   return 9;
		  else if (letter.equalsIgnoreCase("K")) 
		   return 10;
		  else if (letter.equalsIgnoreCase("L")) 
		   return 11;
		  else if (letter.equalsIgnoreCase("M")) 
		   return 12;
		  else if (letter.equalsIgnoreCase("N")) 
		   return 13;
		  else if (letter.equalsIgnoreCase("O")) 
		   return 14;
		  else if  (letter.equalsIgnoreCase("P")) 
		   return 15;
		  else if (letter.equalsIgnoreCase("Q")) 
		   return 16;
		  else if (letter.equalsIgnoreCase("R")) 
		   return 17;
		  else if (letter.equalsIgnoreCase("S")) 
		   return 18;
		  else if (letter.equalsIgnoreCase("T")) 
		   return 19;
		  else if (letter.equalsIgnoreCase("U")) 
		   return 20;
		  else if (letter.equalsIgnoreCase("V")) 
		   return 21;
		  else if (letter.equalsIgnoreCase("W")) 
		   return 22;
		  else if  (letter.equalsIgnoreCase("X")) 
		   return 23;
		  else if (letter.equalsIgnoreCase("Y")) 
		   return 24;
		  else if (letter.equalsIgnoreCase("Z")) 
		   return 25;
		  else
		   return 0;
	 }

	 // Stores the style, saves the text colour under "font_color" as a decimal string, and
	 // restyles every cached page.
	 public void applyStyle(int size, int color, int backColor)
	 {
		 this.textSize = size;
		 this.textColor = color;
		 this.itemBackgroundColor=backColor;
		 
		 AppContext.getInstance().setConfig("font_color", textColor+"");
		 
		 refreshPageStyles();
	 }

	 // Restyles only pages in the cache; pages built later get the style from instantiateItem.
	 public void refreshPageStyles()
	 {
		 Set<Integer> IDs = pageViews.keySet();
		 for (Integer integer : IDs)
		 {
			applyPageStyle(pageViews.get(integer));
		 }
	 }
	 
	 // Replaces the shared holder with lookups from targetItem, applies size and colour to its
	 // text views, then to every option view of every page, and finally styles the answer bar.
	 public void applyPageStyle(View targetItem)
	 {
		 holder = new ViewHolder();
		 holder.description = (TextView) targetItem.findViewById(R.id.itemTestPagerSub_tvDescription);
		 holder.makings = (TextView) targetItem.findViewById(R.id.itemTestPagerSub_tvMakings);
		 holder.title = (TextView) targetItem.findViewById(R.id.itemTestPagerSub_tvTitle);
		 holder.answerText = (TextView) targetItem.findViewById(R.id.itemTestPagerSub_tvAnswer);
		 holder.analyzeText = (TextView) targetItem.findViewById(R.id.itemTestPagerSub_tvAnalyze);
		 holder.submitButton = (Button) targetItem.findViewById(R.id.itemTestPagerSub_btnSubmit);

		 applyTextStyle((TextView) targetItem.findViewById(R.id.itemTestPagerSub_tvYourChice));
		 applyTextStyle(holder.description);
		 applyTextStyle(holder.makings);
		 applyTextStyle(holder.title);
		 applyTextStyle(holder.answerText);
		 applyTextStyle(holder.analyzeText);
		 applyTextStyle(holder.description);
		 
		 for (View view : optionViews)
		 {
			if (view instanceof TextView)
			 applyTextStyle((TextView)view);
		 }
		 applyAnswerBarStyle(targetItem);
	 }

	 // An item colour of -1, which equals white, keeps the drawable answer bar and the default
	 // page colour. Any other colour is used for the page, and that colour plus 10 is used for the
	 // answer bar.
	 public void applyAnswerBarStyle(View targetItem)
	 {
		 holder.answerLayout = (LinearLayout) targetItem.findViewById(R.id.itemTestPagerSub_lltAnswer);
		 if (itemBackgroundColor==-1) {
			 holder.answerLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.answer_bar_bg));
			 targetItem.setBackgroundColor(defaultBackgroundColor);
		}
		 else {
			 holder.answerLayout.setBackgroundColor(itemBackgroundColor+10);
			 targetItem.setBackgroundColor(itemBackgroundColor);
		}
	 }
	 // Size is set in sp. The colour is replaced only when the current colour is not the green or
	 // the red used for verdicts, so verdict text keeps its meaning.
	 public void applyTextStyle(TextView textView)
	 {
		 textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		 int currentColor= textView.getCurrentTextColor();
		 int Green = Color.parseColor("#60b612");
		 // 保留答对/答错的提示颜色
		 if (currentColor != Green && currentColor !=Color.RED)
		  textView.setTextColor(textColor);
	 }
}
