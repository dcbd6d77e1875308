/*
 * Takes a 20-character recharge code, groups it in fours as it is typed, and submits it through
 * the PaymentManager. initData pre-fills the field from a keyCode extra, and onNewIntent can
 * refill it later. validateCode must run before submitActivation, because it stores the space-free
 * code in cdCode. handleMessage shows each reply in a dialog and closes the loading dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.PaymentManager;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.OrderEditText;
import com.fenvatec.android_jsj.util.TextUtil;

public class UIActivation extends BaseActivity {
	private OrderEditText codeEdit;
	private Button activateButton;
	private RelativeLayout buyNumLayout;
	private RelativeLayout onlineLayout;
	private PaymentManager orderService;
	private TextView buyNumText;
	private String lastInput;
	AlipayOrder orderInfo;
	private ProgressDialog progressDialog;
	private String cdCode;
	/**
	 * A non-zero value makes the next formatCodeInput call only record the text and skip the
	 * automatic space; the flag is then reset to 0.
	 */
	int pendingFlag;
	private Handler handler = new ActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activation);
		initTitle();
		initViews();
		initData();
	}

	private void initTitle() {
		TextView tvTitle = getTitleView();
		tvTitle.setText("");
		tvTitle.append("在线支付");
	}

	private void initData() {
		String subjectName = getContext().getSession().getSubject().getTitle();
		if (TextUtil.isBlank(subjectName)) 
			subjectName = getContext().getSession().getSubject().getTitle();
		orderService = (PaymentManager) getContext().getComponent(
				PaymentManager.class);
		orderInfo = new AlipayOrder();
		orderInfo.setSubject(subjectName);
		String code = getIntent().getStringExtra("keyCode");
		if (code != null) {
			codeEdit.setText(codeEdit.formatCode(code));
		}
	}

	private void initViews() {
		codeEdit = (OrderEditText) findViewById(R.id.uiActivation_edtCDcode);
		activateButton = (Button) findViewById(R.id.uiActivation_btnActivation);
		activateButton.setOnClickListener(clickListener);
		buyNumLayout = (RelativeLayout) findViewById(R.id.uiActivation_rltBuyNum);
		buyNumLayout.setOnClickListener(clickListener);
		onlineLayout = (RelativeLayout) findViewById(R.id.uiActivation_rltOnline);
		onlineLayout.setOnClickListener(clickListener);
		buyNumText = (TextView) findViewById(R.id.tvActivation_rltBuyNum);
		buyNumText.setOnClickListener(clickListener);
		codeEdit.addTextChangedListener(new ActivationTextWatcher(this));
	}

	final void formatCodeInput() {

		// Runs only when the text has no spaces and is longer than 4 characters, so text that is
		// already grouped is left alone.
		if ((stripSpaces(codeEdit.getText().toString())).equals(codeEdit
				.getText().toString())
				&& codeEdit.getText().length() > 4) {
			// 初始化StringBuffer对象
			StringBuffer s2 = new StringBuffer();
			// 获取面板的文本输入内容
			s2 = new StringBuffer(codeEdit.getText().toString());
			// 初始化循环变量
			int i2 = 0;
			int i3 = 0;
			int len = s2.length();
			// 循环加入空格
			for (i3 = 1; i3 < len; i3++) {
				try {
					if (i3 % 4 == 0) {
						s2.insert(i3 + i2, " ");
						i2 = i2 + 1;
					}
				} catch (Exception ex) {
				}

			}
			// 将输入文本显示到面板

			codeEdit.setText(s2.toString());
			codeEdit.setSelection(codeEdit.getText().toString().length());

		}
		// 验证是否符合要求
		boolean ok = true;
		// Any group longer than 4 characters rejects the edit and restores lastInput, unless there
		// is no earlier input to restore.
		String[] curInputList = codeEdit.getText().toString().split(" ");
		for (int i = 0; i < curInputList.length; i++) {
			if (curInputList[i].length() > 4) {
				if ((lastInput == null) || lastInput.equals(""))
					ok = true;
				else
					ok = false;
			}
		}

		if (ok == true) {
			// ////////////////////核心部分//////////////////////////////////////
			codeEdit.setOnKeyListener(new ActivationKeyListener(this));

			if (pendingFlag == 0) {
				// Appends a space right after a group is completed. Length 4 ("ABCD") or 9 ("ABCD
				// EFGH") makes length+1 divisible by 5. A space still follows the fourth group,
				// but none follows the fifth, because the group count is then 5.
				if ((codeEdit.getText().length() + 1) % 5 == 0) {
					int anumber = codeEdit.getText().toString().split(" ").length;
					if (anumber <= 4) {
						codeEdit.setText(codeEdit.getText() + " ");
						codeEdit.setSelection(codeEdit.getText().length());
					}
				}
				lastInput = codeEdit.getText().toString();
			} else {
				lastInput = codeEdit.getText().toString();
				pendingFlag = 0;
			}
		} else {
			codeEdit.setText(lastInput);
			codeEdit.setSelection(codeEdit.getText().length());
		}
	}

	public static String stripSpaces(String s) {
		if (s.indexOf(" ") != -1)
			s = s.replace(" ", "");
		return s;
	}

	/**
	 * The dialog is not cancelable, so the user must confirm or cancel after seeing the user name
	 * and subject the code will be charged to.
	 */
	public void showConfirmDialog(Context ctx) {
		new AlertDialog.Builder(ctx)
				.setTitle("确认充值")
				.setMessage(
						"通行证:"
								+ getContext().getSession().getUser().getUserName()
								+ "\n需要充值的科目："
								+ getContext().getSession().getSubject().getTitle()
								+ "\n请确认好您的通行证和科目，一旦充值将无法更改")
				.setPositiveButton(" 确定",
						new ActivationDialogListener(this))
				.setNegativeButton("取消 ", new DialogCancelListener(this))
				.setCancelable(false).show();
	}

	/**
	 * Stores the code without spaces in cdCode for submitActivation. Returns false, with a toast,
	 * for an empty code or one whose length is not 20.
	 */
	final boolean validateCode() {
		boolean flag = false;
		cdCode = codeEdit.getText().toString().replace(" ", "");
		if (cdCode.equalsIgnoreCase("")) {
			CommonUtils.showToast(this, "请您输入充值码");
		} else if (cdCode.length() != 20) {
			CommonUtils.showToast(this, "充值码有误");
		} else {
			flag = true;
		}
		return flag;
	}

	final void submitActivation() {
		// A new loading dialog is created on each submit; handleMessage cancels it if it is still
		// showing.
		progressDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);
		orderService.loadQuoteDetails(cdCode, handler);
		progressDialog.show();
	}

	private void submitOnlineCode() {
		orderService.loadQuoteList(cdCode, new ActivationHandler(this));
		progressDialog.show();
	}

	@Override
	public void handleMessage(Message msg) {
		// Both branches show msg.obj as the text; only the button listener differs,
		// RechargeResultListener for what 1 and ActivationCancelListener otherwise.
		if (msg.what == 1) {
			new AlertDialog.Builder(this).setTitle("考试宝典提醒您")
					.setMessage((String) msg.obj)
					.setPositiveButton(" 确定", new RechargeResultListener(this))
					.setCancelable(false).show();
		} else {
			new AlertDialog.Builder(this).setTitle("考试宝典提醒您")
					.setMessage((String) msg.obj)
					.setPositiveButton(" 确定",new ActivationCancelListener(this))
					.setCancelable(false).show();
		}
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The orderInfo field is replaced by this extra, which may be null. An order's description
		// is formatted into groups, while a bare keyCode is put in as given.
		orderInfo = (AlipayOrder) intent.getSerializableExtra("orderInfo");
		if (orderInfo != null) {
			String description = orderInfo.getDescription();
			codeEdit.setText(codeEdit.formatCode(description));
		} else {
			String stringExtra = intent.getStringExtra("keyCode");
			if (stringExtra != null) {
				codeEdit.setText(stringExtra);
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// The subject center is reloaded each time this screen closes through finish.
		CommonUtils.reloadSubjectCenter();
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener exists when
	 * initViews attaches it to four views.
	 */
	View.OnClickListener clickListener = new ActivationClickListener(this);
}
