/*
 * Loads articles from the service as RxJava Singles, through either the v1 articles endpoints or
 * the articles/GetItems and articles/GetArticle endpoints. Single-article calls parse the JSON
 * into an Article with LoaderFromJson on the computation scheduler, while the batch calls hand
 * back raw JSON for the caller to parse. Translated single articles are memoised in a static list
 * keyed by language and long article ID. That list is checked before any request and filled only
 * after a successful parse. Issue articles come from a full URL fetched without a token or PR
 * verification.
 */
package com.evsanor.pressreader.android.core.net;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.article.LoaderFromJson;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArticleService {

    /**
     * Unbounded process-wide cache of translations; it is never cleared here and is safe for
     * concurrent reads and writes.
     */
    private static List<TranslatedArticle> translatedArticles = new CopyOnWriteArrayList<>();

    /**
     * Asks for every article field (ArticleFields.All) with confirm=true and parses the root
     * object directly.
     */
    public static Single<Article> getArticle(Service service, String longArticleId) {
        return new JsonRequestHelper(service, "v1/articles/" + longArticleId)
                .appendQueryParameter("confirm", "true")
                .appendQueryParameter("articleFields", Integer.toString(ArticleFields.All))
                .get()
                .observeOn(Schedulers.computation())
                .map(root -> LoaderFromJson.parse(root.getAsJsonObject()));
    }

    /**
     * Fetches one article through GetItems; extra args are appended after the fixed parameters,
     * and the first element of the response's Articles array becomes the result.
     */
    public static Single<Article> getArticle(Service service, String longArticleId, String query, Map<String, String> args) {
        JsonRequestHelper helper = new JsonRequestHelper(service, "articles/GetItems")
                .appendQueryParameter("articles", longArticleId)
                .appendQueryParameter("pages", "")
                .appendQueryParameter("options", "1")
                .appendQueryParameter("comment", "LatestByAll")
                .appendQueryParameter("viewType", query);

        if (args != null) {
            for (String k : args.keySet()) {
                helper.appendQueryParameter(k, args.get(k));
            }
        }

        return helper.get()
                .observeOn(Schedulers.computation())
                .map(root -> {
                    JsonArray articles = root.getAsJsonObject().getAsJsonArray("Articles");
                    return LoaderFromJson.parse(articles.get(0).getAsJsonObject());
                });
    }

    public static Single<Article> getTranslatedArticle(Service service, String longArticleId, String language) {
        // Linear scan of the cache; a hit needs both the language and the long article ID to
        // match, and it skips the network entirely.
        for (TranslatedArticle ta : translatedArticles) {
            if (ta.language.equals(language) && ta.article.getLongArticleId().equals(longArticleId)) {
                return Single.just(ta.article);
            }
        }

        // On a miss the translation is requested through GetArticle with useContentProxy, and the
        // parsed Article is added to the cache only when the Single succeeds, so a failed request
        // leaves nothing behind.
        return new JsonRequestHelper(service, "articles/GetArticle")
                .appendQueryParameter("key", longArticleId)
                .appendQueryParameter("options", "1")
                .appendQueryParameter("lng", language)
                .appendQueryParameter("useContentProxy", "true")
                .get()
                .observeOn(Schedulers.computation())
                .map(root -> LoaderFromJson.parse(root.getAsJsonObject()))
                .doOnSuccess(a -> translatedArticles.add(new TranslatedArticle(language, a)));
    }

    /**
     * IDs are joined with a trailing comma, so a and b become "a,b," and an empty collection sends
     * an empty ids value. The JSON array is returned unparsed.
     */
    public static Single<JsonArray> getTranslatedArticlesV2(Service service, Collection<String> longArticleIds, int articleFields, String language) {
        StringBuilder aids = new StringBuilder();
        for (String lid : longArticleIds) {
            aids.append(lid).append(",");
        }

        return new JsonRequestHelper(service, "v1/articles")
                .appendQueryParameter("ids", aids.toString())
                .appendQueryParameter("articleFields", Integer.toString(articleFields))
                .appendQueryParameter("lang", language)
                .get()
                .observeOn(Schedulers.computation())
                .map(root -> root.getAsJsonArray());
    }

    /**
     * Delegates to getArticles with viewType text and passes the language as an extra language
     * parameter.
     */
    public static Single<JsonElement> getTranslatedArticles(Service service, Collection<String> longArticleIds, String language) {
        Map<String, String> args = new HashMap<>();
        args.put("language", language);
        return getArticles(service, longArticleIds, "text", args);
    }

    /**
     * Builds the same GetItems request as the single-article overload, but with a comma-terminated
     * ID list; there is no observeOn and no parsing, so the raw root is returned as
     * JsonRequestHelper.get emits it.
     */
    public static Single<JsonElement> getArticles(Service service, Collection<String> longArticleIds, String query, Map<String, String> args) {
        StringBuilder aids = new StringBuilder();
        for (String lid : longArticleIds) {
            aids.append(lid).append(",");
        }

        JsonRequestHelper helper = new JsonRequestHelper(service, "articles/GetItems")
                .appendQueryParameter("articles", aids.toString())
                .appendQueryParameter("pages", "")
                .appendQueryParameter("options", "1")
                .appendQueryParameter("comment", "LatestByAll")
                .appendQueryParameter("viewType", query);

        if (args != null) {
            for (String k : args.keySet()) {
                helper.appendQueryParameter(k, args.get(k));
            }
        }

        return helper.get();
    }

    public static Single<JsonElement> getIssueArticles(Service service, String productId) {
        // productId is parsed as a complete URI instead of being used as a path string; the
        // request carries no token, and verification with the key is turned off.
        JsonRequestHelper helper = new JsonRequestHelper(service, Uri.parse(productId));
        helper.setNoToken();
        helper.enablePrVerificationWithKey(false);
        return helper.get();
    }

    /**
     * Cache entry pairing a language with its translated Article; equality compares the language
     * and the long article ID, the same pair that the lookup in getTranslatedArticle matches on.
     */
    private static class TranslatedArticle {
        public final String language;
        public final Article article;

        public TranslatedArticle(String language, Article article) {
            this.language = language;
            this.article = article;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TranslatedArticle that = (TranslatedArticle) o;

            if (!that.language.equals(language)) return false;
            if (!that.article.getLongArticleId().equals(article.getLongArticleId())) return false;

            return true;
        }
    }
}
