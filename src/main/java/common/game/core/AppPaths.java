package common.game.core;

import android.os.Environment;

import java.io.File;

public class AppPaths {
    /**
     * The announcer's text that the TTS editor edits.
     */
    public static final String TTS_CONTENT_PATH =
            new File(Environment.getExternalStorageDirectory(), "lyt-wolf-tts.txt").getPath();
}
