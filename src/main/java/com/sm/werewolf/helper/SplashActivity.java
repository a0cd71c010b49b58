/*
 * Shows a splash screen with a version label. After a 2000 ms delay posted to TaskExecutor, it
 * asks EnvironmentChecker which main screen to open. It opens LytMainActivity when the check
 * passes and MainActivity otherwise, and the splash finishes itself in both cases.
 */
package com.sm.werewolf.helper;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.core.util.task.TaskExecutor;
import common.game.core.EnvironmentChecker;

import com.dalrario.wolf.view.LytMainActivity;
import com.sm.werewolf.helper.view.MainActivity;

import lyt.wolf.helper.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView versionText = findViewById(R.id.tv_version);
        versionText.setText(getString(R.string.author, "2.6.0"));

        // Nothing here cancels this task, so it still fires if the user leaves the splash before
        // the delay ends.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(EnvironmentChecker.check(getApplicationContext())) {
                    LytMainActivity.start(SplashActivity.this);
                    finish();
                }else {
                    MainActivity.start(SplashActivity.this);
                    finish();
                }
            }
        }, 2000);
    }
}
