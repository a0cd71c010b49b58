/*
 * Click handler for the speaking-time row. It shows a selection dialog offering 60, 90, 120, 150
 * and 180 seconds and hands the choice to SpeakTimeSelectListener, which uses this object's
 * activity and timeView fields to update the label and the preference.
 */
package com.dalrario.wolf.view;

import android.view.View;
import android.widget.TextView;

import com.sm.lib.model.OptionItem;
import com.sm.lib.widget.DialogManager;

import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

class SpeakTimeClickListener implements View.OnClickListener {
    /**
     * Package-visible so SpeakTimeSelectListener can reach the activity and the label through this
     * listener.
     */
    final LytSettingActivity activity;
    final TextView timeView;

    SpeakTimeClickListener(LytSettingActivity settingActivity, TextView timeView) {
        this.activity = settingActivity;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        List<OptionItem> items = new ArrayList<>();
        // Each option's id is its number of seconds, so the selected id can be stored directly.
        items.add(new OptionItem(60, activity.getString(R.string.setting_speak_time_unit, 60)));
        items.add(new OptionItem(90, activity.getString(R.string.setting_speak_time_unit, 90)));
        items.add(new OptionItem(120, activity.getString(R.string.setting_speak_time_unit, 120)));
        items.add(new OptionItem(150, activity.getString(R.string.setting_speak_time_unit, 150)));
        items.add(new OptionItem(180, activity.getString(R.string.setting_speak_time_unit, 180)));
        // The same title is passed on so the dialog can be dismissed by it once a choice is made.
        final String title = activity.getString(R.string.setting_speak_time);
        DialogManager.getInstance().showSelectionDialog(activity, title, items, new SpeakTimeSelectListener(this, title));
    }
}
