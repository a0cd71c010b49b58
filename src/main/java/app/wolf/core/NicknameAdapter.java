/*
 * Shows a list of nickname strings, one per row in the item_text layout. It turns the base
 * adapter's row tap into a nickname callback with the arguments swapped, so the nickname comes
 * first and the position second.
 */
package app.wolf.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.util.base.adapter.BaseRecyclerAdapter;

import java.util.List;

import lyt.wolf.helper.R;

/**
 * One row a nickname; a tap hands the nickname and its position to the listener.
 */
public class NicknameAdapter extends BaseRecyclerAdapter<String> {

    /**
     * The anonymous click handler keeps the listener, so a null listener throws on the first tap.
     * The base adapter holds the list itself rather than a copy, so changes to the list show after
     * a notify call.
     */
    public NicknameAdapter(Context context, List<String> nicknames, final OnNicknameClickListener listener) {
        super(context, nicknames);
        setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String nickname) {
                listener.onNicknameClick(nickname, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_text;
    }

    @Override
    protected void bindItem(View itemView, String nickname) {
        ((TextView) itemView.findViewById(R.id.tv_text)).setText(nickname);
    }

    public interface OnNicknameClickListener {
        void onNicknameClick(String nickname, int position);
    }
}
