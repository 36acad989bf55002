/*
 * Loads a per-service client configuration and publishes it to the app through a shared
 * BehaviorSubject. The static initializer runs on first use of the class and wires three triggers.
 * The first call and every reachability change go through loadIfNeeded, which compares the
 * preferred service with the one already loaded; hotzone entry and a newly added primary service
 * call load directly. Each load fetches the config via ClientConfigService and maps the JSON into
 * an instance, then on the main thread emits it and posts SmartFlowConfigLoaded. All triggers
 * share the isLoading flag and the disposable set.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.ServiceAdded;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public class SmartFlowConfig {

    /**
     * Created without a seed value, so subscribers see nothing until the first successful load and
     * then get the latest config replayed.
     */
    private static BehaviorSubject<SmartFlowConfig> sInstance = BehaviorSubject.create();

    private static boolean isLoading = false;
    private static CompositeDisposable subscriptions = new CompositeDisposable();

    static {

        // Any reachability change, online or offline, triggers a re-check; the check itself
        // decides whether a request is needed.
        ServiceLocator.getInstance().getServiceReachability().listen(online -> loadIfNeeded());
        loadIfNeeded();

        // On hotzone entry the primary service's config is loaded unconditionally, without
        // disposing earlier requests.
        ServiceLocator.getInstance().getHotzoneController().registerObserver(isInHotzone -> {
            if (isInHotzone.second) {
                Service primaryService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
                load(primaryService);
            }
        });

        RxBus.getDefault().observerFor(ServiceAdded.class).subscribe(newServiceEvent -> {
            Service service = newServiceEvent.getService();
            if (service.isPrimary()) {
                load(service);
            }
        });
    }

    // Reloads when nothing is loaded yet or the preferred service has changed
    private static void loadIfNeeded() {
        Service preferredService = ServiceLocator.getInstance().getServiceManager().getPreferredService();

        SmartFlowConfig config = sInstance.getValue();
        boolean hasNotLoadedConfig = config == null && !isLoading;
        String configServiceName = config != null ? config.getServiceName() : null;
        // With no config yet, configServiceName is null, so needUpdateSmartFlow is true for any
        // non-null preferred service; with config from service "A" and preferred service "B" it is
        // also true.
        boolean needUpdateSmartFlow = preferredService != null && !preferredService.name.equals(configServiceName);

        if (preferredService != null && (hasNotLoadedConfig || needUpdateSmartFlow)) {
            // Disposes pending requests so a reply for the previous service cannot be emitted
            // after the switch to the new one.
            subscriptions.clear();
            load(preferredService);
        }
    }

    private static void load(Service service) {

        // Reset on the main thread on both success and error, so a failed load leaves the previous
        // config in the subject.
        isLoading = true;
        Disposable configRequest = ClientConfigService.config(service)

                .map(element -> {

                    SmartFlowConfig result = new SmartFlowConfig();
                    result.mPageViewDebounceTimeout = JsonHelper.getAsInt(element, "config.analytics.PageViewDebounceTimeout");
                    result.mDownloadUrl = JsonHelper.get(element, "config.imageServer.download.url", "");

                    result.mDownloadUrl = JsonHelper.get(element, "config.imageServer.download.url", "");

                    String baseUrl = JsonHelper.get(element, "config.radio.baseUrl", "");
                    String provider = JsonHelper.get(element, "config.radio.providerId", "").toLowerCase();
                    // Lowercases the provider and ends with a slash, so baseUrl "base/" and
                    // providerId "Xy" give "base/xy/".
                    result.mRadioAudioUrl = baseUrl + provider + "/";
                    result.mServiceName = service.getName();
                    // Keeps the whole config subtree so callers can read keys that have no
                    // dedicated getter.
                    result.config = JsonHelper.getAsJsonObject(element, "config");

                    return result;

                })

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(config -> {
                    // The subject holds the new value before the event is posted, so handlers of
                    // SmartFlowConfigLoaded can read it from getInstance().
                    isLoading = false;
                    sInstance.onNext(config);
                    RxBus.getDefault().postEvent(new SmartFlowConfigLoaded());

                }, e -> isLoading = false);

        // Tracked so that a later loadIfNeeded switch can dispose it.
        subscriptions.add(configRequest);
    }

    /**
     * Returns the shared subject; its getValue() is null until the first load succeeds.
     */
    public static synchronized BehaviorSubject<SmartFlowConfig> getInstance() {
        return sInstance;
    }

    private SmartFlowConfig() {
    }

    private String mDownloadUrl;
    private Integer mPageViewDebounceTimeout;
    private String mRadioAudioUrl;
    private String mServiceName;
    private JsonElement config;

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public Integer getPageViewDebounceTimeout() {
        return mPageViewDebounceTimeout;
    }

    public String getRadioAudioUrl() {
        return mRadioAudioUrl;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public JsonElement getConfig() { return config; }
}
