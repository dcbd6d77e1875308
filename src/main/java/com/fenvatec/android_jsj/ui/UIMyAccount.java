/*
 * Shows the user's bill list. onCreate fetches the order and account services and opens a loading
 * dialog once; every onResume re-finds the views and calls OrderService.loadOrders, whose answer
 * arrives in handleMessage through the ActivityHandler. handleMessage switches between the list,
 * an empty state and error display. onActivityResult reacts to a finished payment by logging the
 * session user in again.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.QuestionDetail;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.controller.OrderService;
import com.fenvatec.android_jsj.ui.adapter.AccountListAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/*
 * 
 * 我的账单界面
 */
public class UIMyAccount extends BaseActivity {

	private ListView accountList;
	private TextView emptyView;
	private ImageView errorLogo;

	/**
	 * 加载进度
	 */
	private ProgressDialog progressDialog;

	/*
	 * 服务类
	 */
	private OrderService orderService;
	private AccountController accountController;

	private Handler handler = new ActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_account);
		orderService = (OrderService) getContext().getComponent(
				OrderService.class);
		accountController = (AccountController) getContext().getComponent(
				AccountController.class);
		progressDialog = CommonUtils.showLoadingDialog(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();

	}

	/*
	 * 画面初始化显示
	 */
	private void initViews() {
		accountList = (ListView) findViewById(R.id.listview_my_account);
		errorLogo = (ImageView) findViewById(R.id.error_logo);
		accountList.setDivider(null);
		emptyView = (TextView) findViewById(R.id.textView);
		// Reloads on every resume, but the loading dialog is made only in onCreate, so later
		// reloads show no new dialog.
		orderService.loadOrders(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 carries a QuestionDetail for the adapter, together with the stored "username"
		// config value; code 3 shows the empty text and logo; -4 carries an AppException; any
		// other code is treated as a String message for a toast.
		if (msg.what == 1) {
			accountList.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			QuestionDetail qd = (QuestionDetail) msg.obj;
			AccountListAdapter adapter = new AccountListAdapter(this, qd,
					getContext().getConfigValue("username"));
			accountList.setAdapter(adapter);
		} else if (msg.what == 3) {
			emptyView.setVisibility(View.VISIBLE);
			errorLogo.setVisibility(View.VISIBLE);
			accountList.setVisibility(View.GONE);
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(UIMyAccount.this.getContext());
		} else {
			CommonUtils.showToast(UIMyAccount.this.getContext(),
					(String) msg.obj);
		}
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result intent the code stays empty, so the payment branch below does not run.
		String code = "";
		if (data != null) {
			code = data.getStringExtra("Recharge_code");

		}
		if (requestCode == 10) {
			if (code.equals("pay_ok")) {
				UserInfo userInfo = this.getContext().getSession().getUser();
				// Request 10 with "pay_ok" tries login with the session user up to three times,
				// stopping as soon as the session reports logged in; each call gets a fresh
				// Handler whose messages nothing here reads.
				for (int i = 0; i < 3; i++) {
					if (!getContext().getSession().isLoggedIn()) {
						accountController.login(userInfo, new Handler());
					} else {
						if (i > 2) {
							CommonUtils.showToast(UIMyAccount.this.getContext(),
									"登录失败，请重新登录!");
						}
						break;
					}
				}
			}
		}
	}

}
