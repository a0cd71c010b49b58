/*
 * Hosts two fragment pages, PlayerListFragment and EventFragment, in a ViewPager kept in step with
 * a bottom navigation bar. Picking a menu item moves the pager to the item's order, swiping checks
 * the menu item at the new position, and reselecting an item reloads that page through initData.
 * The fragments list must hold the live page at each index, and instantiateItem keeps it that way.
 * Back opens a quit confirmation whose confirm button finishes the activity.
 */
package com.sm.werewolf.helper.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sm.lib.widget.DialogManager;

import java.util.ArrayList;
import java.util.List;

import lyt.wolf.helper.R;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;

    /**
     * Index i is the page at position i and must match the menu item whose order is i.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments.add(new PlayerListFragment());
        fragments.add(new EventFragment());
        viewPager = findViewById(R.id.vp_content);
        // With the limit equal to the page count, both pages stay created while the other is
        // shown, so initData on reselect reaches a created fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the pager shows the restored pages, not the
                // ones made above, so the list takes whichever page is shown.
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        });
        bottomNavigation = findViewById(R.id.navigation);
        // A null tint leaves the icons in their own colours.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Uses the item's order, not its id, as the page index.
                viewPager.setCurrentItem(item.getOrder());
                return true;
            }
        });
        bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(MenuItem menuItem) {
                fragments.get(menuItem.getOrder()).initData();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks the menu item up by position, so menu order must follow page order; this keeps the
        // bar in step after a swipe.
        bottomNavigation.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and asks first; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in onKeyDown
    }

    private void showQuitDialog() {
        DialogManager.getInstance().showConfirmDialog(this, getString(R.string.dialog_content_quit), getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Finishes only on confirm; cancel leaves the activity as it is.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
