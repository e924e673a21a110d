/*
 * Static builders for the app's AlertDialogs. Each method except customDialog builds and shows at
 * once and reports the user's choice through the listener passed in. List and single-choice
 * dialogs close themselves before calling back. Input and single-choice dialogs send Cancel
 * through dialog.cancel(), so Cancel and Back reach the same onCancel. customDialog only creates
 * the dialog, and the caller must show it.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

/**
 * The app's common dialogs (support AlertDialog): tips, confirmations, lists, single choice, text
 * input and a free three-button dialog. Buttons are OK (positive) and Cancel (negative).
 */
public class DialogUtil {

    /** Answers of an input dialog: the text confirmed, or cancel. */
    public interface SimpleInputDialogInterface {
        void onConfirm(DialogInterface dialog, String text);

        void onCancel(DialogInterface dialog);
    }

    /** Answers of a single-choice dialog: the index chosen, or cancel. */
    public interface SingleChoiceDialogInterface {
        void onChoose(DialogInterface dialog, int which);

        void onCancel(DialogInterface dialog);
    }

    /** A message with an OK button; the listener (may be null) hears OK. */
    public static void showTipDialog(Context context, int msgRes, DialogInterface.OnClickListener listener) {
        // Resolves the string resource first, so an invalid id throws here before any dialog
        // exists.
        showTipDialog(context, context.getString(msgRes), listener);
    }

    /** A message with an OK button; the listener (may be null) hears OK. */
    public static void showTipDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /** A titled message with an OK button that only closes it. */
    public static void showTipDialog(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A message with OK and Cancel; the listener hears BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // A null title makes AlertDialog leave out the title area.
        showConfirmDialog(context, null, msg, listener);
    }

    /** A titled message with OK and Cancel; the listener hears BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so the listener must tell them apart by its which
        // argument.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /** A list of items; a tap closes the dialog and reaches the listener with the item's index. */
    public static void showListDialog(Context context, String title, String[] items, final AdapterView.OnItemClickListener listener) {
        // The ListView is built by hand so that a tap can be handled here: the dialog closes
        // first, then the listener is told.
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // show() returns the dialog, which is kept so the item click can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback lets the listener open another dialog without
                // stacking it on this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * A single-choice list with one item checked; a tap closes the dialog and reports the index,
     * Cancel or Back reports cancel.
     */
    public static void showSingleChoiceDialog(Context context, String title, String[] items, int checkedItem, final SingleChoiceDialogInterface listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener is called without a null check, so it must not be null.
                        listener.onChoose(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() instead of dismiss() fires the OnCancelListener, so Cancel and
                        // Back reach the listener by one path.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * A text field filled with text; OK hands the trimmed text to onConfirm (a blank text only when
     * canEmpty), Cancel or Back calls onCancel.
     */
    public static void showInputDialog(Context context, String title, String text, final boolean canEmpty, final SimpleInputDialogInterface listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine();
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the prefilled text.
            editText.setSelection(text.length());
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so "  ab " is confirmed as "ab".
                        String input = editText.getText().toString().trim();
                        // With canEmpty false, an input of "   " trims to "" and calls nothing.
                        // The dialog still closes, because AlertDialog buttons dismiss after their
                        // listener runs, so neither onConfirm nor onCancel fires.
                        if (canEmpty || !TextUtils.isEmpty(input)) {
                            listener.onConfirm(dialog, input);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in the single-choice dialog, cancel() routes Cancel into onCancel
                        // below.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * Builds, without showing, a dialog with up to three buttons; a null or empty button text
     * leaves that button out. The listener (may be null) hears BUTTON_POSITIVE, BUTTON_NEGATIVE or
     * BUTTON_NEUTRAL.
     */
    public static AlertDialog customDialog(Context context, String title, String msg, String positive, String negative, String neutral, DialogInterface.OnClickListener listener) {
        // The title and message are set unconditionally; only the buttons are optional.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        // create() rather than show(), so the caller can adjust the dialog, for example its
        // cancelable flag, before it appears.
        return builder.create();
    }
}
