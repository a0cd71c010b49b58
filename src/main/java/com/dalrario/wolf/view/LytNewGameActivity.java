/*
 * Lets the user set up a werewolf-style game: two seek bars pick the wolf and villager counts, a
 * switch for each special role picks which roles are in play, and the running player total is
 * shown as controls change. Every seek bar or switch change ends in updatePlayerNum, which
 * recomputes the shared totalNum field from all the controls. Some switches change others: the
 * magician switch enables or disables a fixed group, and the psychic and mechanical switches apply
 * or lift a restricted set through setRolesRestricted. A role counts only while its switch is both
 * enabled and checked, in the total and in the output alike. When the done menu item passes the
 * check in handleMenuItem, the setup is serialized to JSON, posted on the default EventBus with
 * code 100, and the screen closes.
 */
package com.dalrario.wolf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.MenuItemClickListener;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.MessageEvent;

import lyt.wolf.helper.R;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout, navigation icon, title and back handling come from overriding the base toolbar
 * activity's hooks below; the class never calls setContentView itself, so the view lookups in
 * onCreate rely on the layout given by getLayoutId.
 */
public class LytNewGameActivity extends BaseToolbarActivity {
    // 狼人数量
    private TextView wolfNumText;
    /**
     * Progress is the wolf count itself; it is copied to wolfNumText and added straight into
     * totalNum and the JSON.
     */
    private SeekBar wolfNumSeekBar;

    // 平民数量
    private TextView villagersNumText;
    /**
     * Progress is the villager count, used exactly like the wolf bar's.
     */
    private SeekBar villagersNumSeekBar;

    // 总人数
    private TextView playerNumText;
    /**
     * Last total computed by updatePlayerNum: both seek bar values plus one for each enabled and
     * checked role switch, except the robber, which subtracts one, and the badge, which is left
     * out. For 3 wolves, 4 villagers, seer, witch and robber on, it is 3 + 4 + 1 + 1 - 1 = 8. It
     * is refreshed only when a control changes, so before any change it still holds 0, and
     * buildConfigJson sends whatever value it holds.
     */
    private int totalNum;

    // 角色说明
    private TextView idSeerText;
    /**
     * The role labels here are written only once, in onCreate, where a bracketed role mark is
     * appended to each.
     */
    private TextView idWitchText;
    private TextView idHunterText;
    private TextView idSaviorText;
    private TextView idIdiotText;
    private TextView idKnightText;
    private TextView idExtractorText;
    private TextView idDevilText;
    private TextView idNightmaresText;
    private TextView idWhiteWolfKingText;
    private TextView idWolfKingText;
    private TextView idBeautyWolfText;
    private TextView idGhostText;
    private TextView idRobberText;
    private TextView idCupidText;
    private TextView idBrideText;
    private TextView idHybridText;
    private TextView idTombKeeperText;
    private TextView idGargoyleText;
    private TextView idPsychicText;
    private TextView idMagicianText;
    private TextView idMechanicalText;
    private TextView idBearText;
    private TextView idFoxText;
    private TextView idWolfText;
    private TextView idVillagersText;

