package com.cytatia.d531.music.util;

import android.content.Context;
import android.content.Intent;

public class CarLauncher {

    /**
     * Launch back to the activity of dalink application.
     * 
     * @param context the context.
     */
    public static void launchCarActivity(Context context) {
        // The target is named explicitly by package and class, so this only works while that
        // activity exists and can be started by this app.
        Intent it = new Intent();
        it.setClassName("com.cytatia.d531.dalink", "com.cytatia.d531.dalink.CarActivity");

        // CLEAR_TOP returns to an existing instance of the activity and finishes the ones above
        // it, instead of stacking a new one.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }
}
