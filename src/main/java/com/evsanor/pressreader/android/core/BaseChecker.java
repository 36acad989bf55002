/*
 * Base for checks that report through callbacks: callers chain the setters to register handlers,
 * then call check, and a subclass ends by calling ok or cancel, each of which does nothing if no
 * handler was set.
 */
package com.evsanor.pressreader.android.core;

import android.content.Context;

public abstract class BaseChecker {
    protected final Context mContext;

    protected OnPositiveResult mOnPositiveResult;
    protected OnNegativeResult mOnNegativeResult;
    /**
     * Only stored here; this class never reads it or mOnDialogDisplayed, so their use is left to
     * subclasses.
     */
    protected String mNegativeResultMessage;
    protected OnDialogDisplayed mOnDialogDisplayed;

    public BaseChecker(Context context) {
        mContext = context;
    }

    /**
     * Implementations report the outcome through ok or cancel rather than returning it.
     */
    public abstract void check();

    public BaseChecker setPositiveResult(OnPositiveResult onPositiveResult) {
        mOnPositiveResult = onPositiveResult;
        return this;
    }

    public BaseChecker setNegativeResult(OnNegativeResult onNegativeResult) {
        mOnNegativeResult = onNegativeResult;
        return this;
    }

    public BaseChecker setNegativeResultMessage(String message) {
        mNegativeResultMessage = message;
        return this;
    }

    public BaseChecker setOnDialogDisplayed(OnDialogDisplayed onDialogDisplayed) {
        mOnDialogDisplayed = onDialogDisplayed;
        return this;
    }

    protected void cancel() {
        if (mOnNegativeResult != null) {
            mOnNegativeResult.onNegativeResult();
        }
    }

    protected void ok() {
        if (mOnPositiveResult != null) {
            mOnPositiveResult.onPositiveResult();
        }
    }

    public interface OnPositiveResult {
        void onPositiveResult();
    }

    public interface OnNegativeResult {
        void onNegativeResult();
    }

    public interface OnDialogDisplayed {
        void onDialogDisplayed();
    }
}
