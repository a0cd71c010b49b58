/*
 * Shows a VIP login form together with a support id and the device id. The mobile and password
 * fields feed attemptLogin, which asks EnvironmentChecker to verify them. On success it saves the
 * credentials, starts the main screen, posts a MessageEvent with code 106 on the default EventBus
 * and closes this screen; on failure it shows a toast. Tapping the support id or the device id
 * copies that text to the clipboard. The privilege text opens a confirm dialog whose callbacks do
 * nothing.
 */
package com.dalrario.wolf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import common.game.core.EnvironmentChecker;
import common.util.base.helper.AppUtils;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.DialogManager;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.MessageEvent;

import lyt.wolf.helper.R;

import org.greenrobot.eventbus.EventBus;

public class LytVipDetailActivity extends BaseToolbarActivity {

    private EditText mobileField;
    private EditText passwordField;
    /**
     * Kept as a field but read only in onCreate, to attach the click listener.
     */
    private Button loginButton;

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_vip_detail;
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_arrow_back_white;
    }

    @Override
    protected String getToolbarTitle() {
        return this.getString(R.string.vip_login);
    }

    @Override
    protected void onNavigationClick(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mobileField = this.findViewById(R.id.et_mobile);
        passwordField = this.findViewById(R.id.et_pwd);
        loginButton = this.findViewById(R.id.btn_login);

        TextView wxTextView = this.findViewById(R.id.tv_wx);
        // The same constant is shown in the label and copied on tap, so the displayed and copied
        // text always match.
        final String wxId = "support-account";
        wxTextView.setText(this.getString(R.string.guide_answer_service_wx, wxId));
        wxTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyToClipboard(getApplicationContext(), wxId);
            }
        });

        TextView updateTextView = this.findViewById(R.id.tv_vip_update_detail);
        updateTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks are empty, so neither dialog button changes any state in this
                // screen.
                DialogManager.getInstance().showDialog(LytVipDetailActivity.this, LytVipDetailActivity.this.getString(R.string.vip_privilege),
                        LytVipDetailActivity.this.getString(R.string.vip_privilege_update_desc), getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        // The device id is read once at creation and captured by the listener, so every tap copies
        // that same value.
        final String did = EnvironmentChecker.getDeviceId(getApplicationContext());
        TextView didTextView = this.findViewById(R.id.tv_did);
        didTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyToClipboard(getApplicationContext(), did);
            }
        });
        loginButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so edits made after creation are used. Empty
                // fields are passed through as they are, and verifyLogin decides.
                final String mobile = mobileField.getText().toString();
                final String pwd = passwordField.getText().toString();
                attemptLogin(mobile, pwd);
            }
        });
    }

    private void attemptLogin(String mobile, String pwd) {

        // Credentials are saved only after verifyLogin accepts them, so a failed attempt leaves
        // any stored login unchanged.
        if (EnvironmentChecker.verifyLogin(getApplicationContext(), mobile, pwd)) {

            EnvironmentChecker.saveLogin(getApplicationContext(), mobile, pwd);

            // Starts the main screen, broadcasts the event to registered EventBus subscribers,
            // then finishes this screen so that Back does not return to the login form.
            LytMainActivity.start(this);
            EventBus.getDefault().post(new MessageEvent(106));
            this.finish();
        } else {
            ToastHelper.show(getApplicationContext(), R.string.toast_info_login_fail);

        }

    }

    /**
     * Launches the login screen with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LytVipDetailActivity.class);
        activity.startActivity(intent);
    }
}
