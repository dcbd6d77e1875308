/*
 * Opens UIActivation for one order, passing its tip as the "keyCode" extra, and asks for a result
 * with request code 10. The adapter's context must be a UIMyAccount, or the cast throws
 * ClassCastException.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.bean.QuestionDetail;
import com.fenvatec.android_jsj.ui.UIActivation;
import com.fenvatec.android_jsj.ui.UIMyAccount;

class ActivationClickListener implements android.view.View.OnClickListener{
	ActivationClickListener(AccountListAdapter adapter,QuestionDetail account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UIActivation.class);
		intent.putExtra("keyCode", account.getTip());
		((UIMyAccount) adapter.context).startActivityForResult(intent, 10);
	}

	final AccountListAdapter adapter;
	private final QuestionDetail account;
}
