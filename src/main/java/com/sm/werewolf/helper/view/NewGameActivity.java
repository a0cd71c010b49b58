/*
 * Collects the setup for a new game from two seek bars, for wolf and villager counts, and one
 * switch per special role. Each bar move or switch flip calls updateTotal, which recomputes the
 * player count into totalNum and shows it. The done menu item reaches handleMenuItem through the
 * base toolbar's click listener. When both counts are positive, the settings are turned into JSON,
 * posted on the default EventBus, and the screen closes.
 */
package com.sm.werewolf.helper.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.MenuItemClickListener;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.MessageEvent;

import lyt.wolf.helper.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGameActivity extends BaseToolbarActivity {

    private TextView wolfNumText, villagersNumText, playerNumText;
    private SeekBar wolfSeekBar, villagersSeekBar;
    private Switch switchSeer, switchWitch, switchHunter, switchSavior,
            switchIdiot, switchDevil, switchWolfKing, switchBeautyWolf, switchRobber, switchCupid, switchHybrid, switchWhiteWolfKing, switchKnight;
    /**
     * The last total from updateTotal; it is 0 until any control changes and is sent as is in the
     * JSON.
     */
    private int totalNum;

    /**
     * Opens the screen with an explicit intent carrying no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewGameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.new_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_game;
    }

    /**
     * The back icon closes the screen without posting anything.
     */
    @Override
    protected void onNavigationClick(View backView) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wolfNumText = findViewById(R.id.tv_wolf_num);
        villagersNumText = findViewById(R.id.tv_villagers_num);
        playerNumText = findViewById(R.id.tv_player_num);
        wolfSeekBar = findViewById(R.id.sb_wolf_num);
        villagersSeekBar = findViewById(R.id.sb_villagers_num);
        switchSeer = findViewById(R.id.switch_seer);
        switchWitch = findViewById(R.id.switch_witch);
        switchHunter = findViewById(R.id.switch_hunter);
        switchSavior = findViewById(R.id.switch_savior);
        switchIdiot = findViewById(R.id.switch_idiot);
        switchWolfKing = findViewById(R.id.switch_wolf_king);
        switchBeautyWolf = findViewById(R.id.switch_beauty_wolf);
        switchDevil = findViewById(R.id.switch_devil);
        switchRobber = findViewById(R.id.switch_robber);
        switchCupid = findViewById(R.id.switch_cupid);
        switchHybrid = findViewById(R.id.switch_hybrid);
        switchWhiteWolfKing = findViewById(R.id.switch_white_wolf_king);
        switchKnight = findViewById(R.id.switch_knight);
        // Each progress change writes the number beside its bar before recomputing the total, so
        // both labels follow the bar.
        wolfSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wolfNumText.setText(String.valueOf(progress));
                updateTotal();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        villagersSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                villagersNumText.setText(String.valueOf(progress));
                updateTotal();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // All thirteen role switches share one listener, since a flip only needs the total
        // recomputed.
        switchSeer.setOnCheckedChangeListener(checkChangeListener);
        switchWitch.setOnCheckedChangeListener(checkChangeListener);
        switchHunter.setOnCheckedChangeListener(checkChangeListener);
        switchSavior.setOnCheckedChangeListener(checkChangeListener);
        switchIdiot.setOnCheckedChangeListener(checkChangeListener);
        switchDevil.setOnCheckedChangeListener(checkChangeListener);
        switchWolfKing.setOnCheckedChangeListener(checkChangeListener);
        switchBeautyWolf.setOnCheckedChangeListener(checkChangeListener);
        switchRobber.setOnCheckedChangeListener(checkChangeListener);
        switchCupid.setOnCheckedChangeListener(checkChangeListener);
        switchHybrid.setOnCheckedChangeListener(checkChangeListener);
        switchWhiteWolfKing.setOnCheckedChangeListener(checkChangeListener);
        switchKnight.setOnCheckedChangeListener(checkChangeListener);
        // Menu clicks from the base toolbar are passed on by id to handleMenuItem.
        setMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(MenuItem item) {
                handleMenuItem(item.getItemId());
            }
        });
    }

    /**
     * Built during field initialisation, before onCreate runs, so it is already set when the
     * switches receive it.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateTotal();
        }
    };

    /**
     * Sums both bar values plus one for each checked role switch, except the robber switch, which
     * subtracts one. Example: 3 wolves, 4 villagers, seer and witch on, and robber on give 3 + 4 +
     * 1 + 1 - 1 = 8.
     */
    private void updateTotal() {
        totalNum = wolfSeekBar.getProgress() +
                villagersSeekBar.getProgress() +
                (switchSeer.isChecked() ? 1 : 0) +
                (switchWitch.isChecked() ? 1 : 0) +
                (switchHunter.isChecked() ? 1 : 0) +
                (switchSavior.isChecked() ? 1 : 0) +
                (switchKnight.isChecked() ? 1 : 0) +
                (switchIdiot.isChecked() ? 1 : 0) +
                (switchDevil.isChecked() ? 1 : 0) +
                (switchWolfKing.isChecked() ? 1 : 0) +
                (switchWhiteWolfKing.isChecked() ? 1 : 0) +
                (switchBeautyWolf.isChecked() ? 1 : 0) +
                (switchRobber.isChecked() ? -1 : 0) +
                (switchCupid.isChecked() ? 1 : 0) +
                (switchHybrid.isChecked() ? 1 : 0);
        playerNumText.setText(String.valueOf(totalNum));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates new_game_menu into the toolbar menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.new_game_menu, menu);
        return true;
    }

    /**
     * Acts only on menu_done. Both bars must be above 0; otherwise a toast appears and the screen
     * stays open. Returns false for every id, handled or not.
     */
    public boolean handleMenuItem(int itemId) {
        if (itemId == R.id.menu_done) {
            if (wolfSeekBar.getProgress() > 0 && villagersSeekBar.getProgress() > 0) {
                submitGame();
            } else {
                ToastHelper.show(this, R.string.toast_info_id_num_illegal);
            }
        }
        return false;
    }

    /**
     * Posts the JSON as the payload of a MessageEvent with code 100 on the default EventBus, then
     * finishes, so the settings go out before the screen closes.
     */
    private void submitGame() {
        String settings = buildGameJson();
        EventBus.getDefault().post(new MessageEvent(100, settings));
        finish();
    }

    private String buildGameJson() {
        // Each role is stored as 1 or 0, the robber included, while totalNum already has the
        // robber's minus one applied. For the example in updateTotal, the flags and counts add up
        // to 10 but totalNum is 8.
        JSONObject object = new JSONObject();
        try {
            object.put("wolfNum", wolfSeekBar.getProgress());
            object.put("villagersNum", villagersSeekBar.getProgress());
            object.put("seer", switchSeer.isChecked() ? 1 : 0);
            object.put("witch", switchWitch.isChecked() ? 1 : 0);
            object.put("hunter", switchHunter.isChecked() ? 1 : 0);
            object.put("savior", switchSavior.isChecked() ? 1 : 0);
            object.put("knight", switchKnight.isChecked() ? 1 : 0);
            object.put("idiot", switchIdiot.isChecked() ? 1 : 0);
            object.put("devil", switchDevil.isChecked() ? 1 : 0);
            object.put("whiteWolfKing", switchWhiteWolfKing.isChecked() ? 1 : 0);
            object.put("wolfKing", switchWolfKing.isChecked() ? 1 : 0);
            object.put("beautyWolf", switchBeautyWolf.isChecked() ? 1 : 0);
            object.put("robber", switchRobber.isChecked() ? 1 : 0);
            object.put("cupid", switchCupid.isChecked() ? 1 : 0);
            object.put("hybrid", switchHybrid.isChecked() ? 1 : 0);
            object.put("totalNum", totalNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
