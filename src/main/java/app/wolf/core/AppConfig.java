package app.wolf.core;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    /**
     * The nickname editor's list, one nickname a line.
     */
    public static final String nicknameFilePath =
            new File(Environment.getExternalStorageDirectory(), "lyt-wolf-nickname.txt").getPath();
}
