package droidninja.filepicker.utils;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Part of the file picker stand-in (see droidninja.filepicker.FilePickerBuilder): the picker
 * answers with file Uris, whose path is the file's path.
 */
public class ContentUriUtils {

    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if (!"file".equals(uri.getScheme())) {
            throw new URISyntaxException(uri.toString(), "not a file Uri");
        }
        return uri.getPath();
    }
}
