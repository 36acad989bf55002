package com.evsanor.pressreader.android.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.R;

/**
 * Checks that the device is online before an action that needs the network: online, the positive
 * result runs; offline, an alert offers to retry (checking again) or to cancel (the negative
 * result).
 */
public class NetworkConnectionChecker extends BaseChecker {

    public NetworkConnectionChecker(Context context) {
        super(context);
    }

    @Override
    public void check() {
        if (NetworkConnectionManager.isNetworkAvailable()) {
            ok();
        } else {
            onCheckFailed();
        }
    }

    /**
     * Reports that the device is offline. Without a context that can show a dialog the negative
     * result runs at once.
     */
    public void onCheckFailed() {
        // A null or finishing context cannot show the alert. The negative result then runs, so the
        // caller is not left waiting.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            cancel();
            return;
        }
        // A null or empty custom message falls back to the generic network error text.
        String message = TextUtils.isEmpty(mNegativeResultMessage)
                ? mContext.getString(R.string.error_network_error)
                : mNegativeResultMessage;
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.error_connection)
                .setMessage(message)
                .setPositiveButton(R.string.btn_retry, (dialog, which) -> {
                    dialog.dismiss();
                    // Checks again: online runs the positive result, and still offline shows a new
                    // alert.
                    check();
                })
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    cancel();
                })
                .setOnCancelListener(dialog -> cancel())
                .show();
        if (mOnDialogDisplayed != null) {
            mOnDialogDisplayed.onDialogDisplayed();
        }
    }
}