    // 角色开关
    private SwitchMaterial badgeSwitch;
    /**
     * A switch keeps its checked state while disabled, so a role that is checked and then disabled
     * drops out of the total and the JSON, and comes back as soon as the switch is enabled again.
     */
    private SwitchMaterial seerSwitch;
    private SwitchMaterial witchSwitch;
    private SwitchMaterial hunterSwitch;
    private SwitchMaterial saviorSwitch;
    private SwitchMaterial idiotSwitch;
    private SwitchMaterial devilSwitch;
    private SwitchMaterial wolfKingSwitch;
    private SwitchMaterial beautyWolfSwitch;
    private SwitchMaterial ghostSwitch;
    private SwitchMaterial robberSwitch;
    private SwitchMaterial cupidSwitch;
    private SwitchMaterial brideSwitch;
    private SwitchMaterial hybridSwitch;
    private SwitchMaterial whiteWolfKingSwitch;
    private SwitchMaterial knightSwitch;
    private SwitchMaterial extractorSwitch;
    private SwitchMaterial nightmaresSwitch;
    private SwitchMaterial tombKeeperSwitch;
    private SwitchMaterial gargoyleSwitch;
    private SwitchMaterial psychicSwitch;
    private SwitchMaterial magicianSwitch;
    private SwitchMaterial mechanicalSwitch;
    /**
     * No code here ever disables the bear or fox switch, so for these two only the checked state
     * matters.
     */
    private SwitchMaterial bearSwitch;
    private SwitchMaterial foxSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_new_game;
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
    protected void onNavigationClick(View v) {
        // The back arrow only closes the screen; nothing is posted on EventBus, so subscribers get
        // no setup.
        finish();
    }

