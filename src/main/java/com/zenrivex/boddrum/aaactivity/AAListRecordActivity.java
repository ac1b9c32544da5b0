/*
 * Lists saved recordings from DatabaseHelper in a vertical RecyclerView, and shows a no-data
 * layout when there are none. onCreate builds the store and the views once. onResume, which runs
 * after it, reloads the list, so changes made on other screens show up on return.
 */
package com.zenrivex.boddrum.aaactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.adapter.RecordAdapter;
import com.zenrivex.boddrum.db.DatabaseHelper;
import com.zenrivex.boddrum.model.Recording;
import com.zenrivex.boddrum.settings.AppUtils;

import java.util.ArrayList;

public class AAListRecordActivity extends AppCompatActivity {
	RecyclerView recordList;
	LinearLayout noDataLayout;
	DatabaseHelper store;
	ArrayList<Recording> recordings;
	RecordAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aaactivity_list_recorder);
		AppUtils.setStatusBarColor(this, R.color.status_bar);
		try {
			// If this throws, store stays null. loadRecordings then fails inside its own try,
			// leaving the list empty and the no-data layout hidden.
			this.store = new DatabaseHelper(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews() {
		this.noDataLayout = ((LinearLayout) findViewById(R.id.lnNodata));
		// Kept hidden until loadRecordings knows the count, so it does not flash before data
		// arrives.
		this.noDataLayout.setVisibility(View.GONE);
		this.recordList = ((RecyclerView) findViewById(R.id.rvListAll));
		this.recordList.setHasFixedSize(true);
		this.recordList.setLayoutManager(new LinearLayoutManager(this));
		this.recordList.setNestedScrollingEnabled(false);
		((TextView) findViewById(R.id.tvCloseListRecord)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AAListRecordActivity.this.finish();
			}
		});
	}

	private void loadRecordings() {
		try {
			this.recordings = this.store.getAllRecordings();
			this.adapter = new RecordAdapter(this.recordings, this);
			this.recordList.setAdapter(this.adapter);
			// The empty state depends only on the list returned at load time.
			if (this.recordings.size() == 0) {
				this.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				this.noDataLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after onCreate and again on each return to the screen, creating a new adapter every
	 * time.
	 */
	public void onResume() {
		super.onResume();
		loadRecordings();
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
