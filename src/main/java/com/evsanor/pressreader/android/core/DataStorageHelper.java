/*
 * Chooses the folders the app keeps data and cache in, and tracks whether external storage is
 * mounted. init must run first: it stores the context the path helpers read, registers a receiver
 * for mount and unmount broadcasts and takes an initial reading. Each reading refreshes two static
 * flags and notifies registered listeners. getStorageDir picks external or internal storage from
 * those flags and user settings, and the cache helpers remove files older than a week.
 */
package com.evsanor.pressreader.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kotlin.io.FilesKt;

import timber.log.Timber;

public class DataStorageHelper {
    /**
     * Assigned by init from the app configuration; until then it is null, and new File(parent,
     * null) throws NullPointerException, so no path helper works before init.
     */
    public static String DATA_DIR_NAME;
    private static final String NOOK_DATA_DIR_NAME = "media";
    /**
     * Build.MODEL values for which the internal folder is a fixed folder under the system root
     * instead of the app's files folder.
     */
    private static final String[] NOOK_COLOR = {"NookColor", "NOOKColor", "LogicPD Zoom2"};
    private static Context mContext;
    private static BroadcastReceiver mExternalStorageReceiver;
    private static boolean mExternalStorageAvailable = false;
    private static boolean mExternalStorageWriteable = false;
    /**
     * Notified in registration order. A listener must not add or remove listeners inside its
     * callback, because changing the list mid-iteration throws ConcurrentModificationException.
     */
    private static final List<OnExternalStorageStateChangedListener> mOnExternalStorageStateChangedListeners = new LinkedList<>();

