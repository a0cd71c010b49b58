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
     * Doesn't notify the list, so callers call notifyDataSetChanged after setting. A null list
     * shows no rows.
     */
    public void setPlayers(List<Player> playerList) {
        players = playerList;
    }

    /**
     * Returns the position itself, not the Player.
     */
    @Override
    public Object getItem(int position) {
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
        // New rows keep their ViewHolder in the tag, so recycled rows skip the findViewById
        // lookups.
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
            holder.positionView.setText(context.getString(R.string.num, player.number, player.nickname));
            // Background, text colour and text are all reset on each bind, so a recycled row never
            // keeps the last player's style.
            applyRoleStyle(holder.idView, player.logo, player.term, player.faction, player.alive);
        }
        return convertView;
    }

    /**
     * Inactive always wins and shows gray. Otherwise camp is checked before job: camp 2, then camp
     * 1. job is read only when camp is neither, and a job other than 0 or 1 falls to purple.
     */
    private void applyRoleStyle(TextView v, String name, int camp, int job, boolean state) {
        if (state) {
            if (camp == 2) {
                v.setBackgroundResource(R.drawable.circle_orange_bg);
                v.setTextColor(context.getResources().getColor(R.color.white));
            } else if (camp == 1) {
                v.setBackgroundResource(R.drawable.circle_red_bg);
                v.setTextColor(context.getResources().getColor(R.color.white));
            } else if (job == 1) {
                v.setBackgroundResource(R.drawable.circle_blue_bg);
                v.setTextColor(context.getResources().getColor(R.color.white));
            } else if (job == 0) {
                v.setBackgroundResource(R.drawable.circle_white_bg);
                v.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                v.setBackgroundResource(R.drawable.circle_purple_bg);
                v.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            v.setBackgroundResource(R.drawable.circle_gray_bg);
            v.setTextColor(context.getResources().getColor(R.color.gray));
        }
        v.setText(name);
    }

    static class ViewHolder {
        public TextView idView, positionView;
    }
}
