/*
 * Subscribes the registered service to title "2002" and waits for the listener, after which
 * auto-delivery must be on. A bare FragmentActivity then hosts AutoDeliveryFragment, whose list
 * must reach exactly one subscription. Finally the periodic unique work "sync_work" is released
 * through WorkManager's TestDriver on a separate thread. Meanwhile the test thread polls My
 * Library until the delivered issue is present and ready. The three stages share the one service
 * returned by ReaderStart.registered.
 */
package com.evsanor.pressreader.android.core.autodelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository;
import com.evsanor.pressreader.android.core.autodelivery.ui.AutoDeliveryFragment;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.alletia.ReaderStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J42: subscribing to a title is saved on the server (create-order2), read back on the auto-delivery screen (get-subscriptions),
 * turns auto-delivery on, and the scheduled sync (DQSyncWorker under WorkManager) brings the title's latest issue into My Library. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeliveryTest {

    @Test
    public void aSubscriptionIsSavedListedAndDeliversTheLatestIssue() throws Exception {
        Service service = ReaderStart.registered();
        // A one-element array because the anonymous listener can only capture effectively final
        // locals, yet must set the flag.
        boolean[] processed = {false};
        AutoDeliverySubscriptionRepository.manageSubscriptions("2002", false, true, false, service,
                new AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener() {
                    @Override
                    public void onSubscriptionProcessed() {
                        processed[0] = true;
                    }

                    @Override
                    public void onError(String message) {
                        // Any error reported by the repository fails the test from inside the
                        // callback.
                        throw new AssertionError(message);
                    }
                });
        // The subscription is saved asynchronously, so the flag is polled rather than read at
        // once.
        ReaderStart.await("subscription saved", () -> processed[0]);
        assertTrue(ServiceLocator.getInstance().getUserSettings().isAutoDelivery());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its list can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AutoDeliveryFragment.Companion.newInstance(service.getId(), false)).commitNow();
        RecyclerView list = activity.findViewById(R.id.autodelivery_list);
        // Waits until items arrive, then requires exactly one, so a duplicate listing would fail.
        ReaderStart.await("subscriptions listed", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // get() blocks on the future; the unique work must already exist, since get(0) below
        // throws on an empty list.
        List<WorkInfo> sync = workManager.getWorkInfosForUniqueWork("sync_work").get();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication());
        // The worker waits for its downloads, which need the main looper: it runs on a thread of its own, as on a device.
        Thread worker = new Thread(() -> {
            // Meeting the constraints and the period delay makes the test driver run the periodic
            // worker now instead of waiting.
            driver.setAllConstraintsMet(sync.get(0).getId());
            driver.setPeriodDelayMet(sync.get(0).getId());
        });
        // The driver calls run off the test thread, leaving it free to keep polling below while
        // the worker waits for its downloads.
        worker.start();
        MyLibraryCatalog catalog = ServiceLocator.getInstance().getMyLibraryCatalog();
        // Both presence and isReady are required, since the item may be listed before its download
        // completes.
        ReaderStart.await("latest issue delivered", () -> catalog.findItem("20022026121100000000001001") != null
                && catalog.findItem("20022026121100000000001001").isReady());
        // The wait is bounded at 60,000 ms so a stuck worker cannot hang the test; join does not
        // fail the test if it times out.
        worker.join(60_000);
    }
}
