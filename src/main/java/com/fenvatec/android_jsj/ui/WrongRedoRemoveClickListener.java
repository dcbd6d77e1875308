/*
 * Handles the three buttons of the remove-tests screen, all read and written through the shared
 * removeTest activity. Back calls finishAndRefresh. The batch button flips between select-all and
 * select-none. Remove walks the adapter's checked map over the topic list, builds a
 * comma-separated id string and passes it to removeTests.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.adapter.TestBrowseCheckAdapter;

class WrongRedoRemoveClickListener implements View.OnClickListener {
    final UIWrongRedoRemoveTest removeTest;

    WrongRedoRemoveClickListener(UIWrongRedoRemoveTest uIWrongRedoRemoveTest) {
        this.removeTest = uIWrongRedoRemoveTest;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allTitleTwoBtn_btnBack: // 返回
                removeTest.finishAndRefresh();
                break;
            case R.id.allTitleTwoBtn_btnBatchRemov: // 全选/取消全选
                // allSelected, selectedCount and both button labels must change together with the
                // adapter's checked state.
                if (removeTest.allSelected) { // 已全选
                    removeTest.setAllSelected(false);
                    removeTest.allSelected = false;
                    removeTest.selectedCount = 0;
                    removeTest.batchSelectButton.setText("全选");
                    removeTest.removeButton.setText("移除(" + removeTest.selectedCount + ")");
                } else {
                    removeTest.setAllSelected(true);
                    removeTest.allSelected = true;
                    // When everything is selected, the count is the full topic list size, so 12
                    // topics show "移除(12)" on the remove button.
                    removeTest.selectedCount = removeTest.testData.getTopicList().size();
                    removeTest.batchSelectButton.setText("取消全选");
                    removeTest.removeButton.setText("移除(" + removeTest.selectedCount + ")");
                }
                break;
            case R.id.removeTest_btnRemove: // 移除试题
                int questionId;
                // Starts empty so that the length check below can tell when nothing was checked.
                String studyRecordId = "";
                int testId = 0;
                // Every index must have an entry in getCheckedMap, or unboxing the Boolean fails.
                for (int j = 0; j < removeTest.testData.getTopicList().size(); j++) {
                    if (TestBrowseCheckAdapter.getCheckedMap().get(j)) {
                        // The id sent for removal is taken from each checked topic's getTimeLimit
                        // value.
                        questionId = removeTest.testData.getTopicList().get(j).getTimeLimit();
                        // Only consecutive duplicates are dropped: ids 5,5,7,5 give "5,7,5,". An
                        // id of 0 is never added, since testId starts at 0.
                        if (testId != questionId) {
                            testId = questionId;
                            studyRecordId += testId + ",";
                        }
                    }
                }
                // 判空
                if (studyRecordId.length() == 0) {
                    CommonUtils.showToast(removeTest, "您还没有选择题目");
                    return;
                }

                // Drops the trailing comma: "5,7," becomes "5,7".
                String removeTestId = studyRecordId.substring(0, studyRecordId.length() - 1);
                // Receives the joined ids without a trailing comma, for example "5,7".
                removeTest.removeTests(removeTestId);
                break;
            default:
                break;
        }
    }
}
