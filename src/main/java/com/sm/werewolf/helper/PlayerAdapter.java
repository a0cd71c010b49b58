/*
 * Feeds a list view with one row per player, showing a numbered label and a round badge whose
 * colours follow the player's state. setPlayers swaps in the list without calling
 * notifyDataSetChanged, and getCount reports 0 while no list is set. getView reuses rows through a
 * ViewHolder kept in the view tag and hands the badge to applyRoleStyle.
 */
package com.sm.werewolf.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lyt.wolf.helper.R;

public class PlayerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Player> players;

    public PlayerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list reach the adapter.
     */
    public void setPlayers(List<Player> playerList) {
        players = playerList;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Player; callers that need the player must read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        if (players != null) {
            return players.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its two text views in the tag; a recycled row
        // reuses them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_player, parent, false);
            holder = new ViewHolder();
            holder.idView = convertView.findViewById(R.id.tv_id);
            holder.positionView = convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (players != null) {
            Player player = players.get(position);
            // Fills the R.string.num format with the player's number and nickname.
            holder.positionView.setText(context.getString(R.string.num, player.number, player.nickname));
            applyRoleStyle(holder.idView, player.logo, player.term, player.faction, player.alive);
        }
        return convertView;
    }

    /**
     * Not alive always wins and shows gray. Otherwise term is checked before faction: term 2, then
     * term 1. faction is read only when term is neither, and a faction other than 0 or 1 falls to
     * purple.
     */
    private void applyRoleStyle(TextView view, String logo, int term, int faction, boolean alive) {
        // Example: an alive player with term 0 and faction 1 gets the blue badge with white text;
        // the same player, dead, gets a gray badge with gray text.
        if (alive) {
            if (term == 2) {
                view.setBackgroundResource(R.drawable.circle_orange_bg);
                view.setTextColor(context.getResources().getColor(R.color.white));
            } else if (term == 1) {
                view.setBackgroundResource(R.drawable.circle_red_bg);
                view.setTextColor(context.getResources().getColor(R.color.white));
            } else if (faction == 1) {
                view.setBackgroundResource(R.drawable.circle_blue_bg);
                view.setTextColor(context.getResources().getColor(R.color.white));
            } else if (faction == 0) {
                view.setBackgroundResource(R.drawable.circle_white_bg);
                view.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                view.setBackgroundResource(R.drawable.circle_purple_bg);
                view.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            view.setBackgroundResource(R.drawable.circle_gray_bg);
            view.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // The badge text is set on every branch, dead players included.
        view.setText(logo);
    }

    /**
     * Holds the two text views of one row so that reuse skips findViewById.
     */
    static class ViewHolder {
        public TextView idView, positionView;
    }
}
