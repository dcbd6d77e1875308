/*
 * Shows the online payment amounts to choose from. On creation it reads the PaymentManager
 * component and the order passed as the "orderInfo" extra, wires both lists to click listeners,
 * then asks the manager to load the payment records while a loading dialog is up. The result comes
 * back as a Message to handleMessage, which stores the records and the split index and calls
 * populateLists to fill one or both lists. payOrder is package-private, so helper classes in this
 * package can reach it, and it hands the result of createOrder to a PayResultHandler2 built for
 * that order.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.controller.PaymentManager;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线收费--选择缴费金额界面
 */
public class UISelectPayMoney extends BaseActivity {
	/**
	 * 列表相关
	 */
	private ListView listViewPay, listViewPayOnly;
	/**
	 * Raw records from the last successful load; each map may carry both the Complete* keys and
	 * the OnlyBranch* keys that populateLists copies out.
	 */
	private List<Map<String, Object>> payRecords = new ArrayList<Map<String, Object>>();

	private PaymentManager paymentService;// 缴费控制

	/**
	 * Index in payRecords where the only-branch records begin, taken from the message's arg1; -1
	 * means there are none, so every record is treated as a completed one.
	 */
	private int onlyStartIndex; // 第X次仅缴功能的索引值


	/**
	 * Handed to the payment manager so load results come back as Messages for handleMessage.
	 */
	private Handler handler = new ActivityHandler(this);
	/**
	 * Shared by loadPayData and payOrder; each call replaces it, and handleMessage cancels
	 * whichever dialog is current.
	 */
	ProgressDialog progressDialog;// 进度条

	AlipayOrder orderInfo;// 订单信息

	/**
	 * Row data for listViewPay; onlyBranchItems below feeds listViewPayOnly. populateLists appends
	 * to both, and the SimpleAdapters are built over these same lists.
	 */
	List<Map<String, Object>> completedItems = new ArrayList<Map<String, Object>>();
	// 已完成支付记录
	List<Map<String, Object>> onlyBranchItems = new ArrayList<Map<String, Object>>();
	// 仅缴记录


	private LinearLayout onlyLayout ; //仅限记录布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_select_pay_money);

