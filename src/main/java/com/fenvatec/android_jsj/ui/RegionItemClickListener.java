/*
 * Opens the city list for the tapped province. The row position indexes regionData: column 0 is
 * sent as provinceid, and column 1 is sent as provincename and saved on the session user.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击省份列表弹出市列表
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final UIRegion region;

    RegionItemClickListener(UIRegion region) {
        this.region = region;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 弹出城市选择activity
        Intent intent = new Intent(region.context, UICityList.class);
        intent.putExtra("provinceid", region.regionData[position][0]);
        intent.putExtra("provincename", region.regionData[position][1]);
        // 保存地区信息
        region.getContext().getSession().getUser().setProvinceName(region.regionData[position][1]);
        region.startActivityForResult(intent, 1);
        // finish comes right after the start request with code 1, so this screen closes instead of
        // staying beneath the city list.
        region.finish();
        // Build.VERSION.SDK is a string and is parsed here; overridePendingTransition exists from
        // API level 5, hence the guard.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
            region.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
