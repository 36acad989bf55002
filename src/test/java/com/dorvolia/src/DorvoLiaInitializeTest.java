package com.dorvolia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.dorvolia.src.model.network.bootstrap.BootstrapResponse;
import com.dorvolia.src.services.auth.SessionManager;
import com.galveren.CommentsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.comments.CommentsStubServer;

/** J10: the app starts the comments SDK with its site; the site's configuration is loaded and announced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorvoLiaInitializeTest {
    @Test
    public void initializeLoadsTheSiteConfigurationAndKeepsTheFirstSite() throws Exception {
        CommentsStubServer stub = CommentsTestSupport.server();
        Constants.mainBasePath = stub.mainBasePath();
        Constants.liveCommentsBasePath = stub.liveCommentsBasePath();
        Context app = RuntimeEnvironment.getApplication();
        AtomicInteger configAnnouncements = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.hasExtra("STATUS")) { // connectivity broadcasts carry STATUS
                    configAnnouncements.incrementAndGet();
                }
            }
        }, new IntentFilter(Constants.NOTIFICATION_USER_AUTH_CHANGE));

        DorvoLia.initializedAt = null;
        DorvoLia.initialize(app, stub.siteUUID().toUpperCase(), stub.siteDomain().toUpperCase());
        CommentsTestSupport.waitFor(() -> configAnnouncements.get() > 0);

        assertEquals(stub.siteUUID(), DorvoLia.siteUUID);
        BootstrapResponse.BootstrapResult config = DorvoLia.bootstrapService.getBootstrapResponse();
        assertEquals(300, config.settings.showMoreCharacterLimit);
        assertTrue(config.settings.isSDKVersionSupported());
        assertFalse(DorvoLia.bootstrapService.isLoadingConfig());
        assertNotNull(SessionManager.getInstance().getVisitorId());

        DorvoLia.initialize(app, "9e0d7c6b-0000-4000-8000-000000000000", "other.example");
        assertEquals(stub.siteDomain(), DorvoLia.siteDomain);
    }
}
