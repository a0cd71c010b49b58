package com.dalrario.wolf.view;

import android.view.View;
import android.widget.TextView;

import app.lib.base.model.ChoiceItem;

import com.sm.lib.widget.DialogManager;

import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

class SpeakTimeClickListener implements View.OnClickListener {
    final LytSettingActivity activity;
    final TextView timeView;

    SpeakTimeClickListener(LytSettingActivity settingActivity, TextView timeView) {
        this.activity = settingActivity;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        List<ChoiceItem> items = new ArrayList<>();
        items.add(new ChoiceItem(60, activity.getString(R.string.setting_speak_time_unit, 60)));
        items.add(new ChoiceItem(90, activity.getString(R.string.setting_speak_time_unit, 90)));
        items.add(new ChoiceItem(120, activity.getString(R.string.setting_speak_time_unit, 120)));
        items.add(new ChoiceItem(150, activity.getString(R.string.setting_speak_time_unit, 150)));
        items.add(new ChoiceItem(180, activity.getString(R.string.setting_speak_time_unit, 180)));
        final String title = activity.getString(R.string.setting_speak_time);
        DialogManager.getInstance().showChoiceDialog(activity, title, items, new SpeakTimeSelectListener(this, title));
    }
}
