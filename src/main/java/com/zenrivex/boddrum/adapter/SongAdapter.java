/*
 * Shows each song's title and artist. Tapping a row broadcasts an intent with the action
 * "com.drum.play_mp3" and then finishes the hosting activity. In file mode the file path goes
 * under the "com.drum.play_mp3" key, and in loop mode the raw resource id goes under
 * "com.drum.play_songdefault". So the extra key, not the action, tells the two sources apart.
 */
package com.zenrivex.boddrum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.model.Song;

import java.util.ArrayList;

/**
 * Row adapter for songs.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
	private ArrayList<Song> songs;
	private Activity activity;
	/**
	 * Fixed when the adapter is built, which is why AAChooseMusicActivity creates a new adapter
	 * whenever the mode or the results change.
	 */
	boolean mp3Mode;

	public SongAdapter(ArrayList<Song> songs, Activity activity, boolean mp3Mode) {
		this.songs = songs;
		this.activity = activity;
		this.mp3Mode = mp3Mode;
	}

	@Override
	public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aaite_song, parent, false);
		return new SongViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SongViewHolder holder, int position) {
		final Song song = songs.get(position);
		try {

			holder.titleView.setText(song.getTitle());
			holder.artistView.setText(song.getArtist());
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent("com.drum.play_mp3");
					if (mp3Mode) {
						intent.putExtra("com.drum.play_mp3", song.getPath());
					} else {
						intent.putExtra("com.drum.play_songdefault", song.getResourceId());
					}
					SongAdapter.this.activity.sendBroadcast(intent);
					// The chooser closes right after the broadcast, so each pick ends the screen.
					SongAdapter.this.activity.finish();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so onBindViewHolder is never called against it.
		if (songs == null) {
			return 0;
		} else {
			return songs.size();
		}
	}

	public class SongViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView artistView;
		private LinearLayout container;

		public SongViewHolder(View itemView) {
			super(itemView);
			this.titleView = (TextView) itemView.findViewById(R.id.tvNameMusicItemSong);
			this.artistView = (TextView) itemView.findViewById(R.id.tvArtistItemSong);
			this.container = (LinearLayout) itemView.findViewById(R.id.lnItemSong);
		}
	}
}
