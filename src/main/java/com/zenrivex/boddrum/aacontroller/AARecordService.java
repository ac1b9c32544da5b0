/*
 * Records microphone audio to a 3GP file while the service runs and saves it as a Recording row
 * when the service stops. onCreate builds the session with its start time and a file path under
 * recordingDirectory, starts MediaRecorder and posts an ongoing notification. onDestroy sets the
 * end time and duration, adds the row if the file exists, and rewrites the same notification as
 * finished and dismissible before releasing the recorder. The static isRecording flag exposes the
 * state to other components. onStartCommand returns START_STICKY, onTaskRemoved schedules a
 * restart one second later, and binding is not supported.
 */
package com.zenrivex.boddrum.aacontroller;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.aaactivity.AAMainActivity;
import com.zenrivex.boddrum.db.DatabaseHelper;
import com.zenrivex.boddrum.model.Recording;
import com.zenrivex.boddrum.settings.AppUtils;

import java.io.File;
import java.io.IOException;

public class AARecordService extends Service {
    /**
     * Computed once, when the class loads. The leading dot follows the Unix convention for a
     * hidden folder name.
     */
    public static final String recordingDirectory = Environment.getExternalStorageDirectory() + "/.drum_rock";
    /**
     * Static so other components can read the recording state. It is true from onCreate and false
     * from onDestroy; when starting the recorder fails, the service stops itself.
     */
    public static boolean isRecording = false;
    /**
     * A new recorder is created in each onCreate and released in onDestroy's finally block.
     */
    MediaRecorder recorder;

    DatabaseHelper database;
    /**
     * Gets its start time, file name and path in onCreate; onDestroy fills in the end time and
     * duration before saving it.
     */
    Recording session;

    /**
     * Kept as fields so updateNotification can reuse the builder and manager that showNotification
     * set up.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("xxxxxxxx", "onCreate Drum rock Service");
        try {
            // Set before any step that can fail; if setup throws, stopSelf leads to onDestroy,
            // which sets it back to false.
            isRecording = true;

            // init database
            database = new DatabaseHelper(this);

            // init session
            session = new Recording();
            session.setStartTime(System.currentTimeMillis());

            // set file name & path
            String fileName = AppUtils.formatTime(session.getStartTime(), "yyyy_MM_dd_HH_mm_ss") + "_" + getString(R.string.app_name_2) + ".3gp";
            String filePath = recordingDirectory + "/" + fileName;

            session.setFileName(fileName);
            session.setFilePath(filePath);

            // start recording
            if (recorder != null) {
                recorder.stop();
                recorder.reset();
                recorder.release();
            }
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, output file, encoder,
            // prepare, start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

            File saveDir = new File(recordingDirectory);
            // mkdir creates only the last folder level, so the external storage root must already
            // exist.
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }

            recorder.setOutputFile(session.getFilePath());

            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            Log.d("xxxxxxxx", session.toString());

            // If prepare fails, start throws IllegalStateException and the outer catch skips the
            // notification and stops the service.
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            recorder.start();
            // The notification is posted only after start returns; a failed start jumps to the
            // catch below.
            showNotification(session, true);
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("xxxxxxxx", "onStartCommand Drum rock Service");
        // START_STICKY asks the system to recreate the service if it is killed, and that
        // recreation runs onCreate again with a new session and file.
        return START_STICKY;
    }


    /**
     * Both callers pass true; with false the method does nothing.
     */
    private void showNotification(Recording session, boolean flag) {
        if (flag) {
            try {
                // Notification channels exist only from Android O; older versions ignore the
                // channel id given to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // the manager is needed here before the notification is posted
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Has to match the id passed to the NotificationCompat.Builder below, or the
                    // notification is not tied to this channel.
                    String CHANNEL_ID = "channel_id";
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                            "My Notifications",
                            NotificationManager.IMPORTANCE_LOW);

                    channel.setDescription("Channel description");
                    channel.enableLights(true);
                    channel.setLightColor(Color.BLUE);
                    channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    channel.enableVibration(true);

                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("xxxxxxx", "error here: createNotifiMusic 0");
            }

            try {
                Bitmap artwork = null;
                try {
                    // A failed decode is caught, and the notification is still posted without a
                    // large icon.
                    artwork = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                notificationBuilder = new NotificationCompat.Builder(AARecordService.this, "channel_id");
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setSmallIcon(R.drawable.aaic_noti_record_white)
                        .setTicker(getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .setColor(Color.GREEN);

                // Priority matters only before Android O; from O onward the channel's importance
                // applies instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                try {
                    notificationBuilder.setContentTitle(getString(R.string.noti_1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    notificationBuilder.setContentText(session.getFileName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (artwork != null) {
                    notificationBuilder.setLargeIcon(artwork);
                }

                final Intent mainIntent = new Intent(this, AAMainActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras each time.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(pendingIntent);

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The id 2121 is shared with updateNotification, so the finished notice replaces
                // this one instead of adding a second.
                notificationManager.notify(2121, notificationBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depends on showNotification having run. If the builder or manager is null, the exceptions
     * are caught and nothing is posted.
     */
    private void updateNotification(Recording session, boolean flag) {
        if (flag) {
            try {
                notificationBuilder.setContentTitle(getString(R.string.noti_2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                try {
                    notificationBuilder.setContentText(session.getFileName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Changing from ongoing to auto-cancel lets the user swipe the finished notice
                // away or clear it with a tap.
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);

                notificationManager.notify(2121, notificationBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xxxxxxxx", "onDestroy Drum rock Service");
        isRecording = false;

        // Saving the row and the notice share one try; the recorder is stopped, reset and released
        // whatever happens there, and also when stop throws because it never started.
        try {
            session.setEndTime(System.currentTimeMillis());
            // Duration is in milliseconds, the difference between two System.currentTimeMillis
            // readings.
            session.setDuration(session.getEndTime() - session.getStartTime());

            // A row is added only when the session has a start time and the output file exists on
            // disk.
            if (session.getStartTime() != 0) {
                // insert database
                File toCheck = new File(session.getFilePath());
                if (toCheck.exists()) {
                    database = new DatabaseHelper(this);
                    database.addRecording(session);
                } else {
                    Log.d("xxxxxxxx", "file not exists");
                }

            }

            // Runs even when no row was added, so the notice turns into its finished form in both
            // cases.
            updateNotification(session, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("xxxxxxxx", "error recoder service 3");
        } finally {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // reset and release run outside the inner catch, so they happen whether or not stop
            // succeeded.
            recorder.reset();
            recorder.release();
        }


    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            Log.d("xxxxxxxx", "onTaskRemoved Drum rock Service");
            // An explicit intent for this same service class, limited to this package.
            Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
            restartServiceIntent.setPackage(getPackageName());
            // Request code 1 keeps this PendingIntent separate from the notification's;
            // FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME does not wake the device, so the restart can be delayed until the
            // device is awake.
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
            super.onTaskRemoved(rootIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }


}
