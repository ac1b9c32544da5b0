/*
 * Shows a chooser with two tabs: audio files found on the device through AppUtils, and built-in
 * loops named by a string-array resource. A tab click sets mp3Mode and calls loadSongs, which
 * restyles the tabs and starts a LoadSongsTask; that task reads the source off the main thread and
 * installs a fresh SongAdapter. Typing in the search box reloads the current source on the main
 * thread, filters it and installs another adapter. The task, the search listener and the click
 * handler all write the shared songs and adapter fields. initViews must run before loadSongs,
 * because updateTabs uses the button and indicator fields it assigns.
 */
package com.zenrivex.boddrum.aaactivity;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.adapter.SongAdapter;
import com.zenrivex.boddrum.model.Song;
import com.zenrivex.boddrum.settings.AppUtils;

import java.util.ArrayList;

public class AAChooseMusicActivity extends AppCompatActivity implements View.OnClickListener {
	LinearLayout chooseLayout;

	EditText searchBox;
	Button mp3Button;
	Button songButton;
	TextView mp3Indicator;
	TextView songIndicator;
	RecyclerView songList;


	SongAdapter adapter;
	ArrayList<Song> songs;
	/**
	 * True selects device files and false the built-in loops. The search listener reads it on
	 * every keystroke, so it always filters the tab that was last clicked.
	 */
	boolean mp3Mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aaactivity_choose_mp3);
		AppUtils.setStatusBarColor(this, R.color.status_bar);

		// Device files are the starting tab, and setting the mode before loadSongs decides which
		// source the first task queries.
		mp3Mode = true;
		initViews();
		loadSongs();
	}

	private void initViews() {
		chooseLayout = (LinearLayout) findViewById(R.id.lnChooseMp3);

		chooseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		this.searchBox = ((EditText) findViewById(R.id.edtSearchMusic));
		this.searchBox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Each change reloads the whole source and then removes entries, walking from the end
			// so a removal never shifts an index still to be checked. For example, " Rock " is
			// trimmed and lowercased to "rock". An empty query keeps every song, because
			// contains("") is true.
			public void onTextChanged(CharSequence name, int start, int before, int count) {
				if (mp3Mode) {
					try {
						AAChooseMusicActivity.this.songs = AppUtils.loadMp3Songs(AAChooseMusicActivity.this);
						// If the reload gives null or an empty list, no new adapter is set, so the
						// rows from the earlier result stay on screen.
						if ((AAChooseMusicActivity.this.songs != null) && (AAChooseMusicActivity.this.songs.size() > 0)) {
							for (int i = AAChooseMusicActivity.this.songs.size() - 1; i >= 0; i--) {
								// In file mode a song stays if either its title or its artist
								// contains the query.
								if ((!AAChooseMusicActivity.this.songs.get(i).getTitle().toLowerCase().contains(name.toString().trim().toLowerCase())) && (!AAChooseMusicActivity.this.songs.get(i).getArtist().toLowerCase().contains(name.toString().trim().toLowerCase()))) {
									AAChooseMusicActivity.this.songs.remove(i);
								}
							}
							AAChooseMusicActivity.this.adapter = new SongAdapter(AAChooseMusicActivity.this.songs, AAChooseMusicActivity.this, AAChooseMusicActivity.this.mp3Mode);
							AAChooseMusicActivity.this.songList.setAdapter(AAChooseMusicActivity.this.adapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						AAChooseMusicActivity.this.songs = AAChooseMusicActivity.this.loadDefaultSongs();
						if ((AAChooseMusicActivity.this.songs != null) && (AAChooseMusicActivity.this.songs.size() > 0)) {
							for (int i = AAChooseMusicActivity.this.songs.size() - 1; i >= 0; i--) {
								// Only titles are matched here, since loadDefaultSongs gives every
								// loop an empty artist.
								if (!AAChooseMusicActivity.this.songs.get(i).getTitle().toLowerCase().contains(name.toString().trim().toLowerCase())) {
									AAChooseMusicActivity.this.songs.remove(i);
								}
							}
							AAChooseMusicActivity.this.adapter = new SongAdapter(AAChooseMusicActivity.this.songs, AAChooseMusicActivity.this, AAChooseMusicActivity.this.mp3Mode);
							AAChooseMusicActivity.this.songList.setAdapter(AAChooseMusicActivity.this.adapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});


		mp3Button = (Button) findViewById(R.id.btMp3ChooseMusic);
		songButton = (Button) findViewById(R.id.btSongChooseMusic);
		mp3Indicator = (TextView) findViewById(R.id.tvMp3ChooseMusic);
		songIndicator = (TextView) findViewById(R.id.tvSongChooseMusic);
		this.songList = ((RecyclerView) findViewById(R.id.rvList));
		this.songList.setHasFixedSize(true);
		// A grid with a span of 1 lays the rows out as a single column.
		this.songList.setLayoutManager(new GridLayoutManager(this, 1));
		this.songList.setNestedScrollingEnabled(false);

		mp3Button.setOnClickListener(this);
		songButton.setOnClickListener(this);

	}

	/**
	 * Earlier tasks are not cancelled. Each task replaces songs and the adapter when it finishes,
	 * so the one that finishes last decides the list.
	 */
	private void loadSongs() {
		updateTabs(mp3Mode);
		try {
			new LoadSongsTask(mp3Mode).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads songs off the main thread. The mode is captured at creation, so a later tab switch
	 * does not change what this task queries.
	 */
	public class LoadSongsTask extends AsyncTask<Void, Void, ArrayList<Song>> {

		/**
		 * Shadows the activity's field, so inside the task mp3Mode means this copy.
		 */
		boolean mp3Mode;

		public LoadSongsTask(boolean mp3mode) {
			mp3Mode = mp3mode;
		}

		@Override
		protected ArrayList<Song> doInBackground(Void... params) {
			ArrayList<Song> data = new ArrayList<Song>();
			if (mp3Mode) {
				data = AppUtils.loadMp3Songs(AAChooseMusicActivity.this);
			} else {
				// Builds a new list from resources each time, so the background thread never
				// touches the activity's songs list.
				data = loadDefaultSongs();
			}

			return data;
		}

		@Override
		protected void onPostExecute(ArrayList<Song> songs) {
			super.onPostExecute(songs);
			try {
				// Runs on the main thread. The adapter uses the task's own mode, so row clicks
				// send the kind of extra that matches the list shown.
				AAChooseMusicActivity.this.songs = songs;
				adapter = new SongAdapter(AAChooseMusicActivity.this.songs, AAChooseMusicActivity.this, mp3Mode);
				AAChooseMusicActivity.this.songList.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The active tab gets white text and a visible indicator. The other tab gets the dimmer color,
	 * and its indicator is GONE, so it takes no space.
	 */
	private void updateTabs(boolean mp3mode) {
		if (mp3mode) {
			mp3Button.setTextColor(ContextCompat.getColor(this, R.color.white));
			songButton.setTextColor(ContextCompat.getColor(this, R.color.white_3));
			mp3Indicator.setVisibility(View.VISIBLE);
			songIndicator.setVisibility(View.GONE);
		} else {
			mp3Button.setTextColor(ContextCompat.getColor(this, R.color.white_3));
			songButton.setTextColor(ContextCompat.getColor(this, R.color.white));
			mp3Indicator.setVisibility(View.GONE);
			songIndicator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates one Song per array entry. The entry's index chooses its raw resource through
	 * setRawResource, so the array order must match that mapping. If anything throws, the songs
	 * built so far are returned.
	 */
	private ArrayList<Song> loadDefaultSongs() {
		ArrayList<Song> list = new ArrayList<Song>();
		try {
			Resources res = getResources();
			String[] listnamemusic = res.getStringArray(R.array.listsongdefault);

			for (int i = 0; i < listnamemusic.length; i++) {
				Song object_song = new Song();
				object_song.setTitle(listnamemusic[i]);
				object_song.setArtist("");
				setRawResource(object_song, i);

				list.add(object_song);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Index 0–11 maps to the r loops 1–12, 12–23 to the m loops 1–12, 24–31 to the bj loops 1–8,
	 * and 32–39 to the dub loops 1–8. For example, i = 13 gives loop_2m. Index 40 and above falls
	 * back to loop_1r.
	 */
	private void setRawResource(Song object_song, int i) {
		if (i == 0) {
			object_song.setResourceId(R.raw.loop_1r);
		} else if (i == 1) {
			object_song.setResourceId(R.raw.loop_2r);
		} else if (i == 2) {
			object_song.setResourceId(R.raw.loop_3r);
		} else if (i == 3) {
			object_song.setResourceId(R.raw.loop_4r);
		} else if (i == 4) {
			object_song.setResourceId(R.raw.loop_5r);
		} else if (i == 5) {
			object_song.setResourceId(R.raw.loop_6r);
		} else if (i == 6) {
			object_song.setResourceId(R.raw.loop_7r);
		} else if (i == 7) {
			object_song.setResourceId(R.raw.loop_8r);
		} else if (i == 8) {
			object_song.setResourceId(R.raw.loop_9r);
		} else if (i == 9) {
			object_song.setResourceId(R.raw.loop_10r);
		} else if (i == 10) {
			object_song.setResourceId(R.raw.loop_11r);
		} else if (i == 11) {
			object_song.setResourceId(R.raw.loop_12r);
		} else if (i == 12) {
			object_song.setResourceId(R.raw.loop_1m);
		} else if (i == 13) {
			object_song.setResourceId(R.raw.loop_2m);
		} else if (i == 14) {
			object_song.setResourceId(R.raw.loop_3m);
		} else if (i == 15) {
			object_song.setResourceId(R.raw.loop_4m);
		} else if (i == 16) {
			object_song.setResourceId(R.raw.loop_5m);
		} else if (i == 17) {
			object_song.setResourceId(R.raw.loop_6m);
		} else if (i == 18) {
			object_song.setResourceId(R.raw.loop_7m);
		} else if (i == 19) {
			object_song.setResourceId(R.raw.loop_8m);
		} else if (i == 20) {
			object_song.setResourceId(R.raw.loop_9m);
		} else if (i == 21) {
			object_song.setResourceId(R.raw.loop_10m);
		} else if (i == 22) {
			object_song.setResourceId(R.raw.loop_11m);
		} else if (i == 23) {
			object_song.setResourceId(R.raw.loop_12m);
		} else if (i == 24) {
			object_song.setResourceId(R.raw.loop_1bj);
		} else if (i == 25) {
			object_song.setResourceId(R.raw.loop_2bj);
		} else if (i == 26) {
			object_song.setResourceId(R.raw.loop_3bj);
		} else if (i == 27) {
			object_song.setResourceId(R.raw.loop_4bj);
		} else if (i == 28) {
			object_song.setResourceId(R.raw.loop_5bj);
		} else if (i == 29) {
			object_song.setResourceId(R.raw.loop_6bj);
		} else if (i == 30) {
			object_song.setResourceId(R.raw.loop_7bj);
		} else if (i == 31) {
			object_song.setResourceId(R.raw.loop_8bj);
		} else if (i == 32) {
			object_song.setResourceId(R.raw.loop_1dub);
		} else if (i == 33) {
			object_song.setResourceId(R.raw.loop_2dub);
		} else if (i == 34) {
			object_song.setResourceId(R.raw.loop_3dub);
		} else if (i == 35) {
			object_song.setResourceId(R.raw.loop_4dub);
		} else if (i == 36) {
			object_song.setResourceId(R.raw.loop_5dub);
		} else if (i == 37) {
			object_song.setResourceId(R.raw.loop_6dub);
		} else if (i == 38) {
			object_song.setResourceId(R.raw.loop_7dub);
		} else if (i == 39) {
			object_song.setResourceId(R.raw.loop_8dub);
		} else {
			object_song.setResourceId(R.raw.loop_1r);
		}
	}

	@Override
	public void onClick(View view) {
		// Clicking the tab that is already active still reloads it. Any text in the search box is
		// not applied to the new list.
		switch (view.getId()) {
			case R.id.btMp3ChooseMusic: {
				mp3Mode = true;
				loadSongs();
			}
			break;
			case R.id.btSongChooseMusic: {
				mp3Mode = false;
				loadSongs();
			}
			break;
		}
	}
}
