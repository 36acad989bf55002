/*
 * Handles account operations against the backend: reading and saving the current user's profile,
 * email, notification settings and password, deleting the account, password recovery, and
 * XML-based registration, sign-up and credit-card update. The JSON calls go through
 * JsonRequestHelper on v1/accounts/current paths and return Rx Single or Completable values. The
 * XML calls build an authentication body by hand with XML_TAG_PATTERN and send it through
 * HttpRequestHelper. getCurrentProfile also writes the fetched profile to ServiceDbAdapter, stores
 * it on the Service and posts a ServiceUserInfoChangedEvent, so other parts of the app learn of
 * profile changes through that event.
 */
package com.evsanor.pressreader.android.core.net;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.events.ServiceUserInfoChangedEvent;
import com.evsanor.pressreader.android.core.trx.ServiceDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.registration.AccountUpdateData;
import com.evsanor.pressreader.android.registration.RegistrationFieldData;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class AccountManagmentService {

    /**
     * Positional arguments reuse the tag name for both ends: formatting with carrier-id and X
     * gives <carrier-id>X</carrier-id>. The value is inserted as given, so callers escape it with
     * TextUtils.htmlEncode where needed.
     */
    private static final String XML_TAG_PATTERN = "<%1$s>%2$s</%1$s>";

    /**
     * A device account reads only the current profile, so UserInfo gets null profile and
     * notification parts. Other accounts zip three requests, which emits only when all three
     * succeed and fails as a whole if any one fails. In both paths the result is persisted, set on
     * the service and announced on RxBus inside the map or zip function, before it is emitted.
     */
    public static Single<UserInfo> getCurrentProfile(Service service) {
        if (service.isDeviceAccount()) {
            return UserService.getCurrentProfile()
                    .map(response -> {
                        UserInfo profileInfo = new UserInfo(null, null, response.getAsJsonObject());
                        ServiceDbAdapter.updateUserProfile(service.getId(), profileInfo.toJson());
                        service.setUserInfo(profileInfo);
                        RxBus.getDefault().postEvent(new ServiceUserInfoChangedEvent(service));
                        return profileInfo;
                    });
        } else {
            return Single.zip(getUserProfile(service),
                               getUserNotificationSettings(service),
                               UserService.getCurrentProfile(),
                               (profile, notifications, current) -> {
                UserInfo profileInfo = new UserInfo(profile.getAsJsonObject(), notifications.getAsJsonObject(), current.getAsJsonObject());
                ServiceDbAdapter.updateUserProfile(service.getId(), profileInfo.toJson());
                service.setUserInfo(profileInfo);
                RxBus.getDefault().postEvent(new ServiceUserInfoChangedEvent(service));
                return profileInfo;
            });
        }
    }

    public static Completable saveCurrentProfile(Service service, UserInfo oldUserInfo, UserInfo newUserInfo) {
        // Each flag compares newUserInfo against oldUserInfo; when none is set, the method
        // completes at once without any request.
        boolean isEmailChanged = newUserInfo.isEmailChanged(oldUserInfo);
        boolean isInfoChanged = newUserInfo.isInfoChanged(oldUserInfo);
        boolean isNotificationChanged = newUserInfo.isUserNotificationChanged(oldUserInfo);

        if (!isEmailChanged && !isInfoChanged && !isNotificationChanged) {
            return Completable.complete();
        }

        List<Completable> actions = new ArrayList<>();
        if (isInfoChanged) {
            actions.add(saveUserInfo(service, newUserInfo));
        }

        if (isEmailChanged) {
            actions.add(saveUserEmail(service, newUserInfo));
        }

        if(isNotificationChanged) {
            actions.add(saveUserNotifications(service, newUserInfo));
        }
        // concat subscribes to the actions one after another in the order added (profile, then
        // email, then notifications) and stops at the first error, so later parts are not sent if
        // an earlier one fails.
        return Completable.concat(actions);
    }

    private static Completable saveUserEmail(Service service, UserInfo newUserInfo) {
        return new JsonRequestHelper(service, "v1/accounts/current/email")
                .setRequestBody(newUserInfo.getEmailJson())
                .put()
                .toCompletable();
    }

    public static Completable deleteAccount(Service service) {
        return new JsonRequestHelper(service, "v1/accounts/current")
                .delete()
                .toCompletable();
    }

    private static Completable saveUserInfo(Service service, UserInfo newUserInfo) {
        return new JsonRequestHelper(service, "v1/accounts/current/profile")
                .setRequestBody(newUserInfo.getUserInfoJson())
                .put()
                .toCompletable();
    }

    /**
     * Builds a throwaway UserInfo with empty strings only to reuse its notification JSON
     * serialization for the two flags.
     */
    public static Completable saveUserNotifications(Service service, Boolean whatNews, Boolean promo) {
        return new JsonRequestHelper(service, "v1/accounts/current/notificationsettings")
                .setRequestBody(new UserInfo("", "", "", "", whatNews, promo).getUserNotificationJson())
                .put()
                .toCompletable();
    }

    private static Completable saveUserNotifications(Service service, UserInfo newUserInfo) {
        return new JsonRequestHelper(service, "v1/accounts/current/notificationsettings")
                .setRequestBody(newUserInfo.getUserNotificationJson())
                .put()
                .toCompletable();
    }

    private static Single<JsonElement> getUserProfile(Service service) {
        return new JsonRequestHelper(service, "v1/accounts/current/profile").get();
    }

    private static Single<JsonElement> getUserNotificationSettings(Service service) {
        return new JsonRequestHelper(service, "v1/accounts/current/notificationsettings").get();
    }

    /**
     * A null old password leaves out currentPassword, and a null or empty new password leaves out
     * newPassword, so the body may hold one field or none. fromSingle drops the response value and
     * keeps only success or error.
     */
    public static Completable changeUserPassword(Service service, String oldPassword, String newPassword) {
        JsonObject body = new JsonObject();
        if (oldPassword != null) {
            body.addProperty("currentPassword", oldPassword);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            body.addProperty("newPassword", newPassword);
        }

        return Completable.fromSingle(new JsonRequestHelper(service, "v1/accounts/current/password")
                .setRequestBody(body)
                .put());
    }

    /**
     * Sends exactly the same request as changeUserPassword.
     */
    public static Completable setUserPassword(Service service, String oldPassword, String newPassword) {
       return changeUserPassword(service, oldPassword, newPassword);
    }

    /**
     * andThen subscribes to the password change only after the email update completes, so an email
     * failure skips the password request.
     */
    public static Completable setEmailAndUserPassword(Service service, String email, String oldPassword, String newPassword) {
        return saveUserEmail(service, UserInfo.createFromEmail(email))
                .andThen(setUserPassword(service, oldPassword, newPassword));
    }

    /**
     * The single identifier goes into the logonName field, and the request is sent for the primary
     * service.
     */
    public static Completable recoverPassword(String emailOrPhoneOrSkin) {
        JsonObject body = new JsonObject();
        body.addProperty("logonName", emailOrPhoneOrSkin);

        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "auth/RecoverPassword")
                .setRequestBody(body)
                .post()
                .toCompletable();
    }

    /**
     * The body is an authentication element wrapping device, carrier, client and activation
     * details, followed by one tag per registration field in SparseArray index order. Auth info is
     * not appended to this request.
     */
    public static Completable registerAccount(SparseArray<RegistrationFieldData> accountInfo) {
        GeneralInfo generalInfo = ServiceLocator.getInstance().getGeneralInfo();
        Service primaryService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();

        HttpRequestHelper getHelper = new HttpRequestHelper("register-account", false, true);
        getHelper.setAppendAuthInfo(false);

        StringBuilder sb = new StringBuilder();

        sb.append(String.format(XML_TAG_PATTERN, "device-username", TextUtils.htmlEncode(generalInfo.getDeviceUserName())));
        sb.append(String.format(XML_TAG_PATTERN, "carrier-id", TextUtils.htmlEncode(generalInfo.getNetworkOperatorName())));
        sb.append(String.format(Locale.US, XML_TAG_PATTERN, "client-number", generalInfo.getClientNumber()));
        // Without a primary service, the activation-number tag is still sent with an empty value.
        sb.append(String.format(XML_TAG_PATTERN, "activation-number", primaryService != null ? primaryService.getActivationNumber() : ""));

        sb.append("<advertising-id>" + generalInfo.getAAId() + "</advertising-id>");
        sb.append("<vendor-id>"+ generalInfo.getAndroidId()+ "</vendor-id>");

        for (int i = 0; i < accountInfo.size(); i++) {
            RegistrationFieldData xmlData = accountInfo.valueAt(i);

            String xmlValue = xmlData.getXmlEntryValue();

            // Fields with a null or empty value are left out entirely rather than sent as empty
            // tags.
            if (!TextUtils.isEmpty(xmlValue)) {
                sb.append(String.format(XML_TAG_PATTERN, xmlData.getXmlEntryName(), TextUtils.htmlEncode(xmlValue)));
            }
        }

        String requestBody = String.format(XML_TAG_PATTERN, "authentication", sb.toString());

        getHelper.setRequestBody(requestBody);

        return getHelper.sendRequestAsync(primaryService).flatMapCompletable(responseXml -> {
            // A missing response value gives an empty status, which is treated as failure below.
            String status = responseXml.getValue() == null ?
                    "" : responseXml.getValue().getChildValue("status");

            // Success needs a status that starts with ok in any case, so ok and OK-something both
            // pass. Otherwise the error message is the raw status text, possibly empty.
            if (TextUtils.isEmpty(status) || !status.toLowerCase().startsWith("ok")) {
                return Completable.error(new RuntimeException(status));
            }

            return Completable.complete();
        });
    }

    /**
     * Builds the same authentication body as registerAccount but sends it as sign-up. It completes
     * on any response without checking a status, so only a request error fails it.
     */
    public static Completable signUp(SparseArray<RegistrationFieldData> accountInfo) {
        GeneralInfo generalInfo = ServiceLocator.getInstance().getGeneralInfo();
        Service primaryService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();

        HttpRequestHelper getHelper = new HttpRequestHelper("sign-up", false, true);
        getHelper.setAppendAuthInfo(false);

        StringBuilder sb = new StringBuilder();

        sb.append(String.format(XML_TAG_PATTERN, "device-username", TextUtils.htmlEncode(generalInfo.getDeviceUserName())));
        sb.append(String.format(XML_TAG_PATTERN, "carrier-id", TextUtils.htmlEncode(generalInfo.getNetworkOperatorName())));
        sb.append(String.format(Locale.US, XML_TAG_PATTERN, "client-number", generalInfo.getClientNumber()));
        sb.append(String.format(XML_TAG_PATTERN, "activation-number", primaryService != null ? primaryService.getActivationNumber() : ""));

        sb.append("<advertising-id>" + generalInfo.getAAId() + "</advertising-id>");
        sb.append("<vendor-id>"+ generalInfo.getAndroidId()+ "</vendor-id>");

        for (int i = 0; i < accountInfo.size(); i++) {
            RegistrationFieldData xmlData = accountInfo.valueAt(i);

            String xmlValue = xmlData.getXmlEntryValue();

            if (!TextUtils.isEmpty(xmlValue)) {
                sb.append(String.format(XML_TAG_PATTERN, xmlData.getXmlEntryName(), TextUtils.htmlEncode(xmlValue)));
            }
        }

        String requestBody = String.format(XML_TAG_PATTERN, "authentication", sb.toString());

        getHelper.setRequestBody(requestBody);

        return getHelper.sendRequestAsync(primaryService).flatMapCompletable(doc -> Completable.complete());
    }

    /**
     * Blocking call: the Bundle is handed to HttpRequestHelper as the body, and any send failure
     * propagates to the caller as an exception.
     */
    public static void setUserSettings(Bundle settings, Service service) throws Exception {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("set-user-settings");
        httpRequestHelper.setRequestBody(settings);
        httpRequestHelper.sendRequest(service);
    }

    @Deprecated
    public static UpdateAccountStatus updateCreditCard(Service service, AccountUpdateData updateData,
                                                       boolean forTrial) {
        // Holder written from inside the listener lambda, since a local variable captured by a
        // lambda cannot be reassigned.
        NDWrapper<String> statusValue = new NDWrapper<>();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("update-credit-card");
        httpRequestHelper.setAppendAuthInfo(false);

        StringBuilder sb = new StringBuilder();

        sb.append(String.format(XML_TAG_PATTERN,
                "device-username", TextUtils.htmlEncode(ServiceLocator.getInstance().
                        getGeneralInfo().getDeviceUserName())));
        sb.append(String.format(XML_TAG_PATTERN,
                "carrier-id", TextUtils.htmlEncode(ServiceLocator.getInstance().
                        getGeneralInfo().getNetworkOperatorName())));
        sb.append(String.format(Locale.US, XML_TAG_PATTERN,
                "client-number", ServiceLocator.getInstance().getGeneralInfo().
                        getClientNumber()));
        sb.append(String.format(XML_TAG_PATTERN,
                "activation-number", (service.getActivationNumber())));

        for (Pair<String, String> data : updateData.getUpdateData()) {
            sb.append(String.format(XML_TAG_PATTERN, data.first, data.second));
        }

        if (forTrial) {
            sb.append(String.format(XML_TAG_PATTERN, "is-for-trial",
                    "1"));
        }

        String requestBody = String.format(XML_TAG_PATTERN,
                "authentication", sb.toString());
        httpRequestHelper.setRequestBody(requestBody);

        // The listener is registered before sendRequest, and statusValue is read only after that
        // call returns.
        httpRequestHelper.getResponseElement().getChild("status").
                setEndTextElementListener(value -> statusValue.value = value);

        UpdateAccountStatus response = new UpdateAccountStatus();
        response.errorCodes = new ArrayList<>();

        // A send failure returns at once with one 606 error code carrying the exception message
        // and no status set.
        try {
            httpRequestHelper.sendRequest(service);
        } catch (Exception e) {
            Timber.e(e);
            response.errorCodes.add(new Pair<>(UpdateAccountStatus.BILLING_ERROR_CODE, e.getMessage()));
            return response;
        }

        // A missing status, or one not starting with OK in any case, adds error 606. The method
        // still goes on to set status to ok, so errorCodes rather than status shows whether the
        // update failed.
        if (statusValue.value == null || !statusValue.value.toUpperCase().startsWith("OK")) {
            response.errorCodes.add(new Pair<>(UpdateAccountStatus.BILLING_ERROR_CODE, "Unable to update credit info"));
        }

        response.status = "ok";
        return response;
    }

    /**
     * Result of updateCreditCard; errorCodes pairs a numeric code with a message and is empty when
     * the status check passes.
     */
    public static class UpdateAccountStatus {
        public final static int BILLING_ERROR_CODE = 606;

        public String status;
        public List<Pair<Integer, String>> errorCodes;
        public String pendingOrderId;
        public String challengeUrl;
    }
}
