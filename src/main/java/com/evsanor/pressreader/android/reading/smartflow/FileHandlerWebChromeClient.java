/*
 * Lets a WebView page pick an image through the system content chooser and hands the chosen Uri
 * back to the page. Requests arrive through onShowFileChooser with an array callback or
 * openFileInput with a single-Uri callback; each stores its callback in its own field and launches
 * the same chooser from the hosting activity. The activity must forward its results to
 * onActivityResult, which matches the request code, answers whichever callback is pending and
 * clears it.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import timber.log.Timber;

public class FileHandlerWebChromeClient extends WebChromeClient {
    private final Activity mActivity;
    private ValueCallback<Uri> mFileUploadCallbackFirst;
    private ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * Request code that ties the chooser launch to its result in onActivityResult.
     */
    private static final int SF_PICK_IMAGE = 1985;

    public FileHandlerWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    protected void openFileInput(final ValueCallback<Uri> filePathCallback, String title) {
        // A callback still pending from an earlier request is answered with null before being
        // replaced.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = filePathCallback;
        startPickImage(title);
    }

    private void startPickImage(CharSequence title) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // When the activity is missing or finishing, nothing is launched and the stored callback
        // stays pending.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mActivity.startActivityForResult(Intent.createChooser(i,
                        title),
                        SF_PICK_IMAGE);
            } catch (Throwable ex) {
                Timber.e(ex);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = filePathCallback;
        startPickImage(fileChooserParams.getTitle());
        // Returning true tells WebView that this client will deliver the result through the
        // callback.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SF_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // With a null intent neither callback is called and both stay stored. The
                // single-Uri callback is checked first, so if both are pending only it is
                // answered.
                if (data != null) {
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(data.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        try {
                            Uri[] results = FileChooserParams.parseResult(resultCode, data);
                            mFileUploadCallbackSecond.onReceiveValue(results);
                        } catch (Exception e) {
                            Timber.e(e);
                        } finally {
                            mFileUploadCallbackSecond = null;
                        }
                    }
                }
            } else {
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        }
    }
}
