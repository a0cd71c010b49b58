package com.sm.lib.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sm.lib.widget.MenuItemClickListener;

import lyt.wolf.helper.R;

/**
 * A screen whose layout holds a Toolbar with id toolbar. The toolbar is the action bar, so each
 * screen's options menu shows in it, and its item clicks go to the listener set with
 * setMenuItemClickListener.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {
    private MenuItemClickListener menuItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getToolbarTitle());
        // Set after setSupportActionBar, which gives the toolbar a navigation listener of its own.
        if (getNavigationIcon() != 0) {
            toolbar.setNavigationIcon(getNavigationIcon());
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick(v);
                }
            });
        }
        initViews();
    }

    public void setMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuItemClickListener != null) {
            return menuItemClickListener.onMenuItemClick(item);
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract int getLayoutId();

    protected abstract String getToolbarTitle();

    /**
     * 0 shows no navigation icon.
     */
    protected int getNavigationIcon() {
        return 0;
    }

    protected void onNavigationClick(View view) {
    }

    /**
     * Runs at the end of onCreate, once the content view and the toolbar are set.
     */
    protected void initViews() {
    }
}
