/*
 * Unlike the library's picker, where taps toggle checkboxes and a done action returns the choice,
 * this stub scans external storage recursively and returns as soon as maxCount taps are made;
 * tapping a file twice counts it twice, and pressing back returns nothing.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the file picker stand-in (see FilePickerBuilder): lists the files under external
 * storage that end in one of the given extensions. Each tap selects one; once the maximum count is
 * selected, the Uris go back under "SELECTED_DOCS".
 */
public class FilePickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_TITLE = "TITLE";
    static final String EXTRA_THEME = "THEME";
    static final String EXTRA_EXTENSIONS = "EXTENSIONS";

    private final List<File> files = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        final int maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 1);
        collect(Environment.getExternalStorageDirectory(), intent.getStringArrayListExtra(EXTRA_EXTENSIONS));
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.add(Uri.fromFile(files.get(position)));
                if (selected.size() >= maxCount) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_DOCS", selected));
                    finish();
                }
            }
        });
        setContentView(listView);
    }

    private void collect(File dir, List<String> extensions) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions);
                continue;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            for (String extension : extensions) {
                if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                    files.add(child);
                    break;
                }
            }
        }
    }
}
