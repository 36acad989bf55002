package com.evsanor.pressreader.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.di.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.alletia.ReaderStart;

/**
 * The reader's start path against the stand-in servers: the SDK starts as PressReaderOem.init starts it, the
 * DQ host setting (AppConfiguration.oemParams.hostUrl, read by PRHostResolver) names the stand-in, the device
 * registers through DeviceAuthorizationManager and the app's own HttpRequestHelper (register-device, then
 * get-base-urls for the Service's OnlineServices address), its get-config reaches AppConfiguration (as
 * DependencyLocator starts AppConfigurationRCUAdapter), and the catalog loads through CatalogXmlLoader
 * (get-titles) into the catalog database.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderStartPathTest {
    @Test
    public void deviceRegistersThenTheCatalogLoads() throws Exception {
        ServiceLocator locator = ReaderStart.startSdk();

        Service service = locator.getDeviceAuthorizationManager().authorize();

        assertTrue(service.isDeviceAccount());
        assertEquals(ReaderStart.server().dqUrl(), service.getUrl());
        assertEquals(ReaderStart.server().onlineServicesUrl(), service.getOnlineViewUrl());
        // The new primary service's get-config is merged into the app's configuration.
        ReaderStart.await("get-config", () -> locator.getAppConfiguration().getFeatures().getScreenshotDisabledCids().contains("2002"));
        assertEquals(List.of("2002"), locator.getAppConfiguration().getFeatures().getScreenshotDisabledCids());

        // The local catalog (get-titles) is read, the online services catalog being off by default.
        List<String> cids = new ArrayList<>();
        for (Newspaper newspaper : new CatalogXmlLoader(CatalogManager.get(service)).load().blockingGet()) {
            cids.add(newspaper.getCid());
        }
        assertEquals(List.of("1001", "2002"), cids);
        assertEquals("The Morning Ledger", locator.getNewspaperProvider().getNewspaper("1001").getTitle());
    }

    @Test
    public void aDeleteDuringTheLoadRunsWhenTheLoadEnds() throws Exception {
        Service service = ReaderStart.registered();
        Catalog catalog = new Catalog(service, true);
        assertTrue(catalog.isUpdating());

        catalog.delete();

        ReaderStart.await("the deferred delete", () -> !catalog.isUpdating() && catalog.isEmpty());
    }

    @Test
    public void signInWithAWrongPasswordIsRefused() throws Exception {
        ServiceLocator locator = ReaderStart.startSdk();
        try {
            locator.getDeviceAuthorizationManager().authorize(null, "pressreader", "ada@reader.test", "not-the-password", "Phone");
            fail("signed in with a wrong password");
        } catch (ResponseException e) {
            assertEquals(101, e.getResponseErrorCode());
        }
    }
}
