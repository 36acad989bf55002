// Stand-in for the reader's XML command API ("DQ", DeliveryQueue.ashx), which the app reaches
// through core/net/HttpRequestHelper.java and network/requesthelper/DqRequestHelper.kt: the app
// POSTs <nd><client-info/><request type='command'>[service-name][authentication]body</request></nd>
// and parses <nd><response>...</response></nd> (error-code/error-message on failure).
// Answers are computed from ReaderData; registrations, orders and library deliveries stay in memory.
package stubs.reader;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** One DQ command per call of {@link #handle}. */
final class DqHandler {

    /** Raised to answer with error-code/error-message. */
    static class DqError extends Exception {
        final int code;

        DqError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final ReaderData data;
    private final ReaderServer server;
    private final Random random = new Random();

    DqHandler(ReaderData data, ReaderServer server) {
        this.data = data;
        this.server = server;
    }

    /** Parses the posted envelope and returns the whole response document. */
    byte[] handle(byte[] body) {
        Xml out = new Xml();
        out.raw("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.open("nd", "version", "1.0");
        out.open("response");
        try {
            Document doc = Xml.parse(body);
            Element request = Xml.child(doc.getDocumentElement(), "request");
            if (request == null) throw new DqError(100, "No request");
            String type = request.getAttribute("type");
            server.log("DQ " + type);
            command(type, request, out);
        } catch (DqError e) {
            out = errorDocument(e.code, e.getMessage(), e instanceof LimitError ? ((LimitError) e).account : null);
        } catch (Exception e) {
            out = errorDocument(500, "Server error: " + e, null);
        }
        return out.bytes();
    }

    private Xml errorDocument(int code, String message, ReaderData.Account limitFor) {
        Xml out = new Xml();
        out.raw("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.open("nd", "version", "1.0").open("response");
        out.el("error-code", code).el("error-message", message);
        if (limitFor != null) {
            out.open("user-activations");
            out.el("user-name", limitFor.userName);
            for (ReaderData.Activation a : activationsOf(limitFor.userName)) activationElement(out, a);
            out.close();
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------

    private void command(String type, Element rq, Xml out) throws Exception {
        switch (type) {
            // ---- start path ----
            case "register-device": registerDevice(rq, out); return;
            case "get-service-info":
                out.el("servicename", data.service.name).el("authorizedRequire", data.service.authorizationRequired ? "1" : "0");
                return;
            case "get-base-urls": baseUrls(out); return;
            case "get-config":
                auth(rq);
                for (java.util.Map.Entry<String, String> e : data.config.entrySet()) out.el("string", e.getValue(), "name", e.getKey());
                return;
            case "get-thumbnail-urls":
                out.open("thumbnailUrls").el("thumbnailUrl", server.baseUrl() + "files/thumbnail").close();
                return;
            case "get-images-url":
                auth(rq);
                out.el("images-url", server.baseUrl() + "files/images/");
                return;
            case "get-auth-ticket": authTicket(rq, out); return;
            case "ping": return;
            // ---- catalog ----
            case "get-titles": titles(rq, out); return;
            case "get-titles-view": titlesView(rq, out); return;
            case "get-issue-dates": issueDates(rq, out, false); return;
            case "get-multiple-issue-dates": issueDates(rq, out, true); return;
            case "get-latest-issue-info": latestIssueInfo(rq, out); return;
            // ---- issues, library, auto-delivery ----
            case "get-issues": issues(rq, out); return;
            case "get-messages": messages(rq, out); return;
            case "delete-messages": deleteMessages(rq); return;
            case "create-order2": createOrder(rq, out); return;
            case "get-subscriptions": subscriptions(rq, out); return;
            case "delete-order": deleteOrder(rq); return;
            case "renew-download-license": {
                ReaderData.Activation a = auth(rq);
                String issueId = Xml.text(rq, "issue-id");
                out.el("license-url", server.baseUrl() + "files/license/" + (issueId == null ? "" : issueId) + "?an=" + a.activationNumber);
                return;
            }
            // ---- accounts ----
            case "universal-register": universalRegister(rq, out); return;
            case "register-by-key": registerByKey(rq, out); return;
            case "get-activations": {
                ReaderData.Activation a = auth(rq);
                for (ReaderData.Activation x : activationsOf(a.userName)) activationElement(out, x);
                return;
            }
            case "unregister": unregister(rq); return;
            case "sign-up":
            case "register-account": registerAccount(rq, out); return;
            case "get-user-profile": userProfile(rq, out); return;
            case "set-user-settings": auth(rq); return;
            case "get-subscription-status": subscriptionStatus(rq, out); return;
            case "get-subscriptions-list": auth(rq); return; // no plans for sale: no children
            // ---- bundles and purchases: bought only with a store receipt (get-issues sku/token) ----
            case "get-bundles": bundles(rq, out); return;
            case "get-user-bundles-titles": userBundlesTitles(rq, out); return;
            case "get-active-user-bundles": activeUserBundles(rq, out); return;
            case "purchase-bundle": purchaseBundle(rq, out); return;
            case "cancel-bundle": cancelBundle(rq); return;
            case "manage-gifted-access": giftedAccess(rq, out); return;
            case "process-inapp-purchases":
            case "update-credit-card":
                auth(rq);
                throw new DqError(402, "Payment is not available");
            // ---- radio, hotspots, ads ----
            case "get-newspaper-radio": radio(rq, out); return;
            case "get-hotspot-status": hotspotStatus(rq, out); return;
            case "get-bloom-filter": out.el("bf", bloomFilter()); return; // WifiScanner asks without authentication
            case "get-google-ads-banners": { // data.json's banners, each attribute as AdItem.create reads it
                auth(rq);
                out.open("googleAds");
                for (java.util.Map<String, String> b : data.googleAds) out.empty("banner", b.entrySet().stream().flatMap(e -> java.util.stream.Stream.of(e.getKey(), e.getValue())).toArray());
                out.close();
                return;
            }
            case "get-ad-splash-screen":
            case "get-order-screen-ad":
            case "get-ad-popup-banners":
            case "get-text-view-ad":
            case "get-ad-plastic-bag":
                auth(rq);
                return; // no advertising: an empty response
            default:
                throw new DqError(100, "Unknown request type " + type);
        }
    }

    // ---- authentication ----------------------------------------------------------------------

    /** The activation named by the request's authentication block, or error 204. */
    private ReaderData.Activation auth(Element rq) throws DqError {
        Element authentication = Xml.child(rq, "authentication");
        String number = Xml.text(authentication, "activation-number");
        ReaderData.Activation a = number == null ? null : data.activations.get(number);
        if (a == null) throw new DqError(204, "Activation is not valid");
        a.lastActiveAt = now();
        return a;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private ReaderData.Activation newActivation(String userName, boolean registered, Element authentication, String clientName) {
        ReaderData.Activation a = new ReaderData.Activation();
        a.activationNumber = String.valueOf(100000000L + (long) (random.nextDouble() * 899999999L));
        a.activationId = String.valueOf(data.nextId());
        a.userName = userName;
        a.registered = registered;
        a.clientNumber = Xml.text(authentication, "client-number");
        a.deviceId = Xml.text(authentication, "device-id");
        a.clientName = clientName == null ? "Device" : clientName;
        a.createdAt = now();
        a.lastActiveAt = a.createdAt;
        data.activations.put(a.activationNumber, a);
        return a;
    }

    private List<ReaderData.Activation> activationsOf(String userName) {
        List<ReaderData.Activation> r = new ArrayList<>();
        for (ReaderData.Activation a : data.activations.values()) {
            if (a.registered && a.userName.equalsIgnoreCase(userName)) r.add(a);
        }
        r.sort((x, y) -> Long.compare(x.createdAt, y.createdAt));
        return r;
    }

    private static void activationElement(Xml out, ReaderData.Activation a) {
        out.empty("activation", "activation-number", a.activationNumber, "client-number", a.clientNumber,
                "client-name", a.clientName, "last-active-at", a.lastActiveAt, "created-at", a.createdAt);
    }

    /** The elements DeviceAuthorizationManager.processRequest reads into a Service. */
    private void activationAnswer(Xml out, ReaderData.Activation a, ReaderData.Account account) {
        out.el("activation-number", a.activationNumber);
        out.el("activation-id", a.activationId);
        out.el("service-url", server.dqUrl());
        out.el("baseapplication-url", server.baseUrl());
        out.el("service-name", data.service.name);
        out.el("display-service-name", data.service.displayName);
        out.el("user-name", a.userName);
        if (account != null) {
            out.open("user-profile");
            out.el("first-name", account.firstName).el("last-name", account.lastName);
            out.el("user-name", account.userName).el("logon-name", account.userName);
            out.el("account-number", account.accountNumber);
            out.close();
        }
    }

    private void checkService(Element rq) throws DqError {
        String name = Xml.text(rq, "service-name");
        if (name != null && !name.isEmpty() && !name.equalsIgnoreCase(data.service.name)) {
            throw new DqError(203, "Unknown service " + name);
        }
    }

    // ---- commands ----------------------------------------------------------------------------

    private void registerDevice(Element rq, Xml out) throws DqError {
        checkService(rq);
        Element authentication = Xml.child(rq, "authentication");
        String userName = Xml.text(authentication, "user-name");
        if (userName == null || userName.isEmpty()) throw new DqError(206, "Device user name is missing");
        String deviceId = Xml.text(authentication, "device-id");
        // the same device registering again keeps its activation
        for (ReaderData.Activation a : data.activations.values()) {
            if (!a.registered && deviceId != null && deviceId.equals(a.deviceId)) {
                activationAnswer(out, a, null);
                return;
            }
        }
        activationAnswer(out, newActivation(userName, false, authentication, Xml.text(rq, "client-name")), null);
    }

    private ReaderData.Account account(Element authentication) throws DqError {
        String user = Xml.text(authentication, "user-name");
        String password = Xml.text(authentication, "user-password");
        ReaderData.Account account = user == null ? null : data.accounts.get(user.trim().toLowerCase(Locale.US));
        if (account == null || password == null || !password.equals(account.password)) {
            throw new DqError(101, "Invalid user name or password");
        }
        return account;
    }

    private static final int MAX_ACCOUNT_DEVICES = 5;

    private void universalRegister(Element rq, Xml out) throws Exception {
        Element authentication = Xml.child(rq, "authentication");
        ReaderData.Account account = account(authentication);
        String serviceName = Xml.text(rq, "service-name");
        if (serviceName == null) {
            // no service named: the services this account may sign in to
            out.el("service-name", data.service.name, "display-service-name", data.service.displayName);
            out.empty("account-status", "need-email-persmissions", "0");
            return;
        }
        checkService(rq);
        registerAccountDevice(account, authentication, Xml.text(rq, "client-name"), out);
    }

    private void registerAccountDevice(ReaderData.Account account, Element authentication, String clientName, Xml out) throws DqError {
        String clientNumber = Xml.text(authentication, "client-number");
        for (ReaderData.Activation a : activationsOf(account.userName)) {
            if (clientNumber != null && clientNumber.equals(a.clientNumber)) {
                activationAnswer(out, a, account);
                return;
            }
        }
        if (activationsOf(account.userName).size() >= MAX_ACCOUNT_DEVICES) {
            throw new LimitError(account);
        }
        activationAnswer(out, newActivation(account.userName, true, authentication, clientName), account);
    }

    /** Device limit: error 201 with the account's activations (DeviceLimitException). */
    private static final class LimitError extends DqError {
        final ReaderData.Account account;

        LimitError(ReaderData.Account account) {
            super(201, "Device limit reached");
            this.account = account;
        }
    }

    private void registerByKey(Element rq, Xml out) throws DqError {
        checkService(rq);
        Element authentication = Xml.child(rq, "authentication");
        String key = Xml.text(authentication, "ticket-key");
        String userName = key == null ? null : data.tickets.get(key);
        if (userName == null) throw new DqError(101, "Invalid ticket key");
        ReaderData.Activation issuer = data.activations.get(userName);
        ReaderData.Account account = data.accounts.get((issuer != null ? issuer.userName : userName).toLowerCase(Locale.US));
        if (account == null) throw new DqError(101, "Invalid ticket key");
        registerAccountDevice(account, authentication, Xml.text(rq, "client-name"), out);
    }

    private void unregister(Element rq) throws DqError {
        Element authentication = Xml.child(rq, "authentication");
        String number = Xml.text(authentication, "activation-number");
        ReaderData.Activation a = number == null ? null : data.activations.get(number);
        if (a == null) throw new DqError(204, "Activation is not valid");
        data.activations.remove(number);
    }

    private void registerAccount(Element rq, Xml out) throws DqError {
        Element authentication = Xml.child(rq, "authentication");
        String user = first(authentication, "user-name", "email", "e-mail", "logon-name");
        String password = first(authentication, "user-password", "password");
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            throw new DqError(102, "User name and password are required");
        }
        if (data.accounts.containsKey(user.toLowerCase(Locale.US))) throw new DqError(103, "User name already in use");
        ReaderData.Account a = new ReaderData.Account();
        a.userName = user;
        a.password = password;
        a.passwordSet = System.currentTimeMillis();
        a.firstName = first(authentication, "first-name", "firstname");
        a.lastName = first(authentication, "last-name", "lastname");
        a.accountNumber = data.nextId();
        a.subscription = "free";
        a.trialEnds = System.currentTimeMillis() + TRIAL_DAYS * 86400000L;
        data.accounts.put(user.toLowerCase(Locale.US), a);
        out.el("status", "OK");
        out.el("user-name", a.userName);
    }

    /** The free trial an account registered here gets (the app's 7-day trial screens). */
    private static final int TRIAL_DAYS = 7;

    private static String first(Element parent, String... names) {
        for (String n : names) {
            String v = Xml.text(parent, n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private ReaderData.Account accountOf(ReaderData.Activation a) {
        return a.registered ? data.accounts.get(a.userName.toLowerCase(Locale.US)) : null;
    }

    /**
     * get-user-profile as UserProfileRepository and its mappers read it: account-status's attributes (no photo and no
     * print-subscriber phone in the data), the account number (a device account's is its activation id, drawn from
     * the same numbers) and the registration fields.
     */
    private void userProfile(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        ReaderData.Account account = accountOf(a);
        out.empty("account-status", "first-name", account == null ? "" : account.firstName,
                "last-name", account == null ? "" : account.lastName, "user-name", a.userName,
                "logon-name", account == null ? null : account.userName,
                "user-registered-country", account == null ? null : account.country,
                "show-print-subscriber-phone", "0");
        out.el("account-number", account == null ? a.activationId : account.accountNumber);
        if (account != null) {
            // the registration fields by their XML entry names
            out.el("first-name", account.firstName).el("last-name", account.lastName).el("email", account.userName);
            if (account.country != null) out.el("personal-country-code", account.country);
        }
    }

    /** The bundles on sale (BundleService.getBundles, Bundle.create), all shown in payment options (one bundle group). */
    private void bundles(Element rq, Xml out) throws DqError {
        auth(rq);
        StringBuilder ids = new StringBuilder();
        out.open("bundles");
        for (ReaderData.Bundle b : data.bundles) {
            // on sale since its titles' first issue, which it covers (issue-date-from: days back from today)
            String first = null;
            for (String cid : b.cids) {
                ReaderData.Publication p = data.publication(cid);
                if (p != null) for (ReaderData.Issue i : p.issues) if (first == null || i.date.compareTo(first) < 0) first = i.date;
            }
            long back = first == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(first), java.time.LocalDate.now()) + 1;
            out.open("bundle", "product-id", b.id, "product-name", b.name, "product-type", b.type,
                    "bundle-start-date", first == null ? null : first.replace("-", ""),
                    "issue-date-from", -back, "issue-date-from-type", "d", "issue-date-to", b.period, "issue-date-to-type", b.periodType,
                    "is-subscription", b.subscription ? "1" : "0", "is-flexible", "0", "bundle-price", b.price, "currency", b.currency,
                    "status", 1);
            out.open("cids");
            for (String cid : b.cids) {
                ReaderData.Publication p = data.publication(cid);
                String latest = null; // the title's latest issue
                if (p != null) for (ReaderData.Issue i : p.issues) if (latest == null || i.date.compareTo(latest) > 0) latest = i.date;
                out.empty("item", "cid", cid, "issue-weekdays", "AllDays", "issue-date", latest == null ? null : latest.replace("-", ""));
            }
            out.close().close();
            ids.append(ids.length() == 0 ? "" : ",").append(b.id);
        }
        out.close();
        out.open("bundle-groups").empty("bundle-group", "bundleIds", ids).close();
    }

    /** The titles of this activation's active bundles (SubscriptionService.getNewspapersInSubscription). */
    private void userBundlesTitles(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        out.open("titles");
        synchronized (a.bundles) {
            for (ReaderData.UserBundle u : a.bundles) if ("Active".equals(u.status)) for (String cid : u.bundle.cids) out.el("cid", cid);
        }
        out.close();
    }

    /** The bundles this activation bought, with their status (BundleService.getUserBundleProduct). */
    private void activeUserBundles(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        out.open("user-bundles");
        synchronized (a.bundles) {
            for (ReaderData.UserBundle u : a.bundles) {
                ReaderData.Bundle b = u.bundle;
                out.open("user-bundle", "user-product-id", u.id, "product-id", b.id, "product-name", b.name,
                        "is-subscription", b.subscription ? "1" : "0", "is-consumable", "0", "is-auto-renewable", b.subscription ? "1" : "0",
                        "formatted-bundle-price", b.price + " " + b.currency, "issue-date-to", b.period, "issue-date-to-type", b.periodType,
                        "status-name", u.status);
                out.open("bundle-items");
                for (String cid : b.cids) {
                    ReaderData.Publication p = data.publication(cid);
                    out.empty("item", "publication-cid", cid, "publication-name", p == null ? null : p.title);
                }
                out.close().close();
            }
        }
        out.close();
    }

    /** A bundle is paid only through the store (a receipt with get-issues): without one, a card would be needed. */
    private void purchaseBundle(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        ReaderData.Bundle b = data.bundle(Xml.text(rq, "product-id"));
        if (b == null) throw new DqError(404, "Product not found");
        out.el("status", userBundle(a, b) != null ? "OK: bundle is active" : "credit card required").el("price", b.price);
    }

    private void cancelBundle(Element rq) throws DqError {
        ReaderData.Activation a = auth(rq);
        String id = Xml.text(rq, "user-product-id");
        synchronized (a.bundles) {
            for (ReaderData.UserBundle u : a.bundles) {
                if (String.valueOf(u.id).equals(id)) {
                    u.status = "Canceled";
                    return;
                }
            }
        }
        throw new DqError(404, "User bundle not found");
    }

    /** This activation's active bundle b, if it bought one. */
    private static ReaderData.UserBundle userBundle(ReaderData.Activation a, ReaderData.Bundle b) {
        synchronized (a.bundles) {
            for (ReaderData.UserBundle u : a.bundles) if (u.bundle == b && "Active".equals(u.status)) return u;
        }
        return null;
    }

    private void subscriptionStatus(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        ReaderData.Account account = accountOf(a);
        boolean premium = account != null && "premium".equals(account.subscription);
        boolean trial = account != null && account.trialEnds > 0;
        boolean active = premium || trial && account.trialEnds > System.currentTimeMillis();
        out.empty("account-status",
                "subscription-plan", premium ? "Premium" : trial ? "Trial" : "Free",
                "subscription-id", premium ? "premium" : trial ? "trial" : "free",
                "subscription-status", active ? 1 : 0,
                "remaining-free-credits", 0,
                "balance-in-issues", "0",
                "trial", trial ? "1" : "0",
                "is-free", premium ? "0" : "1",
                "expiration-date", premium ? day(365) : null,
                "is-unlimited-account", premium ? "1" : "0",
                "user-name", a.userName);
        if (trial) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            out.open("bundles");
            out.empty("bundle", "bundle-id", "trial", "user-bundle-id", account.accountNumber, "product-id", "trial",
                    "is-free-trial-bundle", "1", "finish-date", iso.format(new Date(account.trialEnds)));
            out.close();
        }
    }

    private static String day(int daysFromNow) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return f.format(new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
    }

    private void authTicket(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        data.tickets.put(ticket, a.activationNumber);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        out.el("auth-ticket", ticket);
        out.el("expiration-date", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
    }

    private void baseUrls(Xml out) {
        String base = server.baseUrl();
        service(out, "online-view", base + "os/");
        service(out, "online-view-files", base + "files/resources/online-view-files.zip");
        service(out, "online-view-fonts", base + "files/resources/online-view-fonts.zip");
        service(out, "dialogs", base + "files/resources/dialogs.zip");
        service(out, "publications-catalog-service", base + "os/catalog/");
        service(out, "book-services", base + "os/books/");
        service(out, "book-catalog-services", base + "os/books/");
        service(out, "book-access-services", base + "os/books/");
        service(out, "book-purchase-services", base + "os/books/");
        service(out, "book-users-services", base + "os/books/");
        service(out, "book-events-services", base + "os/books/");
        service(out, "upload-logs", base + "os/logs");
    }

    private static void service(Xml out, String name, String url) {
        out.open("service", "name", name, "version", "1").el("url", url).close();
    }

    private void titles(Element rq, Xml out) throws DqError {
        auth(rq);
        StringBuilder featured = new StringBuilder();
        for (ReaderData.Publication p : data.publications) {
            if (featured.length() > 0) featured.append(',');
            featured.append(p.cid);
        }
        out.el("FeaturedTitles", featured);
        for (ReaderData.Publication p : data.publications) {
            ReaderData.Issue latest = p.latest();
            // a title is its own parent (the catalog keeps rows with cid = parent_cid: supplements name another)
            out.open("newspaper", "cid", p.cid, "title", p.title, "parent-cid", p.cid, "parent-name", p.title,
                    "reading-allowed", "1", "printing-allowed", "0", "export-allowed", "0", "enable-smart", "1",
                    "media", "newspaper", "is-right-to-left", "0", "rate", "0", "schedule", p.schedule,
                    "countryISOCode", p.country, "language", p.language, "languageISOCode", p.languageIso,
                    "is-free", p.free ? "1" : "0", "is-language-supported", "1", "type", "Newspaper",
                    "preview-width", 1000, "preview-height", 1400, "slug", p.title.toLowerCase(Locale.US).replace(' ', '-'),
                    "latest-issue-date", latest == null ? null : latest.date);
            ReaderData.Country c = data.country(p.country);
            out.open("countries");
            out.open("country", "name", c == null ? p.country : c.name, "ISOCode", p.country);
            if (p.region != null) out.empty("region", "name", p.region);
            out.close().close();
            ReaderData.Category cat = category(p.category);
            out.open("categories");
            out.empty("category", "id", cat == null ? null : cat.id, "name", p.category, "slug", cat == null ? null : cat.slug);
            out.close();
            out.close();
        }
        out.open("categories");
        for (ReaderData.Category cat : data.categories) out.empty("category", "id", cat.id, "name", cat.name, "slug", cat.slug);
        out.close();
    }

    /** The custom catalogue view (CustomCatalogXmlLoader): details, categories and sections. */
    private void titlesView(Element rq, Xml out) throws DqError {
        auth(rq);
        out.open("catalogueView");
        out.open("details");
        for (ReaderData.Publication p : data.publications) {
            ReaderData.Category cat = category(p.category);
            out.open("publication");
            out.el("maincid", p.cid).el("tag", p.languageIso).el("categories", cat == null ? "" : cat.id)
                    .el("supplements", "").el("editions", "").el("night_edition", "");
            out.close();
        }
        out.close();
        out.open("categories");
        for (ReaderData.Category c : data.categories) out.open("category").el("title", c.name).el("id", c.id).close();
        out.close();
        out.open("sections");
        for (ReaderData.Category c : data.categories) {
            StringBuilder content = new StringBuilder();
            for (ReaderData.Publication p : data.publications) {
                if (!p.category.equalsIgnoreCase(c.name)) continue;
                if (content.length() > 0) content.append(',');
                content.append(p.cid);
            }
            out.open("section").el("title", c.name).el("content", content).close();
        }
        out.close();
        out.close();
    }

    private ReaderData.Category category(String name) {
        for (ReaderData.Category c : data.categories) if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }

    private void issueDates(Element rq, Xml out, boolean multiple) throws DqError {
        auth(rq);
        String end = Xml.text(rq, "end-date");
        int limit = parseInt(Xml.text(rq, multiple ? "page-size" : "limit"), Integer.MAX_VALUE);
        int skip = multiple ? parseInt(Xml.text(rq, "skip"), 0) : 0;
        String cidList = multiple ? Xml.text(rq, "CIDs") : Xml.text(rq, "CID");
        List<ReaderData.Issue> issues = new ArrayList<>();
        for (String cid : (cidList == null ? "" : cidList).split(",")) {
            ReaderData.Publication p = data.publication(cid);
            if (p == null) continue;
            for (ReaderData.Issue i : p.issues) if (end == null || i.date.compareTo(end) <= 0) issues.add(i);
        }
        issues.sort((x, y) -> y.date.compareTo(x.date));
        int n = 0;
        for (int k = skip; k < issues.size() && n < limit; k++, n++) {
            ReaderData.Issue i = issues.get(k);
            out.el("date", i.date, "cid", i.publication.cid, "issue-version", i.version, "expunge-version", "0");
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private void latestIssueInfo(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        out.open("cids");
        List<String> cids = new ArrayList<>();
        for (Element cidEl : Xml.children(rq, "cid")) cids.add(cidEl.getTextContent());
        if (cids.isEmpty()) for (ReaderData.Publication p : data.publications) cids.add(p.cid); // no cid asked: every title
        for (String cid : cids) {
            ReaderData.Publication p = data.publication(cid);
            if (p == null || p.latest() == null) continue;
            ReaderData.Issue latest = p.latest();
            ReaderData.Order order = orderOf(a, p.cid);
            out.empty("cid", "cid", p.cid, "date", latest.date, "layout-version", latest.version,
                    "activated", order == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
        out.close();
    }

    /**
     * The hotspot whose router the device reports (CurrentMACAddress, HotSpotMACAddresses: MACs as decimal numbers)
     * starts its complimentary access for this activation; a device on no hotspot's router ends it.
     */
    private void hotspotStatus(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        List<BigInteger> macs = new ArrayList<>();
        String reported = Xml.text(rq, "CurrentMACAddress") + "," + Xml.text(rq, "HotSpotMACAddresses");
        for (String mac : reported.split(",")) if (mac.trim().matches("[0-9]+")) macs.add(new BigInteger(mac.trim()));
        ReaderData.Hotspot at = null;
        String fence = Xml.text(rq, "geo-fence-id"); // the geofence the device is in (GeofenceScanner)
        for (ReaderData.Hotspot h : data.hotspots) {
            for (String mac : h.macs) if (macs.contains(new BigInteger(mac.replace(":", ""), 16))) at = h;
            if (h.id.equals(fence)) at = h;
        }
        if (at == null) {
            a.hotspotId = null;
            a.hotspotUntil = 0;
            out.empty("account-status", "hotzone-enabled", data.hotspots.isEmpty() ? "0" : "1", "sponsorship", "0");
        } else {
            if (!at.id.equals(a.hotspotId)) {
                a.hotspotId = at.id;
                a.hotspotUntil = now() + at.minutes * 60L;
            }
            out.empty("account-status", "hotzone-enabled", "1", "sponsorship", "1", "hotzone-id", at.id,
                    "hotzone-name", at.name, "hotzone-industry", at.industry, "hotzone-message", at.message,
                    "current-country", at.country, "radiant-expiration", a.hotspotUntil);
        }
        out.el("call-interval", 3600);
    }

    /** manage-gifted-access (GiftService: {@code <jwt>token</jwt>}): a gift token of the data gives this activation its issue. */
    private void giftedAccess(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        String token = first(rq, "jwt", "token");
        for (ReaderData.Gift g : data.gifts) {
            ReaderData.Issue issue = data.publication(g.cid) == null ? null : data.publication(g.cid).issue(g.date);
            if (g.token.equals(token) && issue != null) {
                a.giftedIssues.add(issue.id());
                return;
            }
        }
        out.el("error", "Access token is not valid");
    }

    /**
     * get-bloom-filter: the hotspots' router addresses (MACs as decimal numbers, as WifiScanner tests them) in a Bloom
     * filter of pybloom's file form, hexlified (BloomFilter.load): header {@code <dQQQQ} (error rate, slices, bits per
     * slice, capacity, count), then the bits, least significant first; a key's bit in each slice comes from SHA-1 of the
     * salt (SHA-1 of the slice group's index) and the key, read in 2-byte little-endian chunks.
     */
    private String bloomFilter() throws Exception {
        List<String> keys = new ArrayList<>();
        for (ReaderData.Hotspot h : data.hotspots) for (String mac : h.macs) keys.add(new BigInteger(mac.replace(":", ""), 16).toString());
        double errorRate = 0.001;
        int capacity = 100;
        int slices = (int) Math.ceil(Math.log(1 / errorRate) / Math.log(2));
        int perSlice = (int) Math.ceil(capacity * Math.abs(Math.log(errorRate)) / (slices * Math.pow(Math.log(2), 2)));
        byte[] bits = new byte[(slices * perSlice + 7) / 8];
        java.security.MessageDigest sha1 = java.security.MessageDigest.getInstance("SHA-1");
        for (String key : keys) {
            int slice = 0;
            for (int salt = 0; slice < slices; salt++) {
                sha1.update(sha1.digest(java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(salt).array()));
                java.nio.ByteBuffer hash = java.nio.ByteBuffer.wrap(sha1.digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                        .order(java.nio.ByteOrder.LITTLE_ENDIAN);
                for (; hash.remaining() >= 2 && slice < slices; slice++) {
                    int bit = slice * perSlice + (hash.getShort() & 0xFFFF) % perSlice;
                    bits[bit >>> 3] |= (byte) (1 << (bit & 7));
                }
            }
        }
        java.nio.ByteBuffer file = java.nio.ByteBuffer.allocate(40 + bits.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        file.putDouble(errorRate).putLong(slices).putLong(perSlice).putLong(capacity).putLong(keys.size()).put(bits);
        StringBuilder hex = new StringBuilder();
        for (byte b : file.array()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Whether this activation may read the issue without paying. */
    private boolean entitled(ReaderData.Activation a, ReaderData.Publication p) {
        if (p.free) return true;
        if (a.hotspotId != null && a.hotspotUntil > now()) return true;
        for (ReaderData.Bundle b : data.bundles) if (b.cids.contains(p.cid) && userBundle(a, b) != null) return true;
        ReaderData.Account account = accountOf(a);
        return account != null && "premium".equals(account.subscription);
    }

    private void issues(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        String cid = Xml.text(rq, "CID");
        String date = Xml.text(rq, "issueDate");
        boolean emulate = "1".equals(Xml.text(rq, "emulate"));
        ReaderData.Publication p = data.publication(cid);
        ReaderData.Issue issue = p == null ? null : p.issue(date);
        String result;
        String description = null;
        if (issue == null) {
            result = "1";
            description = "Issue not found";
        } else if (bundleBought(a, p, Xml.text(rq, "sku"), Xml.text(rq, "token")) || entitled(a, p) || a.giftedIssues.contains(issue.id())) {
            result = emulate && p.free ? "10" : "0";
        } else if (singleIssueSku(p).equals(Xml.text(rq, "sku")) && Xml.text(rq, "token") != null && !Xml.text(rq, "token").isEmpty()) {
            result = "0"; // a Google Play receipt for this title's single issue (stubs/billing issued it): the issue is ordered
        } else {
            result = "3"; // payment needed: nothing is sold here
        }
        if ("0".equals(result) && !emulate) deliver(a, issue);
        out.empty("issue", "result", result, "result-description", description,
                "cid", p == null ? cid : p.cid, "date", date, "issue-title", p == null ? null : p.title,
                "issue-id", issue == null ? null : issue.id(),
                "price", p == null || p.free ? null : p.price,
                "price-formatted", p == null || p.free ? null : p.price + " " + p.currency,
                "price-currency", p == null ? null : p.currency);
        out.open("products");
        // a client with Google Play (google-store) is offered the paid title's single issue in the store
        if ("1".equals(Xml.text(rq, "google-store")) && "3".equals(result)) {
            out.empty("product-id", "product-name", p.title + " single issue", "sku", singleIssueSku(p), "is-subscription", "0",
                    "non-consumable", "0", "is-renewable", "0");
            // and each bundle of the title as the store product of that bundle (internal-bundle-id)
            for (ReaderData.Bundle b : data.bundles) {
                if (b.cids.contains(p.cid)) out.empty("product-id", "product-name", b.name, "sku", bundleSku(b), "is-subscription", "0",
                        "non-consumable", "0", "is-renewable", "0", "internal-bundle-id", b.id);
            }
        }
        out.close();
        out.open("internal-bundle-products").close();
        out.open("user-bundles").close();
    }

    /** A Google Play receipt (stubs/billing issued it) for a bundle of the title: the activation now holds that bundle. */
    private boolean bundleBought(ReaderData.Activation a, ReaderData.Publication p, String sku, String token) {
        if (p == null || token == null || token.isEmpty()) return false;
        for (ReaderData.Bundle b : data.bundles) {
            if (b.cids.contains(p.cid) && bundleSku(b).equals(sku)) {
                if (userBundle(a, b) == null) {
                    ReaderData.UserBundle u = new ReaderData.UserBundle();
                    u.id = data.nextId();
                    u.bundle = b;
                    synchronized (a.bundles) {
                        a.bundles.add(u);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** The Google Play product of a bundle. */
    private static String bundleSku(ReaderData.Bundle b) {
        return "bundle_" + b.id;
    }

    /** The Google Play product of a title's single issue. */
    private static String singleIssueSku(ReaderData.Publication p) {
        return p == null ? "" : "issue_" + p.cid;
    }

    private void deliver(ReaderData.Activation a, ReaderData.Issue issue) {
        synchronized (a.messages) {
            a.delivered.add(issue.publication.cid + "/" + issue.date);
            for (ReaderData.LibraryMessage m : a.messages) {
                if (m.cid.equals(issue.publication.cid) && m.date.equals(issue.date)) return;
            }
            ReaderData.LibraryMessage m = new ReaderData.LibraryMessage();
            m.id = data.nextId();
            m.cid = issue.publication.cid;
            m.date = issue.date;
            a.messages.add(m);
        }
    }

    /**
     * Issues delivered to this device: one message per issue, with the licence URL the downloader
     * reads (MyLibraryItemDownloader.getLicenseFile: an ActivationResponse with the file URLs).
     */
    private void messages(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        // auto-delivery: the latest issue of every ordered title, once
        for (ReaderData.Order o : new ArrayList<>(data.orders)) {
            ReaderData.Publication p = data.publication(o.cid);
            if (o.owner.equals(a.activationNumber) && p != null && p.latest() != null && entitled(a, p)
                    && !a.delivered.contains(p.cid + "/" + p.latest().date)) deliver(a, p.latest());
        }
        out.open("messages");
        synchronized (a.messages) {
            for (ReaderData.LibraryMessage m : a.messages) {
                ReaderData.Publication p = data.publication(m.cid);
                ReaderData.Issue i = p.issue(m.date);
                out.open("message", "id", m.id, "type", "issue", "cid", p.cid, "issue-date", i.date, "issue-id", i.id(),
                        "title", p.title, "issue-version", i.version, "expunge-version", "0", "pages", i.pages.size(),
                        "language", p.languageIso, "country", p.country, "enable-smart", "true", "service-name", data.service.name);
                out.el("license-url", server.baseUrl() + "files/license/" + i.id() + "?an=" + a.activationNumber);
                out.close();
            }
        }
        out.close();
    }

    private void deleteMessages(Element rq) throws DqError {
        ReaderData.Activation a = auth(rq);
        List<String> ids = new ArrayList<>();
        for (Element m : Xml.children(rq, "message")) ids.add(m.getAttribute("id"));
        synchronized (a.messages) {
            a.messages.removeIf(m -> ids.contains(String.valueOf(m.id)));
        }
    }

    private ReaderData.Order orderOf(ReaderData.Activation a, String cid) {
        synchronized (data.orders) {
            for (ReaderData.Order o : data.orders) if (o.owner.equals(a.activationNumber) && o.cid.equalsIgnoreCase(cid)) return o;
        }
        return null;
    }

    private void createOrder(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        ReaderData.Publication p = data.publication(Xml.text(rq, "CID"));
        if (p == null) throw new DqError(301, "Unknown title");
        if (orderOf(a, p.cid) == null) {
            ReaderData.Order o = new ReaderData.Order();
            o.itemId = data.nextId();
            o.cid = p.cid;
            o.includeSupplements = "1".equals(Xml.text(rq, "include-supplements"));
            o.owner = a.activationNumber;
            data.orders.add(o);
        }
        out.el("status", "AddOrder OK");
    }

    private void subscriptions(Element rq, Xml out) throws DqError {
        ReaderData.Activation a = auth(rq);
        synchronized (data.orders) {
            for (ReaderData.Order o : data.orders) {
                if (!o.owner.equals(a.activationNumber)) continue;
                ReaderData.Publication p = data.publication(o.cid);
                out.empty("subscription", "item-id", o.itemId, "cid", p.cid, "title", p.title, "country", p.country, "language", p.language);
            }
        }
    }

    private void deleteOrder(Element rq) throws DqError {
        ReaderData.Activation a = auth(rq);
        String itemId = Xml.text(rq, "item-id");
        synchronized (data.orders) {
            for (Iterator<ReaderData.Order> it = data.orders.iterator(); it.hasNext(); ) {
                ReaderData.Order o = it.next();
                if (o.owner.equals(a.activationNumber) && String.valueOf(o.itemId).equals(itemId)) it.remove();
            }
        }
    }

    private void radio(Element rq, Xml out) throws DqError {
        auth(rq);
        String cid = Xml.text(rq, "cid");
        String date = Xml.text(rq, "issueDate");
        ReaderData.Radio programme = null;
        for (ReaderData.Radio r : data.radio) {
            if (r.cid.equalsIgnoreCase(cid) && (date == null || date.startsWith(r.date))) programme = r;
        }
        if (programme == null) throw new DqError(404, "No radio for this issue");
        ReaderData.Issue issue = data.publication(programme.cid).issue(programme.date);
        out.empty("issue", "free-play-duration", 0, "free-articles", programme.tracks.size(), "vote-disabled", "0", "title", programme.title);
        out.el("page-image-url", server.baseUrl() + "files/page?issue=" + issue.id());
        out.open("pages");
        for (ReaderData.Page pg : issue.pages) {
            out.empty("page", "page-number", pg.number, "page-name", pg.name, "page-width", pg.width, "page-height", pg.height);
        }
        out.close();
        out.open("sections");
        List<String> sections = new ArrayList<>();
        for (ReaderData.Track t : programme.tracks) {
            ReaderData.Article art = data.article(t.articleId);
            if (art != null && !sections.contains(art.section)) sections.add(art.section);
        }
        for (String section : sections) {
            out.open("section", "name", section).open("articles");
            for (ReaderData.Track t : programme.tracks) {
                ReaderData.Article art = data.article(t.articleId);
                if (art == null || !section.equals(art.section)) continue;
                ReaderData.Page pg = issue.pages.get(Math.max(0, Math.min(issue.pages.size() - 1, art.page - 1)));
                out.empty("article", "article-id", art.id, "article-id-long", art.id, "article-key", art.id, "title", t.title,
                        "article-x", 0, "article-y", 0, "article-width", pg.width, "article-height", pg.height / 2,
                        "article-audio-url", server.baseUrl() + "files/audio/" + art.id + ".mp3", "duration", t.duration,
                        "user-vote", 0, "like-it-votes", 0, "hate-it-votes", 0, "page-number", art.page);
            }
            out.close().close();
        }
        out.close();
    }
}
