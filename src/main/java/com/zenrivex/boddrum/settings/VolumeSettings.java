/*
 * Keeps eighteen per-drum volumes as one "-"-joined string in the private "setting_volume"
 * preferences, along with a pitch value and an animation flag. setDrumVolume reads the whole
 * string through getVolumeArray, changes one slot and writes the whole string back, so each update
 * rewrites all eighteen values.
 */
package com.zenrivex.boddrum.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Drum sesleri seviyesini kaydetmek için gerekli fonksiyonlar
 */

public class VolumeSettings {

   public static boolean isAnimationEnabled(Context context) {
        SharedPreferences shp = context.getSharedPreferences("setting_volume", Context.MODE_PRIVATE);
        return shp.getBoolean("key_animation", true);
    }

    public static float getPlaybackRate(Context context){
        SharedPreferences shp=context.getSharedPreferences("setting_volume",Context.MODE_PRIVATE);
        // Reads the value that setDrumPitch stores, or 1f when none was saved.
        return shp.getFloat("key_drum_pitch",1f);
    }
    public static boolean setDrumPitch(Context context,float drumPitch){
        SharedPreferences shp=context.getSharedPreferences("setting_volume",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=shp.edit();
        editor.putFloat("key_drum_pitch",drumPitch);
        return editor.commit();
    }
    public static String getVolumeString(Context context){
        SharedPreferences shp=context.getSharedPreferences("setting_volume",Context.MODE_PRIVATE);
        return shp.getString("key_volume_all","1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1");
    }

    public static boolean setVolumeString(Context context, String vol){
        SharedPreferences shp=context.getSharedPreferences("setting_volume",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=shp.edit();
        editor.putString("key_volume_all",vol);
        return editor.commit();
    }

    public static void setDrumVolume(Context context,int drumCode,float drumVolume){
        float [] arr=VolumeSettings.getVolumeArray(context);
        // drumCode must be 0 to 17, or this throws ArrayIndexOutOfBoundsException before anything
        // is written.
        arr[drumCode]=drumVolume;
        String text="";
        // Puts "-" between values only, so setting drum 2 to 0.5 on the default gives
        // "1.0-1.0-0.5-1.0-…" with eighteen entries.
        for(int i=0;i<arr.length;i++){
            if(i<arr.length-1){
                text+=arr[i]+"-";
            }else{
                text+=arr[i];
            }
        }
        VolumeSettings.setVolumeString(context,text);

    }



    public static float[] getVolumeArray(Context context){
        String volumeAll=getVolumeString(context);
        float [] volumeArray=new float[18];
        String[] arr=volumeAll.split("-");
        // Always yields eighteen values: a missing or unparseable entry falls back to 1.0 through
        // the catch, and entries past the eighteenth are ignored.
        for (int i = 0; i < volumeArray.length; i++) {
            try {
                volumeArray[i]=Float.parseFloat(arr[i]);
            }catch (Exception e){
                e.printStackTrace();
                volumeArray[i]=1.0f;
            }

        }
        Log.d("fasfasf",volumeArray.toString());
        return volumeArray;
    }


}
