/*
 * Lets the user assign voters to candidates and returns the result to the calling fragment. The
 * caller passes a JSON array of 1-based player numbers. onCreate maps each number to a Player from
 * AppState, builds one VoteItem per candidate plus a trailing entry from a fresh Player, and marks
 * every candidate as taken. Tapping an entry opens a multi-choice dialog listing the seats not yet
 * taken plus that entry's own voters; confirming moves the ticked players between selectedVoters
 * and the entry. The done menu item serializes every entry to JSON and returns it with RESULT_OK.
 */
package com.dalrario.wolf.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.DialogManager;
import com.sm.lib.widget.DividerItemDecoration;
import com.sm.lib.widget.MenuItemClickListener;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.Player;

import common.game.core.AppState;
import common.util.base.adapter.BaseRecyclerAdapter;
import common.util.base.helper.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LytVoteActivity extends BaseToolbarActivity {

    /**
     * Rows shown by the adapter: candidate entries in input order, then the trailing entry. The
     * same list object is handed to the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<VoteAdapter.VoteItem> entries = new ArrayList<>();
    private RecyclerView recyclerView;
    private VoteAdapter adapter;
    /**
     * Players that cannot be picked for an entry: every candidate plus every voter already
     * assigned to some entry. isVoterAvailable scans this list, and onConfirm keeps it in step
     * with the entries' voter lists.
     */
    private List<Player> selectedVoters = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_vote;
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected String getToolbarTitle() {
        return this.getString(R.string.menu_event_badge_campaign);
    }

    @Override
    protected void onNavigationClick(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = this.findViewById(R.id.rv_vote_list);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        Intent intent = this.getIntent();
        if (intent != null) {
            final String jsonData = intent.getStringExtra("playerJson");
            try {
                // With no players in AppState, no entries are built at all, not even the trailing
                // one.
                if (AppState.getInstance().players != null) {
                    JSONArray candidates = new JSONArray(jsonData);
                    int count = candidates.length();
                    for (int i = 0; i < count; i++) {
                        // For playerJson "[3,5]" this reads 3 and then 5, so the loop takes the
                        // players at indexes 2 and 4.
                        final int number = candidates.optInt(i);
                        // 从1开始，所以这里要减一
                        final Player candidate = AppState.getInstance().players.get(number - 1);
                        VoteAdapter.VoteItem entry = new VoteAdapter.VoteItem(candidate);
                        // Adding candidates here keeps them out of the choices in every vote
                        // dialog.
                        selectedVoters.add(candidate);
                        entries.add(entry);
                    }
                    // The trailing entry wraps a fresh Player; showVoteDialog titles any entry
                    // whose competitor number is 0 as a vote for nobody.
                    entries.add(new VoteAdapter.VoteItem(new Player()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is built even when parsing fails, so the list then shows whatever
            // entries were added before the exception.
            adapter = new VoteAdapter(this.getApplicationContext(), entries);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VoteAdapter.VoteItem>() {
                @Override
                public void onItemClick(int position, VoteAdapter.VoteItem vote) {
                    ToastHelper.show(getApplicationContext(), position + " / " + vote.competitor);
                    showVoteDialog(position, vote);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        setMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(MenuItem item) {
                handleMenuItem(item.getItemId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.vote_menu, menu);
        return true;
    }


    /**
     * Starts for a result, so the fragment gets the edited JSON back under the same playerJson key
     * it sent.
     */
    public static void start(Fragment fragment, int requestCode, String playerJson) {
        Intent intent = new Intent(fragment.getContext(), LytVoteActivity.class);
        intent.putExtra("playerJson", playerJson);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Takes a 0-based seat index and compares it with 1-based player numbers. For example, seat
     * index 2 is unavailable when player 3 is in selectedVoters.
     */
    private boolean isVoterAvailable(int seatOrder) {
        for (Player voter : selectedVoters) {
            if (voter.number == seatOrder + 1) {
                return false;
            }
        }
        return true;
    }

    private void showVoteDialog(final int position, final VoteAdapter.VoteItem entry) {
        String title = this.getString(R.string.vote_none);
        if (entry.competitor.number != 0) {
            title = this.getString(R.string.vote_to,
                    this.getString(R.string.number_id, entry.competitor.number, entry.competitor.nickname));
        }
        // Copied into a final local so the dialog callback can capture it and pass it to
        // dismissDialogs.
        final String finalTitle = title;
        // The arrays are sized on the assumption that every selected player matches exactly one
        // seat, and this entry's own voters are offered again. For example, 9 seats with
        // candidates 3 and 5 give 7 choices: seats 1,2,4,6,7,8,9.
        int availableSize = AppState.getInstance().seats.size() - selectedVoters.size() + entry.voters.size();
        final String[] voters = new String[availableSize];
        final Player[] entryVoters = new Player[availableSize];
        int index = 0;
        // Walks the seats by index and uses the same index into players, so the label and the
        // player at one index are paired.
        for (int i = 0; i < AppState.getInstance().seats.size(); i++) {
            // A seat is offered when no entry holds it, or when this entry holds it, so reopening
            // an entry shows its own voters again.
            if (isVoterAvailable(i) || entry.voters.contains(AppState.getInstance().players.get(i))) {
                LogUtils.d(i + " is ok!");
                voters[index] = AppState.getInstance().seats.get(i).label;
                entryVoters[index] = AppState.getInstance().players.get(i);
                index++;
            }
        }
        // Voters already assigned to this entry start checked; every other choice starts unchecked.
        final boolean[] checked = new boolean[availableSize];
        for (int i = 0; i < availableSize; i++) {
            checked[i] = entry.voters.contains(entryVoters[i]);
        }

        DialogManager.getInstance().showMultiChoiceDialog(this, title, voters, checked, new DialogManager.MultiChoiceCallback() {
            @Override
            public void onConfirm(boolean[] checked, String[] checkedItems) {
                // Nothing changes when checkedItems is null.
                if (null != checkedItems) {
                    VoteAdapter.VoteItem item = entries.get(position);
                    // previous voters of this entry become available again
                    selectedVoters.removeAll(item.voters);
                    item.voters.clear();
                    // The checked flags share indexes with entryVoters, so each ticked row adds
                    // its player both to this entry and to selectedVoters.
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            item.voters.add(entryVoters[i]);
                            selectedVoters.add(entryVoters[i]);
                        }
                    }
                    DialogManager.getInstance().dismissDialogs(finalTitle);
                    // The adapter is null only when the activity started without an intent.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * buildPlayerJson returns the array built so far even after a JSONException, so a result is
     * sent whenever done is pressed.
     */
    private void finishWithResult() {
        final String jsonData = buildPlayerJson();
        LogUtils.d("jsonData = " + jsonData);
        Intent intent = new Intent();
        intent.putExtra("playerJson", jsonData);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Produces one object per entry in list order, for example
     * [{"competitor":3,"voterList":[1,2]},{"competitor":5,"voterList":[4]},…], with the trailing
     * entry last and its competitor taken from its Player's number.
     */
    private String buildPlayerJson() {
        String jsonData = null;
        if (null != entries) {
            JSONArray data = new JSONArray();
            try {
                for (VoteAdapter.VoteItem entry : entries) {
                    JSONObject obj = new JSONObject();
                    obj.put("competitor", entry.competitor.number);
                    JSONArray voters = new JSONArray();
                    for (Player voter : entry.voters) {
                        voters.put(voter.number);
                    }
                    obj.put("voterList", voters);
                    data.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonData = data.toString();
        }
        return jsonData;
    }

    /**
     * Only menu_done acts, returning the result and closing the screen; the method returns false
     * for every id.
     */
    public boolean handleMenuItem(int id) {
        if (id == R.id.menu_done) {
            this.finishWithResult();
        }
        return false;
    }
}
