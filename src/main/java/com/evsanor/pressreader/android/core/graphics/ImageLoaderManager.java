/*
 * Runs image-loading tasks on a fixed pool of two threads per CPU and keeps at most one queued
 * task per target view. Each submitted ImageLoaderTask is keyed in mTasks by its view hash.
 * Submitting a new task with the same key first removes the earlier one, and the key is cleared
 * once a task finishes. Static helpers store a binding tag on views under one resource id and turn
 * URLs into cache keys.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.view.View;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.ThreadPool;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ImageLoaderManager extends ThreadPool {

    private static ImageLoaderManager sInstance;

    private final ConcurrentMap<Integer, ImageLoaderTask> mTasks = new ConcurrentHashMap<>();
    private static int TAG_KEY = R.id.add_comment;

    public enum Scale {
        None,
        Width,
        Height
    }

    public ImageLoaderManager(String name) {
        super("ImageLoaderManager-" + name);
        mExecutor = new ThreadPoolExecutor(CPU_COUNT * 2, CPU_COUNT * 2,
                1L, TimeUnit.SECONDS,
                getDefaultQueue(),
                new DefaultThreadFactory(TAG)) {

            @Override
            public void execute(Runnable command) {
                // Only ImageLoaderTask instances can be executed here; any other Runnable fails
                // this cast.
                ImageLoaderTask task = (ImageLoaderTask) command;
                // Drop any pending task that targets the same view
                ImageLoaderManager.this.remove(mTasks.get(task.getHashCode()));
                mTasks.put(task.getHashCode(), task);
                super.execute(task);
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                ImageLoaderTask task = (ImageLoaderTask) r;
                mTasks.remove(task.getHashCode());
                super.afterExecute(r, t);
            }
        };
    }

    public static void setViewTag(View view, Object tag) {
        if (view != null) {
            view.setTag(TAG_KEY, tag);
        }
    }

    public static Object getViewTag(View view) {
        return view != null ? view.getTag(TAG_KEY) : null;
    }

    /**
     * Built lazily on the first call. The second null check runs inside the class lock so that
     * racing threads create a single instance.
     */
    public static ImageLoaderManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoaderManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderManager("Default");
                }
            }
        }
        return sInstance;
    }

    /**
     * The host part of an http URL is replaced with "/", so the same path on different hosts gives
     * the same key. The MD5 digest is read as a signed number, made non-negative and written in
     * base 36.
     */
    public static String getCachekey(String url) {
        url = url.replaceAll("http://[^/]+/", "/");
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
        }
        md.update(url.getBytes());

        return new BigInteger(md.digest()).abs().toString(36);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        mTasks.clear();
    }
}