		/**
		 * 初始化视图
		 */
		initTitle();
		// Order matters: initData must set paymentService before loadPayData uses it, and
		// initViews must find the lists and layout before a load result can fill them.
		initData();
		initViews();
        loadPayData();
	}



	private void initTitle() {
		TextView text = getTitleView();
		text.setText("");
		text.append("在线支付");
	}

	private void initData() {
        paymentService = (PaymentManager) getContext().getComponent(PaymentManager.class);

		orderInfo = (com.fenvatec.android_jsj.bean.AlipayOrder) getIntent().getSerializableExtra(
				"orderInfo");
	}

	private void initViews() {

        listViewPay = (ListView) findViewById(R.id.selectPay_lvSelectPay);
        listViewPayOnly = (ListView) findViewById(R.id.selectPay_lvSelectPayOnly);
		onlyLayout = (LinearLayout) findViewById(R.id.lineayOnly);

        listViewPay.setSelector(R.drawable.hide_listview_yellow_selector);
        listViewPayOnly.setSelector(R.drawable.hide_listview_yellow_selector);

		// 仅缴支付
        listViewPayOnly
				.setOnItemClickListener(new PayActivationItemClickListener(this));
        listViewPay
				.setOnItemClickListener(new PayCompleteItemClickListener(this));

	}

	/**
	 * 支付应缴款
	 *
	 * @param order
	 *            订单信息
	 */
	final void payOrder(AlipayOrder order) {
		// Replaces the shared dialog field before starting the order request, whose result goes to
		// PayResultHandler2 rather than handleMessage.
		progressDialog = com.fenvatec.android_jsj.common.CommonUtils.showLoadingDialog(this, null);
        paymentService.createOrder(order,
				new PayResultHandler2(UISelectPayMoney.this, order));
	}

	/**
	 * 加载缴费记录
	 */
	private void loadPayData() {
		// Loading results return through handler to handleMessage, which closes this dialog
		// whatever the message type.
		progressDialog = com.fenvatec.android_jsj.common.CommonUtils.showLoadingDialog(this, null);
        paymentService.loadCategories(handler);
		progressDialog.show();
	}

	/** 消息处理器 */
	@Override
	public void handleMessage(Message msg) {
		// what 1 carries the record list in obj and the only-branch start index in arg1; -4
		// carries an AppException; any other code carries a text shown as a toast.
		if (msg.what == 1) { // 成功
			payRecords = (List<Map<String, Object>>) msg.obj;
            onlyStartIndex = msg.arg1;
            populateLists();

		} else if (msg.what == -4) { // 有错误
			com.fenvatec.android_jsj.AppException e = (com.fenvatec.android_jsj.AppException) msg.obj;
			e.showError(getContext());
		} else {
			com.fenvatec.android_jsj.common.CommonUtils.showToast(getContext(), (String) msg.obj);
		}
		// Runs for every outcome, so the dialog closes on success, error or message; it relies on
		// loadPayData or payOrder having set progressDialog first.
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * 填充列表数据
	 */
	private void populateLists() {
        // Example: with 5 records and onlyStartIndex 3, records 0-2 go into completedItems and 3-4
        // into onlyBranchItems; with onlyStartIndex -1 all 5 go into completedItems. Only the keys
        // of the chosen group are copied.
        for (int i = 0; i < payRecords.size(); i++) {
			if (onlyStartIndex == -1) { // 从来没有开通过仅限功能
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Completetime", payRecords.get(i).get("Completetime"));
				map.put("Completeday", payRecords.get(i).get("Completeday"));
				map.put("Completemoney", payRecords.get(i).get("Completemoney"));
				map.put("CompletedailyPay",
						payRecords.get(i).get("CompletedailyPay"));
				completedItems.add(map);
			} else if (i >= onlyStartIndex) { // 开通了仅限功能
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("OnlyBranchtime", payRecords.get(i).get("OnlyBranchtime"));
				map.put("OnlyBranchday", payRecords.get(i).get("OnlyBranchday"));
				map.put("OnlyBranchmoney", payRecords.get(i).get("OnlyBranchmoney"));
				map.put("OnlyBranchdailyPay",
						payRecords.get(i).get("OnlyBranchdailyPay"));
				onlyBranchItems.add(map);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Completetime", payRecords.get(i).get("Completetime"));
				map.put("Completeday", payRecords.get(i).get("Completeday"));
				map.put("Completemoney", payRecords.get(i).get("Completemoney"));
				map.put("CompletedailyPay",
						payRecords.get(i).get("CompletedailyPay"));
				completedItems.add(map);
			}
		}

		// When the only-branch group exists but its first record's OnlyBranchtime prints as the
		// text "null" and the next record's as an empty string, the only-branch section is hidden.
		// The check reads the record at onlyStartIndex + 1, so it expects at least one record
		// after the start index.
		if (onlyStartIndex != -1) {//已开通仅缴功能
			if (new StringBuilder(payRecords.get(onlyStartIndex).get(
					"OnlyBranchtime").toString()).toString().equals("null")
					&& new StringBuilder(payRecords.get(onlyStartIndex + 1)
							.get("OnlyBranchtime").toString()).toString()
							.equals("")) {
				onlyLayout.setVisibility(View.GONE);
                listViewPayOnly.setVisibility(View.GONE);
			} else {
				// Only-branch rows use item_select_payonly and the other rows item_select_pay2;
				// each adapter maps its time, daily pay and money keys to the same three TextView
				// ids.
				SimpleAdapter onlyAdapter = new SimpleAdapter(
						UISelectPayMoney.this, onlyBranchItems,
						R.layout.item_select_payonly, new String[] {
                        "OnlyBranchtime", "OnlyBranchdailyPay",
								"OnlyBranchmoney" }, new int[] {
                        R.id.itemSelectPay_tvTime,
								R.id.itemSelectPay_tvDailyPay,
								R.id.itemSelectPay_tvMoney });
                listViewPayOnly.setAdapter(onlyAdapter);
				SimpleAdapter adapter = new SimpleAdapter(
						UISelectPayMoney.this, completedItems,
						R.layout.item_select_pay2, new String[] {
                        "Completetime", "CompletedailyPay", "Completemoney" },
						new int[] { R.id.itemSelectPay_tvTime,
								R.id.itemSelectPay_tvDailyPay,
								R.id.itemSelectPay_tvMoney });
                listViewPay.setAdapter(adapter);

			}
		} else {
			// With no only-branch records at all, only the completed list is filled and the
			// only-branch header and list are hidden.
			SimpleAdapter adapter = new SimpleAdapter(
					UISelectPayMoney.this, completedItems,
					R.layout.item_select_pay2, new String[] {
                    "Completetime", "CompletedailyPay", "Completemoney" },
					new int[] { R.id.itemSelectPay_tvTime,
							R.id.itemSelectPay_tvDailyPay,
							R.id.itemSelectPay_tvMoney });
			listViewPay.setAdapter(adapter);
            onlyLayout.setVisibility(View.GONE);
            listViewPayOnly.setVisibility(View.GONE);
		}

	}

	/**
	 * 列表适配器
	 */
	public class PayAdapter extends BaseAdapter {
		/**
		 * Rows built by this adapter read the keys "time", "dailyPay" and "money", which differ
		 * from the keys populateLists writes.
		 */
		Context context;
		List<Map<String, Object>> items;
		LayoutInflater inflater;

		public PayAdapter(Context context, List<Map<String, Object>> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Caches the three TextViews of an item_select_pay row in the row's tag, so recycled rows
		 * skip findViewById.
		 */
		public final class ViewHolder {
			public TextView timeView;
			public TextView dailyPayView;
			public TextView moneyView;
		}

		public int getCount() {
			return items.size(); // 返回列表的长度
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in that view's tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_select_pay, null);
				holder.timeView = (TextView) convertView.findViewById(R.id.itemSelectPay_tvTime);
				holder.dailyPayView = (TextView) convertView.findViewById(R.id.itemSelectPay_tvDailyPay);
				holder.moneyView = (TextView) convertView.findViewById(R.id.itemSelectPay_tvMoney);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 首项和末项使用圆角背景
			if (position == 0) {
				// The first row takes the rounded-top background and the last row the
				// rounded-bottom one; a single-row list gets only the top one because position 0
				// is checked first, and middle rows get no background here.
				convertView
						.setBackgroundResource(R.drawable.bg_circular_gray_up);
			} else if (position == this.getCount() - 1) {
				convertView
						.setBackgroundResource(R.drawable.bg_circular_gray_down);
			}

			// toString() is called on each value, so every row map must hold all three keys with
			// non-null values.
			holder.timeView.setText(this.items.get(position).get("time").toString());
			holder.dailyPayView.setText(this.items.get(position).get("dailyPay").toString());
			holder.moneyView.setText(this.items.get(position).get("money").toString());

			return convertView;
		}
	}



}
