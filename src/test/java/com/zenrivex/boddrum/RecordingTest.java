/*
 * Robolectric tests that drive recording end to end through the real screens. They cover the main
 * screen's record button starting and stopping AARecordService, the list screen showing stored
 * rows, its popup menu sharing, opening and deleting them, and the detail screen's playback.
 * AARecordService's static flag and its folder are shared between tests, which is why clean runs
 * before and after each one. Private fields are read by reflection through field, and rows forces
 * a layout so that RecyclerView children exist to inspect.
 */
package com.zenrivex.boddrum;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenrivex.boddrum.aaactivity.AAListRecordActivity;
import com.zenrivex.boddrum.aaactivity.AAMainActivity;
import com.zenrivex.boddrum.aaactivity.AARecordDetailActivity;
import com.zenrivex.boddrum.aacontroller.AARecordService;
import com.zenrivex.boddrum.db.DatabaseHelper;
import com.zenrivex.boddrum.model.Recording;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * GregorianCalendar counts months from zero, so 2 is the third month. The time is local, the
     * same zone formatTime uses, so the expected "2020-03-04 05:06" text holds on any machine's
     * zone.
     */
    private static final long MARCH_4_2020 = new GregorianCalendar(2020, 2, 4, 5, 6).getTimeInMillis();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The flag and the folder (fixed at class load) outlive a test: a file named for this second would be saved. */
    @Before
    @After
    public void clean() {
        AARecordService.isRecording = false;
        // listFiles returns null when the folder does not exist yet, and the loop condition allows
        // for that.
        File[] left = new File(AARecordService.recordingDirectory).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    @Test
    public void recordButtonStartsThenStopsTheServiceWhichSavesTheRecording() throws Exception {
        AAMainActivity main = Robolectric.buildActivity(AAMainActivity.class).setup().get();
        shadowOf(main).clearStartedServices(); // billing's bind
        ImageView record = main.findViewById(R.id.imgRecorderMain);
        // The click is expected to raise a dialog; the service start is looked for only after
        // clickOk presses its button.
        record.performClick();
        clickOk();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(AARecordService.class.getName(), start.getComponent().getClassName());

        // The service is built from the captured start intent, so it sees exactly what the screen
        // sent. create alone is expected to set isRecording and start the recorder.
        ServiceController<AARecordService> service = Robolectric.buildService(AARecordService.class, start).create();
        assertTrue(AARecordService.isRecording);
        Recording session = field(service.get(), "session");
        File file = new File(session.getFilePath());
        // The session file must sit directly in recordingDirectory, the folder that clean empties.
        assertEquals(new File(AARecordService.recordingDirectory), file.getParentFile());
        MediaRecorder recorder = field(service.get(), "recorder");
        assertEquals(file.getPath(), shadowOf(recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getNotification(2121);
        assertEquals(session.getFileName(), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An importance above NONE means the channel is not blocked, so the notice can appear.
        assertTrue(notifications.getNotificationChannel(notice.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);
        file.getParentFile().mkdirs();
        file.createNewFile(); // what the recorder would write

        // A second click while recording is expected to raise the dialog again and then stop the
        // same service component; destroy must then clear isRecording.
        record.performClick();
        clickOk();
        assertEquals(start.getComponent(), shadowOf(main).getNextStoppedService().getComponent());
        service.destroy();
        assertFalse(AARecordService.isRecording);

        // The list is opened through the drawer item, and the activity is built from the intent
        // the main screen started, so the navigation is checked too.
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_Listrecord, 0);
        AAListRecordActivity list = Robolectric.buildActivity(AAListRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(list);
        // A single row carrying the session's name shows that stopping the service stored exactly
        // one Recording.
        assertEquals(1, rows.getChildCount());
        assertEquals(session.getFileName(), text(rows.getChildAt(0), R.id.tvNameItemRecoder));
    }

    /** A recorder that could not start, as when its folder is missing: start and stop throw, as on a device. */
    @Implements(MediaRecorder.class)
    public static class UnstartedRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException();
        }

        @Implementation
        protected void stop() {
            throw new IllegalStateException();
        }
    }

    @Test
    @Config(shadows = UnstartedRecorder.class)
    public void serviceStoppedWithoutFileAddsNoRowReleasesTheRecorderAndTaskRemovalSchedulesRestart() throws Exception {
        // Built without an intent, unlike the first test. With this shadow the recorder's start
        // throws inside the service, and the test expects create to return normally anyway.
        ServiceController<AARecordService> service = Robolectric.buildService(AARecordService.class).create();
        MediaRecorder recorder = field(service.get(), "recorder");
        // onTaskRemoved is expected to schedule an alarm whose PendingIntent starts
        // AARecordService itself.
        service.get().onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowPendingIntent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation);
        assertTrue(restart.isServiceIntent());
        assertEquals(AARecordService.class.getName(), restart.getSavedIntent().getComponent().getClassName());

        // With no file written, destroy must add no row and still leave the recorder RELEASED,
        // even though stop throws.
        service.destroy();
        assertTrue(new DatabaseHelper(app).getAllRecordings().isEmpty());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void listShowsPlaceholderThenRowsWhoseMenuSharesOpensDetailAndDeletes() throws Exception {
        ActivityController<AAListRecordActivity> controller = Robolectric.buildActivity(AAListRecordActivity.class).setup();
        AAListRecordActivity list = controller.get();
        // The placeholder is visible while the database holds no rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lnNodata).getVisibility());

        long now = System.currentTimeMillis();
        // Rows are saved after setup, so pause then resume is expected to reload the list without
        // building a new activity.
        Recording today = save("today.mp3", now);
        Recording old = save("old.mp3", MARCH_4_2020);
        controller.pause().resume();
        assertEquals(View.GONE, list.findViewById(R.id.lnNodata).getVisibility());
        RecyclerView rows = rows(list);
        // The order follows getAllRecordings' start_time DESC, so today's row comes first.
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        assertEquals("today.mp3", text(first, R.id.tvNameItemRecoder));
        // The expected text uses SimpleDateFormat with the default locale and zone, matching
        // formatTime's "HH:mm" branch for today.
        assertEquals("Today, " + new SimpleDateFormat("HH:mm").format(new Date(now)), text(first, R.id.tvTimeStartDrumItemrecoder));
        assertEquals("2020-03-04 05:06", text(second, R.id.tvTimeStartDrumItemrecoder));
        // save stores 65000 ms, which formatDuration renders as "1:05".
        assertEquals("1:05", text(second, R.id.tvTimeDrumItemRecoder));

        first.performClick();
        assertOpensDetail(shadowOf(list).getNextStartedActivity(), today);

        // menuOf taps the second row's overflow image and takes the latest PopupMenu. The same
        // menu is then used for three picks.
        PopupMenu menu = menuOf(second);
        pick(menu, R.id.action_more_share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the file Uri of the row the menu came from, the old recording,
        // not the first row.
        assertEquals(Uri.fromFile(new File(old.getFilePath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
        pick(menu, R.id.action_more_detail);
        assertOpensDetail(shadowOf(list).getNextStartedActivity(), old);
        // Delete must remove both the file and the row, and also drop the row from the shown list
        // without a reload, leaving only today's.
        pick(menu, R.id.action_more_delete);
        assertFalse(new File(old.getFilePath()).exists());
        ArrayList<Recording> stored = new DatabaseHelper(app).getAllRecordings();
        assertEquals(1, stored.size());
        assertEquals(today.getFilePath(), stored.get(0).getFilePath());
        assertEquals(1, rows(list).getChildCount());

        list.findViewById(R.id.tvCloseListRecord).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailFromARowShowsTheRecordingPlaysPausesAndReleases() throws Exception {
        Recording recording = save("take.mp3", MARCH_4_2020);
        // Registers 65000 ms of media info for the file path; the shadow MediaPlayer needs info
        // registered for a data source before it will use it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getFilePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        AAListRecordActivity list = Robolectric.buildActivity(AAListRecordActivity.class).setup().get();
        rows(list).getChildAt(0).performClick();
        // The detail screen is built from the intent the row click started, so its Recording
        // arrives through the "object_recoder" extra as it does in the app.
        ActivityController<AARecordDetailActivity> controller = Robolectric.buildActivity(AARecordDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AARecordDetailActivity detail = controller.get();
        assertEquals("take.mp3", text(detail.getWindow().getDecorView(), R.id.tvNameRecordDetail));
        assertEquals("2020-03-04 05:06", text(detail.getWindow().getDecorView(), R.id.tvTimeRecordDetail));
        assertEquals("1:05", text(detail.getWindow().getDecorView(), R.id.tvDurationRecordDetail));

        ImageView play = detail.findViewById(R.id.imgPlayRecordDetail);
        play.performClick();
        MediaPlayer player = field(detail, "player");
        assertTrue(player.isPlaying());
        // getCreatedFromResId tells which drawable resource the image now shows, which checks
        // togglePlay's icon swap.
        assertEquals(R.drawable.aadetail_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.aadetail_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The full teardown reaches onDestroy, whose release moves the shadow player to END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Presses the latest dialog's negative button, then idles the main looper so work posted by
     * the click runs before the next assertion.
     */
    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row and its file, 65 s long, as the service would leave them. */
    private Recording save(String name, long start) throws Exception {
        // Files go into the folder that clean empties, so no test leaves them behind.
        File file = new File(AARecordService.recordingDirectory, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        Recording recording = new Recording();
        recording.setFileName(name);
        recording.setFilePath(file.getPath());
        recording.setStartTime(start);
        recording.setEndTime(start + 65000);
        recording.setDuration(65000);
        DatabaseHelper store = new DatabaseHelper(app);
        store.addRecording(recording);
        store.close();
        return recording;
    }

    private static RecyclerView rows(AAListRecordActivity list) {
        RecyclerView rows = list.findViewById(R.id.rvListAll);
        // An exact 480 by 800 measure and layout make RecyclerView create its row views; before a
        // layout pass getChildCount would be 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static PopupMenu menuOf(View row) {
        row.findViewById(R.id.imgMenuItemRecoder).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu menu, int id) {
        // Calls the popup's listener directly with the item found by id, the same path a tap on
        // that item takes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    private static void assertOpensDetail(Intent intent, Recording recording) {
        assertEquals(AARecordDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Only the file path is compared. The extra comes back as a separate Recording, and
        // Recording does not override equals.
        assertEquals(recording.getFilePath(), ((Recording) intent.getSerializableExtra("object_recoder")).getFilePath());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the owner's own class, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
