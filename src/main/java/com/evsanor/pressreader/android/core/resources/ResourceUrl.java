/*
 * Maps each server-side service name to an object that records its base URLs, a stored version and
 * where its files live on disk. One static instance per known service is registered in SERVICES
 * under its service name. Subclasses change where files are looked for, when a download is needed,
 * or how request URLs are built from the first stored URL. Each constructor reads the saved
 * version from the resource_url_downloader_settings preferences through ServiceLocator, so that
 * context must exist before this class is first loaded.
 */
package com.evsanor.pressreader.android.core.resources;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Language;
import com.evsanor.pressreader.android.di.ServiceLocator;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Describes resource url properties
 */
public class ResourceUrl {

    /**
     * These names serve as SERVICES keys, preference keys for the saved version, and default
     * folder names under resources/.
     */
    private static final String SERVICE_ONLINE_VIEW_FILES = "online-view-files";
    private static final String SERVICE_ONLINE_VIEW_FONTS = "online-view-fonts";
    private static final String SERVICE_DIALOGS = "dialogs";
    private static final String SERVICE_MAP_FILES = "pdf-fonts-files";
    private static final String SERVICE_ONLINE_SERVICES = "online-view";
    private static final String SERVICE_STRINGS = "translation-res";
    private static final String SERVICE_BOOKS_SERVICES = "book-services";
    private static final String SERVICE_BOOKS_CATALOG_SERVICE = "book-catalog-services";
    private static final String SERVICE_BOOKS_ACCESS_SERVICE = "book-access-services";
    private static final String SERVICE_BOOKS_PURCHASE_SERVICE = "book-purchase-services";
    private static final String SERVICE_BOOKS_USERS_SERVICE = "book-users-services";
    private static final String SERVICE_PUBLICATIONS_CATALOG_SERVICE = "publications-catalog-service";
    private static final String SERVICE_BOOKS_EVENTS_SERVICES = "book-events-services";
    private static final String SERVICE_UPLOAD_LOGS = "upload-logs";

    /**
     * Built during class initialisation, so each of these constructors touches SharedPreferences
     * as soon as ResourceUrl is first used.
     */
    public static final ResourceUrl ARTICLE_HTML = new ResourceUrl(SERVICE_ONLINE_VIEW_FILES);
    public static final ResourceUrl ARTICLE_FONTS = new ResourceUrl(SERVICE_ONLINE_VIEW_FONTS);
    public static final DialogResourceUrl DIALOGS = new DialogResourceUrl();
    public static final PDFFontsResourceUrl PDF_FONTS = new PDFFontsResourceUrl();
    public static final OnlineServices ONLINE_SERVICES = new OnlineServices();
    public static final BookService BOOK_SERVICES = new BookService();
    public static final BookEventService BOOK_EVENT_SERVICES = new BookEventService();
    public static final BookCatalogService BOOK_CATALOG_SERVICE = new BookCatalogService();
    public static final BookAccessService BOOK_ACCESS_SERVICE = new BookAccessService();
    public static final BookPurchaseService BOOK_PURCHASE_SERVICE = new BookPurchaseService();
    public static final BookUsersService BOOK_USERS_SERVICE = new BookUsersService();
    public static final PublicationsCatalogService PUBLICATIONS_CATALOG_SERVICE = new PublicationsCatalogService();
    public static final LogsUpload LOGS_UPLOAD = new LogsUpload();

