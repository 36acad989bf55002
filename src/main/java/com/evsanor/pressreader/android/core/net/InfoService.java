/*
 * Fetches the service name and whether authorization is required through a get-service-info
 * request, running it on the io scheduler.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class InfoService {

    public static Single<ServiceInfoResponse> getServiceInfo(Service service, String regId) {
        return Single
                .fromCallable(() -> getServiceInfoImpl(service, regId))
                .subscribeOn(Schedulers.io());
    }

    private static ServiceInfoResponse getServiceInfoImpl(Service service, String regId) throws Exception {
        ServiceInfoResponse result = new ServiceInfoResponse();
        HttpRequestHelper reg = new HttpRequestHelper("get-service-info");
        reg.getResponseElement().getChild("servicename").setEndTextElementListener(value -> result.serviceName = value);
        // Only the exact text "1" sets authorization. Any other value, or a missing element,
        // leaves it false, and a missing servicename element leaves serviceName null.
        reg.getResponseElement().getChild("authorizedRequire").setEndTextElementListener(value -> result.authorization = "1".equals(value));
        // The listeners above fill result while this call parses the response, so they must be
        // registered first.
        reg.sendRequest(service, regId);
        return result;
    }

    @SuppressWarnings("WeakerAccess")
    public static class ServiceInfoResponse {
        public String serviceName;
        public boolean authorization;
    }
}
