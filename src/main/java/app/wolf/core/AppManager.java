package app.wolf.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.lib.base.prefs.PreferenceUtils;

import java.io.IOException;

/**
 * Holds the background music player, prepared on the file saved under "musicPath".
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private MediaPlayer musicPlayer;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing while no music file is saved; a file that can't be read leaves no player.
     */
    public void initMusic(Context context) {
        String musicPath = PreferenceUtils.getString(context, "musicPath", null);
        if (TextUtils.isEmpty(musicPath)) {
            return;
        }
        musicPlayer = new MediaPlayer();
        try {
            musicPlayer.setDataSource(musicPath);
            musicPlayer.setLooping(true);
            musicPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releaseMusic();
        }
    }

    public void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
