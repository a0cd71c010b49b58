/*
 * Passes a list of secret identities around the table one player at a time, taken from the
 * RANDOM_ID_LIST extra. index is the current player, shown 1-based in the label, and total is the
 * list size. The show button calls revealId, which slides in the word at index and then offers the
 * I-see button. I-see calls advanceToNextPlayer, which slides the word out and brings back the
 * show button for the next player. After the last player a finish message replaces the controls,
 * and Back asks for confirmation before leaving.
 */
package com.dalrario.wolf.view;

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

public class LytRandomIdActivity extends BaseToolbarActivity {
    private ArrayList<String> ids;
    /**
     * Set from the size of the extra; stays 0 when no list was passed.
     */
    private int total;
    /**
     * Zero-based position of the player whose identity is shown or will be shown next.
     */
    private int index;
    private TextView wordView;
    private TextView playerLabel;
    private Button showButton;
    private Button iSeeButton;

    @Override
    protected void initViews() {
        wordView = findViewById(R.id.tv_id);
        playerLabel = findViewById(R.id.tv_player_label);
        showButton = findViewById(R.id.btn_show);
        iSeeButton = findViewById(R.id.btn_i_see);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revealId();
            }
        });
        iSeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceToNextPlayer();
            }
        });
        // Without the extra, ids stays null, and both button handlers then leave the screen
        // unchanged.
        if (getIntent() != null) {
            ids = getIntent().getStringArrayListExtra("RANDOM_ID_LIST");
            if (ids != null) {
                total = ids.size();
            }
        }
        playerLabel.setText(getString(R.string.random_id_player_label, index + 1));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.random_id_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lyt_activity_random_id;
    }

    /**
     * The extra is added only for a non-null list, so the receiving screen must handle its
     * absence.
     */
    public static void start(Activity activity, ArrayList<String> idList) {
        Intent intent = new Intent(activity, LytRandomIdActivity.class);
        if (idList != null) {
            intent.putExtra("RANDOM_ID_LIST", idList);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        final String quitMessage = getString(R.string.dialog_random_id_quit);
        DialogManager.getInstance().showConfirmDialog(this, quitMessage, getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Closes the dialog by its message text, the same string used to show it, before
                // finishing.
                DialogManager.getInstance().dismissDialogs(quitMessage);
                LytRandomIdActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void advanceToNextPlayer() {
        // Reached when I-see is pressed for the last player: with 3 ids, index 2 equals total-1,
        // so the finish text is shown and all three controls are hidden instead of advancing.
        if (index == total - 1) {
            wordView.setTextSize(21f);
            wordView.setText(R.string.random_id_finish);
            playerLabel.setVisibility(View.GONE);
            showButton.setVisibility(View.GONE);
            iSeeButton.setVisibility(View.GONE);
            return;
        }
        if (ids != null) {
            // The index moves before the slide-out starts, so the label already names the next
            // player while the previous word leaves.
            index++;
            playerLabel.setText(getString(R.string.random_id_player_label, index + 1));
            iSeeButton.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);
            wordView.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The word is hidden only after the animation ends, so the previous identity
                    // stays visible during the slide, and the show button returns only then.
                    wordView.setVisibility(View.GONE);
                    showButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animation.startNow();
        }
    }

    private void revealId() {
        if (ids != null) {
            // ids.get(index) relies on index staying in range; advanceToNextPlayer never moves it
            // past total-1.
            wordView.setText(ids.get(index));
            wordView.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
            wordView.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // I-see appears only after the slide-in finishes, so the player cannot move on
                    // mid-animation.
                    iSeeButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animation.startNow();
        }
    }
}
