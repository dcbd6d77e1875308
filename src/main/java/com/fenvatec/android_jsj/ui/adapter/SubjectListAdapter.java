/*
 * Lists subjects as single-choice rows. Each map gives the name under "Subject", the expiry under
 * "Time" and an identifier under "Value", and all three values must be non-null because toString
 * is called on them. A row shows the checked icon when its "Value" text equals selectedValue.
 * setSelectedValue moves the check by storing the new value and redrawing every row.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;

import java.util.List;
import java.util.Map;

//布局资源文件获取后进行渲染的适配器
public class SubjectListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;//业务上的实体
    /**
     * When this is null, String.equals returns false for every row, so no row shows as checked.
     */
    private String selectedValue;
    private Context context;

    //适配器构造函数，目的是为这三个参数赋值
    public SubjectListAdapter(Context context, List<Map<String, Object>> items, String selectedValue) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_menu_subject, null);//加载布局资源文件
            holder.subjectText = (TextView) convertView.findViewById(R.id.itemSubjectList_tvSubject);//科目名字
            holder.timeText = (TextView) convertView.findViewById(R.id.itemSubjectList_tvTime);//【有效期至：时间】
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.itemSubjectList_ivRadio);//单选框按钮图标
            convertView.setTag(holder);// 在view中设置新的tag  
        } else {
            holder = (ViewHolder) convertView.getTag();// 通过tag找到缓存的view  
        }

        holder.subjectText.setText(items.get(position).get("Subject").toString());//将items.Subject(科目名)赋值给holder.subjectText
        //赋值给holder.timeText(有效期至)
        holder.timeText.setText("有效期至：" + items.get(position).get("Time").toString());
        //设置单选框按钮是否选中显示哪个图标
        if (items.get(position).get("Value").toString().equals(selectedValue)) {
            // Both branches set the icon, so a recycled row never keeps the icon of the row it
            // showed before.
            holder.checkIcon.setBackgroundResource(R.drawable.subject_check);
        } else {
            holder.checkIcon.setBackgroundResource(R.drawable.subject_uncheck);
        }
        return convertView;
    }

    //更新选中的科目并刷新列表
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        // Without this call the check would move only when the rows are next redrawn for some
        // other reason.
        this.notifyDataSetChanged();
    }

    //加载item_menu_subject.xml，把布局文件中的三个控件映射加载
    public final class ViewHolder {
        public TextView subjectText; //对应科目名
        public TextView timeText;//对应有效期至
        public ImageView checkIcon;//对应图标
    }
}
