/*
 * Lists payment records, held as maps, in item_select_pay2 rows and shows at most limit of them.
 * Each map must hold "Completetime", "CompletedailyPay" and "Completemoney" with non-null values,
 * because each value is turned to text with toString. When completedOnly is true, rows are
 * inflated but no text is written into them.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;

import java.util.List;
import java.util.Map;

//布局资源文件获取后进行渲染的适配器
public class PayListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;//业务上的实体
	private Context context;
	private Boolean completedOnly;//为true时不填充数据
	private int limit;//显示的条数
	//适配器构造函数，目的是为这四个参数赋值
	public PayListAdapter(Context context, List<Map<String, Object>> items, Boolean completedOnly, int limit) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// completedOnly is a Boolean that getView unboxes, so it must not be null.
		this.completedOnly = completedOnly;
		this.limit = limit;
	}

	@Override
	public int getCount() {
		// This is limit, capped at the list size. With 5 items and limit 3 it is 3; with 2 items
		// it is 2.
		int count = Math.min(items.size(), limit);//获取长度
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select_pay2, null);//加载布局资源文件
			holder.completeTimeText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvTime);//完成时间
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.itemSelectPay_lltRight);//右布局
			holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.relayPay);//支付布局
			holder.dailyPayText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvDailyPay);//每日费用
			holder.moneyText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvMoney);//金额
			// The holder is kept in the tag so a recycled row skips the lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//仅在completedOnly为false时填充数据
		if (!completedOnly) {
			//只填充前limit条
			if(position < this.limit){
				//完成时间
				holder.completeTimeText.setText(this.items.get(position).get("Completetime").toString());
				//每日费用
				holder.dailyPayText.setText(this.items.get(position).get("CompletedailyPay").toString());
				//金额
				holder.moneyText.setText(this.items.get(position).get("Completemoney").toString());
			}
		}
		// When completedOnly is true nothing above overwrites the texts, so a recycled row still
		// shows what it held before.
		return convertView;
	}
	//加载item_select_pay2.xml
	public final class ViewHolder {
		public TextView completeTimeText;
		public TextView dailyPayText;

		public TextView moneyText;
		public LinearLayout rightLayout;
		public RelativeLayout payLayout;
		public LinearLayout extraLayout;
	}
}
