/*
 * Stand-in for Google Play's billing service (the Play Store app that com.android.billingclient binds to), which a
 * device under Robolectric lacks. A Robolectric shadow of BillingClient.Builder: build() gives a client that connects,
 * lists the in-app products the app asks for as the store lists them (the reader stand-in's data.json gives the prices:
 * issue_CID a title's single issue, bundle_ID a bundle, as its get-issues names them) and answers unpaid
 * (launchBillingFlow: BILLING_UNAVAILABLE, no purchases owned). Only a
 * test's own call, completePurchase, makes a purchase succeed: it is then owned and reported to the app's
 * PurchasesUpdatedListener as Play reports it. Tests use it with @Config(shadows = PlayBilling.class).
 */
package stubs.billing;

import android.app.Activity;

import com.android.billingclient.api.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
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

    /** The price and currency of a store product in the reader stand-in's data, or null if it sells no such product. */
    private static String[] price(String productId) {
        try (InputStream in = PlayBilling.class.getResourceAsStream("/reader/data.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String[] kind : new String[][] {{"publications", "cid", "issue_"}, {"bundles", "id", "bundle_"}}) {
                JSONArray items = data.getJSONArray(kind[0]);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if ((kind[2] + item.getString(kind[1])).equals(productId) && !item.optBoolean("free")) {
                        return new String[] {item.getString("price"), item.getString("currency")};
                    }
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-time product as Play describes it (ProductDetails is built from Play's JSON). */
    private static ProductDetails details(String productId, String price, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        try {
            JSONObject offer = new JSONObject().put("priceAmountMicros", new BigDecimal(price).movePointRight(6).longValue())
                    .put("priceCurrencyCode", currency).put("formattedPrice", format.format(new BigDecimal(price))).put("offerIdToken", "offer-" + productId);
            String json = new JSONObject().put("productId", productId).put("type", "inapp").put("title", productId).put("name", productId)
                    .put("description", "").put("skuDetailsToken", "details-" + productId).put("oneTimePurchaseOfferDetails", offer).toString();
            Constructor<ProductDetails> fromJson = ProductDetails.class.getDeclaredConstructor(String.class);
            fromJson.setAccessible(true);
            return fromJson.newInstance(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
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

        /**
         * Reports setup at once on the caller's thread; the library binds to Play first and calls
         * back later.
         */
        @Override public void startConnection(BillingClientStateListener l) { ready = true; l.onBillingSetupFinished(result(BillingResponseCode.OK)); }
        @Override public boolean isReady() { return ready; }
        @Override public int getConnectionState() { return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }
        /**
         * The state then reads DISCONNECTED, where the library reports CLOSED after endConnection.
         */
        @Override public void endConnection() { ready = false; }
        /**
         * Every feature reads unsupported here, even those Play supports.
         */
        @Override public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
        // no one pays here: the store sheet does not open
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return result(BillingResponseCode.BILLING_UNAVAILABLE); }
        /**
         * Answers OK even when not connected, where the library gives SERVICE_DISCONNECTED.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            List<ProductDetails> listed = new ArrayList<>();
            for (Object o : p.zza()) {
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) o;
                String[] price = "inapp".equals(product.zzb()) ? price(product.zza()) : null;
                if (price != null) listed.add(details(product.zza(), price[0], price[1]));
            }
            l.onProductDetailsResponse(result(BillingResponseCode.OK), listed);
        }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { queryPurchasesAsync(p.zza(), l); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
            // in-app products only are sold here
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), "inapp".equals(type) ? new ArrayList<>(owned) : new ArrayList<>());
        }
        /**
         * Always empty, even with purchases owned, unlike Play's history.
         */
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
        /**
         * Owned purchases still read unacknowledged afterwards, unlike Play.
         */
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
