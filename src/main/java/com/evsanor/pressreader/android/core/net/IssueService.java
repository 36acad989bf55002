/*
 * Builds and sends the app's issue requests to the server. Content restrictions, page metadata and
 * issue info go as JSON GET requests. Issue dates, latest issue info, issue download data and
 * message deletion go as XML request bodies through HttpRequestHelper. The XML readers follow one
 * order: build the body string, register android.sax listeners on children of the helper's
 * response root, then call sendRequest. Lists and maps filled by those listeners are read only
 * after sendRequest returns, so listeners added after that call capture nothing. The
 * Single-returning methods do no work until subscribed.
 */
package com.evsanor.pressreader.android.core.net;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.branch.BranchAnalyticsDqHelper;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.iap.IapData;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.reading.SmartPopupActionsConfig;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class IssueService {

    /**
     * Returns a new instance on each call rather than a shared one, since SimpleDateFormat keeps
     * mutable state. Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device
     * locale.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * The issue id goes into the "issues" query parameter; the response is expected to be a JSON
     * array of per-issue objects.
     */
    private static Single<JsonElement> getContentRestrictions(final Service service, final String issueId) {
        return new JsonRequestHelper(service, "contentRestrictions/issues")
                .appendQueryParameter("issues", issueId)
                .get();
    }

    /**
     * Maps the restrictions response to a SmartPopupActionsConfig and, as a side effect, caches
     * the raw restrictions JSON in a file named after the issue id.
     */
    public static Single<SmartPopupActionsConfig> getWebConfigForIssue(final String issueId, final MyLibraryItem myLibraryItem, final Service service) {
        return getContentRestrictions(service, issueId).map(root -> {
            // Only the first array element is read. When its issue id differs from the requested
            // one, the Single fails with an error, since it cannot emit null.
            JsonObject firstRawResult = root.getAsJsonArray().get(0).getAsJsonObject();
            if (firstRawResult.get("issue").getAsString().equals(issueId)) {
                JsonObject restrictions = firstRawResult.get("restrictions").getAsJsonObject();
                try {
                    File restrictionCache = new File(DataStorageHelper.getCacheDir("restrictions"), issueId);

                    // createNewFile returns false when the file already exists, so an existing
                    // cache is never overwritten. An IOException is swallowed, so the config is
                    // still emitted when caching fails.
                    if (restrictionCache.createNewFile()) {
                        FileUtil.writeToFile(restrictions.toString(), restrictionCache);
                    }
                } catch (IOException ignored) {
                }
                return SmartPopupActionsConfig.createInstance(restrictions, myLibraryItem, service);
            }
            throw new IllegalStateException("No content restrictions for issue " + issueId);
        });
    }

    /**
     * Joins the page numbers with commas, for example 3, 4, 7 becomes "3,4,7". With no page
     * numbers the parameter is sent as an empty string.
     */
    public static Single<JsonElement> getPagesMetadata(final Service service, final String issueId, int... pageNumbers) {
        // The flag puts a comma before every number except the first, so there is no leading or
        // trailing separator.
        boolean isFirst = true;

        StringBuilder pnums = new StringBuilder();
        for (int num : pageNumbers) {
            if (isFirst) {
                isFirst = false;
            } else {
                pnums.append(",");
            }
            pnums.append(num);
        }

        return new JsonRequestHelper(service, "pagesmetadata")
                .appendQueryParameter("issue", issueId)
                .appendQueryParameter("pagenumbers", pnums.toString())
                .get();
    }

    /**
     * The "issue" query parameter carries the issue id; the JSON response is passed through
     * unparsed.
     */
    public static Single<JsonElement> getIssueInfo(final Service service, final String issueId) {
        return new JsonRequestHelper(service, "IssueInfo/GetIssueInfo/")
                .appendQueryParameter("issue", issueId)
                .get();
    }

    /**
     * The body holds CID, an optional end-date, format and an optional limit, in that order. For
     * example, cid "abc" with limit 5 and no fromDate gives
     * "<CID>abc</CID><format>simple</format><limit>5</limit>". A limit of zero or less is left
     * out.
     */
    public static List<IssueDateInfo> getIssueDates(String cid, Service service, int limit, Date fromDate) throws Exception {
        String requestText = "<CID>" + cid + "</CID>";

        if (fromDate != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            requestText += "<end-date>" + format.format(fromDate) + "</end-date>";
        }

        requestText += "<format>simple</format>";

        if (limit > 0) {
            requestText += "<limit>" + limit + "</limit>";
        }

        List<IssueDateInfo> dates = new ArrayList<>();
        // The wrapper lets both listeners reach the current item, because lambdas cannot reassign
        // a local variable.
        final NDWrapper<IssueDateInfo> wrapper = new NDWrapper<>();

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-issue-dates");
        requestHelper.setRequestBody(requestText);
        Element root = requestHelper.getResponseElement();
        Element dateElements = root.getChild("date");

        // Each date element's item is created and added to the list when the element starts. Its
        // date is filled in only when the element's text ends. If that text fails to parse, the
        // error is logged and the item stays in the list.
        dateElements.setStartElementListener(attributes -> {
            wrapper.value = new IssueDateInfo();
            parseIssueDateInfoAttributes(wrapper, attributes);
            dates.add(wrapper.value);
        });

        dateElements.setEndTextElementListener(body -> {
            try {
                wrapper.value.date = getDateFormat().parse(body);
            } catch (ParseException e) {
                Timber.e(e);
            }
        });
        requestHelper.sendRequest(service);

        // Sorts newest first by comparing rhs to lhs.
        Collections.sort(dates, (lhs, rhs) -> rhs.date.compareTo(lhs.date));

        // Keeps only dates on or before fromDate. Any later date the server returned is dropped,
        // and a date equal to fromDate is kept.
        if (fromDate != null) {
            List<IssueDateInfo> filteredDates = new ArrayList<>();
            for (IssueDateInfo dateInfo : dates) {
                if (!dateInfo.date.after(fromDate)) {
                    filteredDates.add(dateInfo);
                }
            }
            return filteredDates;
        }

        return dates;
    }

    /**
     * Pages through dates for several titles using page-size and skip. end-date is sent only when
     * limit is positive, while skip is always sent. For example, cids a and b with limit 0 and
     * offset 20 give "<CIDs>a,b</CIDs><skip>20</skip>".
     */
    public static List<IssueDateInfo> getMultipleIssueDates(List<String> cids, Date fromDate, int limit, int offset, Service service) throws Exception {
        String requestText = "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>";

        if (limit > 0) {
            if (fromDate != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                requestText += "<end-date>" + format.format(fromDate) + "</end-date>";
            }

            requestText += "<page-size>" + limit + "</page-size>";
        }

        requestText += "<skip>" + offset + "</skip>";

        List<IssueDateInfo> dates = new ArrayList<>();
        final NDWrapper<IssueDateInfo> wrapper = new NDWrapper<>();

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-multiple-issue-dates");
        requestHelper.setRequestBody(requestText);
        Element root = requestHelper.getResponseElement();
        Element dateElements = root.getChild("date");

        dateElements.setStartElementListener(attributes -> {
            wrapper.value = new IssueDateInfo();
            parseIssueDateInfoAttributes(wrapper, attributes);
            dates.add(wrapper.value);
        });

        dateElements.setEndTextElementListener(body -> {
            try {
                wrapper.value.date = getDateFormat().parse(body);
            } catch (ParseException e) {
                Timber.e(e);
            }
        });
        requestHelper.sendRequest(service);

        // Newest first, like getIssueDates, but with no fromDate filtering on the client.
        Collections.sort(dates, (lhs, rhs) -> rhs.date.compareTo(lhs.date));

        return dates;
    }

    /**
     * When both expunge-id and expunge-version are present, expunge-id wins; either one is stored
     * in expungeVersion. A non-numeric issue-version is logged and the field is left unchanged.
     * cid is assigned only when the attribute exists.
     */
    private static void parseIssueDateInfoAttributes(NDWrapper<IssueDateInfo> wrapper, Attributes attributes) {
        if (attributes.getIndex("expunge-id") != -1) {
            wrapper.value.expungeVersion = attributes.getValue("expunge-id");
        } else if (attributes.getIndex("expunge-version") != -1) {
            wrapper.value.expungeVersion = attributes.getValue("expunge-version");
        }

        try {
            String version = attributes.getValue("issue-version");
            if (version != null)
                wrapper.value.issueVersion = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            Timber.e(e);
        }

        if (attributes.getIndex("cid") != -1) {
            wrapper.value.cid = attributes.getValue("cid");
        }
    }

    /**
     * Sends one cid element per newspaper, in list order, and returns the raw response node. The
     * work runs on the io scheduler when subscribed.
     */
    public static Single<XmlNode> getLatestIssueInfo(final Service service, List<Newspaper> plist) {
        return Single.fromCallable(() -> {
            HttpRequestHelper helper = new HttpRequestHelper("get-latest-issue-info", false, true);

            StringBuilder builder = new StringBuilder();
            for (Newspaper p : plist) {
                builder.append("<cid>").append(p.getCid()).append("</cid>");
            }

            helper.setRequestBody(builder.toString());
            helper.sendRequest(service);
            return helper.getResponseNode();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the get-issues body from CID and issueDate, then adds optional flags. Issue header
     * attributes, purchasable products, bundles and the external-service response are all parsed
     * from one response.
     */
    public static GetIssuesResponse requestIssue(String issueCid, Date publishDate, boolean doUseLastestIssue, Service service, IapData iapData,
                                                 boolean fullDownload) throws Exception {
        final HashMap<String, String> headerValues = new HashMap<>();

        final String requestText = new StringBuilder()
                .append("<CID>").append(issueCid).append("</CID>")
                .append("<issueDate>").append(getDateFormat().format(publishDate)).append("</issueDate>")
                .append(doUseLastestIssue ? "<include-supplements>1</include-supplements>" : "")
                .toString();

        String billingServiceSku = null;
        String billingServiceToken = null;

        boolean googlePlayEnabled = ServiceLocator.getInstance().getAppConfiguration().getFeatures().isGooglePlayEnabled();

        // The google-store flag is added whenever the Google Play feature is enabled, even when no
        // iapData is given.
        String requestTextWithIapInfo =
                        (googlePlayEnabled
                        ? requestText + "<google-store>1</google-store>"
                        : requestText);

        if (googlePlayEnabled && iapData != null) {
            billingServiceSku = iapData.getSku();
            billingServiceToken = iapData.getToken();
            // sku and token are appended only as a pair, and userid only together with them and
            // only when it is non-empty.
            if (billingServiceSku != null && billingServiceToken != null) {
                requestTextWithIapInfo += String.format("<sku>%s</sku>", billingServiceSku);
                requestTextWithIapInfo += String.format("<token>%s</token>", billingServiceToken);

                if (!TextUtils.isEmpty(iapData.getUserId())) {
                    requestTextWithIapInfo += String.format("<userid>%s</userid>", iapData.getUserId());
                }
            }
        }

        if (fullDownload) {
            requestTextWithIapInfo += "<skip-message-queue>1</skip-message-queue>";
        }

        // For PressDisplay services, the advertising and Android ids are sent. The force-update
        // flag is sent once and then cleared, so later requests leave it out until it is set again
        // elsewhere.
        if (service.isPressDisplay()) {
            requestTextWithIapInfo += "<advertising-id>" + ServiceLocator.getInstance().getGeneralInfo().getAAId() + "</advertising-id>";
            requestTextWithIapInfo += "<vendor-id>" + ServiceLocator.getInstance().getGeneralInfo().getAndroidId() + "</vendor-id>";

            BranchAnalyticsDqHelper branchAnalyticsDqHelper = new BranchAnalyticsDqHelper(ServiceLocator.getInstance().getContext());

            if (branchAnalyticsDqHelper.forceUpdatingIds()) {
                requestTextWithIapInfo += "<force-update-ids>1</force-update-ids>";
                branchAnalyticsDqHelper.setForceUpdatingIds(false);
            }
        }

        HttpRequestHelper requestHelper = new HttpRequestHelper("get-issues");
        requestHelper.setRequestBody(requestTextWithIapInfo);
        Element root = requestHelper.getResponseElement();
        Element issueHeader = root.getChild("issue");

        // Copies every attribute of the issue element into headerValues by local name. A repeated
        // name overwrites the earlier value.
        issueHeader.setStartElementListener(attributes -> {
            for (int i = 0; i < attributes.getLength(); ++i) {
                headerValues.put(attributes.getLocalName(i), attributes.getValue(i));
            }
        });

        final List<IapProduct> products = new LinkedList<>();
        final List<BundleProduct> bundles = new LinkedList<>();

        Element productsParser = root.getChild("products");

        Element productParser = productsParser.getChild("product-id");
        productParser.setStartElementListener(attributes -> {
            final IapProduct product = new IapProduct(attributes.getValue("product-name"),
                    attributes.getValue("sku"),
                    "1".equals(attributes.getValue("is-subscription")),
                    "1".equals(attributes.getValue("non-consumable")),
                    "1".equals(attributes.getValue("is-renewable")),
                    attributes.getValue("back-issues"),
                    attributes.getValue("internal-bundle-id"));

            final Date subscriptionStartDate = product.getSubscriptionStartDate();

            // A subscription is kept only when it has no start date or the issue was published
            // strictly after that start. A subscription starting on the issue's own publish date
            // is therefore dropped.
            if (!product.isSubscription() || null == subscriptionStartDate || publishDate.after(subscriptionStartDate)) {
                products.add(product);
            }
        });

        Element bundlesParser = root.getChild("internal-bundle-products");
        Element bundleParser = bundlesParser.getChild("bundle");
        // The bundle id goes through Integer.parseInt, so a missing or non-numeric id throws from
        // inside the listener during parsing.
        bundleParser.setStartElementListener(attributes -> bundles.add(new BundleProduct(
                Integer.parseInt(attributes.getValue("id")),
                attributes.getValue("product-name"),

                "1".equals(attributes.getValue("is-subscription")),
                "1".equals(attributes.getValue("non-consumable")),
                "1".equals(attributes.getValue("is-renewable")),

                attributes.getValue("price"),
                new BundleProduct.Period(Extensions.getIntAttrValue(attributes.getValue("issue-date-to"), 10, 1), attributes.getValue("issue-date-to-type")))));

        Element externalServiceParser = root.getChild("external-service");
        // The external-service response shares the header map under a key that no issue attribute
        // is expected to use.
        externalServiceParser.setStartElementListener(attributes -> headerValues.put("external-service-response", attributes.getValue("response")));

        requestHelper.sendRequest(service);

        // Products are passed only when at least one was kept and no sku or token was sent;
        // otherwise null. Bundles are always passed, possibly as an empty list.
        return new GetIssuesResponse(headerValues, (products.size() > 0 && billingServiceSku == null && billingServiceToken == null) ? products : null,
                bundles, service, doUseLastestIssue, fullDownload);
    }

    /**
     * A null or empty list sends no request. For example, ids 5 and 9 give "<message
     * id='5'/><message id='9'/>".
     */
    public static void deleteMessages(Service service, List<Long> messagesIds) throws Exception {
        if (messagesIds != null && messagesIds.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (long id : messagesIds) {
                builder.append("<message id='").append(id).append("'/>");
            }
            HttpRequestHelper requestHelper = new HttpRequestHelper("delete-messages").setRequestBody(builder.toString());
            requestHelper.sendRequest(service);
        }
    }
}
