/*
 * Shows server-driven messages as AlertDialogs on the activity's UI thread. The plain dialog has
 * one OK button that only dismisses it. In the other two, OK or Yes opens a URL through Redirect,
 * and No only dismisses.
 */
package com.standardDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selvira.ametalsoldiers2.R;

// Message dialogs of the server's commands, built and shown on the UI thread
public class StandardDialog {
    /**
     * The same activity is used to build the dialogs and to start the view intent, so it must
     * still be alive when a dialog shows or a button is pressed.
     */
    Activity _activity;

    public StandardDialog(Activity activity){
        _activity=activity;
    }

    public void ShowMsgOk(final String msg, final String title){
        // runOnUiThread lets callers on any thread, such as a network thread, ask for a dialog. On
        // the UI thread itself, the code runs at once.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // A null listener makes OK simply dismiss the dialog.
                new AlertDialog.Builder(_activity).setMessage(msg).setTitle(title)
                        .setPositiveButton(R.string.standard_dialog_ok, null).show();
            }
        });
    }

    public void ShowMsgOkRedirectOnOk(final String msg, final String title, final String url){
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(_activity).setMessage(msg).setTitle(title)
                        .setPositiveButton(R.string.standard_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The button's click dismisses the dialog as well as opening the
                                // URL.
                                Redirect(url);
                            }
                        }).show();
            }
        });
    }

    public void ShowMsgYesNoRedirectOnYes(final String msg, final String title, final String url){
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(_activity).setMessage(msg).setTitle(title)
                        .setPositiveButton(R.string.standard_dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Redirect(url);
                            }
                        })
                        .setNegativeButton(R.string.standard_dialog_no, null).show();
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW in whatever app handles it. If no installed app can handle
     * the URI, startActivity throws ActivityNotFoundException.
     */
    public void Redirect(String url){
        Intent httpAction = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        _activity.startActivity(httpAction);
    }
}
