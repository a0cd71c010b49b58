/*
 * Lists a vote's results. Each VoteItem pairs one candidate with the players who voted for it, and
 * bindItem turns that into a candidate label and a line of voter numbers. VoteItem and its
 * constructor are package-private, so only code in this package builds the items.
 */
package com.dalrario.wolf.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sm.werewolf.helper.Player;

import common.util.base.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

/**
 * One row a candidate with the voters given to it; the candidate numbered 0 is "vote none".
 */
public class VoteAdapter extends BaseRecyclerAdapter<VoteAdapter.VoteItem> {

    public VoteAdapter(Context context, List<VoteItem> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_vote;
    }

    @Override
    protected void bindItem(View itemView, VoteItem item) {
        TextView competitorView = itemView.findViewById(R.id.tv_competitor);
        // Number 0 is not a real seat, so it gets the fixed string instead of a number and
        // nickname.
        if (item.competitor.number == 0) {
            competitorView.setText(R.string.vote_none);
        } else {
            competitorView.setText(context.getString(R.string.number_id, item.competitor.number, item.competitor.nickname));
        }
        // Each voter's number string is followed by a space. For example, voters 2 and 5 give the
        // text for 2, a space, the text for 5 and a space. An empty voter list leaves the view
        // blank.
        StringBuilder voters = new StringBuilder();
        for (Player voter : item.voters) {
            voters.append(context.getString(R.string.number, voter.number)).append(" ");
        }
        ((TextView) itemView.findViewById(R.id.tv_voters)).setText(voters.toString());
    }

    static class VoteItem {
        Player competitor;
        /**
         * Starts empty so callers can append voters without a null check.
         */
        List<Player> voters = new ArrayList<>();

        VoteItem(Player competitor) {
            this.competitor = competitor;
        }
    }
}
