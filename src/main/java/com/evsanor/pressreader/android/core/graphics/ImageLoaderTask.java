/*
 * Base for background image loads that deliver their bitmap to a view only while that view is
 * still bound to them. ImageViewHolder stamps a tag on the view at bind time. Binding the view to
 * another task replaces the tag, so the old holder's isValid turns false and its result is
 * discarded. Subclasses run on ImageLoaderManager, which keys pending tasks by getHashCode, and
 * they check isValidTask between slow steps.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.view.ViewBitmapInterface;

import java.io.File;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class ImageLoaderTask extends ThreadPool.TagedRunnable {

    protected final ImageViewHolder mViewHolder = new ImageViewHolder();

    protected ImageLoaderTask(String classKey) {
        super(classKey);
    }

    /**
     * Holds only weak references to the target and progress views, so a queued task does not keep
     * them alive. mTag is the value that must still be on the view for a result to apply.
     */
    protected class ImageViewHolder {
        private Object mTag;
        public WeakReference<View> mView;
        private WeakReference<View> mProgressView;

        /**
         * With setNullImage the old picture is cleared at once, so a reused view does not show a
         * stale image while loading; a registered progress view is made visible.
         */
        public void set(View view, Object tag, boolean setNullImage) {
            mTag = tag;
            mView = new WeakReference<>(view);
            ImageLoaderManager.setViewTag(view, tag);
            if (setNullImage) {
                setImage(view, null);
            }
            if (mProgressView != null && mProgressView.get() != null) {
                mProgressView.get().setVisibility(View.VISIBLE);
            }
        }

        private void setImage(View v, Bitmap bitmap) {
            if (v instanceof ViewBitmapInterface) {
                ((ViewBitmapInterface) v).setViewImageBitmap(bitmap);
            } else if (v instanceof ImageView) {
                ((ImageView) v).setImageBitmap(bitmap);
            }
        }

        public void setBitmap(Bitmap bitmap) {
            setBitmap(bitmap, false, null);
        }

        public void setBitmap(final Bitmap bitmap, boolean canHide, final Object hideTag) {
            setBitmap(bitmap, canHide, hideTag, false);
        }

        /**
         * Null bitmaps are ignored unless forceBitmap is set, which lets a caller clear the image.
         * Validity is checked before posting and again inside the runnable on the view's thread,
         * because the view may be rebound or the task cancelled in between. On success the view is
         * shown and the progress view hidden.
         */
        public void setBitmap(final Bitmap bitmap, boolean canHide, final Object hideTag, boolean forceBitmap) {
            if (forceBitmap || bitmap != null) {
                if (isValid() && !isCanceled()) {
                    final View view = mView.get();
                    view.post(() -> {
                        if (isValid() && !isCanceled()) {
                            setImage(view, bitmap);
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                            if (mProgressView != null && mProgressView.get() != null) {
                                mProgressView.get().setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }

        // The view is still bound to this task only while its tag matches
        public boolean isValid() {
            View view = mView != null ? mView.get() : null;
            return view != null && mTag != null && mTag.equals(ImageLoaderManager.getViewTag(view));
        }

        public void setProgressView(View v) {
            mProgressView = new WeakReference<>(v);
        }
    }

    /**
     * Keys the task by the bound view's hash, so two tasks for one view collide in
     * ImageLoaderManager. With no live view it falls back to the task's own hash.
     */
    public int getHashCode() {
        if (mViewHolder.mView != null && mViewHolder.mView.get() != null) {
            return mViewHolder.mView.get().hashCode();
        }
        return super.hashCode();
    }

    protected File getCachedFile(String cacheFolder, String fileName) {
        return new File(DataStorageHelper.getCacheDir(cacheFolder), fileName);
    }

    /**
     * Sleeps in 5 ms steps for about 100 ms (20 steps). Returns true as soon as the thread is
     * interrupted or the task becomes invalid, and false if the full delay passes.
     */
    protected boolean waitSmallDelay() {
        for (int i = 0; i < 100; i += 5) {
            try {
                Thread.sleep(5);

            } catch (InterruptedException e) {
                Timber.e(e);
                return true;
            }
            if (!isValidTask()) {
                return true;
            }
        }
        return false;
    }

    protected boolean isValidTask() {
        return mViewHolder.isValid() && !isCanceled();
    }

    /**
     * Tries the cached file first, decoding it as RGB_565. On a miss with network available, it
     * downloads to a "_tmp" sibling, decodes that file, copies it over the cache file and then
     * deletes the temporary file. Validity is rechecked after each slow step. Null is returned if
     * the task went stale, there is no network, or anything throws.
     */
    protected Bitmap loadImageFromServer(Service appService, File file, String finalUrl) {
        try {
            if (!isValidTask()) {
                return null;
            }
            Bitmap bitmap = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            if (file.exists() && file.length() > 0) {
                try {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
                } catch (Throwable t) {
                    Timber.e(t);
                }
            }
            if (!isValidTask()) {
                return null;
            }
            if (bitmap != null) {
                return bitmap;
            }
            if (!NetworkConnectionManager.isNetworkAvailable()) {
                return null;
            }
            File downloadFile = new File(file.getParent(), file.getName() + "_tmp");
            if (HttpRequestHelper.downloadContent(appService, finalUrl, downloadFile)) {
                if (!isValidTask()) {
                    return null;
                }
                try {
                    if (downloadFile.exists() && downloadFile.length() > 0) {
                        bitmap = BitmapFactory.decodeFile(downloadFile.getAbsolutePath(), o);
                        FileUtil.copyFile(downloadFile, file, false);
                    }
                } catch (Throwable t) {
                    Timber.e(t);
                }
            }
            downloadFile.delete();
            return isValidTask() ? bitmap : null;
        } catch (Throwable t) {
            Timber.e(t);
        }
        return null;
    }
}
