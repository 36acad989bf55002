// Stand-in for the reader's JSON REST API "OnlineServices" (ResourceUrl.ONLINE_SERVICES, base URL
// from the DQ get-base-urls command; core/net/AuthService.getOnlineToken, JsonRequestHelper and the
// core/net/*Service classes, Retrofit services through OnlineServicesRetrofitProvider). JSON
// shapes follow the app's parsers: core/layout/article/LoaderFromJson (articles),
// HomeFeedDataProvider (v1/homefeed/items), CommentsThread/Comment (articlecomments),
// reading/nativeflow/model/Collection (collections), PageSetService (page sets, direct links), view/model/UserInfo (v1/accounts/current),
// ClientConfigRepository/TranslationLanguages (v1/clientconfig), the book users service's reading positions and
// the book service's licences (BooksUserRemoteDataSource, LicenseRemoteDataSource).
package stubs.reader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class OnlineServices {

    private final ReaderData data;
    private final ReaderServer server;
    private final Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
    /** The caller of the request being answered (for per-user fields such as userVote). */
    private final ThreadLocal<String> currentVoter = new ThreadLocal<>();

    OnlineServices(ReaderData data, ReaderServer server) {
        this.data = data;
        this.server = server;
    }

    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    ReaderServer.Reply handle(String method, String path, Map<String, String> q, byte[] body, String authorization) {
        try {
            JsonElement answer = route(method, trimSlash(path), q, body, authorization);
            return json(200, answer == null ? new JsonObject() : answer);
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("Message", e.getMessage());
            return json(e.status, err);
        } catch (Exception e) {
            JsonObject err = new JsonObject();
            err.addProperty("Message", String.valueOf(e));
            return json(500, err);
        }
    }

    private ReaderServer.Reply json(int status, JsonElement e) {
        return new ReaderServer.Reply(status, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static String trimSlash(String p) {
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    // ---- auth ---------------------------------------------------------------------------------

    /** auth/?ticket=... (AuthService.getOnlineToken): a DQ auth ticket becomes an access token. */
    private JsonElement token(Map<String, String> q) throws HttpError {
        String activation = data.tickets.get(String.valueOf(q.get("ticket")));
        if (activation == null || !data.activations.containsKey(activation)) throw new HttpError(401, "Invalid ticket");
        String token = UUID.randomUUID().toString();
        data.tokens.put(token, activation);
        JsonObject o = new JsonObject();
        o.addProperty("Token", token);
        o.addProperty("ExpiresIn", 3600);
        return o;
    }

    /** The activation behind the request's access token (query accessToken or Authorization). */
    private ReaderData.Activation caller(Map<String, String> q, String authorization) throws HttpError {
        String token = q.get("accessToken");
        if ((token == null || token.isEmpty()) && authorization != null) {
            token = authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
        }
        String number = token == null ? null : data.tokens.get(token);
        ReaderData.Activation a = number == null ? null : data.activations.get(number);
        if (a == null) throw new HttpError(401, "Authorization has been denied for this request.");
        return a;
    }

    private ReaderData.Account account(ReaderData.Activation a) throws HttpError {
        ReaderData.Account account = a.registered ? data.accounts.get(a.userName.toLowerCase(Locale.US)) : null;
        if (account == null) throw new HttpError(403, "Sign in required");
        return account;
    }

    // ---- routing ------------------------------------------------------------------------------

    private JsonElement route(String method, String path, Map<String, String> q, byte[] body, String authorization) throws Exception {
        String lower = path.toLowerCase(Locale.US);
        if (lower.equals("auth")) return token(q);
        ReaderData.Activation a = caller(q, authorization);
        currentVoter.set(a.registered ? a.userName.toLowerCase(Locale.US) : a.activationNumber);
        String[] seg = path.split("/");

        if (lower.equals("v1/clientconfig") || lower.equals("config")) return clientConfig();
        if (lower.equals("v1/homefeed/items")) return homeFeed(q);
        if (lower.equals("v1/homefeed/token")) {
            JsonObject o = new JsonObject();
            o.addProperty("token", "0");
            return o;
        }
        if (lower.equals("v2/search")) return search(q);
        if (lower.equals("articles/getarticle")) return article(parseId(q.get("key")), q.get("lng"), a);
        if (lower.equals("articles/getitems")) {
            JsonObject o = new JsonObject();
            o.add("Articles", articles(q.get("articles"), q.get("language"), a));
            return o;
        }
        if (lower.equals("v1/articles")) return articles(q.get("ids"), q.get("lang"), a);
        if (seg.length == 3 && lower.startsWith("v1/articles/")) return article(parseId(seg[2]), null, a);
        if (seg.length >= 4 && lower.startsWith("v1/articles/") && seg[3].equalsIgnoreCase("collections")) {
            return articleCollections(method, parseId(seg[2]), body, a);
        }
        if (seg.length >= 4 && lower.startsWith("v1/articles/") && seg[3].equalsIgnoreCase("directlink")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + "article/" + seg[2]);
            return o;
        }
        if (lower.equals("v1/pagesets") && "POST".equals(method)) return createPageSet(body);
        if (seg.length >= 4 && lower.startsWith("v1/pagesets/") && seg[3].equalsIgnoreCase("directlink")) {
            if (!pageSets.containsKey(seg[2])) throw new HttpError(404, "Page set not found");
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + "pageset/" + seg[2]);
            return o;
        }
        if (lower.equals("collections")) return collections(method, null, body, a);
        if (lower.startsWith("collections/")) return collections(method, seg[1], body, a);
        if (lower.startsWith("users/") && lower.endsWith("/items") && seg.length == 5) {
            return channel(seg[1]) != null ? channelItems(channel(seg[1]), seg[3], q) : collectionItems(seg[3], q, a);
        }
        if (lower.startsWith("user/") && lower.endsWith("/collections")) {
            return channel(seg[1]) != null ? channelCollections(channel(seg[1])) : collections("GET", null, null, a);
        }
        if (lower.startsWith("articlecomments/")) return comments(seg[1], q, a);
        if (lower.equals("social/profiles/current")) return socialProfile(a);
        if (lower.startsWith("v1/accounts/current")) return currentAccount(method, path.substring("v1/accounts/current".length()), body, a);
        if (lower.equals("onboarding")) return onboarding(method, body, a);
        if (lower.startsWith("v1/publications/feed")) return homeFeed(q); // MyPublicationFeedService: pages as the home feed
        if (lower.equals("pagesmetadata")) return pagesMetadata(q);
        if (lower.startsWith("issueinfo/getissueinfo")) return issueInfo(q);
        if (lower.equals("contentrestrictions/issues")) return restrictions(q);
        if (lower.startsWith("catalog/")) return catalog(lower.substring("catalog/".length()), q);
        if (lower.equals("social/vote") || lower.equals("social/get")) return vote(lower.equals("social/vote"), q, a);
        if (lower.equals("sponsorshipmanager/getgeofencinghotzonelocations")) return new JsonArray(); // no hotspots here
        if (lower.equals("sponsorshipmanager/searchhotzoneclusterswithbounds")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"NELat", "NELng", "SWLat", "SWLng"}) o.addProperty(k, 0);
            o.add("Locations", new JsonArray());
            return o;
        }
        if (lower.equals("user/getlatestreadissues")) return new JsonArray();
        if (lower.startsWith("personalization/v1/")) return interests(method, lower.substring("personalization/v1/".length()), q, body, a);
        if (lower.startsWith("mynewspapers/")) return myNewspapers(seg[1], q, a);
        if (lower.startsWith("v1/analyticprofiles")) return new JsonArray();
        if (seg.length == 5 && lower.startsWith("books/v1/books/") && lower.endsWith("/reading-position")) {
            return readingPosition(method, parseId(seg[3]), body);
        }
        if (seg.length == 5 && lower.startsWith("books/v1/content/") && lower.endsWith("/license") && "POST".equals(method)) {
            return bookLicense(seg[3], body);
        }
        throw new HttpError(404, "No such endpoint: " + path);
    }

    private static long parseId(String s) throws HttpError {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            throw new HttpError(400, "Bad article id " + s);
        }
    }

    private JsonElement clientConfig() {
        JsonObject root = new JsonObject();
        JsonObject ui = new JsonObject();
        JsonObject signIn = new JsonObject();
        signIn.add("externalSystems", new JsonArray());
        ui.add("signIn", signIn);
        JsonObject manage = new JsonObject();
        manage.add("externalSystems", new JsonArray());
        ui.add("manageAccount", manage);
        root.add("ui", ui);
        // translation between the languages of the shipped publications
        JsonObject translation = new JsonObject();
        translation.addProperty("enable", true);
        JsonObject languages = new JsonObject();
        List<String[]> langs = new ArrayList<>();
        for (ReaderData.Publication p : data.publications) {
            boolean seen = false;
            for (String[] l : langs) seen |= l[0].equals(p.languageIso);
            if (!seen) langs.add(new String[]{p.languageIso, p.language});
        }
        for (String[] l : langs) {
            JsonObject lang = new JsonObject();
            lang.addProperty("name", l[1]);
            JsonArray pairs = new JsonArray();
            for (String[] other : langs) if (!other[0].equals(l[0])) pairs.add(other[0]);
            lang.add("pairs", pairs);
            languages.add(l[0], lang);
        }
        translation.add("languages", languages);
        root.add("translation", translation);
        // the image server (mastheads, article images) and the radio's audio base (SmartFlowConfig): this server's files
        JsonObject config = new JsonObject();
        JsonObject download = new JsonObject();
        download.addProperty("url", server.baseUrl() + "files/images/");
        JsonObject imageServer = new JsonObject();
        imageServer.add("download", download);
        config.add("imageServer", imageServer);
        JsonObject radio = new JsonObject();
        radio.addProperty("baseUrl", server.baseUrl() + "files/");
        radio.addProperty("providerId", "audio");
        config.add("radio", radio);
        root.add("config", config);
        for (Map.Entry<String, String> e : data.config.entrySet()) root.addProperty(e.getKey(), e.getValue());
        return root;
    }

    // ---- articles -----------------------------------------------------------------------------

    /** An article in the "new format" LoaderFromJson.parseNewFormat reads. */
    private JsonObject articleJson(ReaderData.Article original, String language) {
        // a language the data file translates the article into serves that translation's title and text
        ReaderData.Article art = original;
        ReaderData.Article tr = original.translations == null || language == null ? null : original.translations.get(language);
        if (tr != null) {
            art = new ReaderData.Article();
            art.id = original.id; art.page = original.page; art.section = original.section; art.byline = original.byline;
            art.publication = original.publication; art.issue = original.issue;
            art.title = tr.title; art.text = tr.text; art.images = original.images;
        }
        String voter = currentVoter.get();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(art.id));
        o.addProperty("title", art.title);
        o.addProperty("author", art.byline);
        JsonObject issue = new JsonObject();
        JsonObject newspaper = new JsonObject();
        newspaper.addProperty("name", art.publication.title);
        newspaper.addProperty("cid", art.publication.cid);
        issue.add("newspaper", newspaper);
        issue.addProperty("date", art.issue.date + "T00:00:00");
        issue.addProperty("version", art.issue.version);
        issue.addProperty("id", art.issue.id());
        JsonObject page = new JsonObject();
        for (ReaderData.Page p : art.issue.pages) {
            if (p.number == art.page) {
                page.addProperty("name", p.name);
                page.addProperty("number", p.number);
            }
        }
        issue.add("page", page);
        o.add("issue", issue);
        // LoaderFromJson reads images by id (a string id is the image's region key), caption and size
        JsonArray images = new JsonArray();
        for (ReaderData.Image im : art.images) {
            JsonObject image = new JsonObject();
            image.addProperty("id", im.regionGuid());
            image.addProperty("caption", im.caption);
            JsonObject size = new JsonObject();
            size.addProperty("width", im.width);
            size.addProperty("height", im.height);
            image.add("size", size);
            images.add(image);
        }
        o.add("images", images);
        JsonArray paragraphs = new JsonArray();
        JsonObject title = new JsonObject();
        title.addProperty("type", "title");
        title.addProperty("text", art.title);
        paragraphs.add(title);
        for (String sentence : art.text.split("(?<=\\.) ")) {
            JsonObject para = new JsonObject();
            para.addProperty("type", "text");
            para.addProperty("text", sentence);
            paragraphs.add(para);
        }
        o.add("paragraphs", paragraphs);
        o.addProperty("shortContent", art.text.length() > 120 ? art.text.substring(0, 120) : art.text);
        int[] counts = votes(art.id, voter);
        JsonObject votes = new JsonObject();
        votes.addProperty("likes", counts[1]);
        votes.addProperty("dislikes", counts[2]);
        votes.addProperty("userVote", counts[0]);
        o.add("votes", votes);
        JsonObject comments = new JsonObject();
        comments.addProperty("count", commentsOf(art.id).size());
        o.add("comments", comments);
        o.addProperty("language", language == null ? art.publication.languageIso : language);
        o.addProperty("originalLanguage", art.publication.languageIso);
        return o;
    }

    private JsonElement article(long id, String language, ReaderData.Activation a) throws HttpError {
        ReaderData.Article art = data.article(id);
        if (art == null) throw new HttpError(404, "Article not found");
        return articleJson(art, language);
    }

    private JsonArray articles(String ids, String language, ReaderData.Activation a) throws HttpError {
        JsonArray r = new JsonArray();
        if (ids == null) return r;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            ReaderData.Article art = data.article(parseId(id));
            if (art != null) r.add(articleJson(art, language));
        }
        return r;
    }

    /** v1/homefeed/items and v1/publications/feed/{collection}: every article, newest issue first; tokens are positions in that list. */
    private JsonElement homeFeed(Map<String, String> q) {
        List<ReaderData.Article> all = data.allArticles();
        int limit = intParam(q.get("limit"), 20);
        int direction = intParam(q.get("direction"), 1);
        boolean include = "true".equalsIgnoreCase(q.get("include"));
        String token = q.get("token");
        int start;
        int end;
        if (token == null || token.isEmpty()) {
            start = 0;
            end = Math.min(all.size(), limit);
        } else if (direction == 1) {
            int t = intParam(token, 0);
            start = include ? t : t + 1;
            end = Math.min(all.size(), start + limit);
        } else {
            int t = intParam(token, 0);
            end = include ? t + 1 : t;
            start = Math.max(0, end - limit);
        }
        start = Math.max(0, Math.min(start, all.size()));
        end = Math.max(start, Math.min(end, all.size()));
        JsonArray items = feedItems(all, start, end);
        JsonObject meta = new JsonObject();
        meta.addProperty("firstToken", String.valueOf(start));
        meta.addProperty("lastToken", String.valueOf(Math.max(start, end - 1)));
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("items", items);
        return o;
    }

    /** Articles start..end-1 as feed items: {"id", "type": 1, "data": the article}. */
    private JsonArray feedItems(List<ReaderData.Article> articles, int start, int end) {
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(articles.get(i).id));
            item.addProperty("type", 1);
            item.add("data", articleJson(articles.get(i), null));
            items.add(item);
        }
        return items;
    }

    private static int intParam(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** v2/search: articles whose title, byline or text contain every word of Query. */
    private JsonElement search(Map<String, String> q) {
        String query = q.getOrDefault("Query", "").toLowerCase(Locale.ROOT).trim();
        String languages = q.get("Languages");
        int limit = intParam(q.get("Limit"), 20);
        int offset = intParam(q.get("ContinuationToken"), 0);
        List<ReaderData.Article> hits = new ArrayList<>();
        for (ReaderData.Article art : data.allArticles()) {
            String hay = (art.title + " " + art.byline + " " + art.text).toLowerCase(Locale.ROOT);
            boolean all = !query.isEmpty();
            for (String w : query.split("\\s+")) all &= hay.contains(w);
            if (all && (languages == null || languages.isEmpty() || languages.contains(art.publication.languageIso))) hits.add(art);
        }
        // "items" as flat 2lp articles (SearchRepository's FlowBlockFactory reads issue, title and the preview text of
        // ShortTextLength characters at the item's top), "Items" by RegionId (SearchDataProvider)
        int preview = intParam(q.get("ShortTextLength"), 200);
        JsonArray items = new JsonArray();
        JsonArray regionItems = new JsonArray();
        int next = offset;
        for (int i = offset; i < hits.size() && i < offset + limit; i++, next++) {
            JsonObject item = articleJson(hits.get(i), null);
            item.addProperty("type", 1);
            String text = hits.get(i).text;
            item.addProperty("text", text.length() > preview ? text.substring(0, preview) : text);
            items.add(item);
            JsonObject region = new JsonObject();
            region.addProperty("RegionId", String.valueOf(hits.get(i).id));
            regionItems.add(region);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("Items", regionItems);
        o.addProperty("totalCount", hits.size());
        o.addProperty("continuationToken", next);
        return o;
    }

    private JsonElement pagesMetadata(Map<String, String> q) throws HttpError {
        ReaderData.Issue issue = data.issueById(q.get("issue"));
        if (issue == null) throw new HttpError(404, "Issue not found");
        List<String> wanted = new ArrayList<>();
        for (String n : q.getOrDefault("pagenumbers", "").split(",")) if (!n.trim().isEmpty()) wanted.add(n.trim());
        JsonArray pages = new JsonArray();
        for (ReaderData.Page p : issue.pages) {
            if (!wanted.isEmpty() && !wanted.contains(String.valueOf(p.number))) continue;
            JsonObject page = new JsonObject();
            page.addProperty("PageNumber", p.number);
            page.addProperty("PageName", p.name);
            page.addProperty("SectionName", p.section);
            JsonArray articles = new JsonArray();
            for (ReaderData.Article a : issue.articles) {
                if (a.page != p.number) continue;
                // MyLibraryItem reads RegionId (the layout's region-id), ArticleId, Comments, LikeIt, HateIt
                JsonObject art = new JsonObject();
                art.addProperty("RegionId", String.valueOf(a.id));
                art.addProperty("ArticleId", String.valueOf(a.id));
                art.addProperty("Comments", commentsOf(a.id).size());
                art.addProperty("LikeIt", 0);
                art.addProperty("HateIt", 0);
                articles.add(art);
            }
            page.add("Articles", articles);
            pages.add(page);
        }
        return pages;
    }

    /** Votes per article: voter -> +1 / -1, kept in data.favorites under "vote|article|voter". */
    private int[] votes(long articleId, String voter) {
        int likes = 0;
        int hates = 0;
        int mine = 0;
        String prefix = "vote|" + articleId + "|";
        for (Map.Entry<String, String> e : data.favorites.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            int v = Integer.parseInt(e.getValue());
            if (v > 0) likes++;
            if (v < 0) hates++;
            if (e.getKey().equals(prefix + voter)) mine = v;
        }
        return new int[]{mine, likes, hates};
    }

    /** social/vote?id=&vote= and social/get?id= (SocialService): [Vote, LikeItVotes, HateItVotes]. */
    private JsonElement vote(boolean cast, Map<String, String> q, ReaderData.Activation a) throws HttpError {
        long id = parseId(q.get("id"));
        if (data.article(id) == null) throw new HttpError(404, "Article not found");
        String voter = a.registered ? a.userName.toLowerCase(Locale.US) : a.activationNumber;
        if (cast) {
            int v = Integer.signum(intParam(q.get("vote"), 0));
            if (v == 0) data.favorites.remove("vote|" + id + "|" + voter);
            else data.favorites.put("vote|" + id + "|" + voter, String.valueOf(v));
        }
        int[] r = votes(id, voter);
        JsonObject o = new JsonObject();
        o.addProperty("Vote", r[0]);
        o.addProperty("LikeItVotes", r[1]);
        o.addProperty("HateItVotes", r[2]);
        return o;
    }

    /** contentRestrictions/issues: no publisher restrictions (true would mean disabled). */
    private JsonElement restrictions(Map<String, String> q) {
        JsonArray r = new JsonArray();
        for (String id : q.getOrDefault("issues", "").split(",")) {
            if (data.issueById(id.trim()) == null) continue;
            JsonObject restrictions = new JsonObject();
            for (String k : new String[]{"emailSharing", "translation", "sound", "comments", "blogging"}) restrictions.addProperty(k, false);
            JsonObject o = new JsonObject();
            o.addProperty("issue", id.trim());
            o.add("restrictions", restrictions);
            r.add(o);
        }
        return r;
    }

    private JsonElement issueInfo(Map<String, String> q) throws HttpError {
        ReaderData.Issue issue = data.issueById(q.get("issue"));
        if (issue == null) throw new HttpError(404, "Issue not found");
        JsonObject o = new JsonObject();
        o.addProperty("Issue", issue.id());
        o.addProperty("Cid", issue.publication.cid);
        o.addProperty("Title", issue.publication.title);
        o.addProperty("IssueDate", issue.date);
        o.addProperty("Pages", issue.pages.size());
        o.addProperty("Version", issue.version);
        // IssuePagesPresenter reads Layout.LayoutVersion, PageSetViewHolder Newspaper.IsRightToLeft
        JsonObject layout = new JsonObject();
        layout.addProperty("LayoutVersion", issue.version);
        o.add("Layout", layout);
        JsonObject newspaper = new JsonObject();
        newspaper.addProperty("Cid", issue.publication.cid);
        newspaper.addProperty("Title", issue.publication.title);
        newspaper.addProperty("IsRightToLeft", false);
        o.add("Newspaper", newspaper);
        return o;
    }

    // ---- comments -----------------------------------------------------------------------------

    private List<ReaderData.Comment> commentsOf(long articleId) {
        List<ReaderData.Comment> r = new ArrayList<>();
        synchronized (data.comments) {
            for (ReaderData.Comment c : data.comments) if (c.articleId == articleId) r.add(c);
        }
        return r;
    }

    /** articlecomments/GetArticleThread, PostComment, EditComment, DeleteComment, VoteForPost, AbuseReport. */
    private JsonElement comments(String op, Map<String, String> q, ReaderData.Activation a) throws HttpError {
        String articleId = q.containsKey("articleid") ? q.get("articleid") : q.get("articleId");
        switch (op.toLowerCase(Locale.US)) {
            case "getarticlethread":
                return thread(parseId(articleId), a);
            case "postcomment": {
                ReaderData.Account account = account(a);
                ReaderData.Article art = data.article(parseId(articleId));
                if (art == null) throw new HttpError(404, "Article not found");
                String text = q.getOrDefault("text", "").trim();
                if (text.isEmpty()) throw new HttpError(400, "Empty comment");
                ReaderData.Comment c = new ReaderData.Comment();
                c.id = data.nextId();
                c.articleId = art.id;
                String parent = q.get("parentPostId");
                c.parentId = parent == null || parent.isEmpty() ? null : parseId(parent);
                c.author = account.userName;
                c.text = text;
                c.createdAt = System.currentTimeMillis();
                data.comments.add(c);
                return thread(art.id, a);
            }
            case "editcomment": {
                ReaderData.Account account = account(a);
                ReaderData.Comment c = ownComment(q.get("postId"), account);
                c.text = q.getOrDefault("text", c.text);
                return thread(c.articleId, a);
            }
            case "deletecomment": {
                ReaderData.Account account = account(a);
                ReaderData.Comment c = ownComment(q.get("postId"), account);
                data.comments.remove(c);
                return thread(c.articleId, a);
            }
            case "voteforpost":
            case "abusereport":
                account(a);
                return new JsonObject();
            default:
                throw new HttpError(404, "No such comment operation " + op);
        }
    }

    private ReaderData.Comment ownComment(String postId, ReaderData.Account account) throws HttpError {
        long id = parseId(postId);
        synchronized (data.comments) {
            for (ReaderData.Comment c : data.comments) {
                if (c.id == id) {
                    if (!c.author.equalsIgnoreCase(account.userName)) throw new HttpError(403, "Not your comment");
                    return c;
                }
            }
        }
        throw new HttpError(404, "Comment not found");
    }

    private JsonElement thread(long articleId, ReaderData.Activation a) throws HttpError {
        ReaderData.Article art = data.article(articleId);
        if (art == null) throw new HttpError(404, "Article not found");
        List<ReaderData.Comment> list = commentsOf(articleId);
        JsonObject t = new JsonObject();
        t.addProperty("ArticleId", String.valueOf(art.id));
        t.addProperty("ArticleTitle", art.title);
        t.addProperty("IssueId", art.issue.id());
        t.addProperty("LikeItVotes", 0);
        t.addProperty("HateItVotes", 0);
        t.add("CurrentArticleVote", com.google.gson.JsonNull.INSTANCE);
        t.addProperty("PostsCount", list.size());
        JsonArray posts = new JsonArray();
        for (ReaderData.Comment c : list) {
            ReaderData.Account author = data.accounts.get(c.author.toLowerCase(Locale.US));
            JsonObject p = new JsonObject();
            p.addProperty("PostId", String.valueOf(c.id));
            p.addProperty("ParentPostId", c.parentId == null ? "0" : String.valueOf(c.parentId));
            p.addProperty("IsDeleted", false);
            p.addProperty("RawText", c.text);
            p.add("CommentKey", com.google.gson.JsonNull.INSTANCE);
            p.addProperty("UserAccountNumber", author == null ? 0 : author.accountNumber);
            JsonObject profile = new JsonObject();
            profile.addProperty("Nickname", author == null ? c.author : author.firstName + " " + author.lastName);
            profile.addProperty("ProfileId", author == null ? c.author : String.valueOf(author.accountNumber));
            profile.addProperty("IsProfilePrivate", false);
            profile.addProperty("PhotoUrl", "");
            profile.addProperty("Location", "");
            profile.addProperty("FollowedByCurrentUser", false);
            p.add("UserProfile", profile);
            p.addProperty("PostTimeStamp", c.createdAt / 1000);
            p.addProperty("LikeItVotes", 0);
            p.addProperty("HateItVotes", 0);
            p.add("CurrentVote", com.google.gson.JsonNull.INSTANCE);
            p.add("Artifacts", new JsonArray());
            posts.add(p);
        }
        t.add("Posts", posts);
        return t;
    }

    // ---- collections (bookmarks) --------------------------------------------------------------

    private JsonObject collectionJson(ReaderData.Collection c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("type", "readlater".equals(c.id) ? 1 : 2); // Collection.TYPE_SYSTEM / TYPE_USER
        o.addProperty("isPublic", false);
        o.addProperty("contentCount", c.articleIds.size());
        return o;
    }

    private List<ReaderData.Collection> collectionsOf(ReaderData.Account account) {
        String readLaterKey = account.userName + "|readlater";
        data.collections.computeIfAbsent(readLaterKey, k -> {
            ReaderData.Collection c = new ReaderData.Collection();
            c.id = "readlater";
            c.name = "Read later";
            c.owner = account.userName;
            return c;
        });
        List<ReaderData.Collection> r = new ArrayList<>();
        for (ReaderData.Collection c : data.collections.values()) if (c.owner.equalsIgnoreCase(account.userName)) r.add(c);
        r.sort((x, y) -> x.name.compareToIgnoreCase(y.name));
        return r;
    }

    private ReaderData.Collection collection(ReaderData.Account account, String id) throws HttpError {
        for (ReaderData.Collection c : collectionsOf(account)) if (c.id.equals(id)) return c;
        throw new HttpError(404, "Collection not found");
    }

    private JsonElement collections(String method, String id, byte[] body, ReaderData.Activation a) throws HttpError {
        ReaderData.Account account = account(a);
        switch (method) {
            case "GET": {
                JsonArray items = new JsonArray();
                for (ReaderData.Collection c : collectionsOf(account)) {
                    if (id == null || c.id.equals(id)) items.add(collectionJson(c));
                }
                JsonObject o = new JsonObject();
                o.add("items", items);
                return o;
            }
            case "POST": {
                JsonObject in = parseObject(body);
                ReaderData.Collection c = new ReaderData.Collection();
                c.id = String.valueOf(data.nextId());
                c.name = in.has("name") ? in.get("name").getAsString() : "Collection " + c.id;
                c.owner = account.userName;
                data.collections.put(account.userName + "|" + c.id, c);
                return collectionJson(c);
            }
            case "PUT": {
                ReaderData.Collection c = collection(account, id);
                JsonObject in = parseObject(body);
                if (in.has("name")) c.name = in.get("name").getAsString();
                return collectionJson(c);
            }
            case "DELETE": {
                collection(account, id);
                data.collections.remove(account.userName + "|" + id);
                return new JsonObject();
            }
            default:
                throw new HttpError(405, "Method not allowed");
        }
    }

    // ---- a publisher channel's collections (data.json "channels") ------------------------------

    private ReaderData.Channel channel(String id) {
        for (ReaderData.Channel c : data.channels) if (c.id.equalsIgnoreCase(URLDecoder.decode(id, StandardCharsets.UTF_8))) return c;
        return null;
    }

    /** The channel's publication's articles, newest first, in the collection's section ("latest-news": every section). */
    private List<ReaderData.Article> channelArticles(ReaderData.Channel channel, String collectionId) {
        List<ReaderData.Article> r = new ArrayList<>();
        for (ReaderData.Article art : data.allArticles()) {
            if (art.publication.cid.equals(channel.cid)
                    && (collectionId.equals("latest-news") || art.section.equalsIgnoreCase(collectionId))) r.add(art);
        }
        return r;
    }

    /** user/{channel}/collections: "latest-news", then one collection a section, in the order they first appear. */
    private JsonElement channelCollections(ReaderData.Channel channel) {
        JsonArray items = new JsonArray();
        List<String> sections = new ArrayList<>();
        sections.add("Latest news");
        for (ReaderData.Article art : channelArticles(channel, "latest-news")) if (!sections.contains(art.section)) sections.add(art.section);
        for (String section : sections) {
            String id = section.equals("Latest news") ? "latest-news" : section.toLowerCase(Locale.US);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", section);
            o.addProperty("type", 2);
            o.addProperty("isPublic", true);
            o.addProperty("contentCount", channelArticles(channel, id).size());
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private JsonElement channelItems(ReaderData.Channel channel, String collectionId, Map<String, String> q) {
        return itemsPage(channelArticles(channel, URLDecoder.decode(collectionId, StandardCharsets.UTF_8)), q);
    }

    /**
     * A collection's items as CollectionDataProvider pages them: "Items" after the position startToken names (from the
     * first when absent), at most limit, and "Meta" with the LastToken to ask from next; past the end the page is empty.
     */
    private JsonElement itemsPage(List<ReaderData.Article> articles, Map<String, String> q) {
        String token = q.get("startToken");
        int start = token == null || token.isEmpty() ? 0 : intParam(token, -1) + 1;
        int end = Math.min(articles.size(), start + intParam(q.get("limit"), 18));
        JsonArray items = feedItems(articles, start, end);
        JsonObject meta = new JsonObject();
        meta.addProperty("LastToken", String.valueOf(Math.max(start, end) - 1));
        JsonObject o = new JsonObject();
        o.add("Items", items);
        o.add("Meta", meta);
        return o;
    }

    /** v1/articles/{id}/collections: GET the article's collections, PUT a set of ids, DELETE all. */
    private JsonElement articleCollections(String method, long articleId, byte[] body, ReaderData.Activation a) throws HttpError {
        ReaderData.Account account = account(a);
        if (data.article(articleId) == null) throw new HttpError(404, "Article not found");
        List<ReaderData.Collection> mine = collectionsOf(account);
        if ("PUT".equals(method) || "POST".equals(method)) {
            JsonElement in = body.length == 0 ? new JsonArray() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            JsonArray arr = in.isJsonArray() ? in.getAsJsonArray()
                    : in.getAsJsonObject().has("collections") ? in.getAsJsonObject().getAsJsonArray("collections") : new JsonArray();
            for (JsonElement e : arr) ids.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            for (ReaderData.Collection c : mine) {
                c.articleIds.remove(Long.valueOf(articleId));
                if (ids.contains(c.id)) c.articleIds.add(articleId);
            }
        } else if ("DELETE".equals(method)) {
            for (ReaderData.Collection c : mine) c.articleIds.remove(Long.valueOf(articleId));
        }
        JsonArray r = new JsonArray();
        for (ReaderData.Collection c : mine) if (c.articleIds.contains(articleId)) r.add(collectionJson(c));
        // the app reads {"collections": [...]} (CollectionHelper.quickBookmarkArticle, ArticleToolsBlock)
        JsonObject o = new JsonObject();
        o.add("collections", r);
        return o;
    }

    /** Page sets made by v1/pagesets (PageSetService.createPageSet), by id. */
    private final Map<String, JsonObject> pageSets = new java.util.concurrent.ConcurrentHashMap<>();

    /** POST v1/pagesets {"issue": cid, "pages": [...]}: the page set of those pages of the issue, its id "issue-page-page...". */
    private JsonElement createPageSet(byte[] body) throws HttpError {
        JsonObject in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!in.has("issue") || !in.has("pages") || in.getAsJsonArray("pages").size() == 0) throw new HttpError(400, "issue and pages required");
        List<Integer> pages = new ArrayList<>();
        for (JsonElement e : in.getAsJsonArray("pages")) pages.add(e.getAsInt());
        pages.sort(null);
        StringBuilder id = new StringBuilder(in.get("issue").getAsString());
        for (int p : pages) id.append('-').append(p);
        JsonObject set = in.deepCopy();
        set.addProperty("id", id.toString());
        pageSets.put(id.toString(), set);
        return set;
    }

    private JsonElement collectionItems(String collectionId, Map<String, String> q, ReaderData.Activation a) throws HttpError {
        ReaderData.Collection c = collection(account(a), collectionId);
        List<ReaderData.Article> articles = new ArrayList<>();
        for (Long id : c.articleIds) if (data.article(id) != null) articles.add(data.article(id));
        return itemsPage(articles, q);
    }

    /** The book users service's reading positions (BooksUserRemoteDataSource), per caller and book. */
    private final Map<String, JsonObject> readingPositions = new java.util.concurrent.ConcurrentHashMap<>();

    /** books/v1/books/{id}/reading-position: PUT records the position sent (BookPosition), GET gives it back stamped. */
    private JsonElement readingPosition(String method, long bookId, byte[] body) {
        String key = currentVoter.get() + "|" + bookId;
        if ("PUT".equals(method)) {
            JsonObject o = new JsonObject();
            o.addProperty("bookId", bookId);
            o.add("position", parseObject(body));
            o.addProperty("timestamp", java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC)
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
            readingPositions.put(key, o);
            return new JsonObject();
        }
        JsonObject saved = readingPositions.get(key);
        return saved == null ? com.google.gson.JsonNull.INSTANCE : saved;
    }

    /** The book service's own master key: not the app's (its KeyStorage holds a placeholder). */
    private final byte[] bookMasterKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    /**
     * books/v1/content/{contentId}/license (LicenseRemoteDataSource): an LCP-style licence for the device key sent,
     * its key check (the licence id) and a content key AES-CBC encrypted (IV first, pad length in each pad byte)
     * under HMAC-SHA256(master key, deviceKey).
     */
    private JsonElement bookLicense(String contentId, byte[] body) throws Exception {
        JsonObject in = parseObject(body);
        if (!in.has("deviceKey")) throw new HttpError(400, "deviceKey is required");
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(bookMasterKey, "HmacSHA256"));
        byte[] userKey = mac.doFinal(in.get("deviceKey").getAsString().getBytes(StandardCharsets.UTF_8));
        String id = contentId + "-" + UUID.randomUUID();
        JsonObject encryption = new JsonObject();
        JsonObject contentKey = new JsonObject();
        contentKey.addProperty("encrypted_value", aes(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8), userKey));
        encryption.add("content_key", contentKey);
        JsonObject keyCheck = new JsonObject();
        keyCheck.addProperty("key_check", aes(id.getBytes(StandardCharsets.UTF_8), userKey));
        encryption.add("user_key", keyCheck);
        JsonObject user = new JsonObject();
        user.addProperty("id", currentVoter.get());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("encryption", encryption);
        o.add("links", new JsonArray());
        o.add("user", user);
        o.add("rights", new JsonObject());
        return o;
    }

    private static String aes(byte[] plain, byte[] key) throws Exception {
        int pad = 16 - plain.length % 16;
        byte[] padded = java.util.Arrays.copyOf(plain, plain.length + pad);
        java.util.Arrays.fill(padded, plain.length, padded.length, (byte) pad);
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        byte[] enc = c.doFinal(padded);
        byte[] out = java.util.Arrays.copyOf(iv, 16 + enc.length);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return java.util.Base64.getEncoder().encodeToString(out);
    }

    private static JsonObject parseObject(byte[] body) {
        if (body == null || body.length == 0) return new JsonObject();
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---- account ------------------------------------------------------------------------------

    /** social/profiles/current (UserService.getCurrentProfile): the caller's social profile, an account's or the device's. */
    private JsonElement socialProfile(ReaderData.Activation a) {
        ReaderData.Account account = a.registered ? data.accounts.get(a.userName.toLowerCase(Locale.US)) : null;
        JsonObject o = new JsonObject();
        o.addProperty("ProfileId", account != null ? String.valueOf(account.accountNumber) : a.activationNumber);
        o.addProperty("EnAccountNumber", account != null ? String.valueOf(account.accountNumber) : null);
        o.addProperty("Nickname", account != null ? account.firstName : a.userName);
        return o;
    }

    private JsonElement currentAccount(String method, String sub, byte[] body, ReaderData.Activation a) throws HttpError {
        ReaderData.Account account = account(a);
        sub = trimSlash(sub).toLowerCase(Locale.US);
        JsonObject in = parseObject(body);
        switch (sub) {
            case "":
            case "/profile": {
                if ("DELETE".equals(method) && sub.isEmpty()) {
                    data.accounts.remove(account.userName.toLowerCase(Locale.US));
                    data.activations.values().removeIf(x -> x.registered && x.userName.equalsIgnoreCase(account.userName));
                    return new JsonObject();
                }
                if ("PUT".equals(method)) {
                    if (in.has("firstName")) account.firstName = in.get("firstName").getAsString();
                    if (in.has("lastName")) account.lastName = in.get("lastName").getAsString();
                }
                JsonObject o = new JsonObject();
                o.addProperty("email", account.userName);
                o.addProperty("firstName", account.firstName);
                o.addProperty("lastName", account.lastName);
                o.addProperty("nickname", account.firstName);
                o.addProperty("enAccountNumber", String.valueOf(account.accountNumber));
                o.addProperty("userProfileId", String.valueOf(account.accountNumber));
                if (account.passwordSet > 0) o.addProperty("lastPasswordChangeDate", java.time.Instant.ofEpochMilli(account.passwordSet).toString());
                return o;
            }
            case "/email": {
                if ("PUT".equals(method) && in.has("email")) {
                    String email = in.get("email").getAsString();
                    data.accounts.remove(account.userName.toLowerCase(Locale.US));
                    for (ReaderData.Activation x : data.activations.values()) {
                        if (x.registered && x.userName.equalsIgnoreCase(account.userName)) x.userName = email;
                    }
                    account.userName = email;
                    data.accounts.put(email.toLowerCase(Locale.US), account);
                }
                JsonObject o = new JsonObject();
                o.addProperty("email", account.userName);
                return o;
            }
            case "/password": {
                String current = in.has("currentPassword") ? in.get("currentPassword").getAsString() : null;
                if (current != null && !current.equals(account.password)) throw new HttpError(400, "The current password is wrong");
                if (!in.has("newPassword")) throw new HttpError(400, "New password is missing");
                account.password = in.get("newPassword").getAsString();
                account.passwordSet = System.currentTimeMillis();
                return new JsonObject();
            }
            case "/notificationsettings": {
                JsonObject o = new JsonObject();
                o.addProperty("enablePromotional", in.has("enablePromotional") && in.get("enablePromotional").getAsBoolean());
                o.addProperty("enableNewsDigest", in.has("enableNewsDigest") && in.get("enableNewsDigest").getAsBoolean());
                return o;
            }
            default:
                throw new HttpError(404, "No such account resource " + sub);
        }
    }

    private static String slug(String title) {
        return title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    private static JsonObject group(int id, String name, String iso, int count, boolean isCountry, String firstCid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("displayName", name);
        o.addProperty("slug", slug(name));
        o.addProperty("iso", iso);
        o.addProperty("publicationsCount", count);
        o.addProperty("titlePublicationCid", firstCid);
        o.addProperty("isCountry", isCountry);
        o.addProperty("displayNameLang", "en");
        return o;
    }

    /** catalog/navigationgroups (v3 PublicationsCatalogServices): countries, languages, categories. */
    private JsonElement navigationGroups(boolean withTypes) {
        JsonArray items = new JsonArray();
        int id = 1;
        JsonObject countries = group(id++, "Countries", null, data.publications.size(), false, null);
        JsonArray cs = new JsonArray();
        for (ReaderData.Country c : data.countries) {
            List<ReaderData.Publication> in = new ArrayList<>();
            for (ReaderData.Publication p : data.publications) if (p.country.equalsIgnoreCase(c.iso)) in.add(p);
            cs.add(group(id++, c.name, c.iso, in.size(), true, in.isEmpty() ? null : in.get(0).cid));
        }
        countries.add("categories", cs);
        items.add(countries);
        JsonObject languages = group(id++, "Languages", null, data.publications.size(), false, null);
        JsonArray ls = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (ReaderData.Publication p : data.publications) {
            if (seen.contains(p.languageIso)) continue;
            seen.add(p.languageIso);
            int n = 0;
            for (ReaderData.Publication x : data.publications) if (x.languageIso.equals(p.languageIso)) n++;
            ls.add(group(id++, p.language, p.languageIso, n, false, p.cid));
        }
        languages.add("categories", ls);
        items.add(languages);
        JsonObject categories = group(id++, "Categories", null, data.publications.size(), false, null);
        JsonArray cats = new JsonArray();
        for (ReaderData.Category c : data.categories) {
            List<ReaderData.Publication> in = new ArrayList<>();
            for (ReaderData.Publication p : data.publications) if (p.category.equalsIgnoreCase(c.name)) in.add(p);
            cats.add(group(id++, c.name, null, in.size(), false, in.isEmpty() ? null : in.get(0).cid));
        }
        categories.add("categories", cats);
        items.add(categories);
        if (withTypes) {
            // root=publicationTypes (the Compose catalog's root): every title here is a newspaper
            JsonObject types = group(id++, "Publication types", null, data.publications.size(), false, null);
            types.addProperty("slug", "publication-types");
            JsonArray ts = new JsonArray();
            ts.add(group(id++, "Newspapers", null, data.publications.size(), false, data.publications.isEmpty() ? null : data.publications.get(0).cid));
            types.add("categories", ts);
            items.add(types);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", items.size());
        meta.addProperty("offset", 0);
        meta.addProperty("limit", items.size());
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("meta", meta);
        return o;
    }

    /**
     * catalog/publications (the Compose catalog's PublicationsCatalogService.getCategoryPublications): the publications in
     * every navigation group named by "in" (country, language or category ids of navigationgroups), narrowed by cid,
     * free and the words of q (the publication search, PublicationService), paged by offset and limit.
     */
    private JsonElement catalogPublications(Map<String, String> q) {
        List<String> in = q.containsKey("in") ? Arrays.asList(q.get("in").split(",")) : List.of();
        List<String> cids = q.containsKey("cid") ? Arrays.asList(q.get("cid").toLowerCase(Locale.US).split(",")) : null;
        List<ReaderData.Publication> found = new ArrayList<>();
        for (ReaderData.Publication p : data.publications) {
            boolean ok = cids == null || cids.contains(p.cid.toLowerCase(Locale.US));
            if (q.containsKey("free")) ok &= Boolean.parseBoolean(q.get("free")) == p.free;
            for (String w : q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+")) ok &= p.title.toLowerCase(Locale.ROOT).contains(w);
            for (JsonElement g : navigationGroups(true).getAsJsonObject().getAsJsonArray("items")) {
                String group = g.getAsJsonObject().get("name").getAsString();
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("categories")) {
                    JsonObject sub = c.getAsJsonObject();
                    if (!in.contains(sub.get("id").getAsString())) continue;
                    String name = sub.get("name").getAsString();
                    String iso = sub.get("iso").isJsonNull() ? null : sub.get("iso").getAsString();
                    ok &= group.equals("Publication types") ? true : group.equals("Countries") ? p.country.equalsIgnoreCase(iso)
                            : group.equals("Languages") ? p.languageIso.equalsIgnoreCase(iso) : p.category.equalsIgnoreCase(name);
                }
            }
            if (ok) found.add(p);
        }
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "100"));
        JsonArray items = new JsonArray();
        for (ReaderData.Publication p : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(p.cid));
            o.addProperty("cid", p.cid);
            o.addProperty("type", "Newspaper");
            o.addProperty("name", p.title);
            o.addProperty("displayName", p.title);
            o.addProperty("slug", slug(p.title));
            o.addProperty("language", p.languageIso);
            o.addProperty("isSupplement", false);
            o.addProperty("isFree", p.free);
            o.addProperty("isSmart", true);
            o.addProperty("isVirtual", false);
            o.addProperty("rank", data.publications.size() - data.publications.indexOf(p)); // data order: the first ranks highest
            JsonArray countries = new JsonArray();
            countries.add(p.country);
            o.add("countries", countries);
            ReaderData.Issue latest = p.latest();
            if (latest != null) {
                JsonObject li = new JsonObject();
                li.addProperty("id", Long.parseLong(latest.date.replace("-", "")));
                li.addProperty("cid", p.cid);
                li.addProperty("key", latest.id());
                li.addProperty("issueDate", latest.date + "T00:00:00Z");
                li.addProperty("version", latest.version);
                JsonObject page = new JsonObject();
                page.addProperty("width", latest.pages.isEmpty() ? 1000 : latest.pages.get(0).width);
                page.addProperty("height", latest.pages.isEmpty() ? 1400 : latest.pages.get(0).height);
                li.add("firstPage", page);
                o.add("latestIssue", li);
            }
            items.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    /** catalog/... (CatalogService): resolve by country and name, navigation path, mastheads, channels. */
    private JsonElement catalog(String sub, Map<String, String> q) throws HttpError {
        if (sub.equals("publications/channels")) return new JsonArray(); // no publisher channels here
        if (sub.equals("navigationgroups")) return navigationGroups(q.getOrDefault("root", "").contains("publicationTypes"));
        if (sub.equals("publications")) return catalogPublications(q);
        if (sub.equals("publications/resolve")) {
            String country = q.getOrDefault("country", "");
            String name = q.getOrDefault("name", "");
            for (ReaderData.Publication p : data.publications) {
                if (p.country.equalsIgnoreCase(country) && slug(p.title).equals(slug(name))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CID", p.cid);
                    o.addProperty("Title", p.title);
                    return o;
                }
            }
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (sub.equals("navigationpath")) {
            // the last path segment names a publication (slug) or a category
            String path = q.getOrDefault("path", "");
            String[] parts = path.split("/");
            String last = parts.length == 0 ? "" : slug(parts[parts.length - 1]);
            JsonArray r = new JsonArray();
            for (ReaderData.Publication p : data.publications) {
                if (slug(p.title).equals(last)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("itemType", "Publication");
                    JsonObject pub = new JsonObject();
                    pub.addProperty("cid", p.cid);
                    pub.addProperty("name", p.title);
                    item.add("item", pub);
                    r.add(item);
                }
            }
            return r;
        }
        String[] seg = sub.split("/");
        if (seg.length == 3 && seg[0].equals("publications") && seg[2].equals("masthead")) {
            ReaderData.Publication p = data.publication(seg[1]);
            if (p == null) throw new HttpError(404, "Unknown publication");
            JsonObject o = new JsonObject();
            o.addProperty("width", 600);
            o.addProperty("height", 80);
            o.addProperty("colorImageId", "masthead-" + p.cid);
            o.addProperty("whiteImageId", "masthead-" + p.cid + "-white");
            return o;
        }
        if (seg.length == 3 && seg[0].equals("publications") && seg[2].equals("channel")) {
            throw new HttpError(404, "No channel for this publication");
        }
        throw new HttpError(404, "No such catalog resource " + sub);
    }

    /** mynewspapers/GetMyNewspapers, AddByCid, DeleteMyNewspaper (PublicationFavoriteService). */
    private JsonElement myNewspapers(String op, Map<String, String> q, ReaderData.Activation a) throws HttpError {
        String owner = a.registered ? a.userName.toLowerCase(Locale.US) : a.activationNumber;
        String cid = q.get("cid");
        switch (op.toLowerCase(Locale.US)) {
            case "addbycid":
                if (data.publication(cid) == null) throw new HttpError(404, "Unknown publication " + cid);
                data.favorites.put(owner + "|cid|" + data.publication(cid).cid, data.publication(cid).cid);
                break;
            case "deletemynewspaper":
                if (cid != null) data.favorites.remove(owner + "|cid|" + cid);
                break;
            case "getmynewspapers":
                break;
            default:
                throw new HttpError(404, "No such operation " + op);
        }
        JsonArray r = new JsonArray();
        for (ReaderData.Publication p : data.publications) {
            if (data.favorites.containsKey(owner + "|cid|" + p.cid)) {
                JsonObject o = new JsonObject();
                o.addProperty("CID", p.cid);
                o.addProperty("Title", p.title);
                r.add(o);
            }
        }
        return r;
    }

    private JsonObject interestJson(ReaderData.Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(c.id));
        o.addProperty("displayName", c.name);
        o.addProperty("description", c.name);
        return o;
    }

    /** personalization/v1: interests are the data's categories; the user's picks stay in memory. */
    private JsonElement interests(String method, String sub, Map<String, String> q, byte[] body, ReaderData.Activation a) {
        String key = a.activationNumber + "|tags";
        java.util.Set<String> mine = new java.util.LinkedHashSet<>();
        String stored = data.favorites.get(key);
        if (stored != null && !stored.isEmpty()) mine.addAll(java.util.Arrays.asList(stored.split(",")));
        if (sub.startsWith("user/tags")) {
            if (sub.startsWith("user/tags/") && "DELETE".equals(method)) {
                mine.remove(sub.substring("user/tags/".length()));
            } else if (!"GET".equals(method)) {
                JsonObject in = parseObject(body);
                if ("PUT".equals(method)) mine.clear();
                if (in.has("tags")) for (JsonElement e : in.getAsJsonArray("tags")) mine.add(e.getAsString());
            }
            data.favorites.put(key, String.join(",", mine));
            JsonArray r = new JsonArray();
            for (ReaderData.Category c : data.categories) if (mine.contains(c.id)) r.add(interestJson(c));
            return r;
        }
        String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        JsonArray r = new JsonArray();
        for (ReaderData.Category c : data.categories) {
            if (sub.startsWith("tags/search") && !c.name.toLowerCase(Locale.ROOT).contains(query)) continue;
            if (sub.startsWith("tags/recommend") && mine.contains(c.id)) continue;
            r.add(interestJson(c));
        }
        JsonObject o = new JsonObject();
        o.add(sub.startsWith("tags/recommend") ? "recommendedTags" : "items", r);
        return o;
    }

    private JsonElement onboarding(String method, byte[] body, ReaderData.Activation a) {
        String key = a.activationNumber + "|onboarding";
        if (!"GET".equals(method)) data.favorites.put(key, new String(body, StandardCharsets.UTF_8));
        String stored = data.favorites.get(key);
        return stored == null || stored.isEmpty() ? new JsonObject() : JsonParser.parseString(stored);
    }
}