    /**
     * The intent carries no extras; the result comes back only through the EventBus post in
     * submitGame.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LytNewGameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the lookups below, which need the layout to be in place once it returns.
        super.onCreate(savedInstanceState);

        // 狼人数量
        wolfNumText = findViewById(R.id.tv_wolf_num);
        villagersNumText = findViewById(R.id.tv_villagers_num);
        // 总人数
        playerNumText = findViewById(R.id.tv_player_num);
        // 角色说明
        idSeerText = findViewById(R.id.tv_id_seer);
        idWitchText = findViewById(R.id.tv_id_witch);
        idHunterText = findViewById(R.id.tv_id_hunter);
        idSaviorText = findViewById(R.id.tv_id_savior);
        idIdiotText = findViewById(R.id.tv_id_idiot);
        idKnightText = findViewById(R.id.tv_id_knight);
        idExtractorText = findViewById(R.id.tv_id_extractor);
        idDevilText = findViewById(R.id.tv_id_devil);
        idNightmaresText = findViewById(R.id.tv_id_nightmares);
        idWhiteWolfKingText = findViewById(R.id.tv_id_white_wolf_king);
        idWolfKingText = findViewById(R.id.tv_id_wolf_king);
        idBeautyWolfText = findViewById(R.id.tv_id_beauty_wolf);
        idGhostText = findViewById(R.id.tv_id_ghost);
        idRobberText = findViewById(R.id.tv_id_robber);
        idCupidText = findViewById(R.id.tv_id_cupid);
        idBrideText = findViewById(R.id.tv_id_bride);
        idHybridText = findViewById(R.id.tv_id_hybrid);
        idWolfText = findViewById(R.id.tv_id_wolf);
        idVillagersText = findViewById(R.id.tv_id_villagers);
        idTombKeeperText = findViewById(R.id.tv_id_tomb_keeper);
        idGargoyleText = findViewById(R.id.tv_id_gargoyle);
        idMagicianText = findViewById(R.id.tv_id_magician);
        idPsychicText = findViewById(R.id.tv_id_psychic);
        idMechanicalText = findViewById(R.id.tv_id_mechanical);
        idBearText = findViewById(R.id.tv_id_bear);
        idFoxText = findViewById(R.id.tv_id_fox);

        // 角色数量拖动条
        wolfNumSeekBar = findViewById(R.id.sb_wolf_num);
        // Listeners are attached only after every view field is assigned, because their callbacks
        // call updatePlayerNum, which reads all of the seek bars and switches.
        villagersNumSeekBar = findViewById(R.id.sb_villagers_num);

        // 角色开关
        badgeSwitch = findViewById(R.id.switch_badge);
        seerSwitch = findViewById(R.id.switch_seer);
        witchSwitch = findViewById(R.id.switch_witch);
        hunterSwitch = findViewById(R.id.switch_hunter);
        saviorSwitch = findViewById(R.id.switch_savior);
        idiotSwitch = findViewById(R.id.switch_idiot);
        wolfKingSwitch = findViewById(R.id.switch_wolf_king);
        beautyWolfSwitch = findViewById(R.id.switch_beauty_wolf);
        ghostSwitch = findViewById(R.id.switch_ghost);
        devilSwitch = findViewById(R.id.switch_devil);
        robberSwitch = findViewById(R.id.switch_robber);
        cupidSwitch = findViewById(R.id.switch_cupid);
        brideSwitch = findViewById(R.id.switch_bride);
        hybridSwitch = findViewById(R.id.switch_hybrid);
        whiteWolfKingSwitch = findViewById(R.id.switch_white_wolf_king);
        knightSwitch = findViewById(R.id.switch_knight);
        extractorSwitch = findViewById(R.id.switch_extractor);
        nightmaresSwitch = findViewById(R.id.switch_nightmares);
        tombKeeperSwitch = findViewById(R.id.switch_tomb_keeper);
        gargoyleSwitch = findViewById(R.id.switch_gargoyle);
        magicianSwitch = findViewById(R.id.switch_magician);
        psychicSwitch = findViewById(R.id.switch_psychic);
        mechanicalSwitch = findViewById(R.id.switch_mechanical);
        bearSwitch = findViewById(R.id.switch_bear);
        foxSwitch = findViewById(R.id.switch_fox);

        // 添加角色标识
        idSeerText.append("【" + getString(R.string.logo_id_seer) + "】");
        // append keeps each label's text from the layout and adds the localized role mark in 【】
        // after it.
        idWitchText.append("【" + getString(R.string.logo_id_witch) + "】");
        idHunterText.append("【" + getString(R.string.logo_id_hunter) + "】");
        idSaviorText.append("【" + getString(R.string.logo_id_savior) + "】");
        idIdiotText.append("【" + getString(R.string.logo_id_idiot) + "】");
        idKnightText.append("【" + getString(R.string.logo_id_knight) + "】");
        idExtractorText.append("【" + getString(R.string.logo_id_extractor) + "】");
        idDevilText.append("【" + getString(R.string.logo_id_devil) + "】");
        idNightmaresText.append("【" + getString(R.string.logo_id_nightmares) + "】");
        idWhiteWolfKingText.append("【" + getString(R.string.logo_id_white_wolf_king) + "】");
        idWolfKingText.append("【" + getString(R.string.logo_id_wolf_king) + "】");
        idBeautyWolfText.append("【" + getString(R.string.logo_id_beauty_wolf) + "】");
        idGhostText.append("【" + getString(R.string.logo_id_ghost) + "】");
        idRobberText.append("【" + getString(R.string.logo_id_robber) + "】");
        idCupidText.append("【" + getString(R.string.logo_id_cupid) + "】");
        idBrideText.append("【" + getString(R.string.logo_id_bride) + "】");
        idHybridText.append("【" + getString(R.string.logo_id_hybrid) + "】");
        idWolfText.append("【" + getString(R.string.logo_id_wolf) + "】");
        idVillagersText.append("【" + getString(R.string.logo_id_villagers) + "】");
        idTombKeeperText.append("【" + getString(R.string.logo_id_tomb_keeper) + "】");
        idGargoyleText.append("【" + getString(R.string.logo_id_gargoyle) + "】");
        idMagicianText.append("【" + getString(R.string.logo_id_magician) + "】");
        idPsychicText.append("【" + getString(R.string.logo_id_psychic) + "】");
        idMechanicalText.append("【" + getString(R.string.logo_id_mechanical) + "】");
        idBearText.append("【" + getString(R.string.logo_id_bear) + "】");
        idFoxText.append("【" + getString(R.string.logo_id_fox) + "】");

        // 设置监听器
        wolfNumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic progress changes, since fromUser is ignored; the
                // text mirrors the raw progress.
                wolfNumText.setText(String.valueOf(progress));
                // Recomputes the whole total from every control rather than adjusting it by a
                // delta, so the order of changes cannot leave it stale.
                updatePlayerNum();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        villagersNumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same as the wolf bar: mirror the progress, then recount.
                villagersNumText.setText(String.valueOf(progress));
                updatePlayerNum();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // One shared listener serves every switch and tells them apart by view id; any switch
        // without its own case just triggers a recount.
        badgeSwitch.setOnCheckedChangeListener(checkedListener);
        seerSwitch.setOnCheckedChangeListener(checkedListener);
        witchSwitch.setOnCheckedChangeListener(checkedListener);
        hunterSwitch.setOnCheckedChangeListener(checkedListener);
        saviorSwitch.setOnCheckedChangeListener(checkedListener);
        idiotSwitch.setOnCheckedChangeListener(checkedListener);
        devilSwitch.setOnCheckedChangeListener(checkedListener);
        wolfKingSwitch.setOnCheckedChangeListener(checkedListener);
        beautyWolfSwitch.setOnCheckedChangeListener(checkedListener);
        ghostSwitch.setOnCheckedChangeListener(checkedListener);
        robberSwitch.setOnCheckedChangeListener(checkedListener);
        cupidSwitch.setOnCheckedChangeListener(checkedListener);
        brideSwitch.setOnCheckedChangeListener(checkedListener);
        hybridSwitch.setOnCheckedChangeListener(checkedListener);
        whiteWolfKingSwitch.setOnCheckedChangeListener(checkedListener);
        knightSwitch.setOnCheckedChangeListener(checkedListener);
        extractorSwitch.setOnCheckedChangeListener(checkedListener);
        nightmaresSwitch.setOnCheckedChangeListener(checkedListener);
        tombKeeperSwitch.setOnCheckedChangeListener(checkedListener);
        gargoyleSwitch.setOnCheckedChangeListener(checkedListener);
        magicianSwitch.setOnCheckedChangeListener(checkedListener);
        psychicSwitch.setOnCheckedChangeListener(checkedListener);
        mechanicalSwitch.setOnCheckedChangeListener(checkedListener);
        bearSwitch.setOnCheckedChangeListener(checkedListener);
        foxSwitch.setOnCheckedChangeListener(checkedListener);
        // Menu clicks reach handleMenuItem through this listener; the class does not override
        // onOptionsItemSelected.
        setMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(MenuItem item) {
                handleMenuItem(item.getItemId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_game_menu, menu);
        // Returning true makes the inflated menu, with its done item, visible.
        return true;
    }

    /**
     * Only the done item does anything. A game needs at least one wolf, or the seer (while
     * enabled) or witch switched on. Otherwise a toast is shown and the screen stays open. The
     * method always returns false.
     */
    public boolean handleMenuItem(int itemId) {
        if (itemId == R.id.menu_done) {
            // && binds tighter than ||, so this reads: wolves above 0, or seer enabled and
            // checked, or witch checked. Villagers and totalNum are not looked at: 0 wolves, 5
            // villagers and the witch on passes, while 0 wolves and 5 villagers alone shows the
            // toast.
            if (wolfNumSeekBar.getProgress() > 0 || seerSwitch.isEnabled() && seerSwitch.isChecked() || witchSwitch.isChecked()) {
                submitGame();
            } else {
                ToastHelper.show(this, R.string.toast_info_id_num_illegal);
            }
        }
        // The listener that calls this ignores the result.
        return false;
    }

