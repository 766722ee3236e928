/*
 * Shows one shared, non-cancelable message dialog with a button that opens the system settings
 * screen and a close button. The dialog, the listener and the flags are static, so each show call
 * replaces the previous dialog and listener. The activity must implement ActionListener. It gets
 * onAction with pendingAction whenever the dialog is dismissed by any route other than the
 * settings button.
 */
package com.ralnozo.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.who_viewed_my_fb_profile_r.R;

/* Shows a dialog with a message that offers to open the device settings */
public abstract class InternetDialog {

    static Dialog dialog;
    static ActionListener listener;
    static boolean dismissedByUser;
    /**
     * show does not assign this; whatever value it holds at dismissal is passed to onAction.
     */
    static String pendingAction;

    public interface ActionListener {
        void onAction(String action);
    }

    public static void show(final Activity activity, String message) {
        listener = (ActionListener) activity;
        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_internet);

        // Reset on each show so that a settings tap on an earlier dialog does not suppress this
        // one's callback.
        dismissedByUser = false;

        ((TextView) dialog.findViewById(R.id.dialog_cancel_order_message))
                .setText(message);

        dialog.findViewById(R.id.dialog_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so the dismiss listener, which reads it, skips onAction.
                dismissedByUser = true;
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);

            }
        });

        dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (!dismissedByUser) {
                    listener.onAction(pendingAction);
                }
            }
        });

        dialog.show();

    }
}
