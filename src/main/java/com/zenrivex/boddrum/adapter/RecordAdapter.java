/*
 * Binds recordings to rows that show the name, start time and duration. Tapping a row opens
 * AARecordDetailActivity with the Recording as an extra. The more button opens a popup for delete,
 * share and detail. Delete removes the entry through this adapter's own DatabaseHelper and from
 * the list passed in, which is the same object the activity holds, and then rebinds all rows.
 */
package com.zenrivex.boddrum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.aaactivity.AARecordDetailActivity;
import com.zenrivex.boddrum.db.DatabaseHelper;
import com.zenrivex.boddrum.model.Recording;
import com.zenrivex.boddrum.settings.AppUtils;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
	private ArrayList<Recording> recordings;
	private Context context;
	/**
	 * Each adapter creates its own helper, separate from the one in AAListRecordActivity.
	 */
	private DatabaseHelper store;

	public RecordAdapter(ArrayList<Recording> recordings, Context context) {
		this.recordings = recordings;
		this.context = context;
		store = new DatabaseHelper(context);
	}

	@Override
	public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aaite_recoder_drum, parent, false);
		return new RecordViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecordViewHolder holder, int position) {
		final Recording recording = recordings.get(position);
		try {
			holder.nameView.setText(recording.getFileName());
			// Recordings from today show "Today, " plus hours and minutes. Older ones show
			// year-month-day plus hours and minutes.
			if (AppUtils.isToday(recording.getStartTime())) {
				holder.timeView.setText("Today, " + AppUtils.formatTime(recording.getStartTime(), "HH:mm"));
			} else {
				holder.timeView.setText("" + AppUtils.formatTime(recording.getStartTime(), "yyyy-MM-dd HH:mm"));
			}
			holder.durationView.setText("" + AppUtils.formatDuration(recording.getDuration()));
			holder.container.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(RecordAdapter.this.context, AARecordDetailActivity.class);
					// Putting a Recording in an extra needs it to be Serializable or Parcelable.
					intent.putExtra("object_recoder", recording);
					RecordAdapter.this.context.startActivity(intent);
				}
			});


			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					RecordAdapter.this.showMoreMenu(recording, holder.moreButton);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("RestrictedApi")
	private void showMoreMenu(final Recording recording, ImageView anchor) {
		PopupMenu popupMenu = new PopupMenu(this.context, anchor);
		popupMenu.getMenuInflater().inflate(R.menu.aamore_main, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@SuppressLint("MissingPermission")
			public boolean onMenuItemClick(MenuItem item) {
				// The database row is deleted first, then the list entry. The activity's no-data
				// layout is not updated here, only on its next load.
				if (item.getItemId() == R.id.action_more_delete) {
					RecordAdapter.this.store.deleteRecording(recording);
					RecordAdapter.this.recordings.remove(recording);
					RecordAdapter.this.notifyDataSetChanged();
				} else {
					// Any item other than share returns here, after opening the detail screen for
					// the detail item. Only the share item reaches shareFile. Every path returns
					// true, so the click counts as handled.
					if (item.getItemId() != R.id.action_more_share) {
						if (item.getItemId() == R.id.action_more_detail) {
							Intent intent = new Intent(RecordAdapter.this.context, AARecordDetailActivity.class);
							intent.putExtra("object_recoder", recording);
							RecordAdapter.this.context.startActivity(intent);
						}
						return true;
					}
					AppUtils.shareFile(RecordAdapter.this.context, recording.getFilePath());
				}
				return true;
			}
		});
		popupMenu.show();
	}

	@Override
	public int getItemCount() {
		// No null check here, so the list passed in must be non-null.
		return this.recordings.size();
	}

	public class RecordViewHolder extends RecyclerView.ViewHolder {
		private ImageView moreButton;
		private TextView nameView;
		private TextView durationView;
		private TextView timeView;
		private LinearLayout container;

		public RecordViewHolder(View itemView) {
			super(itemView);
			this.moreButton = (ImageView) itemView.findViewById(R.id.imgMenuItemRecoder);
			this.nameView = (TextView) itemView.findViewById(R.id.tvNameItemRecoder);
			this.durationView = (TextView) itemView.findViewById(R.id.tvTimeDrumItemRecoder);
			this.timeView = (TextView) itemView.findViewById(R.id.tvTimeStartDrumItemrecoder);
			this.container = (LinearLayout) itemView.findViewById(R.id.lnItemRecoder);

		}
	}
}
