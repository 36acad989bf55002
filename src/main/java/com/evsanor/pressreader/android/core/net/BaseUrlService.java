/*
 * Loads the service base URLs from the get-base-urls XML response into ResourceUrl entries, either
 * online from the first service that answers or from a bundled asset. getResourceUrlInternal
 * attaches SAX listeners to a response element, and the helper's sendRequest or Xml.parse then
 * drives those listeners. getResourceUrl saves a changed online view URL to the service database.
 * It falls back to the asset when no service succeeds.
 */
package com.evsanor.pressreader.android.core.net;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.ResourceUrlUpdated;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.core.trx.ServiceDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BaseUrlService {

    /**
     * Fills a private OnlineServices instance held in a one-entry map, so the shared
     * ResourceUrl.SERVICES entries stay untouched; request errors propagate to the caller.
     */
    public static String getOnlineViewUrl(Service service) throws Exception {
        ResourceUrl url = new ResourceUrl.OnlineServices();

        Map<String, ResourceUrl> resourceUrls = new HashMap<>();

        resourceUrls.put(url.service, url);

        HttpRequestHelper helper = new HttpRequestHelper("get-base-urls").setAppendAuthInfo(false);

        getResourceUrlInternal(resourceUrls, helper.getResponseElement());

        helper.sendRequest(service);
        return url.getUrl();
    }

    public static boolean getResourceUrl(Context context, boolean fromAssetOnly) {
        Throwable errorFromOnline = null;

        // Reachable services are tried first; if none are reported, all known services, sorted
        // against the primary one, are tried in turn.
        if (!fromAssetOnly && NetworkConnectionManager.isNetworkAvailable()) {
            List<Service> services = ServiceLocator.getInstance().getServiceReachability().getOnlineServices(true);

            if (services.isEmpty()) {
                services = ServiceLocator.getInstance().getServiceReachability().sortServices(new ArrayList<>(ServiceLocator.getInstance().getServiceManager().getServices()), ServiceLocator.getInstance().getServiceManager().getPrimaryService());
            }

            for (Service service : services) {
                try {
                    HttpRequestHelper helper = new HttpRequestHelper("get-base-urls").setAppendAuthInfo(false);

                    getResourceUrlInternal(ResourceUrl.SERVICES, helper.getResponseElement());

                    helper.sendRequest(service);

                    // persist onlineViewUrl
                    ResourceUrl onlineServices = ResourceUrl.ONLINE_SERVICES;
                    String newUrl = onlineServices == null ? null : onlineServices.getUrl();

                    if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(service.getOnlineViewUrl())) {
                        service.setOnlineViewUrl(newUrl);
                        ServiceDbAdapter.update(service);
                    }

                    // The first service that answers wins, and the remaining ones are not
                    // contacted.
                    return true;
                } catch (Throwable th) {
                    errorFromOnline = th;
                    Timber.e(errorFromOnline);
                }
            }
        }

        // Reached when offline, when asset-only loading is requested, or when every service
        // failed. The asset is loaded in each of these cases, and the last online failure is
        // rethrown afterwards, wrapped in a RuntimeException.
        readLocalResources(context);

        if (errorFromOnline != null) {
            throw new RuntimeException(errorFromOnline);
        }

        return false;
    }

    public static void readLocalResources(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("resources/get-base-urls.xml");

            // The asset shares the online layout: a root nd element with a response child that
            // holds the service entries.
            RootElement root = new RootElement("nd");

            getResourceUrlInternal(ResourceUrl.SERVICES, root.getChild("response"));

            Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Throwable th) {
            Timber.e(th);
        } finally {
            FileUtil.closeStream(is);
        }
    }

    private static void getResourceUrlInternal(Map<String, ResourceUrl> resourceUrls, Element rootElement) {
        // Holds the service currently being parsed and is shared by both listeners; an unknown
        // name leaves it null, so that service's url elements are ignored.
        final NDWrapper<ResourceUrl> resUrl = new NDWrapper<>();

        rootElement.getChild("service").setStartElementListener(attributes -> {
            String name = attributes.getValue("name");
            String version = attributes.getValue("version");

            resUrl.value = resourceUrls.get(name);
            if (resUrl.value != null) {
                // Each known service loses its previous URLs and takes its version, or an empty
                // string when the attribute is missing, before its url children are added.
                resUrl.value.onlineVersion = version != null ? version : "";
                resUrl.value.clearUrl();
            }
        });

        rootElement.getChild("service").getChild("url").setEndTextElementListener(body -> {
            if (!TextUtils.isEmpty(body) && resUrl.value != null) {
                resUrl.value.addUrl(body);
                // One event is posted per non-empty URL, so a service listing three URLs posts
                // three ResourceUrlUpdated events.
                RxBus.getDefault().postEvent(new ResourceUrlUpdated(resUrl.value.service));
            }
        });
    }
}
