/*
 * Shows the game's players as a grid, lets the host edit each seat through dialogs, and turns a
 * game log into a text recap on the clipboard. createContentView builds the grid, the toolbar menu
 * and the fixed option lists, creates an empty static roster, shares it with AppState and
 * registers for EventBus events. A configuration event (what 100) resizes and resets that roster
 * from JSON and builds the role list from the role counts it contains. Tapping a seat opens an
 * action menu whose choice leads to a nickname, role, term, alive-state or removal dialog. An
 * export event (what 102) carrying a JSON event log is rendered line by line and copied to the
 * clipboard.
 */
package com.sm.werewolf.helper.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.lib.model.OptionItem;
import com.sm.lib.widget.DialogManager;
import com.sm.lib.widget.MenuItemClickListener;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.MessageEvent;
import com.sm.werewolf.helper.Player;
import com.sm.werewolf.helper.PlayerAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import common.game.core.AppState;
import lyt.wolf.helper.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家列表
 */
public class PlayerListFragment extends BaseFragment {

    @Override
    protected void initData() {

    }

    private Toolbar toolbar;
    private RelativeLayout emptyStateLayout;

    private GridView playerGrid;

    /**
     * Role counts are filled by applyGameState from the configuration JSON; the special-role
     * counts decide which roles createIdOptions offers, so they must be set before it runs.
     */
    private int wolfNum; //狼人总数
    private int villagersNum; //平民数
    private int seerNum; //预言家数
    private int witchNum; //女巫数
    private int hunterNum; //猎人
    private int saviorNum; //守卫
    private int robberNum; //盗贼
    private int cupidNum; //丘比特
    private int idiotNum; //白痴
    private int knightNum; //骑士
    private int hybridNum; //混血儿
    private int wolfKingNum; //狼王
    private int whiteWolfKingNum; //白狼王
    private int beautyWolfNum; //狼美人
    private int devilNum; //鬼

