/*
 * Sets up a practice exam in two steps on one ListView. initCheckList lists the chapters one level
 * below each top-level node of the chapter tree as checkboxes that all start checked, and the
 * select-all and start buttons get their listeners. A result with code 1 then replaces that list
 * with one row per question type whose count can be edited. A result with code 200 carries the
 * built ExamPaper, which is marked as an examination and opened in UITestPager, inside the intent
 * or through the app context depending on its size.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UIExamination extends BaseActivity {
    ListView checkList;
    TopicCheckAdapter checkAdapter;
    TopicCountAdapter countAdapter;
    Button selectAllButton;
    /**
     * Starts true to match the adapter's all-checked start; getSelectedIds keeps it current.
     */
    boolean allSelected = true;
    Button selectButton;
    TextView subTitle;

    Handler handler = new ActivityHandler(this);
    ExamService examDataService;

    @Override
    public void handleMessage(Message msg) {
        // -4 carries an AppException, 1 the question-type list, 200 the generated paper, and any
        // other code an object whose text is shown as a toast.
        switch (msg.what) {
            default:
                CommonUtils.showToast(this.getContext(), msg.obj.toString());
                break;
            case -4:
                ((AppException) msg.obj).showError(this.getContext());
                break;
            case 1:
                List<Map<String, Object>> typeList = (List<Map<String, Object>>) msg.obj;
                System.out.println("typeList: " + typeList.size());
                this.initCountList(typeList);
                break;
            case 200:
                ExamPaper examPaper = (ExamPaper) msg.obj;
                examPaper.setId(-1);
                examPaper.setMode(ExamMode.Examination);
                examPaper.setPaperType(2);
                examPaper.setTestKind(getIntent().getIntExtra("testKind", -1));
                Bundle bundle = new Bundle();
                Intent intent = new Intent(UIExamination.this, UITestPager.class);
                // Papers under 200 KB ride in the bundle; larger ones are stored on the app
                // context and the extra is set to null, so the next screen receives the paper
                // through the context instead.
                if (getObjectSizeKb(examPaper) < 200) {// bundle传递
                    bundle.putSerializable("examPaper", examPaper);
                } else {// 普通变量传递
                    this.getContext().setCurrentPaper(examPaper);
                    examPaper = new ExamPaper();
                    bundle.putSerializable("examPaper", null);
                }
                intent.putExtras(bundle);
                this.startActivity(intent);

                break;
        }

        // Dismissed after every code, but only when a dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 获取对象的kb大小
    public float getObjectSizeKb(Object obj) {
        // 获取对象字节byte数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Serializes obj and returns (byte count - 4) / 1024, rounded up to two decimals. Example:
        // 205004 bytes give 205000 / 1024 = 200.1953…, rounded up to 200.20, which is not below
        // the 200 limit used above. If writing fails, the stack trace is printed and the bytes
        // written so far are measured.
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = baos.toByteArray();
        // 字节数组转float
        BigDecimal filesize = new BigDecimal(bytes.length - 4);
        BigDecimal megabyte = new BigDecimal(1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return returnValue;
    }

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_examination);
        this.examDataService = (ExamService) this.getContext().getComponent(ExamService.class);
        // When the SD card check fails, no views are found and no listeners are bound.
        if (CommonUtils.checkSdCard(this)) {
            this.findViews();
            this.initCheckList();
            bindListeners();
        }

    }

    private void bindListeners() {
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        selectButton.setOnClickListener(new ExaminationStartClickListener(this));
    }

    private void findViews() {
        subTitle = (TextView) this.findViewById(R.id.tv_subTitle);
        checkList = (ListView) findViewById(R.id.lv_check);
        selectAllButton = (Button) this.findViewById(R.id.btnSelectAll);
        selectButton = (Button) this.findViewById(R.id.btnSelect);
    }

    /**
     * Flattens two levels: the children of each top-level node become the rows, e.g. P1{C1,C2} and
     * P2{C3} give rows C1, C2, C3; the top-level nodes themselves are not listed.
     */
    private void initCheckList() {
        TreeNode root = new TreeNode();
        TreeNode chapters = this.examDataService.loadChapterTree();
        Iterator<TreeNode> rootIt = chapters.getChildren().iterator();
        while (rootIt.hasNext()) {
            TreeNode subTree = rootIt.next();
            List<TreeNode> children = subTree.getChildren();
            for (TreeNode node : children) {
                root.addChild(node);
            }
        }
        checkAdapter = new TopicCheckAdapter(this, root);
        this.checkList.setAdapter(this.checkAdapter);
    }

    private void initCountList(List<Map<String, Object>> typeList) {
        countAdapter = new TopicCountAdapter(this, typeList);
        // The same ListView switches to the count adapter, so the checkbox list is no longer
        // shown.
        this.checkList.setAdapter(countAdapter);
    }

    public final class CheckViewHolder {
        public CheckBox checkBox;
        public View rootView;
    }

    /**
     * Checkbox list of chapters; checkedStates holds one flag per row, indexed by position.
     */
    class TopicCheckAdapter extends BaseAdapter {

        TreeNode rootTopic;
        LayoutInflater inflater;
        ArrayList<Boolean> checkedStates = null;
        final UIExamination examination = UIExamination.this;

        public TopicCheckAdapter(Context context, TreeNode rootTopic) {
            this.rootTopic = rootTopic;
            this.inflater = LayoutInflater.from(context);
            this.checkedStates = new ArrayList<Boolean>();
            // One flag per row, all true, sized once from the tree at construction.
            for (int i = 0; i < this.getCount(); i++) {
                this.checkedStates.add(true);
            }
        }

        @Override
        public int getCount() {
            return this.rootTopic.getChildren().size();
        }

        @Override
        public Object getItem(int position) {
            return this.rootTopic.getChildren().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CheckViewHolder holder = null;

            if (convertView == null) {
                holder = new CheckViewHolder();
                convertView = this.inflater.inflate(
                        R.layout.item_examination_check, null);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_check);
                convertView.setTag(holder);
            } else {
                holder = (CheckViewHolder) convertView.getTag();
            }
            TreeNode chapter = this.rootTopic.getChildren().get(
                    position);
            holder.checkBox.setText(chapter.getTitle());
            holder.checkBox.setChecked(checkedStates.get(position));
            // A fresh listener carrying the row position is set on every bind, so a recycled row
            // reports its current position.
            holder.checkBox.setOnClickListener(new ExaminationCheckBoxListener(
                    this, position));
            return convertView;
        }

        /**
         * Every flag is overwritten and the list redrawn, so visible checkboxes follow the new
         * state at once.
         */
        public void setAllChecked(boolean checked) {
            for (int i = 0; i < this.checkedStates.size(); i++) {
                this.checkedStates.set(i, checked);
            }
            notifyDataSetChanged();
        }

        /**
         * Joins the ids of checked rows in row order with commas, e.g. flags [true, false, true]
         * over ids 3, 5, 8 give "3,8", and returns null when nothing is checked. As a side effect
         * it sets allSelected to whether every row was checked, which also holds for an empty
         * list.
         */
        public String getSelectedIds() {
            String ids = null;
            int index = 0;
            int selectCount = 0;
            for (boolean state : this.checkedStates) {
                if (state == true) {
                    if (ids == null) {
                        ids = this.rootTopic.getChildren().get(
                                index).getId()
                                + "";
                    } else {
                        ids = ids
                                + ","
                                + this.rootTopic.getChildren().get(
                                index).getId();
                    }
                    selectCount++;
                }
                index++;
            }
            if (index == selectCount) {
                allSelected = true;
            } else {
                allSelected = false;
            }
            return ids;
        }

    }

    public final class CountViewHolder {
        public EditText countEdit;
        public TextView nameView;

    }

    /**
     * One editable count per question type; getItems returns the same list these rows write into,
     * so counts entered through the rows can be read back from it.
     */
    class TopicCountAdapter extends BaseAdapter {

        List<Map<String, Object>> items;
        LayoutInflater inflater;

        public TopicCountAdapter(Context context,
                                 List<Map<String, Object>> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The "id" value has to be an Integer for this cast.
            return (Integer) this.items.get(position).get("id");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountViewHolder holder = null;
            if (convertView == null) {
                holder = new CountViewHolder();
                convertView = this.inflater.inflate(
                        R.layout.item_examination_set, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_topic_tname);
                holder.countEdit = (EditText) convertView
                        .findViewById(R.id.et_topic_count);
                convertView.setTag(holder);

            } else {
                holder = (CountViewHolder) convertView.getTag();
            }
            Map<String, Object> item = this.items.get(position);
            // A type with no count yet starts at 5.
            if (item.get("count") == null) {
                item.put("count", 5);
            }
            holder.nameView.setText(item.get("name").toString());
            holder.countEdit.setText(item.get("count") + "");
            System.out.println("ccccccdcp" + holder.countEdit.getText());
            // Only a stored value whose text is empty takes this branch, and it is written back as
            // 0; otherwise the map receives the field's current text, an Editable rather than a
            // number.
            if ((holder.countEdit.getText() + "").equals("")) {
                holder.countEdit.setText("0");
                item.put("count", 0);
            } else {
                item.put("count", holder.countEdit.getText());
            }
            // The focus listener gets this row's map, so edits go to the matching item.
            holder.countEdit.setOnFocusChangeListener(new ExaminationCountFocusListener(
                    this, item));
            return convertView;
        }

        public List<Map<String, Object>> getItems() {
            return this.items;
        }
    }


}
