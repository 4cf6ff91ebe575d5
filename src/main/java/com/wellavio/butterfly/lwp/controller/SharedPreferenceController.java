/*
 * Reads and writes the app's private preferences file named by MainActivity.SHARED_PREFS_NAME,
 * with helpers for the chosen background and for per-background lock flags; every write goes
 * through apply(), so it returns before the disk write finishes.
 */
package com.wellavio.butterfly.lwp.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellavio.butterfly.lwp.activity.MainActivity;
import com.wellavio.butterfly.lwp.lwp.R;

public class SharedPreferenceController {


    private Context mContext;
    private SharedPreferences sharedPreferences;

    public SharedPreferenceController(Context context){

        this.mContext = context;
        this.sharedPreferences = context.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    }

    public String getStringValue(String key){

        return sharedPreferences.getString(key, "");

    }

    /**
     * A missing key reads as true.
     */
    public boolean getBooleanValue(String key){

        return sharedPreferences.getBoolean(key, true);

    }

    public void putStringValue(String key, String value){

        sharedPreferences.edit().putString(key, value).apply();

    }

    public void putBooleanValue(String key, boolean value){

        sharedPreferences.edit().putBoolean(key, value).apply();

    }

    public String getBgPicked(){

        return sharedPreferences.getString("optionBackground", mContext.getString(R.string.firstPicture));

    }

    public void setBgPicked(String bg){

        sharedPreferences.edit().putString("optionBackground", bg).apply();

    }

    /**
     * Writes false under "backgrounds_" plus num, the key the background picker reads as its
     * locked flag, so that entry shows as unlocked.
     */
    public void unlockBg(int num){

        sharedPreferences.edit().putBoolean("backgrounds_" + num, false).apply();

    }

}
