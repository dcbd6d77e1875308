/*
 * Shows the result of a completed order that arrives as the serializable "orderInfo" extra,
 * records it with Analytics, and sends the user onward. onCreate reads the order inside
 * trackPaySuccess, so that call must come before initViews and the amount checks, which all
 * dereference orderInfo. The order's amount works as a purchase-type flag: 1 shows the activation
 * code row and hides the time block, and 0 leads to the subject list on back. On back, any other
 * value only shows a toast. Every finish, including the one on back, also reloads the subject
 * center.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.Analytics;

import java.util.HashMap;

public class UIPaySuccess extends BaseActivity {

	/**
	 * Set from the launching intent in trackPaySuccess and null until then; initViews, onKeyDown
	 * and titleBarForLeft all read it.
	 */
	AlipayOrder orderInfo;

	private TextView orderIdView;
	private TextView softNameView;
	private TextView userNameView;
	private TextView durationView;
	private TextView moneyView;
	private TextView expirationView;
	private LinearLayout activationCodeLayout;
	private TextView activationCodeView;
	private Button useNowButton;
	private Button myAccessButton;
	/**
	 * A single instance is shared by both buttons in initViews.
	 */
	View.OnClickListener clickListener = new PaySuccessClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_pay_success);

		setupTitle();

		trackPaySuccess();
		initViews();

		if (orderInfo.getAmount() == 1) {
			// 隐藏具体到期时间栏
			findViewById(R.id.timeBlock).setVisibility(View.GONE);
		}

		getContext().setNotify(false);
	}

	private void setupTitle() {
		TextView title = getTitleView();
		title.setText("");
		title.append("在线支付");
	}

	private void trackPaySuccess() {
		Intent intent = getIntent();
		orderInfo = (AlipayOrder) intent.getSerializableExtra("orderInfo");
		ExamSection subj = getContext().getSession().getSubject();

		HashMap<String, String> args = new HashMap<String, String>();
		args.put("科目", subj.getTitle());
		args.put("科目英文", subj.getCode());
		args.put("购买时长", orderInfo.getDays() + "天");
		args.put("价格", orderInfo.getAmountText());
		// The same amount flag picks the purchase-method label: 0 gives the online top-up label,
		// and any other value gives the code-purchase label.
		args.put("购买方式", orderInfo.getAmount() == 0 ? "在线充值" : "充值码购买");
		Analytics.onEvent(this, "ActivationPaySuccess", args);
	}

	private void initViews() {
		orderIdView = (TextView) findViewById(R.id.paySuccess_tvOrderid);
		softNameView = (TextView) findViewById(R.id.paySuccess_tvSoftName);
		userNameView = (TextView) findViewById(R.id.paySuccess_tvUserName);
		durationView = (TextView) findViewById(R.id.paySuccess_tvDuration);
		moneyView = (TextView) findViewById(R.id.paySuccess_tvMoney);
		expirationView = (TextView) findViewById(R.id.paySuccess_tvExpirationTime);
		activationCodeLayout = (LinearLayout) findViewById(R.id.paySuccess_lltActivationCode);
		activationCodeView = (TextView) findViewById(R.id.paySuccess_tvActivationCode);
		useNowButton = (Button) findViewById(R.id.paySuccess_btnUseNow);
		myAccessButton = (Button) findViewById(R.id.paySuccess_btnMyAccess);

		orderIdView.setText(orderInfo.getOrderNo());
		softNameView.setText(orderInfo.getSubject());
		userNameView.setText(getContext().getSession().getUser().getUserName());
		durationView.setText(orderInfo.getDays() + "天");
		moneyView.setText(orderInfo.getAmountText());

		// 设置有效期文字
		expirationView.setText(orderInfo.getSellerNote());
		useNowButton.setOnClickListener(clickListener);
		myAccessButton.setOnClickListener(clickListener);

		// Only amount 1 shows the code row, filled from the order description; any other amount
		// hides the row and clears its text.
		if (orderInfo.getAmount() == 1) {
			activationCodeLayout.setVisibility(View.VISIBLE);
			activationCodeView.setText(orderInfo.getDescription());
		}
		else {
			activationCodeLayout.setVisibility(View.GONE);
			activationCodeView.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for a repeated back press, so held-down repeats are consumed without
		// navigating again.
		boolean isExit = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (orderInfo.getAmount() == 1) {
				Intent intent = new Intent(this, UIActivation.class);
				intent.putExtra("orderInfo", orderInfo);
				startActivity(intent);
			}
			else if (orderInfo.getAmount() == 0) {
				startActivity(new Intent(this, UISubjectCenter.class));
			}
			else {
				CommonUtils.showToast(this, "不能识别支付方式");
			}
			// This finish also runs reloadSubjectCenter through the override below, after the next
			// screen has been started.
			finish();
			isExit = false;
		}
		// Back returns isExit, which is false after the navigation above and true for repeats; all
		// other keys go to the base class.
		return keyCode == KeyEvent.KEYCODE_BACK ? isExit : super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();

		// Runs after super.finish on every call, so both back navigation and any other close
		// refresh the subject center.
		CommonUtils.reloadSubjectCenter();
	}

	@Override
	public void titleBarForLeft(View view) {
		super.titleBarForLeft(view);

		// After the base handling, the left title-bar action opens UIActivation with the same
		// order.
		Intent intent = new Intent();
		intent.setClass(this, UIActivation.class);
		intent.putExtra("orderInfo", orderInfo);
		startActivity(intent);
	}
}
