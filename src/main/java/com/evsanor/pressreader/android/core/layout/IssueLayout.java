/*
 * Builds the in-memory layout of one downloaded issue (its pages, their articles, expunges, media
 * content and page sets) and answers lookups over it. The static load method drives construction:
 * it reads pages from the zipped layout XML when the library item's layout is present and
 * consistent, and filters out articles with too little text or no title. It then falls back to the
 * database when no pages were produced, normalises section names and attaches expunges by page
 * number. The flat article list and its long keys are built lazily from the pages and cached. Page
 * sets arrive later through an asynchronous request that also flags the matching pages, and
 * right-to-left issues keep pages in stored order, reversing them only on request.
 */
package com.evsanor.pressreader.android.core.layout;

import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.DownloadedArticlesRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.LoaderFromDatabase;
import com.evsanor.pressreader.android.core.layout.pages.LoaderFromLayoutXml;
import com.evsanor.pressreader.android.core.layout.pages.LoaderFromLicenseXml;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.PageSetService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

import timber.log.Timber;

public class IssueLayout {

    /**
     * Maximum number of long keys returned by one getLongKeysPortion call.
     */
    public static final int ARTICLE_KEYS_PORTION = 40;
    private static final String LAYOUT_XML_FILE_NAME = "layout.xml";
    private final AppConfiguration mAppConfiguration = ServiceLocator.getInstance().getAppConfiguration();
    private final DownloadedArticlesRepository mDownloadedArticlesRepository = ServiceLocator.getInstance().getDownloadedArticlesRepository();
    protected List<Page> mPages;
    private boolean mIsRightToLeft;
    /**
     * Keyed by the string form of each article's UID and filled only through addArticle; it alone
     * backs containsArticles and getArticleCount, independent of the articles held by pages.
     */
    private final HashMap<String, Article> mArticlesUUIDMap = new HashMap<>();
    /**
     * Built lazily by getFlatArticles together with mArticleLongKeys, which holds the long id of
     * the article at the same index.
     */
    private List<Article> mArticles;
    private List<String> mArticleLongKeys;
    private MyLibraryItem mMyLibraryItem;
    /**
     * Stays null until a loadPageSets request succeeds.
     */
    private List<PageSet> mPageSets;

    protected IssueLayout() {
    }

    protected IssueLayout(MyLibraryItem item) {
        mMyLibraryItem = item;
    }

    public List<Page> getPages() {
        return getPages(false);
    }

    public List<Page> getPages(boolean order) {
        // Returns the internal list itself, possibly null, unless reversed order is requested for
        // a right-to-left issue; only then is a new list built, e.g. stored pages [1, 2, 3] come
        // back as [3, 2, 1].
        if (mPages == null || mPages.isEmpty() || !order || !isRightToLeft()) {
            return mPages;
        } else {
            List<Page> pages = new ArrayList<>();
            for (int i = mPages.size() - 1; i >= 0; i--) {
                pages.add(mPages.get(i));
            }
            return pages;
        }
    }

    public boolean isRightToLeft() {
        return mIsRightToLeft;
    }

    public void setRightToLeft(boolean isRightToLeft) {
        mIsRightToLeft = isRightToLeft;
    }

    /**
     * Positions are 1-based: position 1 returns the first stored page, and 0, negatives or
     * anything past the page count return null.
     */
    public Page getPage(int position) {
        Page page = null;

        if (position <= mPages.size() && position > 0) {
            page = mPages.get(position - 1);
        }

        return page;
    }

    public File getLayoutFile() {
        return mMyLibraryItem.getLayoutFile();
    }

    public MyLibraryItem getMyLibraryItem() {
        return mMyLibraryItem;
    }

    public void addArticle(Article article) {
        mArticlesUUIDMap.put(String.valueOf(article.getArticleUID()), article);
    }

    public Article getArticle(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        return mArticlesUUIDMap.get(String.valueOf(uuid));
    }

