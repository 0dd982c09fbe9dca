/*
 * Decides whether the rating dialog may be shown by reading a flag from a private preferences file
 * named "RatingDialog".
 */
package com.quatetia.credcalc;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingDialogPrefs {
    private Context context;
    private SharedPreferences prefs;

    public RatingDialogPrefs(Context context){
        this.context = context;
    }

    public boolean shouldShowRatingDialog(){

        prefs = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);

        // Returns true until "show_never" is stored as true; a missing key counts as false.
        return !prefs.getBoolean("show_never", false);
    }

}
