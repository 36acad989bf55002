package com.evsanor.pressreader.android.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.Tag;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ArticleUtils {

    /**
     * Change article model into a json object.
     *
     * @param article Input article item.
     * @return Json object.
     */
    public static JSONObject articleToJSON(Article article) {
        // Keys are added step by step. A JSONException jumps to the outer catch, which logs it and
        // returns the object as filled so far, so callers may get an object without the later
        // keys.
        JSONObject result = new JSONObject();
        try {
            result.put("Uid", article.getArticleUID());
            result.put("Id", article.getLongArticleId());
            result.put("ArticleId", article.getBaseLongArticleId());
            if (article.getByline() != null)
                result.put("Byline", article.getByline().getText());
            if (article.getSubtitle() != null)
                result.put("Subtitle", article.getSubtitle().getText());
            if (article.getCopyright() != null)
                result.put("Copyright", article.getCopyright().getText());
            if (article.getAnnotation() != null)
                result.put("Annotation", article.getAnnotation().getText());

            result.put("Rate", article.getRate());
            result.put("PostsCount", article.getCommentsCount());
            result.put("LikeItVotes", article.getVoteLikeCount());
            result.put("HateItVotes", article.getVoteHateCount());
            result.put("CurrentUserVote", article.getVoteUser());
            result.put("BookmarkId", article.getBookmarkId());
            // The article must have a page, and an issue with a library item, because these are
            // dereferenced with no null check.
            result.put("Page", article.getPage().getNumber());
            result.put("PageName", article.getPage().getName());
            result.put("Section", article.getPage().getSection());
            result.put("Language", article.getIssue().getLanguageCode());
            result.put("OriginalLanguage", article.getIssue().getLanguageCode());

            result.put("isDetailed", 1);
            JSONObject issue = new JSONObject();
            issue.put("Id", article.getIssue().getId());
            issue.put("isRadioAvailable",
                    article.getIssue().getMyLibraryItem().isRadioSupported() ? 1 : 0);
            issue.put("mid", article.getIssue().getMyLibraryItem().getMessageId());
            issue.put("Title", article.getIssue().getTitle());

            result.put("Issue", issue);

            if (article.getTitle() != null && article.getTitle().getText() != null) {
                result.put("Title", article.getTitle().getText());
            } else {
                result.put("Title", "");
            }

            JSONArray textLinesArray = new JSONArray();

            // All linked articles are flattened into one Blocks array in list order, and the
            // current article's lines are located inside it.
            List<Article> linkedArticles = article.buildLinkedArticlesList(true);
            int currentTextLength = 0;
            int startBlockIdx = 0;
            int textLinesCount = 0;
            for (Article linkedArticle : linkedArticles) {
                // startBlockIdx is the Blocks index of the current article's first line. For
                // example, with linked articles [A with 3 lines, current with 4], Blocks has 7
                // entries, startBlockIdx is 3 and CurrentTextLength sums only the current
                // article's 4 lines. Zero also serves as "unset", so a current article that comes
                // first stays at 0.
                if (linkedArticle.getLongArticleId().equals(article.getLongArticleId())) {
                    if (startBlockIdx == 0)
                        startBlockIdx = textLinesCount;
                }
                for (String textLine : linkedArticle.getTextLines(false, true)) {
                    textLinesArray.put(textLine);

                    if (linkedArticle.getLongArticleId().equals(article.getLongArticleId())) {
                        currentTextLength += textLine.length();
                    }
                    textLinesCount++;
                }
            }

            if (ServiceLocator.getInstance().getAppConfiguration().getAppMode().isSmartEdition()) {
                final String copyrights = ServiceLocator.getInstance().getContext().getResources().getString(R.string.rss_copyright);
                final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                textLinesArray.put(String.format(copyrights, currentYear));
            }

            result.put("Blocks", textLinesArray);
            // Totals under 10 characters are reported as 0: a total of 7 gives 0, while 10 gives
            // 10.
            result.put("CurrentTextLength", currentTextLength < 10 ? 0 : currentTextLength);
            result.put("StartBlockIdx", startBlockIdx);

            // The continued-from keys are written only when both the linking article and its page
            // exist.
            if (article.getArticleLinkFrom() != null) {
                Article articleFrom = article.getArticleLinkFrom().getArticle();

                if (articleFrom != null && articleFrom.getPage() != null) {
                    Page page = articleFrom.getPage();
                    result.put("ContinuedFromPage", page.getNumber());
                    result.put("ContinuedFromPageName", page.getName());
                }
            }

            String thumbnailsUrl = "";
            Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
            if (service != null) {
                // blockingGet holds the caller until the URL arrives. With no primary service the
                // URL stays empty, which suppresses every image below.
                thumbnailsUrl = ClientConfigService.getThumbnailUrl(service).blockingGet();
            }

            JSONArray imagesArray = new JSONArray();
            List<Image> images = article.getImages();
            for (int i = 0; i < images.size(); i++) {
                Image smartImage = images.get(i);
                if (smartImage.getRect() != null) {
                    JSONObject imageObject = new JSONObject();

                    // Images are listed only when online with a thumbnail service
                    if (NetworkConnectionManager.isNetworkAvailable() &&
                            !ServiceLocator.getInstance().getAppConfiguration().getAppMode().isOfflineMode() &&
                            !TextUtils.isEmpty(thumbnailsUrl)) {
                        imageObject.put("Url", smartImage.getSrcUrl());
                        // Id is the 1-based position in the full image list, so skipped images
                        // leave gaps. If the first image has no rect and the second does, the
                        // array holds one entry with Id 2.
                        imageObject.put("Id", i + 1);
                        imageObject.put("Width", smartImage.getRect().width);
                        imageObject.put("Height", smartImage.getRect().height);
                        String text = smartImage.getCaption() != null ?
                                smartImage.getCaption().getText() : "";
                        imageObject.put("Text", text);
                        String imageByline = smartImage.getByline() != null ?
                                smartImage.getByline().getText() : "";
                        imageObject.put("Byline", imageByline);

                        imagesArray.put(imageObject);
                    }
                }
            }
            result.put("Images", imagesArray);

            JSONArray tagsArray = new JSONArray();
            List<Tag> tags = article.getTags();
            // Each tag is written by toJson into its own JSONObject, which is put into the array.
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                JSONObject tagObject = new JSONObject();
                tag.toJson(tagObject);
                tagsArray.put(tagObject);
            }
            JSONObject classification = new JSONObject();
            classification.put("Tags", tagsArray);
            result.put("Classification", classification);

            // Analytics failures are caught here so the JSON built so far is still returned.
            // AnalyticProfiles is added only when at least one profile exists.
            try {
                if (ServiceLocator.getInstance().getServiceReachability().isOnlineServicesEnabled()) {
                    List<AnalyticProfile> profiles = ServiceLocator.getInstance().getCustomAnalytics().getConfiguration(article.getIssue()).blockingGet();
                    if (!profiles.isEmpty()) {
                        JSONArray profilesArray = new JSONArray();
                        for (AnalyticProfile profile : profiles) {
                            profilesArray.put(toJSONElement(profile));
                        }
                        if (profilesArray.length() > 0) {
                            result.put("AnalyticProfiles", profilesArray);
                        }
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        return result;
    }

    /**
     * Copies four profile fields. On JSONException the partly filled object is still returned.
     */
    private static JSONObject toJSONElement(AnalyticProfile profile) {
        JSONObject result = new JSONObject();
        try {
            result.put("Id", profile.id);
            result.put("Type", profile.type);
            result.put("TrackerId", profile.trackerID);
            result.put("Version", profile.version);
        } catch (JSONException e) {
            Timber.e(e);
        }

        return result;
    }

    /**
     * Copy text with a copyright footer to the clipboard
     */
    public static void copyClipData(String bodyText) {
        // The footer follows the body after a blank line and fills its placeholders with the two
        // sharing strings.
        String footer = "\n\n" + getFooter(ServiceLocator.getInstance().getContext().getString(R.string.copyright_send_by_article),
                ServiceLocator.getInstance().getContext().getString(R.string.copyright_receipt_article));
        String body = bodyText + footer;

        Context context = ServiceLocator.getInstance().getContext();
        ClipboardUtilityKt.copyTextToClipboardWithToast(context, context.getString(R.string.copied_to_clipboard), body,
                context.getString(R.string.copied_to_clipboard));
    }

    public static String generatePlainArticleText(Article article, String articleUrl) {
        StringBuilder articleText = new StringBuilder();
        final int PREVIEW_TEXT_LENGTH = 255;

        if (article.getAnnotation() != null && !TextUtils.isEmpty(article.getAnnotation().getText())) {
            articleText.append(article.getAnnotation().getText());
            articleText.append(". ");
        }

        try {
            List<String> textLines = article.getTextLines();
            if (textLines != null) {
                for (String line : textLines) {
                    articleText.append(line);
                    // The line that crosses 255 characters is appended whole, and the annotation
                    // counts toward the limit. With 200 characters so far and a 100-character
                    // line, the preview ends at 300 characters.
                    if (articleText.length() > PREVIEW_TEXT_LENGTH) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // If reading lines fails, the preview keeps whatever was appended before the failure,
            // possibly only the annotation.
            Timber.e(e);
        }

        StringBuilder sb = new StringBuilder();
        if (article.getTitle() != null && !TextUtils.isEmpty(article.getTitle().getText())) {
            sb.append("<b>").append(article.getTitle().getText()).append("</b><br>");
        }

        // The date uses Locale.US, so month abbreviations are English whatever the device locale.
        sb.append(article.getIssue().getTitle()).append(" | ").
                append(new SimpleDateFormat("MMM d yyyy",
                        Locale.US).format(article.getIssue().getDate())).append("<br><br>");

        if (article.getByline() != null && !TextUtils.isEmpty(article.getByline().getText())) {
            sb.append(article.getByline().getText()).append("<br>");
        }

        sb.append("<br>").append(articleText).append("...");

        final String readMore = ServiceLocator.getInstance().getContext().
                getResources().getString(R.string.more);
        sb.append(String.format(" <a href=\"%s\">%s</a>", articleUrl, readMore));

        // articleUrl is used twice: as the target of the "more" link and as the visible text of
        // this second link.
        sb.append("<br><br>").append(String.format("<a href=\"%s\">%s</a>", articleUrl, articleUrl));

        sb.append("<br><br>&#8212&#8212&#8212<br><br>").append(ServiceLocator.getInstance().
                getContext().getResources().getString(R.string.copyright));

        return sb.toString();
    }

    public static boolean isSmartActionEnabled(Service service) {
        AppConfiguration appConfiguration = ServiceLocator.getInstance().getAppConfiguration();
        // A null service skips only the registered-user test. A free app or SDK mode still enables
        // smart actions.
        return ((service != null) && service.isRegisteredUser()) || appConfiguration.getOemParams().isFreeApp() || appConfiguration.getAppMode().isSdkMode();
    }

    private static String getFooter(String sentText, String receiptText) {
        // The two resource strings are joined first, and then every literal occurrence of $YEAR,
        // $SENT and $RECEIPT is replaced. $YEAR becomes the current year.
        return (ServiceLocator.getInstance().getContext().getResources().getString(R.string.copyright) +
                ServiceLocator.getInstance().getContext().getResources().getString(R.string.copyright_address)).replace("$YEAR", "" + Calendar.getInstance().get(Calendar.YEAR)).replace("$SENT", sentText).replace("$RECEIPT", receiptText);
    }

    /**
     * Remove all soft hyphens - 0xAD,
     * Use escaping with replaceAll if we need to remove something complicated
     *
     * @param source not null source string
     * @return escaped string
     */
    public static String escaping(String source) {
        // String.replace matches literally, not as a regex, so only U+00AD characters are removed.
        return source.replace("\u00AD", "");
    }

}
