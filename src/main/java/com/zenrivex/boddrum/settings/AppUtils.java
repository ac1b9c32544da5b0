/*
 * Stateless static helpers used across the screens: window styling, a connectivity check, intents
 * for feedback mail and sharing, time and duration formatting, float rounding, and a media store
 * query that builds Song objects. Each intent helper catches its own exceptions, so a missing
 * handler app prints a trace instead of crashing the caller.
 */
package com.zenrivex.boddrum.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.model.Song;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: status bar, network, mail and share intents, time
 * formatting and the device's music.
 */
public class AppUtils {
    /**
     * Does nothing before API 21, where the status bar colour cannot be set.
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window paints the status bar colour only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is on.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void sendFeedback(Activity activity) {
        try {
            // A bare mailto: with ACTION_SENDTO limits the handlers to mail apps. No recipient is
            // filled in; only the subject is set, to the app name.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // createChooser shows the picker every time instead of a remembered default app.
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context may be an adapter's, not an activity, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void shareFile(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            Intent chooser = Intent.createChooser(intent, "Share");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so a new one per call lets any thread use this. The
     * output follows the device's default zone and locale.
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * m:ss, or h:mm:ss from an hour on. For example 65000 gives "1:05".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the milliseconds, so 65999 still gives "1:05". From an hour on,
        // 3725000 ms is 3725 s, which gives "1:02:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        // Minutes are not zero-padded: 600000 gives "10:00" and 5000 gives "0:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Compares the calendar year and day-of-year in the default zone. It is true from local
        // midnight to midnight, not for the last 24 hours.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Rounds half up on the decimal text of the float, so round(0.25f, 1) gives 0.3f.
     */
    public static float round(float value, int places) {
        // Float.toString gives the shortest decimal that maps back to the float, so the rounding
        // works on that text and not on the binary value. floatValue converts the result back, so
        // it may still not be exact in binary.
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * The device's music files. Empty when there are none or the query gives no cursor.
     */
    public static ArrayList<Song> loadMp3Songs(Context context) {
        ArrayList<Song> list = new ArrayList<Song>();
        try {
            // Only rows flagged as music pass the IS_MUSIC filter. No sort order is given, so the
            // list follows the provider's own order.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Song song = new Song();
                    // Indexes 0, 1 and 2 follow the projection order above: title, artist, then
                    // the data path.
                    song.setTitle(cursor.getString(0));
                    song.setArtist(cursor.getString(1));
                    song.setPath(cursor.getString(2));
                    list.add(song);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
