/*
 * Fills a selection dialog's list from OptionItems, showing each label in the shared item_text
 * row. At tap time the position, label and data are all dropped, so DialogManager's
 * ItemSelectListener cannot tell apart two items that share a resId.
 */
package com.sm.lib.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sm.lib.model.OptionItem;

import common.util.base.adapter.BaseRecyclerAdapter;

import java.util.List;

import lyt.wolf.helper.R;

/**
 * One row a label; a tap hands the row's resId to the listener.
 */
public class SelectionAdapter extends BaseRecyclerAdapter<OptionItem> {

    /**
     * A null listener throws on the first tap.
     */
    public SelectionAdapter(Context context, List<OptionItem> items, final DialogManager.ItemSelectListener listener) {
        super(context, items);
        setOnItemClickListener(new OnItemClickListener<OptionItem>() {
            @Override
            public void onItemClick(int position, OptionItem item) {
                listener.onItemSelected(item.resId);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_text;
    }

    @Override
    protected void bindItem(View itemView, OptionItem item) {
        ((TextView) itemView.findViewById(R.id.tv_text)).setText(item.label);
    }
}
