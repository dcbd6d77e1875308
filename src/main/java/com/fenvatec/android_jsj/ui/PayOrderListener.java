/*
 * Starts a payment when the dialog is confirmed. It builds a new AlipayOrder with the session
 * subject's title and an amount of 0, stores it in pager.orderInfo, and opens UISelectPayMoney
 * with the order as the "orderInfo" extra.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.util.TextUtil;

/** 支付订单对话框监听器 */
class PayOrderListener implements DialogInterface.OnClickListener {
    final UITestPager pager;

    PayOrderListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        String subject = pager.getContext().getSession()
                .getSubject().getTitle();
        // A blank subject, not only a null one, falls back to the subject's title.
        if (TextUtil.isBlank(subject)) subject = pager.getContext().getSession()
                .getSubject().getTitle();
        pager.orderInfo = new AlipayOrder();
        pager.orderInfo.setSubject(subject);
        pager.orderInfo.setAmount(0);
        // The order is kept on the pager as well as sent as an extra, so the pager holds a
        // reference to the order it started.
        Intent intent = new Intent(pager, UISelectPayMoney.class);
        intent.putExtra("orderInfo", pager.orderInfo);
        pager.startActivity(intent);
    }
}
