/*
 * Stand-in for Google Play's billing service (the Play Store app that com.android.billingclient binds to), which a
 * device under Robolectric lacks. A Robolectric shadow of BillingClient.Builder: build() gives a client that connects,
 * lists no store products and answers unpaid (launchBillingFlow: BILLING_UNAVAILABLE, no purchases owned). Only a
 * test's own call, completePurchase, makes a purchase succeed: it is then owned and reported to the app's
 * PurchasesUpdatedListener as Play reports it. Tests use it with @Config(shadows = PlayBilling.class).
 */
package stubs.billing;

import android.app.Activity;

import com.android.billingclient.api.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(BillingClient.Builder.class)
public class PlayBilling {
    /** The clients the app built (each BillingServiceFacade builds its own) and what the user owns in the store. */
    private static final List<Client> clients = Collections.synchronizedList(new ArrayList<>());
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    @RealObject
    private BillingClient.Builder builder;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient.Builder enablePendingPurchases() {
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        Client client = new Client(listener);
        clients.add(client);
        return client;
    }

    /** The test's purchase of a store product: Play tells every connected client that it is paid. */
    public static void completePurchase(String productId) throws Exception {
        long now = System.currentTimeMillis();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.0000-" + now + "\",\"packageName\":\"com.alletia\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":" + now + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + productId + "-" + now
                + "\",\"quantity\":1,\"acknowledged\":false}", "");
        owned.add(purchase);
        for (Client client : new ArrayList<>(clients)) {
            if (client.ready) client.listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static final class Client extends BillingClient {
        final PurchasesUpdatedListener listener;
        private boolean ready;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override public void startConnection(BillingClientStateListener l) { ready = true; l.onBillingSetupFinished(result(BillingResponseCode.OK)); }
        @Override public boolean isReady() { return ready; }
        @Override public int getConnectionState() { return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }
        @Override public void endConnection() { ready = false; }
        @Override public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
        // no one pays here: the store sheet does not open
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return result(BillingResponseCode.BILLING_UNAVAILABLE); }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { l.onProductDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { queryPurchasesAsync(p.zza(), l); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
            // in-app products only are sold here
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), "inapp".equals(type) ? new ArrayList<>(owned) : new ArrayList<>());
        }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            owned.removeIf(x -> x.getPurchaseToken().equals(p.getPurchaseToken()));
            l.onConsumeResponse(result(BillingResponseCode.OK), p.getPurchaseToken());
        }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { l.onSkuDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { l.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { l.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { l.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { l.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { l.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)); }
    }
}
