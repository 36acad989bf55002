/*
 * Frees disk space used by downloaded newspapers and caches, and moves newspaper data to a new
 * storage location. cleanFiles runs three independent passes. Two passes delete cache files older
 * than seven days. The third trims library items downloaded more than seven days ago and removes
 * issue directories that no catalog item tracks. moveNewspapersAsync copies each catalog item's
 * top-level data files to the new base directory on the io scheduler, then deletes the old data
 * and persists the new base directory. It requires the user's selected-dir setting to already
 * equal the target.
 */
package com.evsanor.pressreader.android.core.utils;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class FilesCleaner {

    /**
     * 100 MiB (104,857,600 bytes) of headroom must remain on the destination after a move, or the
     * move is cancelled.
     */
    public static final long MIN_STORAGE_SIZE_BYTES = 100L * 1024L * 1024L;

    private static final String TAG = "FileCleaner";

    private FilesCleaner() {
    }

    /**
     * Each pass has its own try that catches Exception and Error, so a failure in one pass never
     * skips the later ones.
     */
    public static void cleanFiles() {
        try {
            cleanTempFolder();
        } catch (Exception | Error ignored) {
            Timber.e(ignored);
        }
        try {
            cleanIssueOrphansFiles();
        } catch (Exception | Error ignored) {
            Timber.e(ignored);
        }
        try {
            cleanStoreThumbnails();
        } catch (Exception | Error ignored) {
            Timber.e(ignored);
        }
    }

    /**
     * The cutoff is the current time minus seven days, in milliseconds. Files in the
     * store_thumbnail cache last modified before it are deleted.
     */
    private static void cleanStoreThumbnails() {
        final Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, -7);
        long oldFileLastDate = c1.getTimeInMillis();

        File temp = DataStorageHelper.getCacheDir("store_thumbnail");
        cleanDirectoryTimeStamp(temp, oldFileLastDate);
    }

    private static void cleanTempFolder() {
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, -7);
        long limit = c1.getTimeInMillis();

        File temp = DataStorageHelper.getCacheDir("temp");
        cleanDirectoryTimeStamp(temp, limit);
    }

    /**
     * Recurses into subdirectories but deletes only files strictly older than the timestamp.
     * Directories are kept even when they end up empty. A missing directory, a null listing or an
     * empty listing does nothing.
     */
    private static void cleanDirectoryTimeStamp(File temp, long timestamp) {
        if (temp.exists()) {
            File[] files = temp.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        cleanDirectoryTimeStamp(file, timestamp);
                    } else {
                        if (file.lastModified() < timestamp) {
                            FileUtil.deleteFile(file);
                        }
                    }
                }
            }
        }
    }

    private static void cleanIssueOrphansFiles() {

        List<MyLibraryItem> myLibraryItems;
        {
            List<MyLibraryItem> list = ServiceLocator.getInstance().getMyLibraryCatalog().getItems();
            // With a null or empty catalog the method returns here, so the root-directory scans
            // below are skipped too.
            if (list == null || list.isEmpty())
                return;
            myLibraryItems = list;
        }

        // Collect all existed newspapers
        List<File> existedItems = new ArrayList<>();

        final Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, -7);
        Date oldDate = c1.getTime();


        // Delete all old files from orphan newspapers
        for (MyLibraryItem myLibraryItem : myLibraryItems) {
            // Every item's data dir is recorded, trimmed or not, so the issues scan below can
            // spare tracked directories.
            existedItems.add(myLibraryItem.getDataDir(false));

            // Items without a download date are never trimmed.
            if (myLibraryItem.getDownloadDate() != null && myLibraryItem.getDownloadDate().before(oldDate)) {
                try {
                    File[] files = myLibraryItem.getRootCacheDir().listFiles(new FileFilter() {
                        public boolean accept(File file) {
                            // Accepts every plain file and every directory except one named
                            // "thumbnail", so that directory survives the trim.
                            return file.isFile() || !file.getName().equals("thumbnail");
                        }
                    });

                    if (files != null) {
                        for (File file : files) {
                            FileUtil.deleteDirectory(file);
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            // Range PDF files are cleared for every item that has a PDF, whatever its age.
            if (myLibraryItem.hasPdf()) {
                myLibraryItem.clearRangePdfFiles();
            }
        }


        // Delete all unexisted newspapers
        File[] root = new File[]{DataStorageHelper.getDataDir(true),
                ServiceLocator.getInstance().getUserSettings().getSelectedDir()};

        // Both the default data dir and the user-selected dir are scanned. Null or missing entries
        // are skipped.
        for (File dir : root) {
            if (dir != null && dir.exists()) {
                // List of actual Years formatted as yyyy
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                final List<String> years = new ArrayList<>();
                // Builds ten year strings, from five years back up to four years ahead. For
                // current year Y this is Y-5 through Y+4.
                for (int i = -5; i < 5; i++) {
                    years.add(String.valueOf(currentYear + i));
                }

                try {

                    // Remove old articles and smart library from root folder
                    if (dir.exists()) {
                        File[] items = dir.listFiles(new FileFilter() {
                            public boolean accept(File pathname) {
                                // Top-level directories with names over 20 characters that contain
                                // any of those years are deleted, whether or not a catalog item
                                // tracks them.
                                if (pathname.getName().length() > 20 && pathname.isDirectory()) {
                                    for (String year : years) {
                                        if (pathname.getName().contains(year)) {
                                            return true;
                                        }
                                    }
                                }
                                return false;
                            }
                        });

                        for (File item : items) {
                            FileUtil.deleteDirectory(item);
                        }
                    }
                } catch (Exception | Error e) {
                    Timber.e(e);
                }

                try {
                    // Remove old files from issues
                    File fissues = new File(dir, "issues");
                    if (fissues.exists()) {
                        File[] files = fissues.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                // Under "issues", a directory with a name over 20 characters is
                                // deleted only if its absolute path matches no tracked data dir,
                                // compared case-insensitively. Shorter names and plain files are
                                // kept.
                                if (pathname.getName().length() > 20 && pathname.isDirectory()) {
                                    for (File myLibraryItem : existedItems) {
                                        if (myLibraryItem.getAbsolutePath().equalsIgnoreCase(pathname.getAbsolutePath())) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });

                        for (File file : files) {
                            FileUtil.deleteDirectory(file);
                        }
                    }
                } catch (Exception | Error e) {
                    Timber.e(e);
                }

            }
        }
    }

    public static Completable moveNewspapersAsync(File newLocation) {
        // The catalog is read when this method is called, not at subscription. flatMapCompletable
        // subscribes every item's move without a concurrency limit, and each move runs on io, so
        // moves may overlap.
        return Observable.fromIterable(ServiceLocator.getInstance().getMyLibraryCatalog().getItems())
                .flatMapCompletable(item -> moveNewspaperAsync(item, newLocation))
                .subscribeOn(Schedulers.io());
    }

    private static Completable moveNewspaperAsync(MyLibraryItem item, File newLocation) {
        // The emitter is completed in finally, so every exit, including failures and early
        // returns, completes normally. Errors are only logged.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                try {
                    // The move goes ahead only when the selected-dir setting already equals
                    // newLocation, or when both are null. The caller must update the setting
                    // before subscribing.
                    if (isSelectedDirChanged(newLocation)) {
                        return;
                    } else {
                        // A missing source data dir is only logged, and the move continues.
                        if (!item.getDataDir(true).exists()) {
                            Timber.tag(TAG).e("Newspaper is not available. Ignored. " + item.getDataDir(true).getAbsolutePath());
                        }
                    }

                    // A clone works out the destination paths without changing the item. The new
                    // base dir is applied only if newLocation exists and is readable and writable;
                    // otherwise the clone's base stays null.
                    MyLibraryItem buf = (MyLibraryItem) item.clone();
                    buf.setBaseDir(null);
                    if (newLocation != null) {
                        File newBaseDir = buf.makeDir(newLocation, true);
                        if (newLocation.exists() && newLocation.canRead() && newLocation.canWrite()) {
                            buf.setBaseDir(newBaseDir);
                        }
                    }

                    // When source and destination data dirs are equal, nothing is moved and the
                    // emitter completes.
                    if (!item.getDataDir(false).equals(buf.getDataDir(false))) {
                        boolean isDownloading = item.isDownloading();
                        try {
                            // Downloading is paused during the move and resumed in the finally
                            // block on every exit, including the early returns.
                            if (isDownloading)
                                item.pauseDownloading();

                            File[] filesToMove = item.getDataDir(false).listFiles();

                            if (filesToMove != null) {
                                long sizeInBytes = 0;
                                for (File file : filesToMove) {
                                    if (file.isFile()) {
                                        sizeInBytes += file.length();
                                    }
                                }

                                // The free-space check measures the volume of the destination data
                                // dir. Only top-level files are counted in the size.
                                long availableToNewLocation = DataStorageHelper.getAvailableSpaceBytes(buf.getDataDir(true));
                                // Example: with 500 MiB free and 450 MiB to move, 50 MiB would
                                // remain, which is under 100 MiB, so the move is cancelled and
                                // nothing is copied.
                                if (availableToNewLocation - sizeInBytes < MIN_STORAGE_SIZE_BYTES) {
                                    Timber.tag(TAG).e("Canceled. Destination storage is full");
                                    return;
                                }

                                for (File file : filesToMove) {
                                    if (file.isFile()) {
                                        File subfile = new File(buf.getDataDir(true), file.getName());
                                        Timber.tag(TAG).d("Move " + file.getAbsolutePath() + " TO " + subfile.getAbsolutePath());
                                        // Any existing file with the same name at the destination
                                        // is removed before copying.
                                        subfile.delete();

                                        try {
                                            FileUtil.copyFile(file, subfile, true);
                                        } catch (Throwable throwable) {
                                            Timber.e(throwable);
                                            Timber.tag(TAG).e("Failed Move " + file.getAbsolutePath() + " TO " + subfile.getAbsolutePath() + " " + throwable.toString());
                                            // After a failed copy the item keeps its old base dir
                                            // and the database is not updated. Source files
                                            // remain, and files already copied stay at the
                                            // destination.
                                            return;
                                        }
                                        // Sources stay until every copy succeeded; the data dir
                                        // is deleted below.
                                    }
                                }
                            }

                            // Reached only after every top-level file has been copied. The old
                            // cache and data dirs are then removed, and the new base dir is stored
                            // on the item and saved through MyLibraryItemDbAdapter.
                            FileUtil.deleteDirectory(item.getRootCacheDir());
                            FileUtil.deleteDirectory(item.getDataDir(false));

                            item.setBaseDir(buf.getBaseDir());

                            MyLibraryItemDbAdapter.update(item);
                        } finally {
                            if (isDownloading)
                                item.resumeDownloading();
                        }
                        return;
                    }

                } catch (Throwable throwable) {
                    Timber.tag(TAG).e(throwable.toString());
                } finally {
                    e.onComplete();
                }
            }

            // Returns true when the two locations differ, or when exactly one is null. Returns
            // false when they are equal or both null.
            private boolean isSelectedDirChanged(File newLocation) {
                File oldLocation = ServiceLocator.getInstance().getUserSettings().getSelectedDir();
                if (oldLocation != null && newLocation != null) {
                    return !oldLocation.equals(newLocation);
                }
                return !(oldLocation == null && newLocation == null);
            }
        }).subscribeOn(Schedulers.io());
    }

}
