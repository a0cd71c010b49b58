package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the droidninja file picker library, which no registry here serves. pickFile opens
 * FilePickerActivity, which answers request code 234 with the chosen files' Uris under
 * "SELECTED_DOCS".
 */
public class FilePickerBuilder {
    public static final int REQUEST_CODE_DOC = 234;

    private final Intent settings = new Intent();
    private final ArrayList<String> extensions = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        settings.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        settings.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    /**
     * The title names the file type; the picker lists the files that end in one of the extensions.
     */
    public FilePickerBuilder addFileSupport(String title, String[] fileExtensions) {
        for (String extension : fileExtensions) {
            extensions.add(extension);
        }
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        settings.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        return this;
    }

    public void pickFile(Activity activity) {
        Intent intent = new Intent(settings);
        intent.setClass(activity, FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions);
        activity.startActivityForResult(intent, REQUEST_CODE_DOC);
    }
}
