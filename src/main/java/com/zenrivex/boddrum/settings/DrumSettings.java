/*
 * Static helpers that read and write app flags, counters and a timestamp in one private
 * SharedPreferences file, "settinggsag". Each call opens the file afresh, so the class itself
 * holds no state. Setters use commit(), which writes synchronously; most return its success flag,
 * while setFlagEnabled and setAdsRemoved drop it. shouldShowInterstitial both reads and updates
 * the stored timestamp, so calling it also starts a new interval.
 */
package com.zenrivex.boddrum.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DrumSettings {
    public static void setFlagEnabled(Context context, boolean isEnabled) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("asfasfasfgsdfgsdgsdsdg", isEnabled);
        editor.commit();
    }

    public static boolean isFlagEnabled(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        return shp.getBoolean("asfasfasfgsdfgsdgsdsdg", false);
    }

    public static boolean isPrioEnabled(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        // Defaults to true when the key was never written, unlike the other boolean flags here,
        // which default to false.
        return shp.getBoolean("prio_a", true);
    }

    public static boolean setPrioEnabled(Context context, boolean isEnabled) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("prio_a", isEnabled);
        return editor.commit();
    }

    public static boolean addUnlockedKit(Context context, String unlockedDrum) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Appends to the stored string with no separator, so adding the same value twice stores it
        // twice and callers must tell entries apart themselves.
        editor.putString("unlock_drum", shp.getString("unlock_drum", "") + unlockedDrum);
        return editor.commit();
    }

    public static String getUnlockedKits(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        return shp.getString("unlock_drum", "");
    }


    /**
     * Allows at most one true result per five minutes: a stored 0 means there was no earlier call,
     * so the first call saves now and returns true. Example: with a time t saved, a call at
     * t+200000 ms returns false and leaves the timestamp alone, while a call at t+300001 ms
     * returns true and resets it. At exactly t+300000 the strict comparison still returns false.
     */
    public static boolean shouldShowInterstitial(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        long lastTimeControl = shp.getLong("control_5_minutes", 0);
        if (lastTimeControl == 0) {
            saveControlTimestamp(context);
            return true;
        } else {
            if (System.currentTimeMillis() - lastTimeControl > 5 * 60 * 1000) {
                saveControlTimestamp(context);
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean saveControlTimestamp(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putLong("control_5_minutes", System.currentTimeMillis());
        return editor.commit();
    }

    public static int getCardDrum(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        // Defaults to 1 until setCardDrum stores a number.
        return shp.getInt("card_drum", 1);
    }

    public static boolean setCardDrum(Context context, int number) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putInt("card_drum", number);
        return editor.commit();
    }

    public static int getSelectedStyle(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        // Defaults to 1 until setSelectedStyle stores a value.
        return shp.getInt("style_drum", 1);
    }

    public static boolean setSelectedStyle(Context context, int number) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putInt("style_drum", number);
        return editor.commit();
    }

    public static int getRateAppCount(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        // Defaults to 0 until setRateAppCount stores a count; changing it takes this read plus a
        // separate write.
        return shp.getInt("rate_app", 0);
    }

    public static boolean setRateAppCount(Context context, int number) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putInt("rate_app", number);
        return editor.commit();
    }

    public static void setAdsRemoved(Context context, boolean isRemoved) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("remove_ads", isRemoved);
        editor.commit();
    }

    public static boolean isAdsRemoved(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settinggsag", Context.MODE_PRIVATE);
        // Defaults to false, so ads count as present until setAdsRemoved(context, true) has been
        // committed.
        return shp.getBoolean("remove_ads", false);
    }


}
