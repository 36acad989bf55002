/*
 * Sends the auto-delivery XML requests for one Service: fetch the full subscription list, create
 * an order, or delete one. Each method builds a request body string, registers parse listeners on
 * the response element before sending, and then calls sendRequest, which fills state the caller
 * supplied. create also reloads the repository's published list after a successful order, so it
 * blocks until that reload ends.
 */
package com.evsanor.pressreader.android.core.autodelivery.repository;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.autodelivery.model.AutoDeliverySubscription;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

class AutoDeliveryService {
    /**
     * Each subscription element in the response becomes an AutoDeliverySubscription tagged with
     * this service's name and is appended to the caller's list. A missing or non-numeric item-id
     * makes Long.parseLong throw inside the listener.
     */
    void loadSubscriptionFromServer(final Service service, final List<AutoDeliverySubscription> allAutoDeliverySubscriptions) throws Exception {
        HttpRequestHelper helper = new HttpRequestHelper("get-subscriptions");
        helper.setRequestBody("<subscription-type>All</subscription-type>");
        helper.getResponseElement()
                .getChild("subscription")
                .setStartElementListener(attrs -> {
                    AutoDeliverySubscription subscription = new AutoDeliverySubscription(Long.parseLong(attrs.getValue("item-id")),
                            service.getName(), attrs.getValue("cid"), attrs.getValue("title"), attrs.getValue("country"), attrs.getValue("language"));
                    allAutoDeliverySubscriptions.add(subscription);
                });
        helper.sendRequest(service, null, 3_000, 30_000);
    }

    /**
     * The order starts today and ends one calendar year later, both formatted as MM/dd/yyyy in the
     * US locale. Every weekday is scheduled and print copies are zero. Success requires the status
     * text to be exactly "AddOrder OK", and a missing or different status throws. Errors other
     * than ResponseException are logged and rethrown as ResponseException(-1, "Failed"), so
     * callers see only that type.
     */
    void create(String cid, boolean createSupplements, Service service) throws ResponseException {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

            final NDWrapper<String> wrapper = new NDWrapper<>();

            String body = "<activation-id>" + service.getActivationId() + "</activation-id>";
            body += "<CID>" + cid + "</CID>";
            body += "<subscribe-only>1</subscribe-only>";
            body += "<start-date>" + dateFormat.format(cal.getTime()) + "</start-date>";
            // The calendar is mutated in place, so the start date must be formatted before this
            // add.
            cal.add(Calendar.YEAR, 1);
            body += "<end-date>" + dateFormat.format(cal.getTime()) + "</end-date>";
            body += String.format(Locale.US, "<include-supplements>%s</include-supplements>", createSupplements ? "1" : "0");
            body += "<print-copies>0</print-copies>";
            body += "<schedule-Mon>1</schedule-Mon>";
            body += "<schedule-Tue>1</schedule-Tue>";
            body += "<schedule-Wed>1</schedule-Wed>";
            body += "<schedule-Thu>1</schedule-Thu>";
            body += "<schedule-Fri>1</schedule-Fri>";
            body += "<schedule-Sat>1</schedule-Sat>";
            body += "<schedule-Sun>1</schedule-Sun>";

            HttpRequestHelper helper = new HttpRequestHelper("create-order2");
            // The listener must be attached before sendRequest, or the status would never be
            // captured and the check below would always fail.
            helper.getResponseElement().getChild("status").setEndTextElementListener(s -> wrapper.value = s);
            helper.setRequestBody(body);
            helper.sendRequest(service);

            if (!"AddOrder OK".equals(wrapper.value)) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (final ResponseException e) {
            Timber.e(e);
            throw e;
        } catch (final Exception e) {
            Timber.tag("AutoDelivery").e(e);
            throw new ResponseException(-1, "Failed");
        }

        // This runs outside the try, so a failure in the reload is not converted to
        // ResponseException.
        AutoDeliverySubscriptionRepository.getSubscriptions().blockingGet();
    }

    /**
     * The item id is always sent. CID and include-supplements are added only when
     * deleteSupplements is set, and keep-parent only alongside them, so keepParent on its own
     * changes nothing.
     */
    void delete(Service service, long autoDeliveryId, String cid, boolean deleteSupplements, boolean keepParent) throws Exception {
        HttpRequestHelper helper = new HttpRequestHelper("delete-order");

        String body = "<item-id>" + autoDeliveryId + "</item-id>";
        if (deleteSupplements) {
            body += " <CID>" + cid + "</CID> <include-supplements>1</include-supplements>";
            if (keepParent) {
                body += " <keep-parent>1</keep-parent>";
            }
        }

        helper.setRequestBody(body);
        helper.sendRequest(service);
    }
}
