/*
 * Client side of DownloadService. It binds to the service and registers its own Messenger, so
 * progress messages come back on the main looper to a single listener. Setting a listener binds,
 * and removing it unregisters and unbinds. startDownloading keeps retrying each second until a
 * service messenger exists, while stopDownloading drops the request if the helper is not
 * connected.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class DownloadServiceHelper implements DownloadServiceManager {
    /**
     * Replies are handled on the main looper, whichever thread the helper was created on.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));
    private final ServiceConnection mConnection = initServiceConnection();
    private final Context mContext;
    /**
     * Volatile because Timer threads can call bindService through the startDownloading retry.
     */
    private volatile boolean mIsBound;
    private Messenger mService;
    private OnDownloadProgressListener mOnDownloadProgressListener;

    public DownloadServiceHelper(Context context) {
        mContext = context;
    }

    /**
     * Holds one listener; a second call replaces the first, and binding is skipped if already
     * bound.
     */
    public void setOnDownloadProgressListener(OnDownloadProgressListener listener) {
        mOnDownloadProgressListener = listener;
        bindService();
    }

    public void removeOnDownloadProgressListener() {
        mOnDownloadProgressListener = null;
        unbindService();
    }

    private ServiceConnection initServiceConnection() {
        return new ServiceConnection() {
            // Registering adds mMessenger to the service's client list, and progress messages
            // start arriving only after that.
            public void onServiceConnected(ComponentName className, IBinder service) {
                mService = new Messenger(service);
                try {
                    Message msg = Message.obtain(null, DownloadService.MSG_REGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // In this case the service has crashed before we could even do anything with it
                    Timber.e(e);
                }
            }

            public void onServiceDisconnected(ComponentName className) {
                // This is called when the connection with the service has been unexpectedly disconnected - process crashed.
                mService = null;
            }
        };
    }

    private void bindService() {
        if (!mIsBound) {
            // Stores the result of bindService, so a failed bind leaves the flag false and the
            // next call tries again.
            mIsBound = mContext.bindService(new Intent(mContext, DownloadService.class),
                    mConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, DownloadService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                    Timber.e(e);
                }
            }
            // Detach our existing connection.
            try {
                // An exception from unbindService is logged and does not stop the state reset
                // below.
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                Timber.e(e);
            }
            mIsBound = false;
            mService = null;
        }
    }

    /**
     * Without a connection, this binds and schedules a retry one second later on a new Timer
     * thread, repeating until mService is set. Example: if the service connects after 2.5 seconds,
     * the third attempt sends. The id travels in arg1 as an int.
     */
    public void startDownloading(final long id) {
        Messenger service = mService;
        if (service == null) {
            bindService();
            (new Timer()).schedule(new TimerTask() {
                public void run() {
                    startDownloading(id);
                }
            }, 1000);
            return;
        }
        try {
            service.send(Message.obtain(null, DownloadService.MSG_START_DOWNLOADING, (int) id, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    public void stopDownloading(long id) {
        Messenger service = mService;
        // Unlike startDownloading, this neither binds nor retries, so a stop sent before
        // connecting is lost.
        if (service == null) {
            return;
        }
        try {
            service.send(Message.obtain(null, DownloadService.MSG_STOP_DOWNLOADING, (int) id, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    public interface OnDownloadProgressListener {
        /**
         * Receives the item id from arg1 widened to long; the progress value in arg2 is not passed
         * on.
         */
        void onDownloadProgress(long id);
    }

    private class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only progress messages are handled, and they are dropped when no listener is set.
            switch (msg.what) {
                case DownloadService.MSG_DOWNLOAD_PROGRESS:
                    if (mOnDownloadProgressListener != null) {
                        mOnDownloadProgressListener.onDownloadProgress(msg.arg1);
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
