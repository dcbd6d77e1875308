/*
 * Static helpers for exam question pages: they mark answer options as right or wrong after a
 * check, reset or lock option views, and render question text in which bracketed image names such
 * as [dir/a.png] become inline images. Rendering goes from setHtmlWithImages through
 * findImageUrls, replaceImageTags and splitByToken to ImageGetterWithFallback. When a file is not
 * on disk, that getter starts loadOnlineImage, and ImageDownloadHandler renders the text again
 * once the file arrives. The tag_second tag set while marking is what setViewsEnabled reads to
 * leave marked options alone.
 */
package com.fenvatec.android_jsj.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.ui.UITestPager;
import com.fenvatec.android_jsj.ui.adapter.TestPagerAdapter;
import com.fenvatec.android_jsj.util.DiskCache;
import com.fenvatec.android_jsj.util.FileUtil;
import com.fenvatec.ksbao.service.http.HttpFactory;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 考试视图工具类
 */
public class ExamViewUtils {

	public final static String logTag = ExamViewUtils.class.getName();

	/**
	 * Holds URLs whose load has begun. loadOnlineImage adds a URL before it looks for the file, so
	 * a later call with the same URL returns at once.
	 */
	private static HashSet<String> loadingUrls = new HashSet<String>();

	/**
	 * An option whose tag (its letter) occurs anywhere in trueAnswer is marked right, so "AC"
	 * marks both A and C. A checked CompoundButton outside the answer is marked wrong. Other
	 * options are left as they are, and a null or empty answer changes nothing.
	 */
	public static void markTextAnswers(TextView[] answerTvs,String trueAnswer){
		if (trueAnswer != null && !trueAnswer.equals("")) {
			for (TextView answerTv : answerTvs) {
				if(trueAnswer.contains(answerTv.getTag().toString())) {

					// tag_second records the verdict (true for right, false for wrong);
					// setViewsEnabled skips any view that carries it.
					answerTv.setTag(R.id.tag_second, true);
					answerTv.setBackgroundColor(0xFFC6E4AA);
					Drawable img_on = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_right);
					img_on.setBounds(0, 0, 30, 30);
					answerTv.setCompoundDrawables(null, null, img_on, null);
					answerTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.answer_right,0);
				}else{
					// 选中但错误的选项
					if (answerTv instanceof CompoundButton) {
						if (((CompoundButton) answerTv).isChecked()) {
							answerTv.setTag(R.id.tag_second, false);
							answerTv.setBackgroundColor(0xFFF0BCBC);
							Drawable img_on = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_error);
							img_on.setBounds(0, 0, 30, 30);
							answerTv.setCompoundDrawables(null, null, img_on, null);
							answerTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.answer_error,0);
						}
					}
				}
			}
		}
	}

	/**
	 * allRadios holds every option, and e must be the index of the correct one in it. Each radio
	 * in answerTvs is compared with trueAnswer ignoring case.
	 */
	public static void markRadioAnswers(RadioButton[] answerTvs,final RadioButton[] allRadios,String trueAnswer,int e){
		if (trueAnswer != null && !trueAnswer.equals("")) {
			int i=0;
			// Earlier marks are cleared first: each radio's icon, and the background of the child
			// at the same position in that radio's RadioGroup.
			for (RadioButton button : allRadios) {
				((RadioGroup) button.getParent()).getChildAt(i).setBackgroundDrawable(null);
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				i++;
			}
			for (RadioButton answerTv : answerTvs) {
				if(trueAnswer.equalsIgnoreCase(answerTv.getTag().toString())) {
					answerTv.setBackgroundColor(0xFFC6E4AA);

					answerTv.setTag(R.id.tag_second, true);
					answerTv.setBackgroundColor(0xFFC6E4AA);
					Drawable img_on = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_right);
					img_on.setBounds(0, 0, 30, 30);
					answerTv.setCompoundDrawables(null, null, img_on, null);
					answerTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.answer_right,0);
				}else{

					// On a mismatch, the option at e is marked right and the compared one wrong.
					// For example, answer "B" with radio A and e = 1 marks B right and A wrong.
					allRadios[e].setTag(R.id.tag_second, true);
					allRadios[e].setBackgroundColor(0xFFC6E4AA);
					Drawable img_on = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_right);
					img_on.setBounds(0, 0, 30, 30);
					allRadios[e].setCompoundDrawables(null, null, img_on, null);
					allRadios[e].setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.answer_right, 0);

					answerTv.setBackgroundColor(0xFFF0BCBC);
					answerTv.setTag(R.id.tag_second, false);
					Drawable img_on1 = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_error);
					img_on1.setBounds(0, 0, 30, 30);
					answerTv.setCompoundDrawables(null, null, img_on1, null);
					answerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.answer_error, 0);
				}
			}
		}
	}

	/**
	 * Each letter of trueAnswer becomes an index into checkBoxsAll through
	 * TestPagerAdapter.letterToIndex, and all those boxes are marked right. Each box in checkBoxs
	 * then gets a green or red square button image chosen by its letter. Boxes outside the answer
	 * also get the wrong background and a false tag_second.
	 */
	public static void markCheckAnswers(List<CheckBox> checkBoxs,CheckBox[] checkBoxsAll, String trueAnswer){
		List<Integer> list1=new ArrayList<Integer>();
		for (int i=0;i<trueAnswer.toCharArray().length;i++){
			list1.add(TestPagerAdapter.letterToIndex(trueAnswer.toCharArray()[i]+""));}

		if (trueAnswer != null && !trueAnswer.equals("")) {
			for (CheckBox answerTv : checkBoxsAll) {
				answerTv.setBackgroundDrawable(null);
				answerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			for (int j=0; j < list1.size();j++) {
				checkBoxsAll[list1.get(j)].setTag(R.id.tag_second, true);
				checkBoxsAll[list1.get(j)].setBackgroundColor(0xFFC6E4AA);
				Drawable img_on = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_right);
				img_on.setBounds(0, 0, 30, 30);
				checkBoxsAll[list1.get(j)].setCompoundDrawables(null, null, img_on, null);
				checkBoxsAll[list1.get(j)].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.answer_right,0);
				TestPagerAdapter.setTextViewsMinHeight(checkBoxsAll);
			}
			for (CheckBox answerTv : checkBoxs) {
				if(trueAnswer.contains(answerTv.getTag().toString())) {
					answerTv.setButtonDrawable(TestPagerAdapter.greenSquareIds[TestPagerAdapter.letterToIndex(answerTv.getTag().toString())]);
					TestPagerAdapter.setTextViewsMinHeight(checkBoxsAll);
				}else{
					answerTv.setButtonDrawable(TestPagerAdapter.redSquareIds[TestPagerAdapter.letterToIndex(answerTv.getTag().toString())]);

					answerTv.setBackgroundColor(0xFFF0BCBC);
					answerTv.setTag(R.id.tag_second, false);
					Drawable img_on3 = AppContext.getInstance().getResources().getDrawable(R.drawable.answer_error);
					img_on3.setBounds(0, 0, 30, 30);
					answerTv.setCompoundDrawables(null, null, img_on3, null);
					answerTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.answer_error,0);
					TestPagerAdapter.setTextViewsMinHeight(checkBoxsAll);
				}
			}

		}
	}

	/**
	 * Restores the unmarked look: the configured font color, a fixed background, no icons, and
	 * RadioGroup layout params that match the parent in both directions. tag_second is not cleared
	 * here.
	 */
	public static void resetTextViews(TextView[] answerTvs){
		for (TextView answerTv : answerTvs){
			String fontColorStr = AppContext.getInstance().getConfigValue("font_color");
			if (fontColorStr == null){
				fontColorStr = "-16777216";
			}
			// font_color is parsed as a decimal integer. longValue followed by the int cast keeps
			// only the low 32 bits, so an unsigned 32-bit form gives the same int as the signed
			// one. A non-numeric value makes BigInteger throw.
			BigInteger color = new BigInteger(fontColorStr);
			answerTv.setTextColor((int) color.longValue());
			answerTv.setBackgroundColor(0XFFFCFCFC);
			answerTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			answerTv.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.MATCH_PARENT));
		}
	}

	//检查numbers中是否包含number
	public static boolean containsNumber(String[] numbers,int number){
		// Entries that are null, empty or the text "null" are skipped; the rest go through
		// Integer.parseInt, which throws on non-numeric text. For {"3", null, "7"} and 7 the
		// result is true.
		boolean ifIn = false;
		for (int i=0;i<numbers.length;i++) {
			if (numbers[i] != null && !numbers[i].equals("") && numbers[i] != "" && !numbers[i].equals("null")) {
				int num = Integer.parseInt(numbers[i]);
				if (num == number){
					ifIn = true;
					break;
				}
			}
		}
		return ifIn;
	}


	/**
	 * The first loop covers the per-question views in viewMap for the first numberOfTopics
	 * questions. While enabled, only answered questions show their view; when disabled, all of
	 * them show. The second loop covers every option view in pagerViews.
	 */
	public static void setViewsEnabled(boolean isEnabled,int numberOfTopics, ExamPaper examPaper,Map<Question, View> viewMap, List<View> pagerViews){
		for (int i = 0; i < numberOfTopics; i++) {
			Question question = examPaper.getTopicList().get(i);
			View view = viewMap.get(question);
			if (view != null) {
				if (isEnabled) {
					if (question.getUserAnswer() != null){
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}
		}

		for (View view : pagerViews) {
			view.setEnabled(isEnabled);
			// 已标记对错的视图不变色
			if ((view.getTag(R.id.tag_second) != null
					&& (boolean) view.getTag(R.id.tag_second)
					|| (view.getTag(R.id.tag_second) != null
							&& (boolean) view.getTag(R.id.tag_second) == false))) {
				// The condition holds for any non-null tag_second, true or false, so a marked view
				// keeps its look; it has still been enabled or disabled above.
				continue;
			} else {
				// Re-enabling restores the configured text color, removes icons and unchecks
				// buttons; the background is left unchanged.
				if (isEnabled) {
					if (view instanceof TextView) {

						String fontColorStr = AppContext.getInstance().getConfigValue("font_color");
						if (fontColorStr == null){
							fontColorStr = "-16777216";
						}
						BigInteger color = new BigInteger(fontColorStr);
						((TextView) view).setTextColor((int) color.longValue());

						((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

					}
					if (view instanceof CompoundButton) {
						((CompoundButton) view).setChecked(false);
					}
				} else {
					// 带有tag_first标记的视图显示为正确答案
					if (view.getTag(R.id.tag_first) != null
							&& (boolean) view.getTag(R.id.tag_first)
							&& (view instanceof TextView)) {
						((TextView) view).setTag(R.id.tag_second, true);
						((TextView) view).setBackgroundColor(0xFFC6E4AA);
						// tag_second was just set to true, so later calls skip this view and
						// re-enabling does not clear its right-answer mark.
						Drawable img_on = AppContext.getInstance()
								.getResources().getDrawable(
										R.drawable.answer_right);
						img_on.setBounds(0, 0, 30, 30);
						((TextView) view).setCompoundDrawables(null, null,
								img_on, null);
						((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.answer_right,0);
					}
				}
			}
		}
	}

	/**
	 * 以TextView当前的文本显示含图片标记的内容
	 *
	 * @param context
	 * @param textView
	 * @param clickable
	 */
	public static void setHtmlWithImages(Context context, TextView textView, boolean clickable) {
		// Only SpannableStringBuilder and String text are handled; any other CharSequence, such as
		// a SpannedString, returns without changing the view.
		String content;
		if (textView.getText() instanceof SpannableStringBuilder) {
			content = ((SpannableStringBuilder) textView.getText()).toString();
		} else {
			if (!(textView.getText() instanceof String)) {
				return;
			}
			content = (String) textView.getText();
		}
		setHtmlWithImages(context, textView, content, clickable);
	}

	/**
	 * 将含图片标记的文本显示到TextView中，图片标记替换为图片
	 *
	 * @param textView
	 * @param content
	 * @param clickable
	 */
	public static void setHtmlWithImages(Context context, TextView textView, String content, boolean clickable) {
		// Text pieces are appended as plain strings, without HTML parsing, and each token piece is
		// appended as an <img> for the next URL in order. For "see [a.png] now" the view receives
		// "see ", the image a.png and " now".
		Html.ImageGetter imageGetter = new ImageGetterWithFallback(textView,
				content, clickable);
		ArrayList<String> imageUrls = findImageUrls(content);
		String htmlContentWithToken = replaceImageTags(content, imageUrls,
				"\u2642");
		ArrayList<String> htmlContentWithoutImages = splitByToken(
				htmlContentWithToken, "\u2642");
		// With no image marks, splitByToken returns an empty list, so the view keeps its current
		// text.
		if (htmlContentWithoutImages.size() > 0) {
			textView.setText("");
		}
		int e = 0;
		for (String stringPart : htmlContentWithoutImages) {
			if (stringPart.equals("♂")) {
				textView.append(Html.fromHtml(
						"<img src='" + imageUrls.get(e) + "' alt='123'/>",
						imageGetter, new ImageTagHandler(context, imageUrls.get(e))));
				e++;
			} else {
				textView.append(stringPart);
			}
		}
	}

	/**
	 * 查找正则表达式中所有图片资源
	 *
	 * @param content
	 * @return
	 */
	public static ArrayList<String> findImageUrls(String content) {
		// Names come back in order of appearance, with brackets removed and upper-case extensions
		// lowered: "x [pic/a.JPG] y" gives ["pic/a.jpg"]. A name cannot contain whitespace, and an
		// image used twice is listed twice.
		ArrayList<String> imageUrls = new ArrayList<String>();
		// 忽略大小写匹配图片格式
		Pattern pattern = Pattern.compile("\\[{1}(\\S)*?\\.(gif|jpg|jpeg|png|bmp)\\]{1}",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String imgUrl = matcher.group();
			String exUrl = normalizeImageExt(imgUrl.replace("[", "")
					.replace("]", ""));
			imageUrls.add(exUrl);
		}
		return imageUrls;
	}

	/**
	 * 统一图片后缀大小写
	 * @param imgName
	 * @return
	 */
	public static String normalizeImageExt(String imgName) {
		// Only fully upper-case forms are replaced, wherever they occur in the name: "a.JPG"
		// becomes "a.jpg", while "a.Jpg" stays as it is.
		String resultName = imgName.replace("JPG", "jpg")
				.replace("PNG", "png").replace("GIF", "gif").replace("JPEG", "jpeg").replace("BMP", "bmp");
		return resultName;
	}

	/**
	 * 替换正则表达式中所有的图片为标签
	 * 问题图片则[xx/xx.jpg]替换时，注意图片后缀统一
	 *
	 * @param content
	 * @param imageUrls
	 * @param tag
	 * @return
	 */
	public static String replaceImageTags(String content,
										  ArrayList<String> imageUrls, String tag) {
		// Each image mark is normalised first so that "[a.JPG]" matches the URL already
		// normalised to "a.jpg"; text outside the marks is kept as it is. A repeated image
		// also appears twice in imageUrls, so the token and URL counts still agree.
		Matcher matcher = Pattern.compile("\\[{1}(\\S)*?\\.(gif|jpg|jpeg|png|bmp)\\]{1}",
				Pattern.CASE_INSENSITIVE).matcher(content);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String mark = normalizeImageExt(matcher.group());
			for (String imageUrl : imageUrls) {
				mark = mark.replace("[" + imageUrl + "]", tag);
			}
			// quoteReplacement stops characters such as $ and \ in a mark from being read as group
			// references.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(mark));
		}
		matcher.appendTail(buffer);
		String resultString = buffer.toString();
		return resultString;
	}

	/**
	 * Html中图片标记已经用标签替换，以此标签分隔文本为段落。
	 *
	 * @param content
	 * @param token
	 * @return
	 */
	public static ArrayList<String> splitByToken(String content, String token) {
		// Text pieces alternate with the token, and text before the first token or after the last
		// is kept even when empty: "♂x" gives ["", "♂", "x"]. Text without any token gives an
		// empty list.
		ArrayList<String> result = new ArrayList<String>();
		while (content.indexOf(token) != -1) {
			int index = content.indexOf(token);
			result.add(content.substring(0, index));
			result.add(token);
			// Skipping to index + 1 requires a one-character token, which is what
			// setHtmlWithImages passes.
			content = content.substring(index + 1);
			if (content.indexOf(token) == -1) {
				result.add(content);
				break;
			}
		}
		return result;
	}

	/**
	 * 加载网络图片
	 *
	 * @param filename
	 *            文件名
	 * @param textView
	 *            需要显示的View
	 * @param htmlText
	 *            问题文本
	 * @param selectable
	 *            是否可以被点击
	 */
	public static void loadOnlineImage(final String filename,
									   final TextView textView, final String htmlText, boolean selectable) {
		// The URL is the get_online_image string filled with the current subject code and the file
		// name.
		AppContext context = AppContext.getInstance();
		final String regImgUrl = context.getString(R.string.get_online_image,
				context.getSession().getSubject().getCode(), filename);

		// 防止重复加载同一图片
		if (loadingUrls.contains(regImgUrl))
			return;
		else
			loadingUrls.add(regImgUrl);

		File file = FileUtil.ensureFile(
				context.getImageDir() + filename, false);
		// A file already on disk only needs the text rendered again, with the UITestPager activity
		// as context.
		if (file.exists()) {
			setHtmlWithImages(ActivityStack.getInstance()
					.find(UITestPager.class), textView, htmlText, selectable);
		} else {
			// 下载图片
			Log.i(logTag, "下载图片：" + regImgUrl);
			try {
				HttpFactory
						.getAsyncHttpClientWithCookie(context)
						.get(regImgUrl,
								new ImageDownloadHandler(file, textView,
										htmlText, selectable));
			} catch (Exception e) {
				Log.e(logTag, "下载图片异常", e);
			}
		}
	}


	/**
	 * 显示数字输入对话框
	 *
	 * @param cxt
	 * @param hint
	 * @param listener
	 *            点击确定事件
	 */
	public static void showNumberInputDialog(Context cxt, String hint,
											 View.OnClickListener listener) {
		// OK closes the dialog and passes the numeric EditText to listener; Cancel only closes it.
		EditText numberPicker = new EditText(cxt);
		numberPicker.setPadding(10, 5, 10, 5);
		numberPicker.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		numberPicker.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setView(numberPicker);
		builder.setTitle(hint);

		builder.setPositiveButton("确定", new ConfirmClickListener(listener,numberPicker));
		builder.setNegativeButton("取消", new DismissClickListener());
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 询问是否继续上次未做完题目
	 * @param context 上下文
	 * @param activity
	 * @return
	 */
	public static boolean offerResumeExam(AppContext context, Activity activity, DialogInterface.OnClickListener dismissClickListener, TestKind... testKinds){
		// Returns false when no record is stored, when it reads as null, or when its test kind
		// matches none of testKinds, so an empty testKinds gives false. Otherwise it shows the
		// dialog and returns true at once, before the user answers. OK resumes the paper; Cancel
		// deletes the record and then calls dismissClickListener.
		boolean isResumed = true;
		final String examRecordKey = context.getSession().getSubject()
				.getCode() + "_examHistory";
		if (DiskCache.exists(context, examRecordKey,true)) {
			ExamPaper examPaper = (ExamPaper) DiskCache.get(context,examRecordKey,true);

			boolean isIn = false;
			for (TestKind testKindo : testKinds){
				if ( (examPaper != null && examPaper.getTestKind() == testKindo.getCode())){
					isIn = true;
				}
			}
			if (isIn == false){
				return false;
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(R.string.alert_title);
			dialog.setMessage("是否恢复到您上次未完成的练习？");
			dialog.setPositiveButton(R.string.sure, new ResumeExamClickListener(activity,context,examPaper));
			dialog.setNegativeButton(R.string.cancel, new ClearHistoryClickListener(context,examRecordKey,dismissClickListener));
			dialog.show();
		} else {
			isResumed = false;
		}
		return isResumed;
	}
}
