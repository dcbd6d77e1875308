/*
 * Lists the cities of the province named by the "provinceid" extra, read from CityDatabase into a
 * two-column array, and shows the second column as names. The chosen name goes back to the caller
 * through setResult. A province with no cities instead returns its "provincename" extra right
 * away.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CityDatabase;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UICityList extends BaseActivity {

    // 保存从数据库查到的数据
    String[][] cityRows;
    /**
     * Sets the number of rows in cityRows and also bounds the loop in collectCityNames.
     */
    int cityCount = 0;
    ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_citylist);
        Intent intent = getIntent();

        String provinceID = intent.getStringExtra("provinceid");
        listView = (ListView) findViewById(R.id.listview_city);

        CityDatabase citydb = new CityDatabase(this);
        Cursor cursor = citydb.getCities(provinceID);

        cityCount = cursor.getCount();
        // 如果没有城市，就返回省名称
        if(cityCount == 0) {
            String strProvinceName = intent.getStringExtra("provincename"); 
            returnCityName(strProvinceName);
        }

        // 把数据库里的数据保存至数组中
        cityRows = new String[cityCount][2];
        // Each row stores column 0 and column 1 of the cursor, then advances it.
        for (int i = 0; i < cityCount; i++) {

            cityRows[i][0] = cursor.getString(0);

            cityRows[i][1] = cursor.getString(1);
            cursor.moveToNext();
        }
        cursor.close();
        listView.setAdapter(new ArrayAdapter<String>(
                UICityList.this, android.R.layout.simple_expandable_list_item_1, getCityNames()));

        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    /**
     * The caller receives RESULT_OK with the name under "cityname", and this screen closes.
     */
    void returnCityName(String cityName) {
        Intent intent = new Intent();

        intent.putExtra("cityname", cityName);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 把列表项填充进去
     */
    public List<String> getCityNames() {
        List<String> names = new ArrayList<String>();
        return collectCityNames(cityRows);
    }

    /**
     * Rows with a null name are skipped, so list positions no longer match cityRows indexes once
     * any name is null.
     */
    public List<String> collectCityNames(String[][] cityRows) {
        List<String> mArray = new ArrayList<String>();
        for (int i = 0; i < this.cityCount; i++) {
            if (cityRows[i][1] != null)
                mArray.add(cityRows[i][1]);
        }
        return mArray;
    }
}
