/*
 * Holds the app's default SharedPreferences, fetched once from the Context given to the
 * constructor, plus an empty-string defaultValue.
 */
package com.quatetia.credcalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs{
    
    private SharedPreferences prefs;
    private String defaultValue = "";

    public AppPrefs(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

}
