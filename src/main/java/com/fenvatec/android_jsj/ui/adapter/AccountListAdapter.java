/*
 * Fills a list with the order rows held in one QuestionDetail, whose getItems() list holds one
 * QuestionDetail per order. getView reuses each row through a ViewHolder kept in the view's tag.
 * It picks an activated or a not-activated layout by the item's content. For not-activated rows it
 * wires the shared TouchHighlightListener, an ActivationClickListener and a CopyCodeClickListener,
 * and the two click listeners read this adapter's package-visible context field. Every row also
 * shows its order number and amount, plus the one pass number given to the constructor.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.QuestionDetail;

//布局资源文件获取后进行渲染的适配器
public class AccountListAdapter extends BaseAdapter {
	//触摸时切换背景，用于可点击文字的高亮
	public View.OnTouchListener touchListener = new TouchHighlightListener(this);
	private LayoutInflater inflater;
	/**
	 * Each call reads account.getItems() afresh, so rows follow that list's current contents
	 * whenever the view is redrawn.
	 */
	private QuestionDetail account;
	//上下文
	Context context;
	//通行证
	private String passNumber;
	//适配器构造函数，目的是为这三个参数赋值
	public AccountListAdapter(Context context, QuestionDetail account, String passNumber) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.account = account;
		this.passNumber = passNumber;
	}
	@Override
	public int getCount() {
		// getItems() must not be null; an empty list gives an empty view.
		return account.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return account.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, not its position.
		QuestionDetail item = (QuestionDetail) account.getItems().get(position);
		return item.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. The holder is stored in the tag
		// so later calls skip every findViewById lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_account, null);
			convertView.setTag(holder);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.ImageView01);
			holder.headBackground = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.orderNoText = (TextView) convertView.findViewById(R.id.textView_order_no);

			holder.subjectText = (TextView) convertView.findViewById(R.id.textView_subject);

			holder.immediateText = (TextView) convertView.findViewById(R.id.textView_immediately);
			holder.immediateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 

			holder.validTimeText = (TextView) convertView.findViewById(R.id.textView_time);

			holder.chargeText = (TextView) convertView.findViewById(R.id.textView_charge);

			holder.meterText = (TextView) convertView.findViewById(R.id.textView_in_meter);

			holder.numberText = (TextView) convertView.findViewById(R.id.textView_number);

			holder.secondTimeText = (TextView) convertView.findViewById(R.id.textView01_textView_time);

			holder.secondChargeText = (TextView) convertView.findViewById(R.id.textView01_textView_charge);

			holder.copyText = (TextView) convertView.findViewById(R.id.textView_copy);
			holder.copyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		} else {
			// The recycled row may last have shown the other state, so both branches below reset
			// the visibility of the same six views.
			holder = (ViewHolder) convertView.getTag();
		}
		//账户列表内容获取
		QuestionDetail item = (QuestionDetail) account.getItems().get(position);
		//若内容为1表示已经激活
		if (item.getContent().equals("1")) {
			// Content must be non-null here, since equals is called on it. Example: with
			// explanation "A" and solution "B" the line reads "有  效  期：A至B".
			holder.headIcon.setBackgroundResource(R.drawable.center_head2);
			holder.headBackground.setBackgroundResource(R.drawable.order_tou2);
			holder.subjectText.setText("已充值科目：" + item.getAnswer());
			holder.validTimeText.setVisibility(View.VISIBLE);
			holder.secondChargeText.setVisibility(View.GONE);
			holder.secondTimeText.setVisibility(View.VISIBLE);
			holder.validTimeText.setText("有  效  期：" + item.getExplanation() + "至" + item.getSolution());
			// The two clickable texts are hidden here, so listeners left from an earlier
			// not-activated use of this recycled row cannot be reached.
			holder.immediateText.setVisibility(View.GONE);
			holder.copyText.setVisibility(View.GONE);
			holder.chargeText.setVisibility(View.GONE);
		//若内容不为1表示非激活状态
		} else {
			// The same tip fills the charge-code line, the activation extra and the copied text,
			// so all three always match for a row.
			holder.headIcon.setBackgroundResource(R.drawable.center_head);
			holder.headBackground.setBackgroundResource(R.drawable.order_tou);
			holder.subjectText.setText("未充值科目：" + item.getAnswer());

			holder.immediateText.setVisibility(View.VISIBLE);
			holder.copyText.setVisibility(View.VISIBLE);
			holder.chargeText.setVisibility(View.VISIBLE);
			
			holder.secondChargeText.setVisibility(View.VISIBLE);
			holder.secondTimeText.setVisibility(View.GONE);
			holder.validTimeText.setVisibility(View.GONE);
			//显示充值码
			holder.chargeText.setText("充  值  码：" + item.getTip());
			//触摸时高亮背景
			holder.immediateText.setOnTouchListener(touchListener);
			//激活点击事件 
			holder.immediateText.setOnClickListener(new ActivationClickListener(this, item));
			
			//绑定复制事件
			bindCopyAction(holder.copyText, item.getTip());
		}
		//订单号赋值
		holder.orderNoText.setText("订  单  号：" + item.getAnalysis());
		//金额赋值
		holder.meterText.setText("金        额：￥" + item.getSource());
		//通行证赋值
		holder.numberText.setText("通  行  证：" + passNumber);
		// The returned view is either newly inflated or the recycled one, and in both cases it is
		// fully refilled for this position.
		return convertView;
	}
	//绑定复制激活码的点击事件
	public void bindCopyAction(TextView view, String tip) {
		// 触摸时高亮背景
		view.setOnTouchListener(touchListener);
		// 复制点击绑定
		view.setOnClickListener(new CopyCodeClickListener(this, tip));
	}
	//加载item_my_account.xml，把布局文件中的控件映射加载进来
	public final class ViewHolder {
		public ImageView headIcon;
		public ImageView headBackground;
		public TextView subjectText;
		public TextView orderNoText;
		/**
		 * Underlined text that opens the activation screen; it is shown only for rows whose
		 * content is not "1".
		 */
		public TextView immediateText;
		public TextView validTimeText;
		public TextView chargeText;
		public TextView meterText;
		public TextView numberText;
		public TextView secondTimeText;
		public TextView secondChargeText;
		/**
		 * Underlined text that copies the row's tip; it is shown only for not-activated rows.
		 */
		public TextView copyText;
	}
}
