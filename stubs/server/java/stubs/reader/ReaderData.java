// Stand-in data for the reader's servers (DQ XML command API and OnlineServices JSON API):
// publications, issues, pages, articles, accounts and a radio programme, read from
// stubs/server/resources/reader/data.json, plus what requests change, kept in memory.
package stubs.reader;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The data file's shape (Gson) and the server's in-memory state. */
final class ReaderData {

    static final class ServiceInfo {
        String name;
        String displayName;
        boolean authorizationRequired;
    }

    static final class Country {
        String iso;
        String name;
        List<String> regions = new ArrayList<>();
    }

    static final class Category {
        String id;
        String name;
        String slug;
    }

    static final class Account {
        String userName;
        String password;
        String firstName;
        String lastName;
        long accountNumber;
        String subscription;
        String country;
        long trialEnds;           // its free trial ends (ms), 0 for none
        long passwordSet;         // the password was last set (ms), 0 for never
    }

    static final class Page {
        int number;
        String name;
        String section;
        int width;
        int height;
    }

    static final class Article {
        long id;
        int page;
        String section;
        String title;
        String byline;
        String text;
        /** The article's text in other languages, by ISO code: {"en": {"title": ..., "text": ...}}. */
        java.util.Map<String, Article> translations;
        /** Comments readers had posted before the server started (author, text, createdAt). */
        List<Comment> comments = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        /** Its tags (the feed's category links: {"id", "name"}) and the ids of its similar articles. */
        List<Category> tags = new ArrayList<>();
        List<Long> similar = new ArrayList<>();
        transient Publication publication;
        transient Issue issue;
    }

    /** An article's picture: the app asks the thumbnail server for it by its region (guid in layouts, key in JSON). */
    static final class Image {
        long id;
        String caption;
        int width;
        int height;

        String regionGuid() {
            return java.util.UUID.nameUUIDFromBytes(("image" + id).getBytes(StandardCharsets.UTF_8)).toString();
        }
    }

    static final class Issue {
        String date;
        int version;
        List<Page> pages = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        transient Publication publication;

        /**
         * Issue id in the app's layout (core/layout/Issue: 4-character cid, yyyyMMdd, then
         * "000000", "00" and the source "001001").
         */
        String id() {
            return publication.cid + date.replace("-", "") + "00000000001001";
        }
    }

    static final class Publication {
        String cid;
        String title;
        String country;
        String region;
        String language;
        String languageIso;
        String category;
        String schedule;
        String price;
        String currency;
        boolean free;
        List<Issue> issues = new ArrayList<>();

        Issue latest() {
            Issue best = null;
            for (Issue i : issues) if (best == null || i.date.compareTo(best.date) > 0) best = i;
            return best;
        }

        Issue issue(String date) {
            for (Issue i : issues) if (i.date.equals(date)) return i;
            return null;
        }
    }

    static final class Track {
        long articleId;
        String title;
        int duration;
    }

    static final class Radio {
        String cid;
        String date;
        String title;
        List<Track> tracks = new ArrayList<>();
    }

    /** A publisher's social channel: its collections are its publication's sections, and "latest-news" holds them all. */
    static final class Channel {
        String id;
        String name;
        String cid;
    }

    /** A sponsored hotspot: devices on one of its Wi-Fi routers (BSSIDs) read every title for its minutes. */
    static final class Hotspot {
        String id;
        String name;
        String industry;
        String message;
        String country;
        List<String> macs = new ArrayList<>();
        int minutes;
        double lat;               // its geofence: centre and radius (m)
        double lng;
        long radius;
    }

    /** A gift campaign (gifts/campaigns): its offer and the issue each claim of it gives. */
    static final class Campaign {
        String id;
        String text;
        String motto;
        String cid;
        String date;
        int claims;               // claims left; each allocation takes one
        String videoProvider;
    }

    /** A gift (radiant access) token, manage-gifted-access's jwt: it gives the issue it names. */
    static final class Gift {
        String token;
        String cid;
        String date;
    }

    /** An external sign-in system (v1/clientconfig, ExternalAuth): its users sign in to the account it names. */
    static final class ExternalSystem {
        String name;
        boolean isPrimary;
        String userName;          // the account its sign-in gives
        String token;             // the token its SDK hands the app for that user (AuthorizeToken, AuthorizeExtAuth)
    }

    ServiceInfo service;
    List<Country> countries = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    Map<String, String> config = new LinkedHashMap<>();
    Account account;
    List<Account> otherAccounts = new ArrayList<>(); // more accounts, such as one whose free trial has ended
    List<Publication> publications = new ArrayList<>();
    List<Radio> radio = new ArrayList<>();
    List<Bundle> bundles = new ArrayList<>();
    List<Hotspot> hotspots = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    List<Campaign> campaigns = new ArrayList<>();
    List<Gift> gifts = new ArrayList<>();
    List<ExternalSystem> externalSystems = new ArrayList<>();
    List<Map<String, String>> googleAds = new ArrayList<>(); // get-google-ads-banners: unitId, placement, position, ...

