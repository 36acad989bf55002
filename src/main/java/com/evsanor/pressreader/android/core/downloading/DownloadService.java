/*
 * Android bound service that starts and stops library downloads. It re-evaluates all items when a
 * catalog event arrives, the network changes or external storage changes, and it serves per-item
 * start and stop requests sent by clients through a Messenger. All start and stop work is handed
 * to the default ThreadPool instead of running on the caller's thread. For a single item, it
 * attaches a progress listener that refreshes notifications, announces completion and forwards
 * progress to each registered client. onDestroy stops all downloads and drops the subscriptions
 * and the storage listener.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.mylibrary.MessageIdComparator;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class DownloadService extends Service
{
    /**
     * Message codes shared with clients; start, stop and progress messages carry the item id in
     * arg1.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_START_DOWNLOADING = 3;
    public static final int MSG_STOP_DOWNLOADING = 4;
    public static final int MSG_DOWNLOAD_PROGRESS = 5;

    public static final int NOTIFICATIONS_GROUP_ISSUE = 1;
    public static final int NOTIFICATIONS_GROUP_DOWNLOADING = 2;

    public static final int NOTIFICATION_DOWNLOADED_ID = 100;
    public static final int NOTIFICATION_DOWNLOADING_ID = 101;
    public static final int NOTIFICATION_NEW_ISSUE_ID = 102;

    /**
     * Created in onCreate; only the single-item start and stop paths use it, while the all-items
     * pass drives items directly.
     */
    private DownloadManager mDownloadManager;
    private CompositeDisposable mDisposable;

    /**
     * Reply messengers of registered clients, touched by the handler and by progress callbacks, so
     * every access synchronizes on the list.
     */
    private final ArrayList<Messenger> mClients = new ArrayList<>();
    private final Messenger mMessenger = new Messenger(new IncomingHandler());
    private DownloadServiceNotificationHelper notificationHelper = new DownloadServiceNotificationHelper();

    private DataStorageHelper.OnExternalStorageStateChangedListener mExternalStorageListener;

    @Override
    public void onCreate() {

        Timber.tag("DownloadService")
                .d("onCreate");
        mDownloadManager = new DownloadManager();

        mDisposable = new CompositeDisposable();

        // Any catalog event triggers a full pass with autoDownload false. A completed item posts
        // such an event itself, which starts another pass over the catalog.
        mDisposable.add(RxBus.getDefault().observerFor(MyLibraryCatalog.MyLibraryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myLibraryEvent -> {
                    startDownloading(DownloadId.All(), false);
                }, throwable -> {
                    Timber.tag("DownloadService")
                            .e(throwable);
                }));
        mDisposable.add(
                RxBus.getDefault().observerFor(PauseAutoDownloadEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pauseAutoDownloadEvent -> {
                            notificationHelper.showAutoPauseNotification(
                                    getBaseContext(), pauseAutoDownloadEvent.getItem());
                        }, throwable -> {
                            Timber.tag("DownloadService")
                                    .e(throwable);
                        }));

        // The emitted flag is ignored; startStop reads network availability again itself.
        mDisposable.add(NetworkConnectionManager.subscribe(isEnable -> startStop()));

        mExternalStorageListener = DataStorageHelper.addOnExternalStorageStateChangedListener(
                () -> startStop());

        // Runs one evaluation at creation instead of waiting for the first network or storage
        // event.
        startStop();
    }

    private void startStop() {
        startStop(NetworkConnectionManager.isNetworkAvailable());
    }

    /**
     * Starts all items when the flag is true and storage is usable, meaning the internal-storage
     * setting is on or external storage is both mounted and writable; otherwise it stops all. The
     * Wi-Fi-only rule is applied later, per item.
     */
    private void startStop(boolean isDownloadAllowed) {

        if (isDownloadAllowed &&
            (ServiceLocator.getInstance().getUserSettings().isInternalStorageAvailable() ||
                    (DataStorageHelper.isExternalStorageAvailable() && DataStorageHelper.isExternalStorageWriteable()))) {
            startDownloading(DownloadId.All(), true);
        } else {
            stopDownloading(DownloadId.All());
        }
    }

    /**
     * False only when the user chose Wi-Fi only and Wi-Fi is missing. For example, wifiOnly true
     * with Wi-Fi off gives false, and wifiOnly false gives true on any network.
     */
    private static boolean isDownloadAllowed() {
        return !ServiceLocator.getInstance().getUserSettings().isWifiOnly() || NetworkConnectionManager.isWifiAvailable();
    }

    @Override
    public void onDestroy() {
        stopDownloading(DownloadId.All());
        mDisposable.clear();
        DataStorageHelper.removeOnExternalStorageStateChangedListener(mExternalStorageListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private void startDownloading(DownloadId downloadId, boolean autoDownload) {

        // The catalog scan and item calls run on the shared pool, off the main thread that
        // delivers the Rx events and client messages.
        ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("Download service start downloading") {
            @Override
            public void run() {

                StringBuilder strBuilder = new StringBuilder("startDownloading ");
                if (downloadId.isAllDownloads()) {
                    strBuilder.append("All items");
                } else {
                    strBuilder.append(downloadId.getId());
                }
                Timber.tag("DownloadService")
                        .d(strBuilder.toString());
                if (downloadId.isAllDownloads()) {
                    List<MyLibraryItem> items = ServiceLocator.getInstance().getMyLibraryCatalog().getItems();
                    // Items are handled in MessageIdComparator order, which sets the order in
                    // which download and resume are issued.
                    Collections.sort(items, new MessageIdComparator());
                    for (MyLibraryItem item : items) {
                        // Non-book items always count as licensed. A null item also yields true
                        // here, since instanceof is false for null, and is then skipped by the
                        // next check.
                        boolean hasLicense = !(item instanceof MyLibraryBookItem) ||
                                ((MyLibraryBookItem) item).getLicense() != null;
                        if (item != null && !item.isReady() && hasLicense) {
                            // An item flagged for mobile download proceeds even when the
                            // Wi-Fi-only rule blocks it. An auto-paused item is resumed rather
                            // than downloaded again.
                            if (isDownloadAllowed() || item.isAllowMobileInternetDownload()) {
                                if (item.isAutoPaused()) {
                                    item.resumeDownloading();
                                }else {
                                    item.download(autoDownload);
                                }
                            } else {
                                item.pauseDownloading();
                            }
                        }
                    }
                } else {
                    // Only this single-item path goes through startItemDownloading and the
                    // DownloadManager. It looks the item up by id, while the stop path looks it up
                    // by message id.
                    MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItemById(downloadId.getId());
                    if (item != null && (isDownloadAllowed() || item.isAllowMobileInternetDownload())) {
                        startItemDownloading(item);
                    }
                }
            }
        });
    }

    private void stopDownloading(DownloadId downloadId) {
        ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("Download service start downloading") {
            @Override
            public void run() {
                if (downloadId.isAllDownloads()) {
                    for (MyLibraryItem item : ServiceLocator.getInstance().getMyLibraryCatalog().getItems()) {
                        // Items still marked as downloading while the network or policy blocks
                        // them are paused, unless mobile download is allowed for them. Every other
                        // item gets stopDownloading.
                        if (itemNeedToBeDownloaded(item)) {
                            if (!item.isAllowMobileInternetDownload()) {
                                item.pauseDownloading();
                            }
                        } else {
                            item.stopDownloading();
                        }
                    }
                } else {
                    MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItemByMessageId(
                            downloadId.getId());
                    if (item != null && itemNeedToBeDownloaded(item)) {
                        item.stopDownloading();
                    }
                    // A null item fails instanceof and falls through to the message-id stop.
                    if (item instanceof MyLibraryBookItem) {
                        mDownloadManager.stop(item.getCid());
                    } else {
                        mDownloadManager.stop(downloadId.getId());
                    }
                }
                // Refreshes the downloading notification after either branch has finished.
                notificationHelper.updateDownloadNotification(getBaseContext());
            }
        });
    }

    private boolean itemNeedToBeDownloaded(MyLibraryItem item) {
        // True only when the network is missing or Wi-Fi-only blocks it, the item is not ready,
        // and it is still downloading. Example: Wi-Fi-only on, Wi-Fi off, and a half-downloaded
        // item gives true.
        return (!NetworkConnectionManager.isNetworkAvailable() || !isDownloadAllowed()) && !item.isReady() && item.isDownloading();
    }

    private void startItemDownloading(final MyLibraryItem item) {

        item.setOnDownloadProgressListener((progress) -> {
            Log.v("DownloadService", "progress : " + progress);
            notificationHelper.updateDownloadNotification(getBaseContext());

            // Beyond the progress notification, a rich notification is shown for items with a
            // thumbnail, and a ready item triggers a catalog event and a completion analytics
            // call.
            if (item.hasThumbnail()) {
                notificationHelper.showRichNotification(getBaseContext(), item);
            }
            if (item.isReady()) {
                RxBus.getDefault().postEvent(new MyLibraryCatalog.MyLibraryEvent());
                ServiceLocator.getInstance().getAnalyticsTracker().PR_DownloadCompleted(item);
            }
            synchronized (mClients) {
                // The index advances only after a successful send, so removing a failed client
                // does not skip the one that shifts into its slot.
                for (int i = 0; i < mClients.size(); ) {
                    Messenger messenger = mClients.get(i);
                    //try to notify client about download progress
                    try {
                        // Sends the item id as an int in arg1 and the progress value in arg2.
                        messenger.send(Message.obtain(null, MSG_DOWNLOAD_PROGRESS, (int)item.getId(), progress));
                        i++;
                    } catch (RemoteException e) {
                        //remove client if exception occurs
                        Timber.e(e);
                        mClients.remove(i);
                    }
                }
            }
        });

        // If the item has a base dir but its data dir is missing, the item is stopped and paused
        // instead of being handed to the DownloadManager.
        if (item.getBaseDir() != null && !item.getDataDir(true).exists()) {
            Log.v("DownloadService", "No data dir found");
            stopDownloading(DownloadId.Id(item.getMessageId()));
            item.pauseDownloading();
        } else {
            mDownloadManager.start(item);
        }
    }

    /**
     * Built with no Looper argument, it binds to the thread that constructs the service, and
     * client messages are handled there.
     */
    private class IncomingHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    synchronized (mClients) {
                        mClients.add(msg.replyTo);
                    }
                    break;

                case MSG_UNREGISTER_CLIENT:
                    synchronized (mClients) {
                        mClients.remove(msg.replyTo);
                    }
                    break;

                case MSG_START_DOWNLOADING:
                    // arg1 holds the int id sent by the client and is widened to long for the
                    // lookup.
                    startDownloading(DownloadId.Id(msg.arg1), false);
                    break;

                case MSG_STOP_DOWNLOADING:
                    stopDownloading(DownloadId.Id(msg.arg1));
                    break;

                default:
                    super.handleMessage(msg);

            }
        }
    }

    /**
     * Tells an all-items request apart from a single-item request.
     */
    private static class DownloadId {
        private final long mId;
        private final boolean mIsAllDownloads;

        private DownloadId(long id, boolean isAllDownloads) {
            mId = id;
            mIsAllDownloads = isAllDownloads;
        }

        public boolean isAllDownloads() {
            return mIsAllDownloads;
        }

        public long getId() {
            return mId;
        }

        static DownloadId All() {
            // Callers check isAllDownloads, not the id; this id is never looked up.
            return new DownloadId(Integer.MIN_VALUE, true);
        }

        static DownloadId Id(long id) {
            return new DownloadId(id, false);
        }
    }
}
