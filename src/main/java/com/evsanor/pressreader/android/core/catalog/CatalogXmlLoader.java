/*
 * Fetches the service's title list as XML with a "get-titles" request and parses newspapers,
 * countries, regions, categories, featured titles and groups into local collections. It then
 * replaces the catalog's database rows with them in one transaction. load returns a Single: the
 * request runs on the io scheduler, parsing and writing on computation, and the result is the
 * parsed newspaper list. Countries, regions and categories are de-duplicated by key across the
 * whole response, so each is inserted once, while newspapers keep response order through a running
 * counter. With the online-services catalog feature on and the primary service not offline,
 * nothing is fetched and an empty list is returned.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.trx.CategoryDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.CountryDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperSupplementDbAdapter;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

class CatalogXmlLoader {

    /**
     * Supplies the service to query and is cleared in the database before the new rows are
     * written.
     */
    private final Catalog mCatalog;
    private Service mService;

    CatalogXmlLoader(Catalog catalog) {
        mCatalog = catalog;
        mService = catalog.getService();
    }

    @SuppressWarnings("squid:S134")
    Single<List<Newspaper>> load() {

        // Tests the primary service, not mService; when it skips, there is no request and no
        // database change.
        if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().isOnlineServicesCatalogEnabled() && !ServiceLocator.getInstance().getServiceManager().getPrimaryService().isOffline()) {
            Log.v("CatalogXmlLoader", "Skip Catalog loading");
            return Single.just(new ArrayList<Newspaper>());
        }

        // Created once per load call and captured by both callables; these hold everything parsing
        // gathers until the database write. Countries are keyed by ISO attribute, categories and
        // regions by name.
        final List<Newspaper> mNewspapers = new LinkedList<>();
        final HashMap<String, Country> mCountries = new HashMap<>();
        final HashMap<String, Category> mCategories = new HashMap<>();
        final HashMap<String, Category> mRegions = new HashMap<>();
        // Lowercased cid mapped to its zero-based position in the FeaturedTitles list.
        final HashMap<String, Integer> featuredTitles = new HashMap<>(20);
        final List<NewspaperGroup> mGroups = new ArrayList<>();

        return Single.fromCallable(() -> {
            // Runs only when the Single is subscribed. If the response node is null, parsing is
            // skipped but the catalog is still cleared and written with empty collections.
            HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-titles", false, true);
            httpRequestHelper.sendRequest(mService);
            return httpRequestHelper.getResponseNode();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMap(xmlNode -> Single.fromCallable(() -> {
                    if (xmlNode != null) {
                        // Incremented once per newspaper node, so the first newspaper gets order 0
                        // and the second 1.
                        long order = 0;
                        for (XmlNode node : xmlNode.getChildren()) {
                            switch (node.getName()) {
                                case "FeaturedTitles":
                                    String featuredTitlesValue = node.getValue();
                                    if (!TextUtils.isEmpty(featuredTitlesValue)) {
                                        // Starts at -1 and is incremented before use so the first
                                        // cid gets 0; e.g. "ABC,def" gives abc→0 and def→1.
                                        int pos = -1;
                                        for (String cid : featuredTitlesValue.split(",")) {
                                            pos++;
                                            featuredTitles.put(cid.toLowerCase(Locale.US), pos);
                                        }
                                    }
                                    break;
                                case "newspaper":
                                    // Newspaper.create reads the node itself; the child loop below
                                    // adds countries, regions, categories and parent cids.
                                    Newspaper newspaper = Newspaper.create(mService.getId(), node);
                                    mNewspapers.add(newspaper);
                                    newspaper.setOrder(order++);
                                    for (XmlNode newspaperNode : node.getChildren()) {
                                        String nodeName = newspaperNode.getName();
                                        switch (nodeName) {
                                            case "countries":
                                                for (XmlNode countryNode : newspaperNode.getChildren()) {
                                                    String iso = countryNode.getAttribute("ISOCode");
                                                    Country country;
                                                    // The first node seen for an ISO code creates the
                                                    // Country and later ones reuse it, so attributes on
                                                    // later nodes for that code are not read.
                                                    if (mCountries.containsKey(iso)) {
                                                        country = mCountries.get(iso);
                                                    } else {
                                                        country = Country.create(mService.getId(), countryNode);
                                                        mCountries.put(iso, country);
                                                    }
                                                    if (newspaper.countries == null) {
                                                        newspaper.countries = new ArrayList<>();
                                                    }

                                                    newspaper.countries.add(country);

                                                    // regions
                                                    for (XmlNode regionNode : countryNode.getChildren()) {
                                                        if (regionNode.getName().equals("region")) {
                                                            if (newspaper.regions == null) {
                                                                newspaper.regions = new ArrayList<>();
                                                            }

                                                            String name = regionNode.getAttribute("name");
                                                            Category region;

                                                            if (mRegions.containsKey(name)) {
                                                                region = mRegions.get(name);
                                                            } else {
                                                                region = Category.Companion.create(mService.getId(), regionNode);
                                                                mRegions.put(name, region);
                                                            }
                                                            newspaper.regions.add(region);
                                                        }
                                                    }
                                                }
                                                break;
                                            case "basecontent-categories":
                                            case "categories":
                                                for (XmlNode categoryNode : newspaperNode.getChildren()) {
                                                    if (newspaper.categories == null) {
                                                        newspaper.categories = new ArrayList<>();
                                                    }

                                                    String name = categoryNode.getAttribute("name");
                                                    // Only the first category of each name is
                                                    // registered, with order 0, for insertion; the
                                                    // newspaper always gets its own fresh Category from
                                                    // the node, not the shared instance.
                                                    if (!mCategories.containsKey(name)) {
                                                        Category category = Category.Companion.create(mService.getId(), categoryNode);

                                                        category.setOrder(0);
                                                        mCategories.put(name, category);
                                                    }

                                                    newspaper.categories.add(Category.Companion.create(mService.getId(), categoryNode));
                                                }
                                                break;
                                            case "parents":
                                                for (XmlNode parentNode : newspaperNode.getChildren()) {
                                                    // Parent cids are lowercased and empty ones skipped.
                                                    String cid = parentNode.getAttribute("cid").toLowerCase(Locale.US);
                                                    if (!TextUtils.isEmpty(cid)) {
                                                        if (newspaper.parentCidList == null) {
                                                            newspaper.parentCidList = new ArrayList<>();
                                                        }
                                                        newspaper.parentCidList.add(cid);
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                    break;
                                case "basecontent-countries":
                                    for (XmlNode countryNode : node.getChildren()) {
                                        // Only countries already created under a newspaper node
                                        // are used, so this section has an effect only when it
                                        // follows the newspapers in the response. Each country's
                                        // region tree hangs under a Category built from its ISO
                                        // code.
                                        Country country = mCountries.get(countryNode.getAttribute("iso"));
                                        if (country != null) {
                                            parseCategories(mRegions, countryNode, new Category(country.getISOCode(), country.getISOCode()));
                                        }
                                    }
                                    break;
                                case "basecontent-categories":
                                case "categories":
                                    // Top-level category trees have no parent and merge into
                                    // mCategories by name, updating entries that newspaper nodes
                                    // already created.
                                    parseCategories(mCategories, node, null);
                                    break;
                                case "groups":
                                    parseGroup(mGroups, node);
                                    break;
                            }
                        }
                        // Called only after every child has been read from the tree.
                        xmlNode.clear();
                    }

                    // Runs on the parsed list before the transaction opens.
                    ServiceLocator.getInstance().getNewspaperProvider().readDates(mService.getId(), mNewspapers);
                    SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
                    // Without a database nothing is written, but the parsed list is still
                    // returned.
                    if (db != null) {
                        try {
                            // Clearing and all inserts share one transaction: any exception is
                            // logged, setTransactionSuccessful is skipped and endTransaction rolls
                            // back, leaving the previous rows in place; the parsed list is still
                            // returned.
                            db.beginTransaction();

                            mCatalog.clear(db);
                            // Flags change only when the response had a FeaturedTitles list; a
                            // newspaper missing from it gets false and the map's null as its
                            // featured order.
                            if (!featuredTitles.isEmpty()) {
                                for (Newspaper np : mNewspapers) {
                                    np.setIsFeatured(featuredTitles.containsKey(np.getCid()));
                                    np.setFeaturedOrder(featuredTitles.get(np.getCid()));
                                }
                            }

                            CountryDbAdapter.insertCountries(db, mCountries.values());
                            CategoryDbAdapter.insertCategories(db, mCategories.values());
                            CategoryDbAdapter.insertCategories(db, mRegions.values());
                            ServiceLocator.getInstance().getNewspaperProvider().insertNewspapers(db, mNewspapers);
                            for (Newspaper np : mNewspapers) {
                                // The newspaper's own parent cid joins parentCidList unless it is
                                // empty, equals the newspaper's cid or is already listed.
                                if (!TextUtils.isEmpty(np.getParentCid()) && !np.getCid().equals(np.getParentCid())) {
                                    if (np.parentCidList == null) {
                                        np.parentCidList = new ArrayList<>();
                                    }
                                    if (!np.parentCidList.contains(np.getParentCid())) {
                                        np.parentCidList.add(np.getParentCid());
                                    }
                                }

                                // Supplement links are written only for newspapers with at least
                                // one parent cid.
                                if (np.parentCidList != null && !np.parentCidList.isEmpty()) {
                                    NewspaperSupplementDbAdapter.insertItems(db, np.getCid(), mService.getId(), np.parentCidList);
                                }
                            }

                            for (NewspaperGroup group : mGroups) {
                                // Groups go through the group adapter rather than the db handle
                                // the other inserts receive.
                                ServiceLocator.getInstance().getNewspaperGroupDbAdapter().insert(group);
                            }

                            // Reached only if every insert above completed without throwing.
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            Timber.e(e);
                        } finally {
                            db.endTransaction();
                        }
                    }
                    return mNewspapers;
                }).observeOn(Schedulers.computation()));
    }

    /**
     * Walks a category tree depth-first, merging each node into categories by name: an existing
     * entry is updated from the node and given the new parent, otherwise one is created with it.
     * Children recurse with the current category as parent; e.g. A containing B gives A the passed
     * parent and B the parent A.
     */
    private void parseCategories(HashMap<String, Category> categories, XmlNode node, Category parent) {
        for (XmlNode categoryNode : node.getChildren()) {
            Category category;
            String name = categoryNode.getAttribute("name");
            if (categories.containsKey(name)) {
                category = categories.get(name);
                category.update(categoryNode, parent);
            } else {
                category = Category.Companion.create(mService.getId(), categoryNode, parent);
                categories.put(name, category);
            }
            parseCategories(categories, categoryNode, category);
        }
    }

    private void parseGroup(List<NewspaperGroup> groups, XmlNode groupsXml) {
        // Each child of the groups element becomes one group, and cids are lowercased.
        for (XmlNode packXml : groupsXml.getChildren()) {
            NewspaperGroup newspaperGroup = new NewspaperGroup();
            newspaperGroup.serviceId = mService.getId();
            // min-items is read from the enclosing groups element, so every group in it shares the
            // value; Integer.parseInt throws NumberFormatException for a missing or non-numeric
            // attribute.
            newspaperGroup.minItems = Integer.parseInt(groupsXml.getAttribute("min-items"));
            newspaperGroup.name = packXml.getAttribute("name");
            for (XmlNode newspaperXml : packXml.getChildren()) {
                newspaperGroup.cids.add(newspaperXml.getAttribute("cid").toLowerCase(Locale.US));
            }
            // Groups with no newspapers are dropped.
            if (!newspaperGroup.cids.isEmpty()) {
                groups.add(newspaperGroup);
            }
        }
    }
}