    // 设置角色开关的可用状态
    private void setRolesRestricted(boolean restricted) {
        // Called with the new state of the psychic or mechanical switch. Restricted mode leaves
        // only badge, witch, hunter, savior, psychic and mechanical enabled; neither branch
        // touches bear or fox.
        if (restricted) {
            // 只保留部分角色可选
            badgeSwitch.setEnabled(true);
            // Disabling the seer also takes it out of the done check in handleMenuItem, which
            // counts the seer only while it is enabled.
            seerSwitch.setEnabled(false);
            witchSwitch.setEnabled(true);
            hunterSwitch.setEnabled(true);
            saviorSwitch.setEnabled(true);
            idiotSwitch.setEnabled(false);
            wolfKingSwitch.setEnabled(false);
            beautyWolfSwitch.setEnabled(false);
            ghostSwitch.setEnabled(false);
            devilSwitch.setEnabled(false);
            robberSwitch.setEnabled(false);
            cupidSwitch.setEnabled(false);
            brideSwitch.setEnabled(false);
            hybridSwitch.setEnabled(false);
            knightSwitch.setEnabled(false);
            extractorSwitch.setEnabled(false);
            whiteWolfKingSwitch.setEnabled(false);
            nightmaresSwitch.setEnabled(false);
            tombKeeperSwitch.setEnabled(false);
            gargoyleSwitch.setEnabled(false);
            magicianSwitch.setEnabled(false);
            // Psychic and mechanical stay enabled so the user can still uncheck them, which is the
            // only path back to the unrestricted branch.
            psychicSwitch.setEnabled(true);
            mechanicalSwitch.setEnabled(true);
        } else {
            // 启用角色开关
            badgeSwitch.setEnabled(true);
            // This branch enables every listed switch, including those the magician switch
            // disabled, even while the magician is still checked; it runs whenever either psychic
            // or mechanical is unchecked, whatever state the other one is in.
            seerSwitch.setEnabled(true);
            witchSwitch.setEnabled(true);
            hunterSwitch.setEnabled(true);
            saviorSwitch.setEnabled(true);
            idiotSwitch.setEnabled(true);
            wolfKingSwitch.setEnabled(true);
            beautyWolfSwitch.setEnabled(true);
            ghostSwitch.setEnabled(true);
            devilSwitch.setEnabled(true);
            robberSwitch.setEnabled(true);
            cupidSwitch.setEnabled(true);
            brideSwitch.setEnabled(true);
            hybridSwitch.setEnabled(true);
            knightSwitch.setEnabled(true);
            extractorSwitch.setEnabled(true);
            whiteWolfKingSwitch.setEnabled(true);
            nightmaresSwitch.setEnabled(true);
            tombKeeperSwitch.setEnabled(true);
            gargoyleSwitch.setEnabled(true);
            magicianSwitch.setEnabled(true);
            psychicSwitch.setEnabled(true);
            mechanicalSwitch.setEnabled(true);
        }
    }