    /**
     * Mounted sets both flags, mounted read-only sets only availability, and any other state
     * clears both; listeners are notified after every reading, even when nothing changed.
     */
    private static void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        for(OnExternalStorageStateChangedListener listener : mOnExternalStorageStateChangedListeners) {
            listener.onExternalStorageStateChanged();
        }
    }

    public static boolean isExternalStorageAvailable() {
        return mExternalStorageAvailable;
    }

    public static boolean isExternalStorageWriteable() {
        return mExternalStorageWriteable;
    }

    /**
     * Returns the listener so the caller can keep it for removal; adding the same one twice
     * notifies it twice, and remove drops one occurrence.
     */
    public static OnExternalStorageStateChangedListener addOnExternalStorageStateChangedListener(OnExternalStorageStateChangedListener listener) {
        mOnExternalStorageStateChangedListeners.add(listener);
        return listener;
    }

    public static void removeOnExternalStorageStateChangedListener(OnExternalStorageStateChangedListener listener) {
        mOnExternalStorageStateChangedListeners.remove(listener);
    }

    /**
     * The context is stored before watching starts because later path helpers read it.
     * DATA_DIR_NAME is set last, so listeners notified by the first reading still see its old
     * value.
     */
    public static void init(Context context) {
        DataStorageHelper.mContext = context;
        startWatchingExternalStorage(context);
        DATA_DIR_NAME = AppConfiguration.databaseName;
    }

    private static void startWatchingExternalStorage(Context context) {
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, so without this scheme the filter would match none of
        // them.
        filter.addDataScheme("file");
        try {
            context.registerReceiver(mExternalStorageReceiver, filter);
        } catch (Exception e) {
            Timber.tag("DataStorage").e(e);
        }
        // Takes one reading now so the flags are right before any broadcast arrives, including
        // when registration failed.
        updateExternalStorageState();
    }

    private static boolean isNookColor() {
        return Arrays.asList(NOOK_COLOR).contains(Build.MODEL);
    }

    public static File getInternalDir(Context context) {
        File append;
        if (isNookColor()) {
            append = new File(Environment.getRootDirectory(), NOOK_DATA_DIR_NAME);
        } else {
            append = context.getFilesDir();
        }
        return append;
    }

    public static File getStorageDir(boolean appSpecific) {
        return getStorageDir(appSpecific, true);
    }

    /**
     * Runs on the default pool: if the legacy folder directly under external storage exists, it
     * waits delayMils (skipped at zero or below) and then deletes it. An interrupt during the wait
     * cancels the deletion.
     */
    public static void cleanupOldStorageDir(long delayMils) {
        ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("DataStorageHelper cleanupOldStorageDir") {
            @Override
            public void run() {
                File dataDir;
                File externalStorage = Environment.getExternalStorageDirectory();
                if (externalStorage != null) {
                    dataDir = new File(externalStorage, DATA_DIR_NAME);
                    if (dataDir.exists()) {
                        if (delayMils > 0) {
                            try {
                                Thread.sleep(delayMils);
                            } catch (InterruptedException e) {
                                Timber.e(e);
                                return;
                            }
                        }
                        FileUtil.deleteDirectory(dataDir);
                    }
                }
            }
        });
    }

    /**
     * External storage is used when it is writeable for app-specific data, readable for shared
     * data, or when settings report internal storage unavailable; otherwise the internal folder is
     * used. An existing legacy folder on the external root wins only when both the caller and the
     * settings ask for the old-folder check. Example: appSpecific true, storage mounted read-only,
     * internal available gives the internal folder.
     */
    public static File getStorageDir(boolean appSpecific, boolean checkOld) {
        File append;
        if (checkOld) {
            checkOld = ServiceLocator.getInstance().getUserSettings().isCheckOldDataDir();
        }
        if ((appSpecific && mExternalStorageWriteable)
                || (!appSpecific && mExternalStorageAvailable)
                || !ServiceLocator.getInstance().getUserSettings().isInternalStorageAvailable()) {
            final File externalStorage = Environment.getExternalStorageDirectory();
            if (checkOld) {
                if (new File(externalStorage, DATA_DIR_NAME).exists()) {
                    append = externalStorage;
                } else {
                    append = mContext.getExternalFilesDir(null);
                }
            } else {
                append = mContext.getExternalFilesDir(null);
            }
            if (append == null) {
                append = Environment.getExternalStorageDirectory();
            }
        } else {
            append = getInternalDir(mContext);
        }
        return new File(append, DATA_DIR_NAME);
    }

    /**
     * Only the app-specific folder is created on demand; the shared path is returned whether or
     * not it exists.
     */
    public static File getDataDir(boolean appSpecific) {
        File dataDir = getStorageDir(appSpecific);
        if (dataDir != null    &&    appSpecific    &&    !dataDir.exists())
            dataDir.mkdirs();
        return dataDir;
    }

    /**
     * A null or empty name gives the cache root itself; otherwise the subfolder is created if
     * missing, and a failed mkdirs is not reported.
     */
    public static File getCacheDir(String dirName) {
        File cacheDir;
        if(dirName == null || dirName.length() == 0) {
            cacheDir = getCacheDir();
        } else {
            cacheDir = new File(getCacheDir(), dirName);
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Falls back to the internal cache when the external cache is null, missing, or the lookup
     * throws.
     */
    private static File getCacheDir() {
        try {
            File cacheDir = mContext.getExternalCacheDir();
            if(cacheDir!=null &&  cacheDir.exists()) {
                return cacheDir;
            }
        } catch (Throwable e) {
            Timber.e(e);
        }

        return mContext.getCacheDir();
    }

    public static File getInternalDataDir() {
        return new File(getInternalDir(mContext), DATA_DIR_NAME);
    }

    public static long getTotalSpaceBytes(File path){
        return getSpace(true, path);
    }

    public static long getAvailableSpaceBytes(File path){
        return getSpace(false, path);
    }

    /**
     * Multiplies block count by block size as longs, e.g. 1000 free blocks of 4096 bytes give
     * 4,096,000. A missing path or a StatFs IllegalArgumentException gives 0.
     */
    private static long getSpace(boolean total, File path){
        long result = 0;
        if(path.exists()) {
            try {
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSizeLong();
                long countBlocks;

                if (total)
                    countBlocks = stat.getBlockCountLong();
                else
                    countBlocks = stat.getAvailableBlocksLong();

                result = countBlocks * blockSize;
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }
        }

        return result;
    }

    /**
     * Children are deleted before their folder, since a non-empty folder cannot be deleted; failed
     * deletes are ignored.
     */
    public static void clearData(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                clearData(new File(file, child));
            }
        }
        file.delete();
    }

    /**
     * Removes only files older than CACHE_MAX_TIME and keeps folders even when emptied, whereas
     * clearAllCache deletes both cache roots outright.
     */
    public static void clearCache() {
        cleanupDirectory(getCacheDir());
    }

    public static void clearAllCache() {
        FilesKt.deleteRecursively(mContext.getCacheDir());
        if(mContext.getExternalCacheDir()!=null)
            FilesKt.deleteRecursively(mContext.getExternalCacheDir());
    }

    /**
     * A null listFiles result, as on an I/O error, is treated as an empty folder.
     */
    private static void cleanupDirectory(File dir) {
        if (dir != null && dir.exists()) {
            if (dir.isFile()) {
                deleteOldCacheFile(dir);
            } else {
                File[] files;
                if ((files = dir.listFiles()) != null && files.length > 0) {

                    for (File file : files) {
                        if (file.isDirectory()) {
                            cleanupDirectory(file);
                        } else {
                            deleteOldCacheFile(file);
                        }
                    }

                }
            }
        }
    }

    private static void deleteOldCacheFile(File file) {
        if (file.isFile()) {
            long lastMod = file.lastModified();

            // Math.abs makes files dated more than a week in the future count as stale too.
            if (Math.abs(System.currentTimeMillis() - lastMod) > CACHE_MAX_TIME) {
                file.delete();
            }
        }
    }

    /**
     * The product, 604,800,000 ms, fits in int, so the int arithmetic does not overflow before
     * widening to long.
     */
    private static final long CACHE_MAX_TIME = 7 * 24 * 60 * 60 * 1000; //A week

    public interface OnExternalStorageStateChangedListener {
        void onExternalStorageStateChanged();
    }
}
