/*
 * Registers this device or a user account with the server through XML request bodies, turns each
 * successful reply into a stored Service, and also lists, deactivates and unregisters activations.
 * The authorize variants and authorizeByKey first return an existing service of the wanted kind
 * from the ServiceManager. Otherwise they build a body and hand it to processRequest, which parses
 * the reply, inserts the Service into the database, runs the migrator and registers the service
 * with the ServiceManager. These entry points hold mLock for the whole check-and-register, so a
 * second concurrent call waits and then sees what the first one stored. deauthorize gives the
 * migrator a source token from a device account, and a later processRequest completes that with
 * setTo and migrate.
 */
package com.evsanor.pressreader.android.core.auth;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.auth.migration.Migrator;
import com.evsanor.pressreader.android.core.auth.model.AvailableServices;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.BaseUrlService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.core.trx.ServiceDbAdapter;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DeviceAuthorizationManager {

    private final UserSettings mUserSettings;
    private final GeneralInfo mGeneralInfo;
    private final ServiceManager mServiceManager;

    /**
     * Shared by the three-argument-or-more authorize paths and authorizeByKey and held across the
     * network call, so one registration blocks the others until its reply has been processed and
     * stored.
     */
    private final Object mLock = new Object();
    /**
     * Sent as client-name in device registration and also stored as the client name of the
     * resulting Service.
     */
    private final String CLIENT_NAME = "My Phone";
    private final Migrator mMigrator;

    @Inject
    public DeviceAuthorizationManager(UserSettings userSettings, GeneralInfo generalInfo, ServiceManager serviceManager, Migrator migrator) {
        mUserSettings = userSettings;
        mGeneralInfo = generalInfo;
        mServiceManager = serviceManager;
        mMigrator = migrator;
    }

    /**
     * Registers, or returns, the device account for the service name from GeneralInfo, with no
     * token; it blocks the calling thread until the work finishes.
     */
    public Service authorize() throws Exception {
        return authorize(null, mGeneralInfo.getServiceName());
    }

    /**
     * Nothing runs until the Single is subscribed; the work then runs on RxJava's io scheduler,
     * and any exception from authorize arrives as the Single's error instead of being thrown here.
     */
    public Single<Service> authorizeAsync() throws Exception {
        return Single.fromCallable(
                () -> authorize(null, mGeneralInfo.getServiceName())
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Only an existing device account short-circuits; a registered-user service with the same name
     * does not stop a new device registration.
     */
    public Service authorize(String token, String serviceName) throws Exception {
        synchronized (mLock) {
            Service service = mServiceManager.getByName(serviceName);
            if (service != null && service.isDeviceAccount())
                return service;

            // The loop keeps going only while i stays at most 5, and i changes only on error 206,
            // when it takes the value returned by initDeviceId. Success returns from inside the
            // loop, and any other response error is rethrown.
            int i = 0;
            while (i <= 5) {
                HttpRequestHelper requestHelper = new HttpRequestHelper("register-device");

                // The activation device id is read and then cleared from the custom settings
                // before the body is built, so a later call does not send it again.
                String activationDeviceId = mUserSettings.getCustom().getString("activationDeviceId", null);
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    mUserSettings.getCustom().edit().remove("activationDeviceId").apply();
                }

                StringBuilder sb = new StringBuilder();
                sb.append("<service-name>");
                // Text values are HTML-encoded so that a character such as & or < in a name or id
                // does not break the XML body.
                sb.append(TextUtils.htmlEncode(serviceName));
                sb.append("</service-name>");

                sb.append("<authentication>");
                sb.append("<user-name>");
                sb.append(TextUtils.htmlEncode(mGeneralInfo.getDeviceUserName()));
                sb.append("</user-name>");

                sb.append("<user-password>");
                sb.append(TextUtils.htmlEncode(mGeneralInfo.getDevicePassword()));
                sb.append("</user-password>");

                sb.append("<client-number>");
                sb.append(mGeneralInfo.getClientNumber());
                sb.append("</client-number>");

                sb.append("<device-id>");
                sb.append(TextUtils.htmlEncode(mGeneralInfo.getDeviceId()));
                sb.append("</device-id>");
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    sb.append("<activation-device-id>");
                    sb.append(TextUtils.htmlEncode(activationDeviceId));
                    sb.append("</activation-device-id>");
                }
                sb.append("<advertising-id>").append(mGeneralInfo.getAAId()).append("</advertising-id>");
                sb.append("<vendor-id>").append(mGeneralInfo.getAndroidId()).append("</vendor-id>");
                sb.append("</authentication>");

                sb.append("<client-name>");
                sb.append(CLIENT_NAME);
                sb.append("</client-name>");
                sb.append("<resend-issues>0</resend-issues>");

                requestHelper.setRequestBody(sb.toString());
                try {
                    // Registers as a DeviceAccount under the fixed client name; processRequest
                    // stores the service and returns it.
                    return processRequest(token, CLIENT_NAME, requestHelper, Service.ActivationTypes.DeviceAccount);
                } catch (ResponseException exception) {
                    Timber.e(exception);
                    // On error 206 the device id is reinitialized and the registration retried
                    if (exception.getResponseErrorCode() == 206) {
                        i = mGeneralInfo.initDeviceId();
                    } else
                        throw exception;
                }
            }
            // Reached only when a 206 retry leaves i above 5.
            throw new InvalidResponseException();
        }
    }

    /**
     * Same block with nothing extra inside the authentication element.
     */
    private String createAuthenticationBlock(String userName, String password, String clientName) {
        return createAuthenticationBlock(userName, password, clientName, "");
    }

    /**
     * userName is trimmed before encoding, so " user1 " becomes "user1". additionalData is
     * inserted verbatim just before </authentication>, so callers must pass well-formed XML.
     * client-name follows outside the authentication element.
     */
    private String createAuthenticationBlock(String userName, String password, String clientName, String additionalData) {
        return "<authentication><user-name>" + TextUtils.htmlEncode(userName.trim()) + "</user-name>"
                + "<user-password>" + TextUtils.htmlEncode(password) + "</user-password>"
                + "<client-number>" + mGeneralInfo.getClientNumber() + "</client-number>"
                + "<device-username>" + TextUtils.htmlEncode(mGeneralInfo.getDeviceUserName()) + "</device-username>"
                + additionalData + "</authentication>"
                + "<client-name>" + TextUtils.htmlEncode(clientName) + "</client-name>";
    }

    /**
     * Asks the server which services the credentials can register with. It returns null when none
     * come back; otherwise it returns a map from service name to display name together with the
     * email-permission flag.
     */
    public AvailableServices getAvailableServices(String token, String userName, String password, String clientName) throws Exception {
        HashMap<String, String> services = new HashMap<>(1);
        HttpRequestHelper requestHelper = new HttpRequestHelper("universal-register");
        requestHelper.setAppendAuthInfo(false);

        requestHelper.setRequestBody(createAuthenticationBlock(userName, password, clientName) + "<resend-issues>0</resend-issues>");


        NDWrapper<String> displayServiceNameWrapper = new NDWrapper<>();
        final NDWrapper<Boolean> needEmailPermissions = new NDWrapper<>(false);

        // These listeners fill the map while sendRequest parses the reply. The start listener
        // keeps the display-service-name attribute, and the end listener stores name to display
        // name, using the name itself when the attribute is empty. A repeated service name keeps
        // its last display name.
        android.sax.Element element = requestHelper.getResponseElement().getChild("service-name");
        element.setStartElementListener(attributes -> displayServiceNameWrapper.value = attributes.getValue("display-service-name"));
        element.setEndTextElementListener(body -> {
            if (!TextUtils.isEmpty(body)) {
                services.put(body, TextUtils.isEmpty(displayServiceNameWrapper.value) ? body : displayServiceNameWrapper.value);
            }
        });
        requestHelper.getResponseElement().getChild("account-status").setStartElementListener(attributes -> needEmailPermissions.value = attributes.getValue("need-email-persmissions").equals("1"));
        requestHelper.sendRequest(null, token);
        // A single entry needs no sorting, and this branch turns a missing flag into false.
        if (services.isEmpty())
            return null;
        else if (services.size() == 1)
            return new AvailableServices(services, needEmailPermissions.value != null ? needEmailPermissions.value : false);

        // Several entries are sorted by display name, ignoring case, and copied into a
        // LinkedHashMap that keeps that order; for example, {b=Zeta, a=alpha} becomes a=alpha,
        // b=Zeta.
        List<Map.Entry<String, String>> list = new LinkedList<>(services.entrySet());
        Collections.sort(list, (o1, o2) -> o1.getValue().compareToIgnoreCase(o2.getValue()));

        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> i : list) {
            result.put(i.getKey(), i.getValue());
        }

        return new AvailableServices(result, needEmailPermissions.value);
    }

    /**
     * Plain credential registration with no social fields.
     */
    public Service authorize(String token, String serviceName, String userName,
                             String password, String clientName) throws Exception {
        return authorize(token, serviceName, userName, password, clientName, null, null,null, null);
    }

    /**
     * Returns an existing registered-user service of this name without contacting the server.
     * Otherwise each non-null social argument adds its own element inside the authentication
     * block; for example, passing only social_identifier yields just the social-identifier
     * element.
     */
    public Service authorize(String token, String serviceName, String userName,
                             String password, String clientName,  String social_identifier, String signature, String signatureTimestamp, String socialData) throws Exception {
        synchronized (mLock) {
            Service service = mServiceManager.getByName(serviceName);
            if (service != null && service.isRegisteredUser())
                return service;
            String socialAuth = "";
            if (social_identifier != null) socialAuth += "<social-identifier>" + social_identifier + "</social-identifier>";
            if (signature != null) socialAuth += "<signature>" + signature + "</signature>";
            if (signatureTimestamp != null) socialAuth += "<signature-timestamp>" + signatureTimestamp + "</signature-timestamp>";
            if (socialData != null) socialAuth += "<social-data>" + socialData + "</social-data>";
            String requestBody = "<service-name>" + serviceName.replace("&", "&amp;") + "</service-name>" + createAuthenticationBlock(userName, password, clientName, socialAuth)
                    + "<resend-issues>0</resend-issues>";
            // Advertising and vendor ids are placed at the top level after the resend flag,
            // outside the authentication element.
            requestBody += "<advertising-id>" + mGeneralInfo.getAAId() + "</advertising-id>";
            requestBody += "<vendor-id>" + mGeneralInfo.getAndroidId() + "</vendor-id>";

            HttpRequestHelper requestHelper = new HttpRequestHelper("universal-register");
            requestHelper.setAppendAuthInfo(false);
            requestHelper.setRequestBody(requestBody);
            return processRequest(token, clientName, requestHelper, Service.ActivationTypes.RegisteredUser);
        }
    }

    /**
     * Shared by every registration path. The SAX listeners are registered before sending because
     * the reply is parsed inside sendRequest, and only listeners that already exist capture
     * values.
     */
    private Service processRequest(String token, String clientName, HttpRequestHelper requestHelper, Service.ActivationTypes activationType) throws Exception {
        // Each holder stays null unless its element appears in the reply.
        NDWrapper<String> activationNumber = new NDWrapper<>();
        NDWrapper<String> activationId = new NDWrapper<>();
        NDWrapper<String> serviceUrl = new NDWrapper<>();
        NDWrapper<String> baseApplicationUrl = new NDWrapper<>();
        NDWrapper<String> serviceName = new NDWrapper<>();
        NDWrapper<String> displayServiceName = new NDWrapper<>();
        NDWrapper<String> userName = new NDWrapper<>();
        NDWrapper<String> firstName = new NDWrapper<>();
        NDWrapper<String> lastName = new NDWrapper<>();
        NDWrapper<String> logonName = new NDWrapper<>();
        NDWrapper<String> profilePhotoUrl = new NDWrapper<>();
        NDWrapper<String> accountNumber = new NDWrapper<>();
        NDWrapper<String> internalRefNumber = new NDWrapper<>();

        android.sax.Element responseElement = requestHelper.getResponseElement();
        responseElement.getChild("activation-number").setEndTextElementListener(value -> activationNumber.value = value);
        responseElement.getChild("activation-id").setEndTextElementListener(value -> activationId.value = value);
        responseElement.getChild("service-url").setEndTextElementListener(value -> serviceUrl.value = value);
        responseElement.getChild("baseapplication-url").setEndTextElementListener(value -> baseApplicationUrl.value = value);
        responseElement.getChild("service-name").setEndTextElementListener(value -> serviceName.value = value);
        responseElement.getChild("display-service-name").setEndTextElementListener(value -> displayServiceName.value = value);
        // user-name is captured both at the top level and inside user-profile into the same
        // holder; whichever element closes later in the reply wins.
        responseElement.getChild("user-name").setEndTextElementListener(value -> userName.value = value);
        android.sax.Element userProfileElement = responseElement.getChild("user-profile");
        userProfileElement.getChild("first-name").setEndTextElementListener(value -> firstName.value = value);
        userProfileElement.getChild("last-name").setEndTextElementListener(value -> lastName.value = value);
        userProfileElement.getChild("user-name").setEndTextElementListener(value -> userName.value = value);
        userProfileElement.getChild("logon-name").setEndTextElementListener(value -> logonName.value = value);
        userProfileElement.getChild("profile-photo-url").setEndTextElementListener(value -> profilePhotoUrl.value = value);
        userProfileElement.getChild("account-number").setEndTextElementListener(value -> accountNumber.value = value);
        userProfileElement.getChild("internal-ref-number").setEndTextElementListener(value -> internalRefNumber.value = value);
        requestHelper.sendRequest(null, token);

        // Activation number and service URL are the only required fields; if either is missing,
        // nothing is stored and InvalidResponseException is thrown.
        if (activationNumber.value == null || serviceUrl.value == null)
            throw new InvalidResponseException();

        // -1L is given to tryParse as the default account number.
        Service service = Service.create(Extensions.tryParse(accountNumber.value, -1L), serviceName.value, displayServiceName.value, clientName, serviceUrl.value, baseApplicationUrl.value,
                userName.value, activationNumber.value, activationType, activationId.value, token, logonName.value, firstName.value, lastName.value, profilePhotoUrl.value, internalRefNumber.value);
        // The database id returned by the insert is set on the service before the later steps use
        // it.
        service.setId(ServiceDbAdapter.insert(service));

        // A non-empty token marks the new service as offline.
        if (!TextUtils.isEmpty(token))
            service.setOffline(true);

        service.setOnlineViewUrl(BaseUrlService.getOnlineViewUrl(service));

        // setTo must come before migrate; any migration source was set earlier by deauthorize.
        mMigrator.setTo(service);
        mMigrator.migrate();

        // The device id is saved and the service is published to the ServiceManager only after the
        // insert and the migration have succeeded, so a failure before this point leaves the
        // ServiceManager unchanged.
        mGeneralInfo.saveDeviceId();

        mServiceManager.put(service);

        return service;
    }

    /**
     * Builds one AccountDevice per activation element from its attributes while sendRequest parses
     * the reply. last-active-at and created-at must be integers, or Integer.parseInt throws
     * NumberFormatException from the listener.
     */
    public List<AccountDevice> getActivations(Service service) throws Exception {
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-activations");

        android.sax.Element element = requestHelper.getResponseElement().getChild("activation");
        List<AccountDevice> devices = new ArrayList<>();
        element.setStartElementListener(attributes -> devices.add(new AccountDevice(attributes.getValue("activation-number"),
                attributes.getValue("client-number"), attributes.getValue("client-name"), Integer.parseInt(attributes
                .getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at")))));

        requestHelper.sendRequest(service);

        return devices;
    }

    /**
     * When no user name is given, the service's user name is used, or its logon name when the user
     * name is null or empty. All four values go into the body through String.format.
     */
    public void deactivateDevice(Service service, String activationNumber, String clientNumber, String userNameToUnregister) throws Exception {
        HttpRequestHelper requestHelper = new HttpRequestHelper("unregister");
        requestHelper.setAppendAuthInfo(false);

        if (userNameToUnregister == null) {
            if (service.getUserName() != null && !service.getUserName().isEmpty()) {
                userNameToUnregister = service.getUserName();
            } else {
                userNameToUnregister = service.getLogonName();
            }
        }

        String template = "<service-name>%s</service-name>" +
                "<authentication>" +
                "<user-name>%s</user-name>" +
                "<activation-number>%s</activation-number>" +
                "<client-number>%s</client-number>" +
                "</authentication>";

        String requestBody = String.format(template, service.name, userNameToUnregister, activationNumber, clientNumber);

        requestHelper.setRequestBody(requestBody);
        requestHelper.sendRequest(service);
    }

    /**
     * Removes the service's data by default.
     */
    public void deauthorize(Service service) {
        deauthorize(service, true);
    }

    /**
     * A null service does nothing. For a device account, the online token is handed to the
     * migrator first, and a failure to get it is only logged. A failed unregister request is also
     * only logged, and the finally block removes the service from the ServiceManager in either
     * case, passing forceRemoveData through.
     */
    public void deauthorize(Service service, boolean forceRemoveData) {
        if (service != null) {
            if (service.isDeviceAccount()) {
                try {
                    String token = AuthService.getOnlineToken(service);
                    mMigrator.setFrom(token);
                } catch (AuthService.TokenRetrievalException e) {
                    Timber.e(e);
                }
            }
            try {
                HttpRequestHelper requestHelper = new HttpRequestHelper("unregister");
                requestHelper.sendRequest(service);
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                Timber.tag("AuthorizationManager").d("deauthorize | service == %s", ((service != null) ? service.toString() : "null."));
                mServiceManager.remove(service.getName(), forceRemoveData);
            }
        }
    }

    /**
     * Uses the same lock and early return as the credential path, but authenticates with a ticket
     * key through register-by-key instead of a user name and password.
     */
    public Service authorizeByKey(String token, String serviceName, String ticketKey, String clientName) throws Exception {
        synchronized (mLock) {
            Service service = mServiceManager.getByName(serviceName);
            if (service != null && service.isRegisteredUser()) {
                return service;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("<service-name>").append(serviceName).append("</service-name>");
            sb.append("<authentication>")
                    .append("<ticket-key>").append(TextUtils.htmlEncode(ticketKey)).append("</ticket-key>")
                    .append("<client-number>").append(mGeneralInfo.getClientNumber()).append("</client-number>")
                    .append("<device-username>").append(TextUtils.htmlEncode(mGeneralInfo.getDeviceUserName())).append("</device-username>")
                    .append("</authentication>");
            sb.append("<client-name>").append(TextUtils.htmlEncode(clientName)).append("</client-name>");

            final String requestBody = sb.toString();
            HttpRequestHelper requestHelper = new HttpRequestHelper("register-by-key");
            requestHelper.setAppendAuthInfo(false);
            requestHelper.setRequestBody(requestBody);
            return processRequest(token, clientName, requestHelper, Service.ActivationTypes.RegisteredUser);
        }
    }
}