    /**
     * Every edit below changes Player objects in place and then calls notifyDataSetChanged so the
     * grid redraws from the same list.
     */
    private PlayerAdapter adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation re-runs everything in this method: the adapter, the option lists and
        // the roster are rebuilt before the EventBus registration at its end.
        View root = inflater.inflate(R.layout.fragment_player, container, false);
        toolbar = root.findViewById(R.id.toolbar);
        emptyStateLayout = root.findViewById(R.id.rl_empty_state);
        playerGrid = root.findViewById(R.id.gv_player);
        TextView authorText = root.findViewById(R.id.tv_author);
        // The string "1.1.0" is passed as the format argument of the author string resource.
        authorText.setText(getString(R.string.author, "1.1.0"));
        adapter = new PlayerAdapter(hostActivity);
        playerGrid.setAdapter(adapter);
        // position is the grid index and is used directly as an index into players by every dialog
        // below.
        playerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String actionDialogTag = getString(R.string.dialog_title_select_action);
                DialogManager.getInstance().showSelectionDialog(hostActivity, actionDialogTag, actionOptions, new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int item) {
                        // item is the chosen option's id, which for this menu is the string
                        // resource id given in createActionOptions, so the switch compares it
                        // against those resources.
                        if (players != null) {
                            switch (item) {
                                case R.string.dialog_item_action_nickname: { //昵称
                                    showNameDialog(position);
                                    break;
                                }
                                case R.string.dialog_item_action_id: { //身份
                                    showIdDialog(position);
                                    break;
                                }
                                case R.string.dialog_item_action_remove_player: { //删除玩家
                                    showRemovePlayerDialog(position);
                                    break;
                                }
                                case R.string.dialog_item_action_term: { //首阶段
                                    showTermDialog(position);
                                    break;
                                }
                                case R.string.dialog_item_action_alive_state: { //存活状态
                                    showAliveStateDialog(position);
                                    break;
                                }
                            }
                        }
                        // The action menu is dismissed by its tag whatever was chosen, even when
                        // players is null.
                        DialogManager.getInstance().dismissDialogs(actionDialogTag);
                    }
                });
            }
        });
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.index_menu);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(MenuItem item) {
                handleMenuAction(item.getItemId());
            }
        });

        // These lists are built once per view; idOptions is not built here, because it depends on
        // role counts that only arrive with a configuration event.
        actionOptions = createActionOptions(); //菜单集
        // loadNicknames reads and may create a file on external storage, and it runs here on the
        // main thread during view creation.
        nameOptions = loadNicknames(); //昵称集
        termOptions = createTermOptions(); //首阶段选择集

        aliveStateOptions = createAliveStateOptions();
        // AppState receives this same list object, so later in-place changes made by this fragment
        // are visible through AppState.players.
        players = new LinkedList<>(); //预创建玩家对象
        AppState.getInstance().players = players;
        // Registering last means onEvent can only run once the adapter, the views and the roster
        // exist; onDestroyView unregisters, so each view lifetime holds one registration.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs this handler on the UI thread, so it may touch views and the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(MessageEvent event) {
        // Event 100 carries the configuration JSON string in obj and marks the game as started,
        // which unlocks export and adding players in handleMenuAction.
        if (event.what == 100) { //新游戏配置
            gameStarted = true;
            emptyStateLayout.setVisibility(View.GONE);
            String gameStateJson = (String) event.obj;
            // Order matters: applyGameState sets the role counts that createIdOptions reads and
            // resizes the roster before the adapter is handed the list.
            applyGameState(gameStateJson);
            adapter.setPlayers(players);
            adapter.notifyDataSetChanged();
            idOptions = createIdOptions(); //身份集
        } else if (event.what == 102) { //导出日志
            String json = (String) event.obj;
            exportReview(json);
        }
    }

    /**
     * Set by the first configuration event and never cleared in this class; it gates export and
     * adding players.
     */
    private boolean gameStarted;


    private void showRemovePlayerDialog(final int position) {
        // The name is read before the dialog opens so the confirmation text shows the player being
        // removed.
        String name = getPlayerNickname(position);
        DialogManager.getInstance().showConfirmDialog(hostActivity, getString(R.string.dialog_remove_player, name),
                getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // removePlayer renumbers the remaining seats before the grid is refreshed.
                removePlayer(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void removePlayer(int position) {
        // Only positions up to players.size() pass this check before players.remove(position)
        // runs.
        if (position <= players.size()) {
            players.remove(position);
            // Seat numbers start at 1 while positions start at 0, so numbers above position belong
            // to the seats after the removed one. Example: numbers 1,2,3,4, remove position 1
            // (number 2); left are 1,3,4, and 3 and 4 become 2 and 3.
            for (Player player : players) {
                if (player.number > position) {
                    player.number--; //向前补齐
                }
            }
        }
    }

    private String getPlayerNickname(int position) {
        Player player = players.get(position);
        return player.nickname;
    }

    /**
     * 显示选择身份对话框
     *
     * @param position 数据源位置
     */
    private void showIdDialog(final int position) {
        // idOptions is built only when a configuration event arrives, so its content follows the
        // current game's role counts.
        final String idDialogTag = getString(R.string.dialog_title_select_id);
        DialogManager.getInstance().showSelectionDialog(hostActivity, idDialogTag, idOptions,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int item) {
                        if (players != null) {
                            Player player = players.get(position);
                            if (player == null) {
                                return;
                            }
                            // Faction and term are set for any chosen id, while idName and logo
                            // change only when getIdLogo knows a logo for it; every id that
                            // createIdOptions offers has a case in getIdLogo.
                            player.faction = getFactionOf(item);
                            // getTermOf returns only 0 or 1, so choosing a role replaces a term of
                            // 2 set earlier through showTermDialog.
                            player.term = getTermOf(item);
                            String logo = getIdLogo(item);
                            if (logo != null) {
                                player.idName = getString(item);
                                player.logo = logo; //头像，等于职业特征
                            }
                            adapter.notifyDataSetChanged();
                        }
                        DialogManager.getInstance().dismissDialogs(idDialogTag);
                    }
                });
    }

    /**
     * 显示选择昵称对话框
     *
     * @param position 数据源位置
     */
    private void showNameDialog(final int position) {
        final String nameDialogTag = getString(R.string.dialog_title_select_name);
        DialogManager.getInstance().showSelectionDialog(hostActivity, nameDialogTag, nameOptions, new DialogManager.ItemSelectListener() {
            @Override
            public void onItemSelected(int item) {
                if (players != null) {
                    Player player = players.get(position);
                    if (player != null) {
                        // item is used as an index here: nickname option ids are their positions
                        // in nameOptions, as loadNicknames assigns them.
                        OptionItem option = nameOptions.get(item);
                        if (option != null) {
                            player.nickname = option.label;
                            player.avatar = (String) option.data; //玩家头像
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                DialogManager.getInstance().dismissDialogs(nameDialogTag);
            }
        });
    }

    /**
     * 显示首阶段身份对话框
     *
     * @param position 数据源位置
     */
    private void showTermDialog(final int position) {
        final String termDialogTag = getString(R.string.dialog_title_term);
        DialogManager.getInstance().showSelectionDialog(hostActivity, termDialogTag, termOptions, new DialogManager.ItemSelectListener() {
            @Override
            public void onItemSelected(int item) {
                if (players != null) {
                    Player player = players.get(position);
                    if (player != null) {
                        // Term codes: 2 for the third-party choice, 1 for the wolf choice, 0 for
                        // the human choice and anything else.
                        if (item == R.string.role_term_third) {
                            player.term = 2;
                        } else if (item == R.string.role_term_wolf) {
                            player.term = 1;
                        } else {
                            player.term = 0;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                DialogManager.getInstance().dismissDialogs(termDialogTag);
            }
        });
    }

    /**
     * 显示存活状态对话框
     *
     * @param position 数据源位置
     */
    private void showAliveStateDialog(final int position) {
        final String aliveStateDialogTag = getString(R.string.dialog_title_alive_state);
        DialogManager.getInstance().showSelectionDialog(hostActivity, aliveStateDialogTag, aliveStateOptions, new DialogManager.ItemSelectListener() {
            @Override
            public void onItemSelected(int item) {
                if (players != null) {
                    Player player = players.get(position);
                    if (player != null) {
                        // Only the die option marks the player dead; every other choice marks the
                        // player alive.
                        if (item == R.string.role_state_die) {
                            player.alive = false;
                        } else {
                            player.alive = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                DialogManager.getInstance().dismissDialogs(aliveStateDialogTag);
            }
        });
    }

    /**
     * 创建操作菜单
     *
     * @return collection
     */
    private List<OptionItem> createActionOptions() {
        // Each option's id is its string resource, which the tap handler in createContentView
        // switches on.
        List<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem(R.string.dialog_item_action_nickname, getString(R.string.dialog_item_action_nickname)));
        options.add(new OptionItem(R.string.dialog_item_action_id, getString(R.string.dialog_item_action_id)));
        options.add(new OptionItem(R.string.dialog_item_action_term, getString(R.string.dialog_item_action_term)));
        options.add(new OptionItem(R.string.dialog_item_action_alive_state, getString(R.string.dialog_item_action_alive_state)));
        options.add(new OptionItem(R.string.dialog_item_action_remove_player, getString(R.string.dialog_item_action_remove_player)));
        return options;
    }

    /**
     * 创建首阶段枚举菜单
     *
     * @return collection
     */
    private List<OptionItem> createTermOptions() {
        // resId is set to the string resource so showTermDialog can compare the selected item
        // against R.string.role_term_third and R.string.role_term_wolf.
        List<OptionItem> options = new ArrayList<>();
        OptionItem optionItem = new OptionItem();
        optionItem.label = getString(R.string.role_term_human);
        optionItem.resId = R.string.role_term_human;
        options.add(optionItem);

        optionItem = new OptionItem();
        optionItem.label = getString(R.string.role_term_wolf);
        optionItem.resId = R.string.role_term_wolf;
        options.add(optionItem);

        optionItem = new OptionItem();
        optionItem.label = getString(R.string.role_term_third);
        optionItem.resId = R.string.role_term_third;
        options.add(optionItem);
        return options;
    }

    /**
     * 创建存活状态菜单对话框
     *
     * @return collection
     */
    private List<OptionItem> createAliveStateOptions() {
        // resId again carries the string resource, matched in showAliveStateDialog against
        // R.string.role_state_die.
        List<OptionItem> options = new ArrayList<>();
        OptionItem optionItem = new OptionItem();
        optionItem.label = getString(R.string.role_state_alive);
        optionItem.resId = R.string.role_state_alive;
        options.add(optionItem);

        optionItem = new OptionItem();
        optionItem.label = getString(R.string.role_state_die);
        optionItem.resId = R.string.role_state_die;
        options.add(optionItem);
        return options;
    }

    /**
     * actionOptions, nameOptions, termOptions and aliveStateOptions are built in
     * createContentView; idOptions is built in onEvent when a configuration arrives.
     */
    private List<OptionItem> actionOptions; //菜单数据集
    private List<OptionItem> nameOptions; //昵称数据集
    private List<OptionItem> idOptions; //身份数据集
    private List<OptionItem> termOptions; //首阶段身份数据集
    private List<OptionItem> aliveStateOptions; //存活状态数据集
    /**
     * Static, so the roster is shared by every instance and can be read by getPlayerFaction without
     * a fragment. createContentView replaces it with an empty list each time a view is created.
     */
    private static List<Player> players; //玩家数据集

    /**
     * Each line is "nickname,avatar". Lines without a comma are skipped and not counted, so the
     * option id is the option's position in the list. For example, "A,x", a blank line and "B,y"
     * yield ids 0 and 1.
     */
    private List<OptionItem> loadNicknames() {
        List<OptionItem> options = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // The file sits in the root of external storage; when it does not exist it is created
            // and filled with the default nicknames before being read.
            File nicknameFile = new File(Environment.getExternalStorageDirectory(), "lyt-wolf-player.txt");
            if (!nicknameFile.exists()) {
                nicknameFile.createNewFile();
                writeDefaultNicknameFile(nicknameFile);
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(nicknameFile)));
            String line;
            int i = 0;
            while ((line = reader.readLine()) != null) {
                //每行格式：昵称,头像
                if (line.contains(",")) {
                    // The limit -1 keeps trailing empty fields, so a line such as "A," still has
                    // two fields and fields[1] exists; text after a second comma is not used by
                    // the option.
                    String[] fields = line.split(",", -1);
                    options.add(new OptionItem(i, fields[0], fields[1]));
                    i++;
                }
            }
        } catch (Exception e) {
            // Any failure, such as missing storage access or a read error, is logged and the
            // options read before it are still returned.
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
        return options;
    }

    /**
     * 生成默认昵称文件
     *
     * @param file txt
     */
    private void writeDefaultNicknameFile(File file) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // The defaults come from a string resource, so their content follows the app's
            // localisation; getBytes uses the platform default charset, as does the
            // InputStreamReader that later reads the file.
            String defaultNicknames = getString(R.string.default_player_nickname);
            stream.write(defaultNicknames.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据idName获取logo
     *
     * @param idName 身份名
     * @return idLogo
     */
    private String getIdLogo(int idName) {
        // The argument is a role string resource id; any id without a case returns null, which
        // showIdDialog treats as "leave idName and logo unchanged".
        switch (idName) {
            case R.string.id_wolf:
                return getString(R.string.logo_id_wolf);
            case R.string.id_villagers:
                return getString(R.string.logo_id_villagers);
            case R.string.id_witch:
                return getString(R.string.logo_id_witch);
            case R.string.id_seer:
                return getString(R.string.logo_id_seer);
            case R.string.id_hunter:
                return getString(R.string.logo_id_hunter);
            case R.string.id_knight:
                return getString(R.string.logo_id_knight);
            case R.string.id_savior:
                return getString(R.string.logo_id_savior);
            case R.string.id_idiot:
                return getString(R.string.logo_id_idiot);
            case R.string.id_cupid:
                return getString(R.string.logo_id_cupid);
            case R.string.id_hybrid:
                return getString(R.string.logo_id_hybrid);
            case R.string.id_devil:
                return getString(R.string.logo_id_devil);
            case R.string.id_wolf_king:
                return getString(R.string.logo_id_wolf_king);
            case R.string.id_white_wolf_king:
                return getString(R.string.logo_id_white_wolf_king);
            case R.string.id_beauty_wolf:
                return getString(R.string.logo_id_beauty_wolf);
            default:
                return null;
        }
    }

    /**
     * 创建身份菜单数据源
     *
     * @return collection
     */
    private List<OptionItem> createIdOptions() {
        // The plain wolf and the villager options are always offered; every other role appears
        // only when its count from the configuration is non-zero, wolf-side roles before the
        // villager and the others after it. Example: a configuration with seer=1 and witch=1 and
        // no other special roles gives wolf, villagers, seer, witch.
        List<OptionItem> option = new ArrayList<>();
        OptionItem optionItem = new OptionItem();
        optionItem.label = getString(R.string.id_wolf);
        optionItem.resId = R.string.id_wolf;
        option.add(optionItem);

        if (devilNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_devil);
            optionItem.resId = R.string.id_devil;
            option.add(optionItem);
        }
        if (whiteWolfKingNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_white_wolf_king);
            optionItem.resId = R.string.id_white_wolf_king;
            option.add(optionItem);
        }
        if (wolfKingNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_wolf_king);
            optionItem.resId = R.string.id_wolf_king;
            option.add(optionItem);
        }
        if (beautyWolfNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_beauty_wolf);
            optionItem.resId = R.string.id_beauty_wolf;
            option.add(optionItem);
        }

        optionItem = new OptionItem();
        optionItem.label = getString(R.string.id_villagers);
        optionItem.resId = R.string.id_villagers;
        option.add(optionItem);

        if (seerNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_seer);
            optionItem.resId = R.string.id_seer;
            option.add(optionItem);
        }
        if (witchNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_witch);
            optionItem.resId = R.string.id_witch;
            option.add(optionItem);
        }
        if (hunterNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_hunter);
            optionItem.resId = R.string.id_hunter;
            option.add(optionItem);
        }
        if (saviorNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_savior);
            optionItem.resId = R.string.id_savior;
            option.add(optionItem);
        }
        if (knightNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_knight);
            optionItem.resId = R.string.id_knight;
            option.add(optionItem);
        }
        if (idiotNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_idiot);
            optionItem.resId = R.string.id_idiot;
            option.add(optionItem);
        }
        if (cupidNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_cupid);
            optionItem.resId = R.string.id_cupid;
            option.add(optionItem);
        }
        if (hybridNum != 0) {
            optionItem = new OptionItem();
            optionItem.label = getString(R.string.id_hybrid);
            optionItem.resId = R.string.id_hybrid;
            option.add(optionItem);
        }

        return option;
    }

    /**
     * 根据配置刷新玩家列表
     *
     * @param gameState 配置JSON字符串
     */
    private void applyGameState(String gameState) {
        // totalNum stays 0 if the string cannot be parsed.
        int totalNum = 0;
        try {
            JSONObject jsonObject = new JSONObject(gameState);
            totalNum = jsonObject.optInt("totalNum");
            wolfNum = jsonObject.optInt("wolfNum");
            devilNum = jsonObject.optInt("devil");
            whiteWolfKingNum = jsonObject.optInt("whiteWolfKing");
            wolfKingNum = jsonObject.optInt("wolfKing");
            beautyWolfNum = jsonObject.optInt("beautyWolf");
            villagersNum = jsonObject.optInt("villagersNum");
            seerNum = jsonObject.optInt("seer");
            witchNum = jsonObject.optInt("witch");
            hunterNum = jsonObject.optInt("hunter");
            saviorNum = jsonObject.optInt("savior");
            idiotNum = jsonObject.optInt("idiot");
            robberNum = jsonObject.optInt("robber");
            cupidNum = jsonObject.optInt("cupid");
            hybridNum = jsonObject.optInt("hybrid");
            knightNum = jsonObject.optInt("knight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //设置玩家原始状态
        resetPlayers();

        //动态添加、移除玩家对象
        int primaryPlayerNum = players.size();
        // Growing appends seats numbered after the current size. Example: 3 players and totalNum 5
        // add createPlayer(4) and createPlayer(5).
        if (totalNum > primaryPlayerNum) { //玩家原始数据集小，则扩容
            for (int i = 0; i < totalNum - primaryPlayerNum; i++) {
                //添加元素到list尾部
                players.add(createPlayer(primaryPlayerNum + 1 + i));
            }
        } else if (totalNum < primaryPlayerNum) { //玩家原始数据集大，则缩容
            // Shrinking removes from the tail so the remaining indices stay valid. Example: 5
            // players and totalNum 3 remove index 4, then index 3, keeping seats 1 to 3 with their
            // nicknames.
            for (int i = 0; i < primaryPlayerNum - totalNum; i++) {
                //从list尾部开始移除
                players.remove(primaryPlayerNum - 1 - i);
            }
        }
    }

    /**
     * Clears the per-game fields only; number, nickname and avatar are kept, so seats and names
     * survive a new deal.
     */
    private void resetPlayers() {
        for (Player player : players) {
            player.alive = true; //活死状态
            player.faction = 0; //阵营
            player.term = 0; //首阶段
            player.logo = ""; //角色标识
            player.idName = ""; //角色名
        }
    }

    /**
     * index becomes the seat number, which starts at 1, and the nickname comes from the
     * default-nickname string resource.
     */
    private Player createPlayer(int index) {
        Player player = new Player();
        player.number = index;
        player.alive = true; //活死状态
        player.faction = 0; //阵营
        player.term = 0; //首阶段
        player.logo = ""; //角色标识
        player.idName = ""; //角色名
        player.nickname = getString(R.string.default_nickname);
        return player;
    }

    /**
     * Called from the toolbar listener with the menu item's id.
     */
    public void handleMenuAction(int action) {
        //menu
        if (action == R.id.menu_new_game) { //新游戏
            // With more than one player, confirming keeps the seats and nicknames and clears roles
            // and states, while cancelling opens the new-game screen instead.
            if (players != null && players.size() > 1) {
                DialogManager.getInstance().showConfirmDialog(hostActivity, getString(R.string.dialog_same_game),
                        getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        resetPlayers();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        NewGameActivity.start(hostActivity);
                    }
                });
            } else {
                NewGameActivity.start(hostActivity);
            }
        } else if (action == R.id.menu_export) {
            // Exporting and adding players need a configuration first; otherwise a toast asks the
            // user to create a game.
            if (gameStarted) {
                postExportEvent(); //发布导出事件
            } else {
                ToastHelper.show(getContext(), getString(R.string.toast_info_create_game_first));
            }
        } else if (action == R.id.menu_add_player) {
            if (gameStarted) {
                showAddPlayerDialog();
            } else {
                ToastHelper.show(getContext(), getString(R.string.toast_info_create_game_first));
            }
        } else if (action == R.id.menu_guide) {
            GuideActivity.start(hostActivity);
        }
    }

    private void showAddPlayerDialog() {
        // No dialog appears when the roster has one player or none.
        if (players.size() > 1) {
            DialogManager.getInstance().showDialog(hostActivity, getString(R.string.dialog_title_add_player),
                    getString(R.string.dialog_add_villagers), getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The added seat counts as a villager and gets the next number. Example: with
                    // 8 players the new one is createPlayer(9).
                    villagersNum++;
                    players.add(createPlayer(players.size() + 1));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    //post event - 通知导出数据
    private void postExportEvent() {
        // Code 101 is posted for other subscribers; this fragment's onEvent acts only on 100 and
        // 102.
        EventBus.getDefault().post(new MessageEvent(101));
    }

    //解析导出剪贴板
    private void exportReview(String log) {
        // A null log does nothing, and any exception while building the text drops the whole
        // export, so nothing is copied and no toast appears.
        if (log != null) {
            try {
                StringBuilder buffer = new StringBuilder();
                appendReviewHeader(buffer);
                //解析日志，生成复盘复制信息
                appendReviewEvents(log, buffer);
                copyToClipboard(buffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void appendReviewHeader(StringBuilder baseBuffer) {
        // The recap starts with a title line and then one line per player in roster order, showing
        // number, nickname and role name.
        baseBuffer.append(getString(R.string.game_review_title))
                .append("\n"); //标题
        for (Player player : players) {
            baseBuffer.append(getString(R.string.game_review_player, player.number, player.nickname, player.idName))
                    .append("\n"); //玩家
        }
    }

    private void appendReviewEvents(String log, StringBuilder baseBuffer) throws JSONException {
        // The log must be a JSON array of objects, each with an "event" code and a "params" array;
        // entries that are not objects are skipped.
        JSONArray eventArray = new JSONArray(log);
        int count = eventArray.length();
        JSONObject event;
        for (int i = 0; i < count; i++) {
            event = eventArray.optJSONObject(i);
            if (event == null) {
                continue;
            }
            // The event code is itself a string resource id and is used as the format string for
            // its line, so the params must match that resource's placeholders.
            int what = event.optInt("event");
            // Night and day lines are preceded by a blank line and take the round number as an
            // integer from the first param.
            if (what == R.string.event_the_night) { //夜晚开始
                baseBuffer.append("\n")
                        .append(getString(what, event.optJSONArray("params").optInt(0)));
            } else if (what == R.string.event_robber) { //盗贼选择身份
                // The robber line takes three string params and looks up no logo.
                JSONArray params = event.optJSONArray("params");
                baseBuffer.append(getString(what, params.optString(0), params.optString(1), params.optString(2)));
            } else if (what == R.string.event_cupid) { //丘比特
                // The Cupid line takes two player numbers and shows each with the logo found by
                // findPlayerLogo.
                JSONArray params = event.optJSONArray("params");
                String one = params.optString(0);
                String oneLogo = findPlayerLogo(one);
                String two = params.optString(1);
                String twoLogo = findPlayerLogo(two);
                baseBuffer.append(getString(what, one, oneLogo, two, twoLogo));
            } else if (what == R.string.event_hybrid) { //混血儿
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_savior) { //守护
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_wolf) { //狼人
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_devil) { //鬼
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_beauty_wolf) { //狼美人
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_witch_antidote) { //女巫救人
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_witch_poison) { //女巫毒人
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_seer) { //预言家
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_the_day) { //白天开始
                baseBuffer.append("\n")
                        .append(getString(what, event.optJSONArray("params").optInt(0)));
            } else if (what == R.string.event_nobody_out) { //平安夜
                // Quiet-night and badge-lost lines take no params.
                baseBuffer.append(getString(what));
            } else if (what == R.string.event_someone_out) { //公布死讯
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_badge_got) { //警徽获得
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_badge_lost) { //警徽丢失
                baseBuffer.append(getString(what));
            }

            else if (what == R.string.event_knight_win) { //骑士决斗成功
                String target = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(target);
                baseBuffer.append(getString(what, target, logo));
            } else if (what == R.string.event_knight_fail) { //骑士决斗失败
                String target = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(target);
                baseBuffer.append(getString(what, target, logo));
            } else if (what == R.string.event_wolf_suicide) { //白天自爆
                // The suicide line shows only the first param, without a logo lookup.
                baseBuffer.append(getString(what, event.optJSONArray("params").optString(0)));
            } else if (what == R.string.event_white_wolf_king) { //白狼王自爆
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_vote_out) { //投票淘汰
                String number = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(number);
                baseBuffer.append(getString(what, number, logo));
            } else if (what == R.string.event_hunter) { //猎人开枪
                String target = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(target);
                baseBuffer.append(getString(what, target, logo));
            } else if (what == R.string.event_idiot) { //白痴流放
                // The idiot line shows only the target number, without a logo lookup.
                String target = event.optJSONArray("params").optString(0);
                baseBuffer.append(getString(what, target));
            } else if (what == R.string.event_wolf_king) { //狼王开枪
                String target = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(target);
                baseBuffer.append(getString(what, target, logo));
            } else if (what == R.string.event_die_for_love) { //殉情
                String target = event.optJSONArray("params").optString(0);
                String logo = findPlayerLogo(target);
                baseBuffer.append(getString(what, target, logo));
            } else if (what == R.string.event_game_over) { //游戏结束
                // The game-over line shows the first param as a string.
                baseBuffer.append(getString(what, event.optJSONArray("params").optString(0)));
            }
            // Every entry ends with a newline, including codes not matched above, which therefore
            // add an empty line.
            baseBuffer.append("\n");
        }
    }

    private void copyToClipboard(String content) {
        // The clipboard service is taken from the host activity; if it is unavailable nothing is
        // copied and no toast is shown.
        ClipboardManager clipboardManager = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The clip label is fixed; only the content comes from the recap.
            ClipData data = ClipData.newPlainText("lyt.wolf.helper", content);
            clipboardManager.setPrimaryClip(data);
            ToastHelper.show(getContext(), R.string.toast_info_copy);
        }
    }

    /**
     * Matches players by comparing the seat number's decimal text with number, so "3" matches seat
     * 3 but "03" does not; returns null when no seat matches.
     */
    private String findPlayerLogo(String number) {
        String logo = null;
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            if (String.valueOf(player.number).equals(number)) {
                logo = player.logo;
                break;
            }
        }
        return logo;
    }

    /**
     * Static so it can read the shared roster without a fragment instance; it returns 3 when no
     * seat matches, the same value getFactionOf gives Cupid and the hybrid.
     */
    public static int getPlayerFaction(String number) {
        int faction = 3; //未找到玩家时的默认值
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            if (String.valueOf(player.number).equals(number)) {
                faction = player.faction;
                break;
            }
        }
        return faction;
    }

    /**
     * The default case gives faction 1 to every role id not listed, including ones such as the
     * seer or witch and any unknown id.
     */
    private int getFactionOf(int idName) {
        //阵营：0=平民，1=神职，2=狼人，3=丘比特、混血儿
        switch (idName) {
            case R.string.id_wolf:
            case R.string.id_devil:
            case R.string.id_wolf_king:
            case R.string.id_beauty_wolf:
            case R.string.id_white_wolf_king:
                return 2;
            case R.string.id_villagers:
                return 0;
            case R.string.id_cupid:
            case R.string.id_hybrid:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Wolf-side roles give term 1 and every other id gives 0; term 2 is only set through
     * showTermDialog.
     */
    private int getTermOf(int id) {
        switch (id) {
            case R.string.id_wolf:
            case R.string.id_devil:
            case R.string.id_wolf_king:
            case R.string.id_beauty_wolf:
            case R.string.id_white_wolf_king:
                return 1;
            case R.string.id_villagers:
            case R.string.id_cupid:
            case R.string.id_hybrid:
            default:
                return 0;
        }
    }
}