    // 更新总人数
    private void updatePlayerNum() {
        // 更新总人数
        totalNum = wolfNumSeekBar.getProgress()
                + villagersNumSeekBar.getProgress()
                + (seerSwitch.isEnabled() && seerSwitch.isChecked() ? 1 : 0)
                + (witchSwitch.isEnabled() && witchSwitch.isChecked() ? 1 : 0)
                + (hunterSwitch.isEnabled() && hunterSwitch.isChecked() ? 1 : 0)
                + (saviorSwitch.isEnabled() && saviorSwitch.isChecked() ? 1 : 0)
                + (knightSwitch.isEnabled() && knightSwitch.isChecked() ? 1 : 0)
                + (extractorSwitch.isEnabled() && extractorSwitch.isChecked() ? 1 : 0)
                + (idiotSwitch.isEnabled() && idiotSwitch.isChecked() ? 1 : 0)
                + (devilSwitch.isEnabled() && devilSwitch.isChecked() ? 1 : 0)
                + (nightmaresSwitch.isEnabled() && nightmaresSwitch.isChecked() ? 1 : 0)
                + (wolfKingSwitch.isEnabled() && wolfKingSwitch.isChecked() ? 1 : 0)
                + (whiteWolfKingSwitch.isEnabled() && whiteWolfKingSwitch.isChecked() ? 1 : 0)
                + (beautyWolfSwitch.isEnabled() && beautyWolfSwitch.isChecked() ? 1 : 0)
                + (ghostSwitch.isEnabled() && ghostSwitch.isChecked() ? 1 : 0)
                - (robberSwitch.isEnabled() && robberSwitch.isChecked() ? 1 : 0)
                + (cupidSwitch.isEnabled() && cupidSwitch.isChecked() ? 1 : 0)
                + (brideSwitch.isEnabled() && brideSwitch.isChecked() ? 1 : 0)
                + (hybridSwitch.isEnabled() && hybridSwitch.isChecked() ? 1 : 0)
                + (tombKeeperSwitch.isEnabled() && tombKeeperSwitch.isChecked() ? 1 : 0)
                + (gargoyleSwitch.isEnabled() && gargoyleSwitch.isChecked() ? 1 : 0)
                + (magicianSwitch.isEnabled() && magicianSwitch.isChecked() ? 1 : 0)
                + (psychicSwitch.isEnabled() && psychicSwitch.isChecked() ? 1 : 0)
                + (mechanicalSwitch.isEnabled() && mechanicalSwitch.isChecked() ? 1 : 0)
                + (bearSwitch.isEnabled() && bearSwitch.isChecked() ? 1 : 0)
                + (foxSwitch.isEnabled() && foxSwitch.isChecked() ? 1 : 0);
        // 更新UI
        playerNumText.setText(String.valueOf(totalNum));
    }