    /**
     * Scans the flat article list in page order and returns the first article whose long id or
     * region id matches; an empty or null id returns null without scanning.
     */
    public Article getArticle(String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return null;
        }
        for (Article article : getFlatArticles()) {
            if (article.getLongArticleId().equals(articleId) || article.getRegionId().equals(articleId)) {
                return article;
            }
            if (articleId.equals(article.getArticleUID())) {
                return article;
            }
        }
        return null;
    }

    /**
     * Collects every match rather than the first; the continue keeps an article that matches on
     * both checks from being added twice.
     */
    public List<Article> getAllArticlesById(String articleId) {
        List<Article> articles = new LinkedList<>();
        if (!TextUtils.isEmpty(articleId)) {
            for (Article article : getFlatArticles()) {
                if (articleId.equals(article.getLongArticleId()) || articleId.equals(article.getRegionId())) {
                    articles.add(article);
                    continue;
                }
                if (articleId.equals(article.getArticleUID())) {
                    articles.add(article);
                }
            }
        }
        return articles;
    }

    public static IssueLayout load(MyLibraryItem myLibraryItem) {
        IssueLayout issueLayout = new IssueLayout(myLibraryItem);
        // Direction is set before any loading so that getSections, called from fixSectionNames,
        // already orders entries for right-to-left issues.
        issueLayout.setRightToLeft(myLibraryItem.isRightToLeft());
        // The file path is tried only for a present, consistent layout; text is loaded for every
        // article by the first filter before untitled ones are removed by the second.
        if (myLibraryItem.hasLayout() && myLibraryItem.checkLayoutFileConsistency()) {
            issueLayout.loadFromFile();
            issueLayout.removeItemsWithEmptyTextLines();
            issueLayout.removeItemsWithoutTitles();
        }

        // A null page list means the XML path either did not run or produced no pages, so the
        // database loader is used instead.
        if (issueLayout.mPages == null) {
            issueLayout.loadPagesFromDb();
        }

        issueLayout.fixSectionNames();

        List<Expunge> expunges = LoaderFromDatabase.loadFromDb(issueLayout);

        if (expunges != null && !expunges.isEmpty()) {

            int pageNumber;
            Page currentPage;

            // Expunge page numbers are 1-based: an expunge for page 3 lands on mPages index 2, and
            // a page's expunge list is created on its first expunge.
            for (Expunge expunge : expunges) {
                pageNumber = expunge.getPageNumber();
                currentPage = issueLayout.mPages.get(pageNumber - 1);
                if (currentPage.mExpunges == null) {
                    currentPage.mExpunges = new ArrayList<>();
                }
                currentPage.mExpunges.add(expunge);
            }
        }

        // A layout without pages from either source is reported as null rather than as an empty
        // layout.
        return issueLayout.mPages != null ? issueLayout : null;
    }

    /**
     * When the section list has exactly one entry yet the issue has several pages, each page's own
     * name becomes its section so the list gets one entry per page; pages with no section count as
     * entries of their own in getSections.
     */
    private void fixSectionNames() {
        if (getSections().size() == 1 && getPages().size() > 1) {
            for (Page page : mPages) {
                page.setSection(page.getName());
            }
        }
    }

    /**
     * Gives the license XML loader a fresh layout bound to the item; the caller receives the
     * loader, not the layout.
     */
    public static LoaderFromLicenseXml getPagesLoaderFromLicenseXml(MyLibraryItem myLibraryItem, String oem, Element replacedPages) {
        IssueLayout issueLayout = new IssueLayout(myLibraryItem);

        return new LoaderFromLicenseXml(issueLayout, oem, replacedPages);
    }

    public void loadPagesFromDb() {
        // Fully qualified because the expunge LoaderFromDatabase is already imported under the
        // same simple name.
        com.evsanor.pressreader.android.core.layout.pages.LoaderFromDatabase loaderFromDatabase =
                new com.evsanor.pressreader.android.core.layout.pages.LoaderFromDatabase(this);
        mPages = loaderFromDatabase.getPages();
    }

    private void loadFromFile() {
        ZipFile file = null;
        InputStream input = null;
        // Whether this cached media_content file exists decides the media path: if it exists,
        // media is read back from it; otherwise media found in the XML is written into it.
        File mediaJson = new File(mMyLibraryItem.getDataDir(true), "media_content");

        boolean useJson = mediaJson.exists();
        //Here we form an xml structure that specifies which page elements to extract
        RootElement issueElement = new RootElement("issue");

        // The loader listens on the page children of the issue element and collects pages while
        // the SAX parse runs.
        final LoaderFromLayoutXml pagesLoader = new LoaderFromLayoutXml(this, issueElement.getChild("page"), useJson);

        //Listen to grab the startElement, when we find an issue tag.
        issueElement.setStartElementListener(attributes -> {
            String issueId = attributes.getValue("ID"),
                    title = attributes.getValue("title"),
                    lang = attributes.getValue("language");
            // The version attribute must be an integer; a missing or non-numeric value throws,
            // which ends the parse in the outer catch and leaves mPages unset.
            int initType = Integer.parseInt(attributes.getValue("version"));

            // An issue already attached to the library item is kept.
            if (mMyLibraryItem.getIssue() == null) {
                mMyLibraryItem.setIssue(new Issue(issueId, title, lang, initType));
            }
        });

        //Listen for the end of the xml element. So we collect pages and related data.
        issueElement.setEndElementListener(() -> {
            // Runs when the closing issue tag is reached, so every page element has been seen by
            // the loader; pages are taken before it is reset.
            mPages = pagesLoader.getPages();
            pagesLoader.reset();
            if (!useJson) {
                // On a first open, each media item is stored as its own JSON string inside one
                // array and written to the cache file for later loads.
                if (pagesLoader.getMediaContent() != null && pagesLoader.getMediaContent().size() > 0) {
                    JSONArray mediaJsonArray = new JSONArray();
                    for (MediaContent mediaContent : pagesLoader.getMediaContent()) {
                        mediaJsonArray.put(mediaContent.getJsonString());
                    }
                    FileUtil.writeToFile(mediaJsonArray.toString(), mediaJson);
                }
            } else {
                try {
                    JsonParser parser = new JsonParser();
                    // The cached array holds strings, so each element is parsed a second time into
                    // an object; its 1-based page number selects the page, e.g. page 2 maps to
                    // mPages index 1.
                    JsonArray mediaJsonArray = parser.parse(FileUtil.readStream(new FileInputStream(mediaJson)).toString()).getAsJsonArray();
                    for (JsonElement jsonElement : mediaJsonArray) {
                        MediaContent mediaContent = new MediaContent(parser.parse(jsonElement.getAsString()).getAsJsonObject());
                        Page page = mPages.get(mediaContent.getPageNumber() - 1);
                        if (page.getMediaContent() == null) {
                            page.setMediaContent(new ArrayList<>());
                        }
                        // Video items are rebuilt through the media content builder before being
                        // attached; other items are attached as read.
                        if (mediaContent.isVideoContent()) {
                            page.getMediaContent().add(ServiceLocator.getInstance().getMediaContentBuilder().createVideoContent(mediaContent));
                        } else {
                            page.getMediaContent().add(mediaContent);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading the cache is logged, and media already attached to
                    // earlier pages stays in place.
                    Timber.e(e);
                }
            }
        });

        try {
            file = new ZipFile(mMyLibraryItem.getLayoutFile());

            // An archive without layout.xml parses nothing, leaving mPages null so load falls back
            // to the database.
            ZipEntry entry = file.getEntry(LAYOUT_XML_FILE_NAME);
            if (entry != null) {
                input = file.getInputStream(entry);
                Xml.parse(new InputStreamReader(input, StandardCharsets.UTF_8), issueElement.getContentHandler());
            }

        } catch (Exception e) {
            Timber.e(e);
        } finally {
            // Stream and archive are closed in separate try blocks so a failure closing one still
            // lets the other close.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
    }

    /**
     * Walks pages in stored order, keeping the first page of each run of the same non-empty
     * section plus every page with no section; a new entry starts only when a section differs from
     * the last non-empty one seen, so sections A, none, A give two entries. For right-to-left
     * issues each entry is inserted at the front, giving reverse order.
     */
    public List<Page> getSections() {
        List<Page> sectionPages = new LinkedList<>();

        String currentSection = "";

        for (Page page : getPages(false)) {
            if (page.getSection() != null && page.getSection().length() != 0) {
                if (!currentSection.equals(page.getSection())) {
                    currentSection = page.getSection();

                    if (isRightToLeft()) {
                        sectionPages.add(0, page);
                    } else {
                        sectionPages.add(page);
                    }
                }
            } else {
                if (isRightToLeft()) {
                    sectionPages.add(0, page);
                } else {
                    sectionPages.add(page);
                }
            }
        }

        return sectionPages;
    }

    public boolean containsArticles() {
        return !mArticlesUUIDMap.isEmpty();
    }

    public int getArticleCount() {
        return mArticlesUUIDMap.size();
    }

    /**
     * Reverses a copy so the cached list from getFlatArticles keeps stored order.
     */
    public List<Article> getFlatArticlesOrdered() {
        List<Article> result = getFlatArticles();
        if (mIsRightToLeft) {
            result = new ArrayList<>(result);
            Collections.reverse(result);
        }
        return result;
    }

    /**
     * Built once and cached; later changes to pages or articles are not reflected until mArticles
     * is cleared. The RTL reverse in getFlatArticlesOrdered works on a copy of this cached list.
     */
    public List<Article> getFlatArticles() {
        if (mArticles == null) {
            mArticles = new ArrayList<>(getArticleCount());
            mArticleLongKeys = new ArrayList<>(getArticleCount());
            // Always walks pages in stored order, whatever the reading direction.
            if (getPages() != null) {
                for (Page page : getPages()) {
                    if (page.getArticles() != null) {
                        for (Article article : page.getArticles()) {
                            mArticles.add(article);
                            mArticleLongKeys.add(article.getLongArticleId());
                        }
                    }
                }
            }
        }
        return mArticles;
    }

    public List<Article> getDisplayArticles() {
        return getFlatArticles();
    }

    public List<String> getArticleLongKeys() {
        // Builds the cache as a side effect when it has not been built yet.
        if (mArticleLongKeys == null) {
            getFlatArticles();
        }
        return mArticleLongKeys;
    }

    public List<String> getLongKeysPortion(int portionPosition) {
        if (mArticleLongKeys == null) {
            getFlatArticles();
        }
        List<String> result;
        // Returns a view of the cached key list, not a copy: with 100 keys, position 40 yields
        // keys 40 to 79 and position 80 yields the last 20.
        if ((portionPosition + ARTICLE_KEYS_PORTION) > mArticleLongKeys.size()) {
            result = mArticleLongKeys.subList(portionPosition, mArticleLongKeys.size());
        } else {
            result = mArticleLongKeys.subList(portionPosition, portionPosition + ARTICLE_KEYS_PORTION);
        }
        return result;
    }

    public String joinKeys(List<String> keys) {
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // Each key gets a trailing comma and the final one is removed afterward, so ["a", "b"]
            // becomes "a,b".
            builder.append(key).append(",");
        }
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    public Disposable loadPageSets() {
        return loadPageSets(null);
    }

    public Disposable loadPageSets(Runnable onLoadComplete) {
        // Resolves the library item's service by name, falling back to the default service.
        Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(getMyLibraryItem().getServiceName());

        return PageSetService.getIssuePageSets(service, getMyLibraryItem().getIssueId())
                .flatMap(pageSetList -> {
                    // Collects the distinct page set ids so collections are requested in one call,
                    // then attaches each set's collections by its id.
                    Set<String> ids = new HashSet<>();
                    for (PageSet pageSet : pageSetList) {
                        ids.add(pageSet.getId());
                    }
                    return PageSetService.getPageSetsCollections(service, ids).map(collectionMap -> {
                        for (PageSet pageSet : pageSetList) {
                            pageSet.setCollections(collectionMap.get(pageSet.getId()));
                        }
                        return pageSetList;
                    });
                }).subscribe(list -> {
                    mPageSets = list;
                    // Union of page numbers across all sets; each page is then flagged by whether
                    // its number appears in it.
                    Set<Integer> pages = new HashSet<>();
                    for (PageSet pageSet : mPageSets) {
                        pages.addAll(pageSet.getPages());
                    }
                    for (Page page : mPages) {
                        page.setHasPageSet(pages.contains(page.getNumber()));
                    }
                    // Runs only on success, after the flags are set; errors are logged at debug
                    // level and skip the callback.
                    if (onLoadComplete != null) {
                        onLoadComplete.run();
                    }
                }, throwable -> Timber.tag("IssueLayout").d(throwable.getMessage()));
    }

    /**
     * Returns the first loaded page set covering the same pages, or null before loadPageSets has
     * succeeded.
     */
    public PageSet getPageSet(Set<Integer> pages) {
        if (mPageSets == null) {
            return null;
        }
        for (PageSet pageSet : mPageSets) {
            if (pageSet.isTheSamePages(pages)) {
                return pageSet;
            }
        }
        return null;
    }

    public List<PageSet> getPageSets() {
        return mPageSets;
    }

    /**
     * Keeps articles with a non-null title and replaces a page's list only when something was
     * dropped.
     */
    private void removeItemsWithoutTitles() {
        if (getPages() == null) return;

        for (Page page : getPages()) {
            List<Article> articleArrayList = page.getArticles();
            List<Article> finallyAttr = new ArrayList<>();

            if (articleArrayList == null || articleArrayList.isEmpty()) continue;

            for (Article article : articleArrayList) {

                if (article.getTitle() != null) {
                    finallyAttr.add(article);
                }
            }

            if (finallyAttr.size() != articleArrayList.size()) {
                page.setArticles(finallyAttr);
            }
        }
    }

    private void removeItemsWithEmptyTextLines() {
        if (getPages() == null) return;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(getLayoutFile());
            // With the issue JSON API enabled, text comes from downloaded article JSON keyed by
            // base long id, falling back to the layout archive for articles without an entry;
            // otherwise all text comes from the archive.
            if (mAppConfiguration.getOemParams().getUseIssueJsonApi()) {
                Map<String, JsonObject> map = mDownloadedArticlesRepository.getArticles(mMyLibraryItem);
                for (Page page : getPages()) {
                    List<Article> articleArrayList = page.getArticles();
                    if (articleArrayList == null || articleArrayList.isEmpty()) continue;

                    for (Article article : articleArrayList) {
                        JsonObject jsonObject = map.get(article.getBaseLongArticleId());
                        if (jsonObject != null) {
                            article.loadText(jsonObject);
                        } else {
                            article.loadText(zipFile);
                        }
                    }
                }
            } else {
                for (Page page : getPages()) {
                    List<Article> articleArrayList = page.getArticles();
                    if (articleArrayList == null || articleArrayList.isEmpty()) continue;

                    for (Article article : articleArrayList) {
                        article.loadText(zipFile);
                    }
                }
            }
        } catch (Throwable error) {
            // A load failure is logged and the filtering below still runs on whatever text was
            // loaded.
            Timber.e(error);
        } finally {
            FileUtil.closeStream(zipFile);
        }

        for (Page page : getPages()) {
            List<Article> articleArrayList = page.getArticles();
            List<Article> finallyAttr = new ArrayList<>();

            if (articleArrayList == null || articleArrayList.isEmpty()) continue;

            for (Article article : articleArrayList) {
                String[] arr = article.getTextLines(true, true, false).toArray(new String[0]);

                int sumTextLength = 0;
                // Line lengths are summed only until the total passes the configured minimum; the
                // article is added at that moment and the loop condition then ends, so it is added
                // once. With a minimum of 100 and lines of 60 and 50 characters, the total reaches
                // 110 on the second line and the article is kept; an article whose lines total 100
                // or less is dropped.
                for (int j = 0; j < arr.length && sumTextLength <= mAppConfiguration.getReadingSettings().getMinArticleWidth(); j++) {
                    if (!TextUtils.isEmpty(arr[j])) {
                        sumTextLength += arr[j].length();
                    }
                    if (sumTextLength > mAppConfiguration.getReadingSettings().getMinArticleWidth()) {
                        finallyAttr.add(article);
                    }
                }
            }

            if (finallyAttr.size() != articleArrayList.size()) {
                page.setArticles(finallyAttr);
            }
        }
    }

    /**
     * Kept as an alias of containsArticles.
     */
    @Deprecated
    public boolean containsSmartInfo() {
        return containsArticles();
    }

    public void setPages(List<Page> pages) {
        mPages = pages;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IssueLayout{");
        sb.append("mPages=").append(mPages.size());
        sb.append(", mIsRightToLeft=").append(mIsRightToLeft);
        sb.append(", mArticlesUUIDMap=").append(mArticlesUUIDMap.keySet());
        sb.append(", mArticles=").append(mArticles != null ? mArticles.size() : "null");
        sb.append(", mArticleLongKeys=").append(mArticleLongKeys);
        sb.append(", mPageSets=").append(mPageSets != null ? mPageSets.size() : "null");
        sb.append('}');
        return sb.toString();
    }
}
