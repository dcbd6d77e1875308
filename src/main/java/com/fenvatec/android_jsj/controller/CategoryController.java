/*
 * Loads exam categories for the UI and arranges them into a display tree. Each request goes
 * through SubjectRequester with a response handler that posts the result to the caller's Handler.
 * loadTopCategories and loadCategory first look in the app context cache, which CategoryHandler
 * fills under "top_category", and answer with what 1 at once on a hit. init must run before any
 * load method, since it fetches the service components from the app context.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.CategoryEntry;
import com.fenvatec.android_jsj.bean.PlainNode;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.data.LocalDbManager;
import com.fenvatec.android_jsj.data.SubjectRequester;

public class CategoryController extends BaseController {
    private static final long serialVersionUID2 = 6378037706734177398L;

    public static final String TAG = CategoryController.class.getName();


    private SubjectRequester categoryService;
    private LocalDbManager sessionService;

    /**
     * The what code CategoryHandler sends when the server returns an empty category list.
     */
    public static final int EMPTY_RESULT = 10;

    @Override
    public void init(Context c) {
        super.init(c);
        categoryService = (SubjectRequester) getAppContext().getComponent(SubjectRequester.class);
        sessionService = (LocalDbManager) getAppContext().getComponent(LocalDbManager.class);
    }

    /**
     * 加载顶级的题库分类
     */
    public void loadTopCategories(Handler msgHandler) {
        if (getAppContext().hasCache("top_category")) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = getAppContext().getCache("top_category");
            msgHandler.sendMessage(msg);
        } else {
            categoryService.getCategories(new CategoryHandler(this, msgHandler));
        }
    }

    public void loadCategory(TreeNode curNode, Handler msgHandler) {
        String code = curNode.getCode();

        // Subcategories are cached under the node's own code; on a hit the cached TreeNode is sent
        // and no request is made.
        if (getAppContext().hasCache(code)) {
            TreeNode category = (TreeNode) getAppContext().getCache(code);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = category;
            msgHandler.sendMessage(msg);
        } else {
            categoryService.getSubjects(curNode.getCode(), new QuoteListResponseHandler(this, curNode, msgHandler));
        }

    }

    public void loadCategoryList(Handler msgHandler) {
        categoryService.getDredge(new SubjectListResponseHandler(this, msgHandler));
    }

    public void search(String id, Handler msgHandler) {
        categoryService.getSubjectsByKeyword(id, new SeriesListResponseHandler(this, msgHandler));
    }

    /**
     * Access requires the local database to be available; only then is isBatchUsable consulted.
     */
    public boolean hasAccess() {
        if (!sessionService.isDbAvailable()) {
            return false;
        }
        return sessionService.isBatchUsable();
    }

    /**
     * 请求开通课程列表
     */
    public void loadCourseList(final Handler msgHandler) {
        categoryService.getSubjectInfo(new ActivationResponseHandler(this, msgHandler));
    }

    /**
     * Builds a fixed root with four groups, each a PlainNode that stores a drawable id as its
     * level. linkChildren moves every child of root with that same level under the group. Root
     * children whose level matches none of the four drawables are left out of the returned tree.
     */
    public CategoryEntry buildCategoryTree(TreeNode root) {
        CategoryEntry topEntry = new CategoryEntry();

        topEntry.setSelected(true);

        PlainNode l1 = new PlainNode();
        l1.setTitle("医药考试");
        l1.setLevel(R.drawable.category_yiyao);

        linkChildren(l1, root);
        l1.setParent(topEntry);
        topEntry.addChild(l1);

        PlainNode l2 = new PlainNode();
        l2.setTitle("建筑工程考试");
        l2.setLevel(R.drawable.category_jianzhu);

        linkChildren(l2, root);
        l2.setParent(topEntry);
        topEntry.addChild(l2);

        PlainNode l3 = new PlainNode();
        l3.setTitle("财会经济考试");
        l3.setLevel(R.drawable.category_caikuai);

        linkChildren(l3, root);
        l3.setParent(topEntry);
        topEntry.addChild(l3);

        PlainNode l = new PlainNode();
        l.setTitle("其他");
        l.setLevel(R.drawable.category_qita);

        linkChildren(l, root);
        l.setParent(topEntry);

        topEntry.addChild(l);

        return topEntry;
    }


    public void linkChildren(PlainNode node, TreeNode root) {

        // Reparents the matching children in place, so the returned tree holds the same TreeNode
        // objects that root lists.
        for (TreeNode child : root.getChildren()) {
            if (node.getLevel() == child.getLevel()) {
                child.setParent(node);
                node.addChild(child);
            }
        }
    }

    /**
     * Makes the same request as loadTopCategories but skips the cache check, so it always goes to
     * the server; CategoryHandler still refreshes "top_category" on a non-empty result.
     */
    public void loadSubjects(Handler msgHandler) {
        categoryService.getCategories(new CategoryHandler(this, msgHandler));
    }

}
