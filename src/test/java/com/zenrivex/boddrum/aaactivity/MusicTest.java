/*
 * Drives the main screen and the music chooser under Robolectric. A fake media provider returns
 * three fixed MP3 rows. setUp runs AsyncTask work inline and builds a resumed main. openChooser
 * clicks the music icon, pauses main and builds the chooser from the intent main started. Helpers
 * bind adapter rows by hand to read titles or click them. The tests cover MP3 playback tied to
 * main's lifecycle, a looping bundled song, and search filtering.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivex.boddrum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Every query gets the same three rows, whatever uri, selection or order is asked for.
     * MatrixCursor.addRow throws unless the row length matches the column count, so the app must
     * project exactly three columns, used here as title, artist and path.
     */
    public static class Mp3s extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Rock Anthem", "Zed", "/sdcard/a.mp3"});
            c.addRow(new Object[]{"Quiet", "The Rockers", "/sdcard/b.mp3"});
            c.addRow(new Object[]{"Blue", "Miles", "/sdcard/c.mp3"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    ActivityController<AAMainActivity> mainCtl;
    AAMainActivity main;

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread, so idle() alone is enough to bring
        // its results through.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(Mp3s.class, "media");
        // As on a device, the first player, started in onResume before it has a source, errs.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        mainCtl = Robolectric.buildActivity(AAMainActivity.class).setup();
        // Cleared so only the player built during setup emulates device errors.
        ShadowMediaPlayer.setCreateListener(null);
        main = mainCtl.get();
        idle();
    }

    @Test
    public void pickedMp3PlaysPausesWithAppAndStops() {
        AAChooseMusicActivity chooser = openChooser();
        assertEquals("Rock Anthem,Quiet,Blue", shown(chooser));
        chooser.findViewById(R.id.btSongChooseMusic).performClick();
        idle();
        assertEquals(40, list(chooser).getAdapter().getItemCount());
        chooser.findViewById(R.id.btMp3ChooseMusic).performClick();
        idle();
        // ShadowMediaPlayer rejects a data source that has no registered media info, so the path
        // is added before the row is clicked.
        media("/sdcard/b.mp3");
        // Row 1 is Quiet, whose path is /sdcard/b.mp3.
        clickRow(chooser, 1);
        assertTrue(chooser.isFinishing());
        // Resuming main loads and starts the chosen file; idle() lets any posted preparation run.
        mainCtl.resume();
        idle();
        assertEquals(DataSource.toDataSource("/sdcard/b.mp3"), shadowOf(main.musicPlayer).getDataSource());
        assertTrue(main.musicPlayer.isPlaying());
        // Pause and resume need no idle(): the player in musicPlayer stops and restarts
        // synchronously.
        mainCtl.pause();
        assertFalse(main.musicPlayer.isPlaying());
        mainCtl.resume();
        assertTrue(main.musicPlayer.isPlaying());
        main.findViewById(R.id.imgMusicMain).performClick();
        assertFalse(main.musicPlayer.isPlaying());
    }

    @Test
    public void loopRow13LoopsLoop2m() {
        AAChooseMusicActivity chooser = openChooser();
        chooser.findViewById(R.id.btSongChooseMusic).performClick();
        idle();
        media("android.resource://" + main.getPackageName() + "/" + R.raw.loop_2m);
        clickRow(chooser, 13);
        // The broadcast is recorded at click time, before idle(); index 0 holds because nothing
        // was broadcast earlier in this test.
        Intent sent = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(R.raw.loop_2m, sent.getIntExtra("com.drum.play_songdefault", 0));
        // Main receives the broadcast and sets up the player only after idle().
        idle();
        assertEquals(R.raw.loop_2m, shadowOf(main.musicPlayer).getSourceResId());
        assertTrue(main.musicPlayer.isLooping());
        assertTrue(main.musicPlayer.isPlaying());
    }

    @Test
    public void searchKeepsTitleOrArtistMatches() {
        AAChooseMusicActivity chooser = openChooser();
        EditText search = chooser.findViewById(R.id.edtSearchMusic);
        search.setText("  ROCK ");
        // Matching ignores case and surrounding spaces: Rock Anthem matches by title, Quiet by its
        // artist The Rockers.
        assertEquals("Rock Anthem,Quiet", shown(chooser));
        search.setText("rockx");
        assertEquals("", shown(chooser));
        search.setText("rock");
        assertEquals("Rock Anthem,Quiet", shown(chooser));
        chooser.findViewById(R.id.btSongChooseMusic).performClick();
        idle();
        // Matching is by substring, so Metal 10 to 12 stay alongside Metal 1. The text is set
        // after the tab switch, so the song list is what gets filtered.
        search.setText(" METAL 1");
        assertEquals("Metal 1,Metal 10,Metal 11,Metal 12", shown(chooser));
        search.setText("metal");
        assertEquals(12, list(chooser).getAdapter().getItemCount());
    }

    private AAChooseMusicActivity openChooser() {
        main.findViewById(R.id.imgMusicMain).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AAChooseMusicActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not pause the activity that starts another, so main is paused here and
        // resumed later through mainCtl.
        mainCtl.pause();
        AAChooseMusicActivity chooser = Robolectric.buildActivity(AAChooseMusicActivity.class, next).setup().get();
        idle();
        return chooser;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rvList);
    }

    /**
     * Binds position i into a fresh view-type-0 holder, so rows are read without layout. clickRow
     * only works if the adapter attaches its listener in onBindViewHolder.
     */
    private static RecyclerView.ViewHolder row(Activity a, int i) {
        RecyclerView.Adapter adapter = list(a).getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(list(a), 0);
        adapter.bindViewHolder(h, i);
        return h;
    }

    /**
     * Joins the row titles with commas; an empty list gives an empty string.
     */
    private static String shown(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            s.append(i > 0 ? "," : "").append(((TextView) row(a, i).itemView.findViewById(R.id.tvNameMusicItemSong)).getText());
        }
        return s.toString();
    }

    private static void clickRow(Activity a, int i) {
        row(a, i).itemView.findViewById(R.id.lnItemSong).performClick();
    }

    private static void media(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