    // 监听器
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only magician, psychic and mechanical change other switches; every other id falls
            // through to the recount below.
            switch (buttonView.getId()) {
                case R.id.switch_magician:
                    // Turning the magician on disables eight switches, and turning it off enables
                    // the same eight again, whether or not restricted mode had disabled some of
                    // them.
                    if (isChecked) {
                        // 魔术师存在时，禁用以下开关
                        extractorSwitch.setEnabled(false);
                        beautyWolfSwitch.setEnabled(false);
                        devilSwitch.setEnabled(false);
                        gargoyleSwitch.setEnabled(false);
                        nightmaresSwitch.setEnabled(false);
                        ghostSwitch.setEnabled(false);
                        cupidSwitch.setEnabled(false);
                        brideSwitch.setEnabled(false);
                    } else {
                        // 魔术师不存在时，启用以下开关
                        extractorSwitch.setEnabled(true);
                        beautyWolfSwitch.setEnabled(true);
                        devilSwitch.setEnabled(true);
                        gargoyleSwitch.setEnabled(true);
                        nightmaresSwitch.setEnabled(true);
                        ghostSwitch.setEnabled(true);
                        cupidSwitch.setEnabled(true);
                        brideSwitch.setEnabled(true);
                    }
                    break;
                case R.id.switch_psychic:
                case R.id.switch_mechanical:
                    // Passes the toggled switch's own new state, so checking either one restricts
                    // and unchecking either one lifts the restriction, without looking at the
                    // other.
                    setRolesRestricted(isChecked);
                    break;
            }
            // Runs after any enabling changes above so roles just disabled or re-enabled are
            // counted right; setEnabled by itself fires no checked-change callback, so this call
            // is what refreshes the total.
            updatePlayerNum();
        }
    };

    /**
     * Sends the setup and closes the screen. Nothing is returned through setResult; subscribers to
     * MessageEvent receive the JSON instead.
     */
    private void submitGame() {
        // Role flags are read from the controls when done is pressed, but totalNum is the value
        // cached at the last change.
        String config = buildConfigJson();
        // The payload is the JSON string rather than the JSONObject, and 100 is the only code this
        // class posts.
        EventBus.getDefault().post(new MessageEvent(100, config));
        // Finishing right after a plain, non-sticky post means only subscribers registered at this
        // moment receive the setup.
        finish();
    }

    /**
     * Each role key maps to 1 when its switch is enabled and checked and 0 otherwise, the same
     * test updatePlayerNum uses; wolfNum and villagersNum are raw progress. For 3 wolves, 4
     * villagers and only the seer on, the output holds wolfNum 3, villagersNum 4, seer 1, every
     * other role 0, and totalNum 8 if updatePlayerNum last ran on that state.
     */
    private String buildConfigJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("wolfNum", wolfNumSeekBar.getProgress());
            obj.put("villagersNum", villagersNumSeekBar.getProgress());
            // The badge is sent like a role flag, though it never counts toward totalNum.
            obj.put("badge", badgeSwitch.isEnabled() && badgeSwitch.isChecked() ? 1 : 0);
            obj.put("seer", seerSwitch.isEnabled() && seerSwitch.isChecked() ? 1 : 0);
            obj.put("witch", witchSwitch.isEnabled() && witchSwitch.isChecked() ? 1 : 0);
            obj.put("hunter", hunterSwitch.isEnabled() && hunterSwitch.isChecked() ? 1 : 0);
            obj.put("savior", saviorSwitch.isEnabled() && saviorSwitch.isChecked() ? 1 : 0);
            obj.put("knight", knightSwitch.isEnabled() && knightSwitch.isChecked() ? 1 : 0);
            obj.put("extractor", extractorSwitch.isEnabled() && extractorSwitch.isChecked() ? 1 : 0);
            obj.put("idiot", idiotSwitch.isEnabled() && idiotSwitch.isChecked() ? 1 : 0);
            obj.put("devil", devilSwitch.isEnabled() && devilSwitch.isChecked() ? 1 : 0);
            obj.put("nightmares", nightmaresSwitch.isEnabled() && nightmaresSwitch.isChecked() ? 1 : 0);
            obj.put("whiteWolfKing", whiteWolfKingSwitch.isEnabled() && whiteWolfKingSwitch.isChecked() ? 1 : 0);
            obj.put("wolfKing", wolfKingSwitch.isEnabled() && wolfKingSwitch.isChecked() ? 1 : 0);
            obj.put("beautyWolf", beautyWolfSwitch.isEnabled() && beautyWolfSwitch.isChecked() ? 1 : 0);
            obj.put("ghost", ghostSwitch.isEnabled() && ghostSwitch.isChecked() ? 1 : 0);
            // The robber is sent as 1 when on, even though it lowers totalNum by one.
            obj.put("robber", robberSwitch.isEnabled() && robberSwitch.isChecked() ? 1 : 0);
            obj.put("cupid", cupidSwitch.isEnabled() && cupidSwitch.isChecked() ? 1 : 0);
            obj.put("bride", brideSwitch.isEnabled() && brideSwitch.isChecked() ? 1 : 0);
            obj.put("hybrid", hybridSwitch.isEnabled() && hybridSwitch.isChecked() ? 1 : 0);
            obj.put("tombKeeper", tombKeeperSwitch.isEnabled() && tombKeeperSwitch.isChecked() ? 1 : 0);
            obj.put("gargoyle", gargoyleSwitch.isEnabled() && gargoyleSwitch.isChecked() ? 1 : 0);
            obj.put("magician", magicianSwitch.isEnabled() && magicianSwitch.isChecked() ? 1 : 0);
            obj.put("psychic", psychicSwitch.isEnabled() && psychicSwitch.isChecked() ? 1 : 0);
            obj.put("mechanical", mechanicalSwitch.isEnabled() && mechanicalSwitch.isChecked() ? 1 : 0);
            obj.put("bear", bearSwitch.isEnabled() && bearSwitch.isChecked() ? 1 : 0);
            obj.put("fox", foxSwitch.isEnabled() && foxSwitch.isChecked() ? 1 : 0);
            // Sent as cached, not recomputed here; see the totalNum field.
            obj.put("totalNum", totalNum);
        } catch (JSONException e) {
            // A failed put is only logged; the object built so far is still returned and posted.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
