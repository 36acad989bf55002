// Pending: moves to src/test/java/com/evsanor/pressreader/android/core/catalog/ once HttpRequestHelper,
// ServiceLocator, DeviceAuthorizationManager and CatalogXmlLoader compile (excluded-sources.txt).
package com.evsanor.pressreader.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.oem.PressReaderOem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.reader.ReaderServer;

/**
 * The reader's start path against the stand-in servers: the SDK starts as PressReaderOem.init starts it, the
 * DQ host setting (AppConfiguration.oemParams.hostUrl, read by PRHostResolver) names the stand-in, the device
 * registers through DeviceAuthorizationManager and the app's own HttpRequestHelper (register-device, then
 * get-base-urls for the Service's OnlineServices address), and the catalog loads through CatalogXmlLoader
 * (get-titles) into the catalog database.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderStartPathTest {
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReaderServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ServiceLocator startSdk() throws Exception {
        PressReaderOem.init(RuntimeEnvironment.getApplication());
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.getAppConfiguration().getOemParams().setHostUrl(server.baseUrl());
        return locator;
    }

    @Test
    public void deviceRegistersThenTheCatalogLoads() throws Exception {
        ServiceLocator locator = startSdk();

        Service service = locator.getDeviceAuthorizationManager().authorize();

        assertTrue(service.isDeviceAccount());
        assertEquals(server.dqUrl(), service.getUrl());
        assertEquals(server.onlineServicesUrl(), service.getOnlineViewUrl());

        List<String> cids = new ArrayList<>();
        for (Newspaper newspaper : new CatalogXmlLoader(CatalogManager.get(service)).load().blockingGet()) {
            cids.add(newspaper.getCid());
        }
        assertEquals(List.of("1001", "2002"), cids);
        assertEquals("The Morning Ledger", locator.getNewspaperProvider().getNewspaper("1001").getTitle());
    }

    @Test
    public void signInWithAWrongPasswordIsRefused() throws Exception {
        ServiceLocator locator = startSdk();
        try {
            locator.getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "not-the-password", "Phone");
            fail("signed in with a wrong password");
        } catch (ResponseException e) {
            assertEquals(101, e.getResponseErrorCode());
        }
    }
}