    // ---- state changed by requests (not in the data file) ----

    /** A device activation: a device account or a signed-in account on a device. */
    static final class Activation {
        String activationNumber;
        String activationId;
        String userName;          // device user name or the account's user name
        String clientNumber;
        String clientName;
        String deviceId;
        boolean registered;       // an account sign-in, not a device account
        long createdAt;
        long lastActiveAt;
        String hotspotId;         // the hotspot whose complimentary access runs (get-hotspot-status)
        long hotspotUntil;        // its end, seconds since epoch
        final java.util.Set<String> giftedIssues = ConcurrentHashMap.newKeySet(); // issue ids a gift gave
        final List<LibraryMessage> messages = new ArrayList<>();
        final Set<String> delivered = new HashSet<>(); // cid/date of every issue delivered, its message deleted or not
        final List<UserBundle> bundles = new ArrayList<>(); // bought with a store receipt (get-issues sku/token)
    }

    /** A bundle this activation bought: Active until cancel-bundle. */
    static final class UserBundle {
        long id;
        Bundle bundle;
        String status = "Active"; // PurchasedBundleStatus
    }

    /** An issue delivered to a device's library (get-issues granted), until delete-messages. */
    static final class LibraryMessage {
        long id;
        String cid;
        String date;
    }

    /** A bundle on sale (get-bundles): a subscription to titles for a period, at a price. */
    static final class Bundle {
        String id;
        String name;
        String type;              // Bundle.BundleTypeEnum
        int period;
        String periodType;        // d, w, m, y
        String price;
        String currency;
        boolean subscription;
        List<String> cids = new ArrayList<>();
    }

    /** An auto-delivery order (create-order2). */
    static final class Order {
        long itemId;
        String cid;
        boolean includeSupplements;
        String owner;
    }

    static final class Comment {
        long id;
        long articleId;
        Long parentId;
        String author;
        String text;
        long createdAt;
    }

    static final class Collection {
        String id;
        String name;
        String owner;
        final List<Long> articleIds = new ArrayList<>();
    }

    final transient Map<String, Activation> activations = new ConcurrentHashMap<>();
    final transient Map<String, Account> accounts = new ConcurrentHashMap<>();
    final transient List<Order> orders = Collections.synchronizedList(new ArrayList<>());
    final transient List<Comment> comments = Collections.synchronizedList(new ArrayList<>());
    final transient Map<String, Collection> collections = new ConcurrentHashMap<>();
    /** auth ticket or access token -> activation number */
    final transient Map<String, String> tickets = new ConcurrentHashMap<>();
    final transient Map<String, String> tokens = new ConcurrentHashMap<>();
    final transient Map<String, String> favorites = new ConcurrentHashMap<>(); // owner|cid -> cid
    final transient AtomicLong ids = new AtomicLong(5000);

    static ReaderData load() {
        try {
            InputStream in = ReaderData.class.getResourceAsStream("/reader/data.json");
            if (in == null) {
                File f = new File("stubs/server/resources/reader/data.json");
                in = Files.newInputStream(f.toPath());
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                ReaderData d = new Gson().fromJson(r, ReaderData.class);
                d.link();
                return d;
            }
        } catch (Exception e) {
            throw new IllegalStateException("reader stand-in data not found", e);
        }
    }

    private void link() {
        for (Publication p : publications) {
            for (Issue i : p.issues) {
                i.publication = p;
                for (Article a : i.articles) {
                    a.publication = p;
                    a.issue = i;
                    for (Comment c : a.comments) {
                        c.id = nextId();
                        c.articleId = a.id;
                        comments.add(c);
                    }
                }
            }
        }
        accounts.put(account.userName.toLowerCase(), account);
        for (Account a : otherAccounts) accounts.put(a.userName.toLowerCase(), a);
    }

    Publication publication(String cid) {
        if (cid == null) return null;
        for (Publication p : publications) if (p.cid.equalsIgnoreCase(cid.trim())) return p;
        return null;
    }

    Issue issueById(String issueId) {
        if (issueId == null) return null;
        for (Publication p : publications) for (Issue i : p.issues) if (i.id().equalsIgnoreCase(issueId)) return i;
        return null;
    }

    Article article(long id) {
        for (Publication p : publications) for (Issue i : p.issues) for (Article a : i.articles) if (a.id == id) return a;
        return null;
    }

    List<Article> allArticles() {
        List<Article> r = new ArrayList<>();
        for (Publication p : publications) for (Issue i : p.issues) r.addAll(i.articles);
        // newest issue first
        r.sort((a, b) -> b.issue.date.compareTo(a.issue.date));
        return r;
    }

    Bundle bundle(String id) {
        for (Bundle b : bundles) if (b.id.equals(id)) return b;
        return null;
    }

    Country country(String iso) {
        for (Country c : countries) if (c.iso.equalsIgnoreCase(iso)) return c;
        return null;
    }

    long nextId() {
        return ids.incrementAndGet();
    }
}
