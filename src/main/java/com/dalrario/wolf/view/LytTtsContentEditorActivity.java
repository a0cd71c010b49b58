/*
 * Lets the user view and edit the text file at AppPaths.TTS_CONTENT_PATH. On creation,
 * readTtsContent fills the editor from the file, first seeding it with the default_tts_content
 * string if it does not exist. The done menu item goes through handleMenuItem to saveAndFinish,
 * which overwrites the file with the editor text and closes the screen. Read and write errors are
 * printed and otherwise ignored, so the screen still opens or closes when file access fails.
 */
package com.dalrario.wolf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.MenuItemClickListener;

import common.game.core.AppPaths;
import common.util.base.helper.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import lyt.wolf.helper.R;

public class LytTtsContentEditorActivity extends BaseToolbarActivity {

    /**
     * Holds the text being edited; it is assigned in onCreate before any menu callback can read it
     * in saveAndFinish.
     */
    private EditText contentEditor;

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_tts_content_editor;
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_tts_content);
    }

    @Override
    protected void onNavigationClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentEditor = this.findViewById(R.id.et_tts_content);
        String content = this.readTtsContent();
        contentEditor.setText(content);

        // Menu clicks arrive through the base class listener rather than onOptionsItemSelected,
        // and are forwarded to handleMenuItem.
        setMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(MenuItem item) {
                handleMenuItem(item.getItemId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.editor_done_menu, menu);
        return true;
    }

    /**
     * Only menu_done does anything: it saves and closes the screen. The return value is false for
     * every id.
     */
    public boolean handleMenuItem(int id) {
        if (id == R.id.menu_done) {
            this.saveAndFinish();
        }
        return false;
    }

    /**
     * Reads the file line by line and rejoins the lines with \n. Because readLine strips line
     * terminators, "a\nb\n" and "a\nb" both come back as "a\nb".
     */
    private String readTtsContent() {
        final StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            File ttsFile = new File(AppPaths.TTS_CONTENT_PATH);
            if (!ttsFile.exists()) {
                // 初始化
                this.writeDefaultContent(ttsFile);
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(ttsFile)));
            String text;
            while ((text = reader.readLine()) != null) {
                LogUtils.d("tts content line: " + text);
                builder.append(text);
                builder.append("\n");
            }
            // Drops the \n appended after the last line. On an empty file the builder is still
            // empty, so this call throws, the catch absorbs it, and an empty string is returned.
            builder.deleteCharAt(builder.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    private void saveAndFinish() {
        // The write runs synchronously on this thread and completes before finish is called.
        this.writeTtsFile(contentEditor.getText().toString());
        this.finish();
    }

    /**
     * Seeds a missing file with the bundled default string so that the first read has text to
     * show.
     */
    private void writeDefaultContent(File ttsFile) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(ttsFile);
            outputStream.write(this.getString(R.string.default_tts_content).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeTtsFile(String content) {
        File file = new File(AppPaths.TTS_CONTENT_PATH);
        if (!file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = null;
        try {
            // Opening without append mode truncates any existing file, so the editor text replaces
            // the whole file.
            outputStream = new FileOutputStream(file);
            // Appends one \n, which the next read strips again. For example, "a\nb" is stored as
            // "a\nb\n" and read back as "a\nb".
            outputStream.write((content + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Launches the editor with no extras; the editor reads its text from the file itself.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LytTtsContentEditorActivity.class);
        activity.startActivity(intent);
    }
}
