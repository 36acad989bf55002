/*
 * Checks under Robolectric that starting the application brings up the comments SDK against the
 * stub server and keeps its first site. The test polls until the bootstrap service holds a
 * configuration, then checks the context, site id, settings, loading flag and visitor id taken
 * from that start. A second initialize with another site must leave the stub's domain in place.
 */
package com.dorvolia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvolia.src.model.network.bootstrap.BootstrapResponse;
import com.dorvolia.src.services.auth.SessionManager;
import com.galveren.CommentsTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.comments.CommentsStubServer;

/** J10: MainApplication starts the comments SDK with the app's site; the site's configuration is loaded. */
@RunWith(RobolectricTestRunner.class)
public class DorvoLiaInitializeTest {
    private static CommentsStubServer stub;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before the test; the configuration values asserted below are
        // the ones this stub answers.
        stub = CommentsTestSupport.pointDorvoLiaAtServer();
    }

    @Test
    public void appStartLoadsTheSiteConfigurationAndKeepsTheFirstSite() throws Exception {
        // The configuration arrives asynchronously after start, so it is polled for rather than
        // read at once.
        CommentsTestSupport.waitFor(() -> DorvoLia.bootstrapService.getBootstrapResponse() != null);

        assertSame(RuntimeEnvironment.getApplication(), DorvoLia.context);
        assertEquals("3f1b6c2e-8d4a-4e2b-9a57-2c6e1f0d9b10", DorvoLia.siteUUID); // the app's galveren_site_id
        BootstrapResponse.BootstrapResult config = DorvoLia.bootstrapService.getBootstrapResponse();
        // 300 and the supported-version flag come from the stub's configuration, which shows the
        // response was parsed and not just received.
        assertEquals(300, config.settings.showMoreCharacterLimit);
        assertTrue(config.settings.isSDKVersionSupported());
        assertFalse(DorvoLia.bootstrapService.isLoadingConfig());
        assertNotNull(SessionManager.getInstance().getVisitorId());

        // A second initialize with a different site id and domain must not replace the first:
        // siteDomain still equals the stub's.
        DorvoLia.initialize(RuntimeEnvironment.getApplication(), "9e0d7c6b-0000-4000-8000-000000000000", "other.example");
        assertEquals(stub.siteDomain(), DorvoLia.siteDomain);
    }
}
