package com.dalrario.wolf.view;

import android.app.Activity;
import android.content.Intent;

import com.sm.werewolf.helper.view.MainActivity;

/**
 * Main screen of the VIP edition, opened from the splash and after a VIP login. It runs the same
 * players and events pages as MainActivity.
 */
public class LytMainActivity extends MainActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LytMainActivity.class));
    }
}
