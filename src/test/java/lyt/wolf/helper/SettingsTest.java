/*
 * Tests the Lyt settings screen: choosing background music through a file picker, the TTS and
 * speaking-time choices, and the rows that open the nickname and TTS-content editors. Chosen
 * values are checked three ways: on the open screen, in the default shared preferences, and on a
 * newly opened settings screen. The music test also reads AppManager's private musicPlayer field
 * by reflection to see that the chosen file was prepared.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.wolf.core.AppManager;

import com.dalrario.wolf.view.LytPlayerNicknameEditorActivity;
import com.dalrario.wolf.view.LytSettingActivity;
import com.dalrario.wolf.view.LytTtsContentEditorActivity;

import droidninja.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static LytSettingActivity open() {
        return Robolectric.buildActivity(LytSettingActivity.class).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int savedInt(String key) {
        // A missing key reads as -1, so a save that did not happen shows up as -1.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    @Test
    public void musicIsPickedFromTheMp3FilesSavedAndPrepared() throws Exception {
        // Makes a music folder holding one mp3 and one text file, so that the picker's filtering
        // can be checked.
        File music = new File(Environment.getExternalStorageDirectory(), "music");
        music.mkdirs();
        File song = new File(music, "night.mp3");
        song.createNewFile();
        new File(music, "notes.txt").createNewFile();
        // Registers a 60000 ms duration for the song's path so that ShadowMediaPlayer can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        LytSettingActivity settings = open();
        settings.findViewById(R.id.rl_music).performClick();
        assertEquals("正在加载…", Screen.toast());
        // The click starts the picker for a result, and 234 is the request code the screen uses.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(234, request.requestCode);

        // Starts the picker itself from the captured intent, so its own listing is tested as well.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Only the mp3 is listed, by its full path.
        assertEquals(1, list.getCount());
        assertEquals(song.getPath(), list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result back to settings as if the picker had returned.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, answer);
        assertEquals(song.getPath(), text(settings, R.id.tv_music_path));
        Field player = AppManager.class.getDeclaredField("musicPlayer");
        player.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf((MediaPlayer) player.get(AppManager.getInstance())).getState());

        // A new settings screen shows the same path, so the choice was saved.
        assertEquals(song.getPath(), text(open(), R.id.tv_music_path));
    }

    @Test
    public void ttsAndSpeakTimeShowAtOnceAndAreSaved() {
        LytSettingActivity settings = open();
        // Before any choice, TTS shows as off and the speaking time as 90 seconds.
        assertEquals("关闭", text(settings, R.id.tv_tts_result));
        assertEquals("90秒", text(settings, R.id.tv_speak_time));

        settings.findViewById(R.id.rl_tts).performClick();
        Screen.choose("开启");
        assertEquals("开启", text(settings, R.id.tv_tts_result));
        // The TTS choice is saved under t_t_s as 1.
        assertEquals(1, savedInt("t_t_s"));

        settings.findViewById(R.id.rl_speak_time).performClick();
        // The offered times run from 60 to 180 seconds in steps of 30.
        assertEquals("60秒\n90秒\n120秒\n150秒\n180秒\n", Screen.rows());
        Screen.choose("120秒");
        assertEquals("120秒", text(settings, R.id.tv_speak_time));
        // The speaking time is saved as a plain number of seconds, 120.
        assertEquals(120, savedInt("sp_te"));
        assertEquals("开启", text(open(), R.id.tv_tts_result));
    }

    @Test
    public void rowsOpenTheNicknameAndTtsEditors() {
        LytSettingActivity settings = open();
        // getNextStartedActivity removes the intent it returns, so the second check sees the
        // second start.
        settings.findViewById(R.id.rl_player_nickname).performClick();
        assertEquals(LytPlayerNicknameEditorActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_tts_content).performClick();
        assertEquals(LytTtsContentEditorActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