    /**
     * Lookup from service name to its shared instance. StringResourceUrl is not registered here
     * and has no static instance.
     */
    public static final ConcurrentHashMap<String, ResourceUrl> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(SERVICE_ONLINE_VIEW_FILES, ARTICLE_HTML);
        SERVICES.put(SERVICE_ONLINE_VIEW_FONTS, ARTICLE_FONTS);
        SERVICES.put(SERVICE_DIALOGS, DIALOGS);
        SERVICES.put(SERVICE_MAP_FILES, PDF_FONTS);
        SERVICES.put(SERVICE_ONLINE_SERVICES, ONLINE_SERVICES);
        SERVICES.put(SERVICE_BOOKS_SERVICES, BOOK_SERVICES);
        SERVICES.put(SERVICE_BOOKS_CATALOG_SERVICE, BOOK_CATALOG_SERVICE);
        SERVICES.put(SERVICE_BOOKS_ACCESS_SERVICE, BOOK_ACCESS_SERVICE);
        SERVICES.put(SERVICE_BOOKS_PURCHASE_SERVICE, BOOK_PURCHASE_SERVICE);
        SERVICES.put(SERVICE_BOOKS_USERS_SERVICE, BOOK_USERS_SERVICE);
        SERVICES.put(SERVICE_PUBLICATIONS_CATALOG_SERVICE, PUBLICATIONS_CATALOG_SERVICE);
        SERVICES.put(SERVICE_BOOKS_EVENTS_SERVICES, BOOK_EVENT_SERVICES);
        SERVICES.put(SERVICE_UPLOAD_LOGS, LOGS_UPLOAD);
    }

    /**
     * Guarded by synchronizing on the list itself. Every accessor below takes that lock, so
     * callers on different threads see a consistent list.
     */
    private final List<String> mUrlList = new ArrayList<>();
    public final String service;
    /**
     * Defaults to "0" when nothing has been saved for this service, which compareVersions treats
     * as lower than any positive version.
     */
    public String version;
    public String onlineVersion = "";
    public String folderName;
    public String documentName;
    public boolean isMandatory = false;
    protected boolean isDownloadable = true;

    public ResourceUrl(String service) {
        this.service = service;
        folderName = service;
        SharedPreferences settings = ServiceLocator.getInstance().getContext().getSharedPreferences("resource_url_downloader_settings", Activity.MODE_PRIVATE);
        version = settings.getString(service, "0");
        // The fonts resource shares the online-view-files folder and counts as downloaded once a
        // "fonts" entry exists inside it.
        if (SERVICE_ONLINE_VIEW_FONTS.equalsIgnoreCase(service)) {
            folderName = SERVICE_ONLINE_VIEW_FILES;
            documentName = "fonts";
        } else if (SERVICE_ONLINE_VIEW_FILES.equalsIgnoreCase(service)) {
            documentName = "ftvhtmlmain.html";
            isMandatory = true;
        }
    }

    /**
     * Returns a copy, so callers can iterate without holding the lock and without seeing later
     * changes.
     */
    public List<String> getUrlList() {
        synchronized (mUrlList) {
            return new ArrayList<>(mUrlList);
        }
    }

    /**
     * The first URL added is the primary one, and the URL builders below use it; null when nothing
     * has been added.
     */
    public String getUrl() {
        synchronized (mUrlList) {
            return mUrlList.isEmpty() ? null : mUrlList.get(0);
        }
    }

    public void clearUrl() {
        synchronized (mUrlList) {
            mUrlList.clear();
        }
    }

    /**
     * Null or empty URLs are dropped, so getUrl never returns an empty string from this list.
     */
    public void addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (mUrlList) {
                mUrlList.add(url);
            }
        }
    }

    /**
     * Compare versions.
     *
     * @return 0 if versions are equivalents, greater than 0 if version1 greater then version2, less than 0 in another case.
     */
    public static int compareVersions(String version1, String version2) {

        // Equal strings short-circuit before splitting; a null version1 throws here.
        if (version1.equalsIgnoreCase(version2)) {
            return 0;
        }

        String[] version1Numbers = version1.split("\\.");
        String[] version2Numbers = version2.split("\\.");

        // Walks the longer of the two parts lists, treating missing parts as 0. "1.10" vs "1.9"
        // compares 10 to 9 and returns 1, and "1.0" vs "1" ends equal and returns 0.
        for (int i=0; i < Math.max(version1Numbers.length, version2Numbers.length); i++) {
            int currentNumVersion1 = getVersionIntValue(i, version1Numbers);
            int currentNumVersion2 = getVersionIntValue(i, version2Numbers);
            if (currentNumVersion1 != currentNumVersion2) {
                return currentNumVersion1 > currentNumVersion2 ? 1 : -1;
            }
        }

        return 0;
    }

    /**
     * Out-of-range, empty and non-numeric parts all count as 0; non-numeric ones are also logged,
     * so "1.a" compares equal to "1".
     */
    private static int getVersionIntValue(int index, String[] versionNumbers) {
        if (index >= versionNumbers.length || TextUtils.isEmpty(versionNumbers[index])) {
            return 0;
        }
        try {
            return Integer.parseInt(versionNumbers[index]);
        } catch (NumberFormatException e) {
            Timber.e(e);
        }
        return 0;
    }

    /**
     * Files live under the app's internal data directory in resources/<folderName>.
     */
    public File getDirectory() {
        return new File(DataStorageHelper.getInternalDataDir(), "resources/" + folderName);
    }

    /**
     * With a marker document set, only that file's existence counts; otherwise the folder merely
     * has to exist.
     */
    public boolean isDownloaded() {
        if (!TextUtils.isEmpty(documentName)) {
            return new File(getDirectory(), documentName).exists();
        }
        return getDirectory().exists();
    }

    /**
     * The two online-view services always need a download. For the others it depends on
     * isDownloadable, which the service-only subclasses set to false.
     */
    public boolean needDownload() {
        return service.equals(SERVICE_ONLINE_VIEW_FILES) || service.equals(SERVICE_ONLINE_VIEW_FONTS) || isDownloadable;

    }

    public void done() {
        // clear the WebView cache so pages from the updated resources are loaded
        if (service.equals(SERVICE_ONLINE_VIEW_FILES) || service.equals(SERVICE_DIALOGS)) {
            // The WebView is created inside a task posted to the shared handler instead of on the
            // calling thread.
            HandlerHolder.getHandler().post(() -> new WebView(ServiceLocator.getInstance().getContext()).clearCache(true));
        }
    }

    public static class DialogResourceUrl extends ResourceUrl {

        public DialogResourceUrl() {
            super(SERVICE_DIALOGS);
            documentName = "alert3.html";
            isMandatory = true;
        }

        @Override
        public File getDirectory() {
            // Prefers a platformAdapter.js at the top level, then a dialogs_new subfolder
            // containing one, and otherwise falls back to the top level. The offline file getters
            // below resolve against whichever folder wins.
            File dir = super.getDirectory();
            if(new File(dir, "platformAdapter.js").exists()) {
                return dir;
            }
            if(new File(dir, "dialogs_new/platformAdapter.js").exists()) {
                return new File(dir, "dialogs_new");
            }

            return dir;
        }

        public File getLearnMoreOffine() {
            return new File(getDirectory(), "alert_learn_more.html");
        }

        public File getRegistrationConfirmation() {
            return new File(getDirectory(), "alert_reg_confirmation.html");
        }

        public File getStartDocumentOffline() {
            return new File(getDirectory(), "alert3.html");
        }

        @Override
        public boolean isDownloaded() {
            // Checks alert3.html in the resolved folder, so content unpacked into dialogs_new also
            // counts as downloaded.
            return getStartDocumentOffline().exists();
        }
    }

    public static class PDFFontsResourceUrl extends ResourceUrl {

        public PDFFontsResourceUrl() {
            super(SERVICE_MAP_FILES);
        }

        @Override
        public boolean needDownload() {
            // PDF font files are needed only when PdfDocument reports PDF support, whatever
            // isDownloadable says.
            return PdfDocument.isPDFSupported();
        }

        @Override
        public boolean isDownloaded() {
            File dir = getDirectory();
            // File.list() returns null when the path is missing or is not a directory, hence the
            // null check.
            String[] files = dir.list();

            // Counts as downloaded only when the folder exists and holds at least one entry.
            return dir.exists() && files != null && files.length > 0;
        }
    }

    public static class OnlineServices extends ResourceUrl {

        public OnlineServices() {
            super(SERVICE_ONLINE_SERVICES);
            isDownloadable = false;
        }

        /**
         * Picks a base URL in three steps: the service's own online-view URL, then the first
         * configured URL, then the online_services string resource.
         */
        public String getOnlineViewUrl(Service service) {
            String onlineViewUrl = null;
            if (service != null) {
                onlineViewUrl = service.getOnlineViewUrl();
            }
            if (!TextUtils.isEmpty(onlineViewUrl)) {
                return onlineViewUrl;
            }
            String onlineViewUrlFromConfig = getUrl();
            if (!TextUtils.isEmpty(onlineViewUrlFromConfig)) {
                return onlineViewUrlFromConfig;
            }
            return ServiceLocator.getInstance().getContext().getResources().getString(R.string.online_services);
        }

        public String getTokenUrl(Service service, String ticket) {
            String onlineViewUrl = getOnlineViewUrl(service);
            if (TextUtils.isEmpty(onlineViewUrl)) return null;

            // The query is appended directly to the base, so the base must already end with a
            // slash. The language code comes from the default locale, passed through
            // Language.convertIsoJava2Net.
            return onlineViewUrl + String.format("auth/?ticket=%s&lng=%s", ticket, Language.convertIsoJava2Net(Locale.getDefault().getLanguage()));
        }

        public String getServiceUrl(Service service, String accessToken, String path) {
            String onlineViewUrl = getOnlineViewUrl(service);
            if (TextUtils.isEmpty(onlineViewUrl)) return null;

            // Only the access token is URI-encoded; path is inserted as given.
            return onlineViewUrl + String.format("%s?accessToken=%s", path, Uri.encode(accessToken));
        }

    }

    public static class BookService extends ResourceUrl {
        public BookService() {
            super(SERVICE_BOOKS_SERVICES);
            isDownloadable = false;
        }
    }


    public static class BookEventService extends ResourceUrl {
        public BookEventService() {
            super(SERVICE_BOOKS_EVENTS_SERVICES);
            isDownloadable = false;
        }

        /**
         * Unlike OnlineServices there is no fallback: returns null when no URL has been added. A
         * slash is inserted after path, so "events" gives base + "events/?accessToken=...".
         */
        public String getServiceUrl(String accessToken, String path) {
            String onlineViewUrl = getUrl();
            if (TextUtils.isEmpty(onlineViewUrl)) return null;
            return onlineViewUrl + String.format("%s/?accessToken=%s", path, Uri.encode(accessToken));
        }
    }

    public static class BookCatalogService extends ResourceUrl {
        public BookCatalogService() {
            super(SERVICE_BOOKS_CATALOG_SERVICE);
            isDownloadable = false;
        }
    }

    public static class BookAccessService extends ResourceUrl {
        public BookAccessService() {
            super(SERVICE_BOOKS_ACCESS_SERVICE);
            isDownloadable = false;
        }
    }


    public static class BookPurchaseService extends ResourceUrl {
        public BookPurchaseService() {
            super(SERVICE_BOOKS_PURCHASE_SERVICE);
            isDownloadable = false;
        }
    }


    public static class BookUsersService extends ResourceUrl {
        public BookUsersService() {
            super(SERVICE_BOOKS_USERS_SERVICE);
            isDownloadable = false;
        }
    }


    public static class PublicationsCatalogService extends ResourceUrl {
        public PublicationsCatalogService() {
            super(SERVICE_PUBLICATIONS_CATALOG_SERVICE);
            isDownloadable = false;
        }
    }

    public static class LogsUpload extends ResourceUrl {

        public LogsUpload() {
            super(SERVICE_UPLOAD_LOGS);
            isDownloadable = false;
        }

        public String getLogsUploadUrl() {
            // Builds base + "/v1/upload" from the first stored URL.
            return String.format("%s/v1/upload", getUrl());
        }
    }

    /**
     * Service-name entry for string translations with strings.xml as its marker document, and it
     * is never mandatory.
     */
    public static class StringResourceUrl extends ResourceUrl {
        public StringResourceUrl() {
            super(SERVICE_STRINGS);
            isMandatory = false;
            documentName = "strings.xml";
        }
    }

}
