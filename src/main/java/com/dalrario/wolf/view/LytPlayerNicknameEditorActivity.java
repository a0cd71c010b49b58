/*
 * Lets the user keep a list of player nicknames, stored one per line in the file at
 * AppConfig.nicknameFilePath. onCreate loads the file into the nicknames list, and the
 * RecyclerView adapter shows that same list. The add dialog and the remove dialog both edit it, so
 * all three share one list. Tapping a name asks for confirmation and removes it, and the toolbar
 * menu's add item opens an input dialog that appends a valid name. Every change goes through
 * refreshNicknames, which redraws the list, rewrites the whole file and posts an EventBus event.
 */
package com.dalrario.wolf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wolf.core.AppConfig;
import app.wolf.core.NicknameAdapter;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.DialogManager;
import com.sm.lib.widget.DividerItemDecoration;
import com.sm.lib.widget.MenuItemClickListener;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.MessageEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

import org.greenrobot.eventbus.EventBus;

public class LytPlayerNicknameEditorActivity extends BaseToolbarActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter by reference; edits made here appear on screen only after
     * notifyDataSetChanged in refreshNicknames.
     */
    private List<String> nicknames;
    private NicknameAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LytPlayerNicknameEditorActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_player_nickname_editor;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_player_nickname_editor);
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected void onNavigationClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.rv_player_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Loaded before the adapter is built because the adapter must receive this same list
        // instance for later edits to show.
        nicknames = loadNicknames();
        adapter = new NicknameAdapter(getApplicationContext(), nicknames, new NicknameAdapter.OnNicknameClickListener() {
            @Override
            public void onNicknameClick(String nickname, int position) {
                DialogManager.getInstance().showConfirmDialog(LytPlayerNicknameEditorActivity.this, getString(R.string.dialog_remove_nickname) + "\n" + nickname, getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Removes by value, not by position: with duplicate names the first equal
                        // entry is removed, which may not be the row that was tapped.
                        nicknames.remove(nickname);
                        refreshNicknames();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);

        // Menu clicks arrive through the base class listener and are routed to handleMenuItem; the
        // boolean it returns is ignored here.
        setMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(MenuItem item) {
                handleMenuItem(item.getItemId());
            }
        });
    }

    /**
     * 处理Menu
     */
    public boolean handleMenuItem(int menuItemId) {
        // Only the add item is handled and any other id does nothing; false is returned in both
        // cases.
        if (menuItemId == R.id.menu_add_player_nickname) {
            // A name is accepted only if it is non-empty and contains no full-width comma;
            // otherwise a format-error toast is shown and the list is left unchanged.
            DialogManager.getInstance().showInputDialog(this, getString(R.string.dialog_title_player_nickname), getString(R.string.button_confirm), new DialogManager.OnInputListener() {
                @Override
                public void onInput(String nickname) {
                    //输入不为空且不包含逗号
                    if (!TextUtils.isEmpty(nickname) && !nickname.contains("，")) {
                        nicknames.add(nickname);
                        refreshNicknames();
                    } else {
                        ToastHelper.show(getApplicationContext(), R.string.toast_info_nickname_format_error);
                    }
                }
            });
        }
        return false;
    }

    /**
     * 获取Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_player_nickname_menu, menu);
        return true;
    }

    /**
     * 刷新Adapter，重新存储到文件
     */
    private void refreshNicknames() {
        // The adapter is null only before onCreate assigns it; the file is saved either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Rewrites the file from the in-memory list, then posts a MessageEvent with code 107 on
        // the default EventBus so subscribers learn the names changed.
        saveNicknames();
        // post event
        EventBus.getDefault().post(new MessageEvent(107));
    }

    /**
     * 存储到文件
     */
    private void saveNicknames() {
        if (nicknames == null) {
            return;
        }
        File file = new File(AppConfig.nicknameFilePath);
        if (!file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a completed write leaves exactly the current
            // list: each name as UTF-8 followed by a newline, e.g. ["A","B"] becomes "A\nB\n".
            out = new FileOutputStream(file);
            for (String nickname :
                    nicknames) {
                out.write((nickname + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Write failures are only logged; the in-memory list keeps the change even when the
            // file does not.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a new list with one entry per line of the file, blank lines included; a missing file
     * gives an empty list, and a read error returns the lines read before it.
     */
    private List<String> loadNicknames() {
        List<String> nicknames = new ArrayList<>();
        BufferedReader in = null;
        try {
            File file = new File(AppConfig.nicknameFilePath);
            if (!file.exists()) {
                return nicknames;
            }
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String nickname;
            while ((nickname = in.readLine()) != null) {
                nicknames.add(nickname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nicknames;
    }
}
