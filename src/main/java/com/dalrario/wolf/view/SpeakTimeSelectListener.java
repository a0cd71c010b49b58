/*
 * Handles the chosen speaking time: the label is rewritten, the seconds are stored under "sp_te",
 * which LytSettingActivity reads with a default of 90, and the dialog is closed by its title.
 */
package com.dalrario.wolf.view;

import com.sm.lib.widget.DialogManager;

import app.lib.base.prefs.PreferenceUtils;

import lyt.wolf.helper.R;

/**
 * 选择发言时间
 */
class SpeakTimeSelectListener implements DialogManager.ItemSelectListener {
    final SpeakTimeClickListener clickListener;
    final String title;

    SpeakTimeSelectListener(SpeakTimeClickListener speakTimeClickListener, String title) {
        this.clickListener = speakTimeClickListener;
        this.title = title;
    }

    /**
     * seconds is the selected OptionItem id; for example, picking the 120 option shows and stores
     * 120.
     */
    @Override
    public void onItemSelected(int seconds) {
        // 更新TextView
        clickListener.timeView.setText(clickListener.activity.getString(R.string.setting_speak_time_unit, seconds));
        // 保存到SP中
        PreferenceUtils.putInt(clickListener.activity.getApplicationContext(), "sp_te", seconds);
        DialogManager.getInstance().dismissDialogs(title);
    }
}
