/*
 * Settings screen that reads and writes app preferences and opens the nickname editor and the
 * TTS-content editor. Background music is chosen through a single-file MP3 picker whose result
 * returns in onActivityResult, where the path is stored under "musicPath" and the AppManager music
 * is released and initialised again. TTS on/off is stored as 0 or 1 under "t_t_s". Speaking time
 * in seconds is stored under "sp_te" by SpeakTimeClickListener and SpeakTimeSelectListener.
 * onCreate restores all three shown values from preferences, defaulting to no path, off, and 90
 * seconds.
 */
package com.dalrario.wolf.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.lib.base.prefs.PreferenceUtils;
import app.wolf.core.AppManager;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.DialogManager;
import com.sm.lib.model.OptionItem;
import com.sm.lib.widget.ToastHelper;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.utils.ContentUriUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

public class LytSettingActivity extends BaseToolbarActivity {
    private TextView musicPathView;
    private TextView ttsResultView;
    /**
     * Kept in a field so the selection callback can dismiss the dialog by the same title string it
     * was shown with.
     */
    private String ttsPrompt;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LytSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_setting;
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menu_setting);
    }

    @Override
    protected void onNavigationClick(View v) {
        finish();
    }

    /**
     * Only 1 shows the open label; 0 or any other stored value shows the closed label.
     */
    private void updateTtsStatus(int state) {
        if (state == 1) {
            ttsResultView.setText(R.string.button_open);
        } else {
            ttsResultView.setText(R.string.button_close);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the document picker is handled; cancelling leaves the
        // stored path and the music unchanged.
        if (requestCode == FilePickerBuilder.REQUEST_CODE_DOC && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<Uri> docPaths = data.getParcelableArrayListExtra("SELECTED_DOCS");
                // The picker is limited to one file, so this normally runs once; with several
                // files, the last path would be the one left stored.
                for (Uri uri : docPaths) {
                    try {
                        String musicPath = ContentUriUtils.getFilePath(getApplicationContext(), uri);
                        musicPathView.setText(musicPath);
                        // save config
                        PreferenceUtils.putString(getApplicationContext(), "musicPath", musicPath);

                        // 更新音乐对象信息
                        AppManager.getInstance().releaseMusic();
                        // Music is released and initialised again only after the new path has been
                        // written to preferences.
                        AppManager.getInstance().initMusic(getApplicationContext());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicPathView = findViewById(R.id.tv_music_path);
        ttsResultView = findViewById(R.id.tv_tts_result);

        findViewById(R.id.rl_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.show(getApplicationContext(), getString(R.string.toast_info_loading));
                FilePickerBuilder builder = FilePickerBuilder.getInstance();
                // One file, MP3 only, with the dark theme; the result comes back to
                // onActivityResult with REQUEST_CODE_DOC.
                builder.setMaxCount(1);
                builder.setActivityTitle(LytSettingActivity.this.getString(R.string.setting_select_music));
                builder.addFileSupport("MP3", new String[]{"mp3"});
                builder.setActivityTheme(R.style.LibAppTheme_Dark);
                builder.pickFile(LytSettingActivity.this);
            }
        });
        findViewById(R.id.rl_tts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OptionItem> items = new ArrayList<>();
                // Option ids 0 and 1 are the values stored under t_t_s and passed to
                // updateTtsStatus.
                items.add(new OptionItem(0, getString(R.string.button_close)));
                items.add(new OptionItem(1, getString(R.string.button_open)));
                ttsPrompt = getString(R.string.dialog_title_enable_tts);
                DialogManager.getInstance().showSelectionDialog(LytSettingActivity.this, ttsPrompt, items, new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int state) {
                        // The value is saved before the label is updated, then the dialog is
                        // closed by its title.
                        PreferenceUtils.putInt(getApplicationContext(), "t_t_s", state);
                        updateTtsStatus(state);
                        DialogManager.getInstance().dismissDialogs(ttsPrompt);
                    }
                });
            }
        });
        findViewById(R.id.rl_player_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LytPlayerNicknameEditorActivity.start(LytSettingActivity.this);
            }
        });

        findViewById(R.id.rl_tts_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LytTtsContentEditorActivity.start(LytSettingActivity.this);
            }
        });

        // An empty or absent saved path leaves the label's layout text in place.
        String musicPath = PreferenceUtils.getString(getApplicationContext(), "musicPath", null);
        if (!TextUtils.isEmpty(musicPath)) {
            musicPathView.setText(musicPath);
        }
        int tts = PreferenceUtils.getInt(getApplicationContext(), "t_t_s", 0);
        updateTtsStatus(tts);

        final TextView timeView = findViewById(R.id.tv_speak_time);
        // The listener keeps timeView so a later selection can rewrite this label.
        findViewById(R.id.rl_speak_time).setOnClickListener(new SpeakTimeClickListener(this, timeView));
        // The default of 90 is one of the five choices offered in SpeakTimeClickListener.
        timeView.setText(getString(R.string.setting_speak_time_unit, PreferenceUtils.getInt(getApplicationContext(), "sp_te", 90)));

    }
}
