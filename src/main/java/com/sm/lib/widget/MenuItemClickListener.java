package com.sm.lib.widget;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar menu listener whose subclasses only say what a click does; every click is consumed.
 */
public abstract class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        onMenuItemClicked(item);
        return true;
    }

    public abstract void onMenuItemClicked(MenuItem item);
}
