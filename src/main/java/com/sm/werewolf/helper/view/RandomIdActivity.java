package com.sm.werewolf.helper.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.sm.lib.base.BaseToolbarActivity;
import com.sm.lib.widget.DialogManager;

import java.util.ArrayList;

import lyt.wolf.helper.R;

public class RandomIdActivity extends BaseToolbarActivity {

    private TextView idText;
    private Button showButton;
    private TextView playerLabel;
    private Button iSeeButton;
    /**
     * Zero-based position in idList; the label shows it plus one, so index 0 reads as player 1.
     */
    private int currentIndex;
    /**
     * Stays 0 when no list arrives; nextPlayer then compares 0 with -1, finds no match and does
     * nothing, because idList is null.
     */
    private int playerCount;

    /**
     * A null list is simply not attached, so the screen starts with no IDs to show.
     */
    public static void startWithIds(Activity activity, ArrayList<String> ids) {
        Intent intent = new Intent(activity, RandomIdActivity.class);
        if (ids != null) {
            intent.putExtra("RANDOM_ID_LIST", ids);
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_random_id;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.random_id_title);
    }

    @Override
    protected void initViews() {
        idText = findViewById(R.id.tv_id);
        playerLabel = findViewById(R.id.tv_player_label);
        showButton = findViewById(R.id.btn_show);
        iSeeButton = findViewById(R.id.btn_i_see);

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showId();
            }
        });

        iSeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPlayer();
            }
        });

        if (getIntent() != null) {
            idList = getIntent().getStringArrayListExtra("RANDOM_ID_LIST");
            if(idList != null) {
                playerCount = idList.size();
            }
        }

        playerLabel.setText(getString(R.string.random_id_player_label, currentIndex + 1));
    }

    private ArrayList<String> idList;

    private void nextPlayer() {
        // The check comes before the increment. With 3 players, pressing at index 2 shows the
        // finish text instead of moving to index 3, which is past the end of idList.
        if(currentIndex == (playerCount - 1)) {
            idText.setTextSize(21);
            idText.setText(R.string.random_id_finish);
            playerLabel.setVisibility(View.GONE);
            showButton.setVisibility(View.GONE);
            iSeeButton.setVisibility(View.GONE);
            return;
        }
        if(idList != null) {
            currentIndex++;
            playerLabel.setText(getString(R.string.random_id_player_label, currentIndex + 1));
            // Hidden at once, so the same player cannot advance twice while the slide-out runs.
            iSeeButton.setVisibility(View.GONE);
            Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);
            idText.setAnimation(out);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The ID stays visible until the slide-out ends, and only then is the next
                    // player asked to press show.
                    idText.setVisibility(View.GONE);
                    showButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            out.startNow();
        }
    }

    private void showId() {
        if(idList != null) {
            // nextPlayer already advanced currentIndex, so this is the new player's ID.
            idText.setText(idList.get(currentIndex));
            idText.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.GONE);
            Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
            idText.setAnimation(in);
            in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Appears only after the slide-in ends, so the player sees the whole ID before
                    // confirming.
                    iSeeButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            in.startNow();
        }
    }

    /**
     * super is never called, so back closes this screen only through the confirm callback.
     */
    @Override
    public void onBackPressed() {
        final String message = getString(R.string.dialog_random_id_quit);
        DialogManager.getInstance().showConfirmDialog(this, message, getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissDialogs(message);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
