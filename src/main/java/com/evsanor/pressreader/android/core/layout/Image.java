/*
 * Models a picture placed in an article layout: its id, region guid or region key, rectangle,
 * caption, byline and a lazily built source URL. Instances come from the nested Loader in two
 * ways. SAX listeners collect each image element of an article into a list, and static parse
 * methods build images from JSON or from a video thumbnail. getSrcUrl resolves the URL on first
 * use from the article's issue, the smart flow config or the primary service's thumbnail base,
 * then caches it in mSrcUrl.
 */
package com.evsanor.pressreader.android.core.layout;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;
import com.evsanor.pressreader.android.utils.json.JsonHelper;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class Image {

    protected long mId;
    protected LayoutRect mRect;
    protected TextBlock mByline;
    protected TextBlock mCaption;
    /**
     * Cached image URL. Parsing may set it directly, or getSrcUrl fills it later and keeps
     * retrying while it is still null.
     */
    protected String mSrcUrl;
    protected UUID mRegionGuid;
    public Article mArticle;
    /**
     * String id taken from JSON. When set, getSrcUrl builds the URL from it in preference to the
     * region guid.
     */
    protected String mRegionKey;

    protected Image() {
    }

    /**
     * Assigns references, so the copy shares the rect, caption, byline and article objects with
     * the source.
     */
    public Image(Image src) {
        mId = src.mId;
        mRect = src.mRect;
        mSrcUrl = src.mSrcUrl;
        mArticle = src.mArticle;
        mRegionGuid = src.mRegionGuid;
        mRegionKey = src.mRegionKey;
        mCaption = src.mCaption;
        mByline = src.mByline;
    }

    /**
     * Replaces the caption and byline in place with those of the translated element and returns
     * this same instance. All other fields are kept.
     */
    public Image translate(Image translatedElement) {
        mCaption = translatedElement.getCaption();
        mByline = translatedElement.getByline();
        return this;
    }

    /**
     * Articles are compared by UID, not by reference. Comparing source URLs goes through
     * getSrcUrl, so equals may build and cache the URL as a side effect, which can block on the
     * thumbnail service.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image image = (Image) o;

        if (mId != image.mId) return false;
        if (!Extensions.equals(getSrcUrl(), image.getSrcUrl())) return false;
        if (!Extensions.equals(mRect, image.mRect)) return false;
        if (!Extensions.equals(mRegionGuid, image.mRegionGuid)) return false;
        if (!Extensions.equals(mRegionKey, image.mRegionKey)) return false;
        if (!Extensions.equals(mCaption, image.mCaption)) return false;
        if (!Extensions.equals(mByline, image.mByline)) return false;
        if (!Extensions.equals(mArticle != null ? mArticle.getArticleUID() : null,
                image.mArticle != null ? image.mArticle.getArticleUID() : null)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same fields as equals, including getSrcUrl, so it can also trigger URL building.
     * The long id is cast to int to seed the hash.
     */
    @Override
    public int hashCode() {
        int result = (int) mId;
        result = 31 * result + (getSrcUrl() != null ? getSrcUrl().hashCode() : 0);
        result = 31 * result + (mRect != null ? mRect.hashCode() : 0);
        result = 31 * result + (mRegionGuid != null ? mRegionGuid.hashCode() : 0);
        result = 31 * result + (mRegionKey != null ? mRegionKey.hashCode() : 0);
        result = 31 * result + (mCaption != null ? mCaption.hashCode() : 0);
        result = 31 * result + (mByline != null ? mByline.hashCode() : 0);
        result = 31 * result + (mArticle != null ? mArticle.getArticleUID().hashCode() : 0);

        return result;
    }

    public long getId() {
        return mId;
    }

    public UUID getRegionGuid() {
        return mRegionGuid;
    }

    public TextBlock getCaption() {
        return mCaption;
    }

    public void setCaption(TextBlock mCaption) {
        this.mCaption = mCaption;
    }

    public TextBlock getByline() {
        return mByline;
    }

    public void setByline(String byline) {
        mByline = new TextBlock(byline);
    }

    public LayoutRect getRect() {
        return mRect;
    }

    public Article getArticle() {
        return mArticle;
    }

    /**
     * Example: base B and region key "a b" give "B?regionKey=a+b". With no region key but an
     * issue, the region guid and the issue id go into the query instead. If no branch produces a
     * URL, null is returned and the next call tries again.
     */
    public String getSrcUrl() {
        if (mSrcUrl == null) {

            Issue issue = null;

            if (mArticle != null) {
                issue = mArticle.mIssue;
            }

            // With no issue, a region key is appended straight to the smart flow download URL. If
            // the issue is null and the region key is null too, no URL is built from the issue id.
            if (issue == null && mRegionKey != null) {
                SmartFlowConfig value = SmartFlowConfig.getInstance().getValue();
                if (value != null) {
                    mSrcUrl = value.getDownloadUrl() + mRegionKey;
                }
            } else {
                String urlBase = getUrlBase();

                if (!TextUtils.isEmpty(urlBase)) {
                    if (mRegionKey != null) {
                        mSrcUrl = getUrlFromRegionKey(urlBase, mRegionKey);
                    } else if (issue != null) {
                        mSrcUrl = String.format("%s?regionguid=%s&file=%s",
                                urlBase,
                                mRegionGuid,
                                issue.getId());
                    }
                }
            }
        }
        return mSrcUrl;
    }

    static String getUrlFromRegionKey(String srcUrl) {
        String urlBase = getUrlBase();
        return getUrlFromRegionKey(urlBase, srcUrl);
    }

    /**
     * Returns null for a null or empty key. The key is URL-encoded as UTF-8; if that encoding is
     * reported unsupported, the error is logged and the raw key is inserted.
     */
    private static String getUrlFromRegionKey(String urlBase, String regionKey) {
        String url = null;

        if (!TextUtils.isEmpty(regionKey)) {
            try {
                url = String.format("%s?regionKey=%s",
                        urlBase,
                        URLEncoder.encode(regionKey, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Timber.e(e);
                url = String.format("%s?regionKey=%s",
                        urlBase,
                        regionKey);
            }
        }

        return url;
    }

    /**
     * Returns null when online services are disabled or there is no primary service. Otherwise it
     * blocks the calling thread until the thumbnail base URL is emitted.
     */
    private static String getUrlBase() {
        Service service = null;
        if (ServiceLocator.getInstance().getServiceReachability().isOnlineServicesEnabled()) {
            service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        }
        return (service != null) ? ClientConfigService.getThumbnailUrl(service).blockingGet() : null;
    }

    /**
     * Collects the images of one article at a time. Call setArticle before that article's image
     * elements are parsed, because the start listener copies the current article into each new
     * image.
     */
    public static class Loader {
        private Article mSrcArticle;
        private Image mImage;
        private final TextBlock.Loader mSrcCaption;
        private final TextBlock.Loader mSrcByline;
        /**
         * Stays null until the first image element ends, so an article with no images yields null
         * rather than an empty list.
         */
        private List<Image> mImages = null;

        public Loader(Element srcImage) {
            mSrcCaption = new TextBlock.Loader(srcImage.getChild("caption"));
            mSrcByline = new TextBlock.Loader(srcImage.getChild("byline"));

            // A missing or malformed regionguid or id attribute throws here, because
            // UUID.fromString and Long.parseLong reject it.
            srcImage.setStartElementListener(attrs -> {
                mImage = new Image();
                mImage.mRegionGuid = UUID.fromString(attrs.getValue("regionguid"));
                mImage.mId = Long.parseLong(attrs.getValue("id"));
                mImage.mArticle = mSrcArticle;
            });

            srcImage.getChild("rect").setEndTextElementListener(body -> mImage.mRect = LayoutRect.create(body));

            // Takes the caption and byline gathered by the child loaders, then resets those
            // loaders so the next image does not inherit this one's text.
            srcImage.setEndElementListener(() -> {
                mImage.mCaption = mSrcCaption.getTextBlock();
                mImage.mByline = mSrcByline.getTextBlock();

                if (mImages == null)
                    mImages = new ArrayList<>();

                mImages.add(mImage);

                mSrcCaption.reset();
                mSrcByline.reset();
            });
        }

        /**
         * Drops the reference so the next article starts a new list; a list returned earlier keeps
         * its images.
         */
        public void reset() {
            mImages = null;
        }

        public List<Image> getImages() {
            return mImages;
        }

        public void setArticle(Article article) {
            mSrcArticle = article;
        }

        /**
         * A numeric id becomes mId and a string id becomes the region key. The caption prefers
         * Title or caption and falls back to a Text element. A Url, when present, fixes mSrcUrl,
         * so getSrcUrl will not build one.
         */
        public static Image parse(JsonObject json) {
            Image image = new Image();

            JsonPrimitive jsId = JsonHelper.getAsJsonPrimitiveFromKeys(json, "Id", "id");
            if (jsId != null) {
                if (jsId.isNumber()) {
                    image.mId = jsId.getAsLong();
                } else if (jsId.isString()) {
                    try {
                        image.mRegionKey = jsId.getAsString();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }

            JsonElement byline = json.get("Byline");
            if (byline != null && !byline.isJsonNull()) {
                image.mByline = new TextBlock(byline);
            }

            String caption = JsonHelper.getFromKeys(json,
                    null, "Title", "caption");

            if (caption != null && !TextUtils.isEmpty(caption)) {
                image.mCaption = new TextBlock(caption);
            } else {
                JsonElement text = json.get("Text");
                if (text != null && !text.isJsonNull()) {
                    image.mCaption = new TextBlock(text);
                }
            }

            // Width and height are read from the keys in the order listed. The rect is always
            // placed at the origin.
            int width = JsonHelper.getFromKeys(json,
                    0,
                    -1,
                    "Width", "width", "size.width");

            int height = JsonHelper.getFromKeys(json,
                    0,
                    -1,
                    "Height", "height", "size.height");

            image.mRect = new LayoutRect(0, 0, width, height);

            JsonElement url = json.get("Url");

            if (url != null && !url.isJsonNull()) {
                image.mSrcUrl = url.getAsString();
            }
            return image;
        }

        /**
         * Uses the video's size and thumbnail URL, and gives no-argument caption and byline blocks
         * so neither of them is null.
         */
        public static Image parse(ArticleVideo articleVideo) {
            Image image = new Image();
            image.mRect = new LayoutRect(0, 0, articleVideo.getWidth(), articleVideo.getHeight());
            image.mSrcUrl = articleVideo.getThumbnailUrl();
            image.mByline = new TextBlock();
            image.mCaption = new TextBlock();
            return image;
        }
    }

    /**
     * Returns the long side divided by the short side, so both 300x200 and 200x300 give 1.5. A
     * missing rect or a zero side gives 0.
     */
    public float getMaxImageAspectRatio() {

        if (getRect() != null) {
            int max = Math.max(getRect().height, getRect().width);
            int min = Math.min(getRect().height, getRect().width);

            if (max != 0 && min != 0) {
                return 1.0f * max / min;
            }
        }

        return 0;
    }
}
