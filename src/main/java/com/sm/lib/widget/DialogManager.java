/*
 * Shows alert dialogs (two-button, list, multi-choice and text input) through one shared instance
 * and tracks them in a map from a string key to the dialogs shown under it. Each show method
 * returns early for a null or finishing activity and dismisses anything under its key. It then
 * builds, shows and registers the new dialog, so a repeat call replaces the old one rather than
 * stacking. Button and input dialogs are keyed by title; list dialogs are keyed by dialogId, which
 * is also their title.
 */
package com.sm.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.lib.model.OptionItem;
import com.sm.res.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogManager {
    /**
     * Written only inside the synchronized block; volatile makes the fully built instance visible
     * to the unlocked first null check.
     */
    private volatile static DialogManager instance;

    private Map<String, List<Dialog>> dialogs = new HashMap<>();

    private DialogManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dismisses every still-showing dialog under the key, skipping null entries, then removes the
     * key whether or not a list was found, which also clears an empty list left by removeDialog. A
     * null key does nothing.
     */
    public void dismissDialogs(String dialogId) {
        if (dialogId == null) {
            return;
        }
        if (dialogs != null) {
            List<Dialog> dialogList = dialogs.get(dialogId);
            if (dialogList != null) {
                for (Dialog dialog : dialogList) {
                    if (dialog == null) continue;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
        removeDialogs(dialogId);
    }

    /**
     * Titles the dialog with the notice string and labels the negative button with the cancel
     * string; onCancel runs from that button.
     */
    public void showConfirmDialog(Activity activity, String content, String posBtn, ConfirmCallback callback) {
        showButtonsDialog(activity, activity.getString(R.string.dialog_title_notice), content, posBtn, activity.getString(R.string.button_cancel), callback);
    }

    public void showDialog(Activity activity, String title, String message, String posBtn, ConfirmCallback callback) {
        showButtonsDialog(activity, title, message, posBtn, activity.getString(R.string.button_cancel), callback);
    }

    /**
     * A null button text leaves that button out. The dialog is not cancelable, so back or an
     * outside touch does not close it and only the buttons do.
     */
    public void showButtonsDialog(Activity activity, String title, String message,
                                  String posBtnText, String negBtnText, ConfirmCallback callback) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // The title is the key, so two calls with the same title replace rather than stack, while
        // different titles can be open together.
        dismissDialogs(title);
        Builder builder = new Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        if (posBtnText != null) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, posBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Dismisses first, removes just this dialog from its key's list, and only then
                    // calls back, so a callback that reopens the same title no longer finds this
                    // dialog listed.
                    dialogInterface.dismiss();
                    removeDialog(title, dialog);
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
        }
        if (negBtnText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    removeDialog(title, dialog);
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        dialog.show();
        addDialog(title, dialog);
    }

    /**
     * Shows the items in a vertical RecyclerView with dividers inside a cancelable dialog; items
     * and listener go to SelectionAdapter as given, and any close drops the key.
     */
    public void showSelectionDialog(Activity activity, final String dialogId, List<OptionItem> items, ItemSelectListener listener) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        dismissDialogs(dialogId);
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_item_selection_list, null);
        RecyclerView rv = contentView.findViewById(R.id.rv_item_list);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        SelectionAdapter adapter = new SelectionAdapter(activity, items, listener);
        rv.setAdapter(adapter);
        Builder builder = new Builder(activity);
        builder.setTitle(dialogId);
        builder.setView(contentView);
        builder.setCancelable(true);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDialogs(dialogId);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        addDialog(dialogId, dialog);
    }

    /**
     * The callback gets the final states and checked labels only from the confirm button; cancel
     * or back just closes the dialog and drops the key.
     */
    public void showMultiChoiceDialog(Activity activity, final String dialogId, final String[] items, boolean[] checkedItems,
                                      MultiChoiceCallback callback) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        dismissDialogs(dialogId);
        // The caller's array is never written: null becomes all unchecked, and anything else is
        // copied to exactly items.length, truncated or padded with false, so three items with
        // {true} start as {true, false, false}.
        if (checkedItems == null) {
            checkedItems = new boolean[items.length];
        } else {
            checkedItems = Arrays.copyOf(checkedItems, items.length);
        }
        final boolean[] itemStates = checkedItems;
        Builder builder = new Builder(activity);
        builder.setTitle(dialogId);
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                itemStates[which] = isChecked;
            }
        });
        builder.setCancelable(true);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDialogs(dialogId);
            }
        });
        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    // Collects checked labels in item order: items {A, B, C} with states {true,
                    // false, true} give {A, C}; the states array passed on is the internal copy.
                    List<String> result = new ArrayList<>();
                    for (int i = 0; i < itemStates.length; i++) {
                        if (itemStates[i]) {
                            result.add(items[i]);
                        }
                    }
                    callback.onConfirm(itemStates, result.toArray(new String[result.size()]));
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        addDialog(dialogId, dialog);
    }

    /**
     * One text field under the title. The button hands the text over as typed; however the dialog
     * closes, the dismiss listener drops the key.
     */
    public void showInputDialog(Activity activity, final String title, String posBtn, final OnInputListener listener) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        dismissDialogs(title);
        final EditText editText = new EditText(activity);
        Builder builder = new Builder(activity);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setCancelable(true);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDialogs(title);
            }
        });
        builder.setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onInput(editText.getText().toString());
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        addDialog(title, dialog);
    }

    /**
     * Creates the list on a key's first dialog and appends after that, so dialogs under one key
     * accumulate until the key is removed. A null key or dialog is ignored.
     */
    private void addDialog(String dialogId, Dialog dialog) {
        if (dialogId == null || dialog == null) {
            return;
        }
        if (dialogs != null) {
            List<Dialog> dialogList = dialogs.get(dialogId);
            if (dialogList == null) {
                dialogList = new ArrayList<>();
            }
            dialogList.add(dialog);
            dialogs.put(dialogId, dialogList);
        }
    }

    /**
     * Forgets the key and its list without dismissing anything; dialogs still showing can no
     * longer be reached through dismissDialogs.
     */
    private void removeDialogs(String dialogId) {
        if (dialogId == null) {
            return;
        }
        if (dialogs != null) {
            dialogs.remove(dialogId);
        }
    }

    /**
     * Removes one dialog instance and keeps the key, even when its list becomes empty.
     */
    private void removeDialog(String dialogId, Dialog dialog) {
        if (dialogId == null || dialog == null) {
            return;
        }
        if (dialogs != null) {
            List<Dialog> dialogList = dialogs.get(dialogId);
            if (dialogList == null) {
                return;
            }
            dialogList.remove(dialog);
        }
    }

    /**
     * onConfirm follows the positive button and onCancel the negative one of showButtonsDialog;
     * neither runs when that button was left out.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    public interface ItemSelectListener {
        void onItemSelected(int resId);
    }

    public interface MultiChoiceCallback {
        void onConfirm(boolean[] checkedItems, String[] selectedItems);
    }

    public interface OnInputListener {
        void onInput(String text);
    }
}
