/*
 * A screen built on the shared toolbar base, where the back icon finishes it. Tapping one text
 * view copies a fixed digit string to the clipboard and confirms with a toast.
 */
package com.sm.werewolf.helper.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.ToastHelper;

import lyt.wolf.helper.R;

public class GuideActivity extends BaseToolbarActivity {

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menu_guide);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.id.tv_qq must exist in this activity's layout, since the lookup result is used without
        // a null check.
        findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyQqNumber();
            }
        });
    }

    private void copyQqNumber() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain text with a null label, replacing whatever clip was there before.
        ClipData clipData = ClipData.newPlainText(null, "123456789");
        cm.setPrimaryClip(clipData);
        ToastHelper.show(this, R.string.toast_info_copy);
    }

    @Override
    protected void onNavigationClick(View backView) {
        finish();
    }
}
