/*
 * Lists the stored practice records from ExamService, or shows an empty-state prompt and logo. The
 * visibility check runs in onCreate and again in every onResume, so on first launch refreshList
 * runs twice and the list is rebuilt each time the screen returns. A user who is not logged in
 * always sees the empty state. Item clicks and long clicks go to listeners built with this
 * activity.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.PracticeRecordAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.List;

public class UILearnRecord extends BaseActivity
{

	ExamService recordDao;
	List<ExamPaper> records;

	private ListView listView;
	private TextView emptyPrompt;
	private ImageView emptyLogo;
	private PracticeRecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_learn_record);
		// Must be set before refreshList, which reads records through it.
		this.recordDao = (ExamService) getContext().getComponent(ExamService.class);
		// Must run before the login check, because both branches below use these views.
		initViews();

		if (!getContext().getSession().isLoggedIn())
		{
			listView.setVisibility(View.GONE);
			emptyPrompt.setVisibility(View.VISIBLE);
			emptyLogo.setVisibility(View.VISIBLE);
		} else
		{
			refreshList();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Checked again on each resume, so logging in or out on another screen shows up here.
		if (!getContext().getSession().isLoggedIn())
		{
			listView.setVisibility(View.GONE);
			emptyPrompt.setVisibility(View.VISIBLE);
			emptyLogo.setVisibility(View.VISIBLE);
		} else
		{
			refreshList();
		}
	}

	final void refreshList()
	{
		records = recordDao.listStored();
		// A new adapter is built on every refresh from whatever listStored returned, even when
		// that is null.
		recordAdapter = new PracticeRecordAdapter(this, records);
		listView.setAdapter(recordAdapter);

		// A null list and an empty list both lead to the empty-state branch.
		if (records != null && records.size() > 0)
		{
			System.out.println("kjrewpeor");
			listView.setVisibility(View.VISIBLE);
			emptyPrompt.setVisibility(View.GONE);
			emptyLogo.setVisibility(View.GONE);
		} else
		{
			System.out.println("sdfssdfals;jdf");
			listView.setVisibility(View.GONE);
			emptyPrompt.setVisibility(View.VISIBLE);
			emptyLogo.setVisibility(View.VISIBLE);
		}
	}

	private void initViews()
	{
		emptyPrompt = (TextView) findViewById(R.id.prompt);
		emptyLogo = (ImageView) findViewById(R.id.error_logo);
		listView = (ListView) findViewById(R.id.lv_record);
		listView.setOnItemClickListener(new LearnRecordItemClickListener(this));
		listView.setOnItemLongClickListener(new LearnRecordItemLongClickListener(this));
	}

}
