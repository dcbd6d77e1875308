/*
 * When the user confirms the switch to the new version, it sets the "version" config value to
 * "new" and starts UINewKsbaoSub. The session subject's code goes in as "appename" and the
 * center's incoming UserInfo extra "msg" as "msgobj".
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.UserInfo;

class NewVersionConfirmListener implements DialogInterface.OnClickListener {

    final CenterMenuItemClickListener listener;

    NewVersionConfirmListener(CenterMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent Ksb = new Intent(listener.center, UINewKsbaoSub.class);
        // If the center was started without a "msg" extra, this is null and null is passed on.
        UserInfo msg = (UserInfo) listener.center.getIntent().getSerializableExtra("msg");
        Ksb.putExtra("appename", listener.center.getContext().getSession().getSubject().getCode());
        listener.center.getContext().setConfig("version", "new");
        Ksb.putExtra("msgobj", msg);
        listener.center.startActivity(Ksb);
    }
}
