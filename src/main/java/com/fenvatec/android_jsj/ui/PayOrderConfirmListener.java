package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.util.TextUtil;

/**
 * 支付订单确认对话框监听器
 * <p>监听支付确认对话框的"确定"按钮</p>
 * <p>构建支付订单信息并启动支付选择界面</p>
 */
class PayOrderConfirmListener implements DialogInterface.OnClickListener {

	/** 外部类引用 */
	final UITestPager pager;

	/**
	 * 构造方法
	 * @param outer UITestPager实例
	 */
	PayOrderConfirmListener(UITestPager outer) {
		this.pager = outer;
	}

	/**
	 * 构建支付订单并启动支付选择界面
	 * @param dialog 对话框
	 * @param which 按钮索引
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 获取订单主题，为空时使用默认主题
		String siteName = pager.getContext().getSession()
				.getSubject().getTitle();
		// A blank subject, not only a null one, falls back to the subject's title.
		if (TextUtil.isBlank(siteName)) {
			siteName = pager.getContext().getSession()
					.getSubject().getTitle();
		}
		// 创建订单对象
		pager.orderInfo = new AlipayOrder();
		pager.orderInfo.setSubject(siteName);
		// The amount starts at 0 and is chosen on the next screen.
		pager.orderInfo.setAmount(0);
		// 跳转到支付金额选择界面
		Intent intent = new Intent(pager, UISelectPayMoney.class);
		// Passing the order as an extra needs AlipayOrder to be Serializable or Parcelable. The
		// same object also stays in pager.orderInfo.
		intent.putExtra("orderInfo", pager.orderInfo);
		pager.startActivity(intent);
	}
}
