/*
 * Wraps a Completable or Single so that a progress dialog is shown when it is subscribed to and
 * dismissed when it completes, succeeds, fails or is disposed. Cancelling the dialog disposes the
 * subscription. Both apply methods move downstream events to the Android main thread first, so the
 * dismiss callbacks run there. The mDialog field holds the dialog shown by the latest
 * subscription.
 */
package com.evsanor.pressreader.android.view.rx;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.StringRes;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RxProgressDialog<U> implements CompletableTransformer, SingleTransformer<U, U> {
    /**
     * Resolved once in the constructor, so every subscription shows the same text.
     */
    private final String message;
    private Dialog mDialog;
    private Context mContext;

    public RxProgressDialog(Context context) {
        mContext = context;
        message = context.getString(R.string.dlg_processing);
    }

    public RxProgressDialog(Context context, @StringRes int textRes) {
        mContext = context;
        message = context.getString(textRes);
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // The cancel listener disposes the subscription, which then reaches doOnDispose and closes
        // the dialog.
        return upstream
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> mDialog = ServiceLocator.getInstance().getUserNotification()
                        .showProgressDialog(mContext, message, dialog -> d.dispose()))
                .doOnDispose(this::dismissDialog)
                .doOnComplete(this::dismissDialog)
                .doOnError(t -> dismissDialog());
    }

    @Override
    public Single<U> apply(Single<U> upstream) {
        return upstream
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> mDialog = ServiceLocator.getInstance().getUserNotification()
                        .showProgressDialog(mContext, message, dialog -> d.dispose()))
                .doOnDispose(this::dismissDialog)
                .doOnSuccess(u -> dismissDialog())
                .doOnError(t -> dismissDialog());
    }

    /**
     * Any Throwable is logged and not rethrown, so a failed dismiss, or a null dialog if nothing
     * was subscribed, never breaks the stream.
     */
    private void dismissDialog() {
        try {
            mDialog.dismiss();
        } catch (Throwable t) {
            Timber.e(t);
        }
    }
}
