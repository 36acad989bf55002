/*
 * Models a tappable media region on a page, which can be a video, YouTube clip, audio, image
 * gallery or web view, and builds instances either from a saved JSON object or by parsing XML
 * entries in a zip file through Android SAX listeners. The nested Loader hooks listeners onto a
 * supplied element. Each element start creates a fresh item, and the rect and mediaObjectId
 * children fill it in. At element end it parses a "media_<id>.xml" panel entry. That entry either
 * yields a video item directly, or points to a "mediaContent_<refId>.xml" entry whose attributes
 * name a remote XML document, which is downloaded and parsed for the thumbnail, gallery files,
 * video file and url. Thumbnails are fetched into the app cache directory and decoded; when there
 * is none, a type icon is rendered instead, and drawHighlight paints the resulting bitmap at a
 * page position. getJsonString stores media_type by ordinal and fromOrdinal reverses it, so the
 * enum order must stay fixed for saved JSON to read back correctly.
 */
package com.evsanor.pressreader.android.core.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class MediaContent {
    /**
     * Lower bounds that Loader applies to every parsed rect; drawView also uses them as the icon
     * size whenever the rect's integer width-to-height ratio is not 1.
     */
    public final static int MEDIA_RECT_MIN_WIDTH = 60;
    public final static int MEDIA_RECT_MIN_HEIGHT = 50;

    protected int mPage;
    protected LayoutRect mRect;
    protected String mThumbnail;
    protected MediaContentType mMediaType;
    protected String mMediaObjectId;
    protected String mXmlPrefix;
    protected ArrayList<String> mGalleryLinks;
    protected String mVideoUrl;
    protected String mWebViewUrl;
    protected Bitmap mHighlightBitmap;
    protected Drawable mOriginalDrawable;
    protected Bitmap mCurrentResizedBitmap;

    /**
     * Group 1 captures the text after one of the listed markers, up to the first '#', '&' or '?';
     * extractId accepts the capture only when it is exactly 11 characters long.
     */
    public static final String YOUTUBE_PATTERN = "^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*";

    public enum MediaContentType{
        video,
        imageGallery,
        webView,
        youtube,
        audio;

        /**
         * Tries the exact constant name first, such as "youtube". If that fails, it maps the
         * capitalised names and the numeric codes "20" and "30". Any other string falls back to
         * video.
         */
        public static MediaContentType parse(String value){
            try {
                return MediaContentType.valueOf(value);
            } catch (Exception ex){
                Timber.e(ex);
                switch (value) {
                    case "WebView":
                    case "30":
                        return webView;
                    case "20":
                    case "ImageGallery":
                        return imageGallery;
                    case "Audio":
                        return audio;
                    default:
                        return video;
                }
            }
        }

        /**
         * Reverses the ordinal written by getJsonString; an index outside the enum's range throws
         * ArrayIndexOutOfBoundsException.
         */
        public static MediaContentType fromOrdinal(int ordinal){
            return MediaContentType.values()[ordinal];
        }
    }

    public MediaContent() {
    }

    /**
     * page_number, layout_rect and media_type are read directly and must be present; the string
     * fields go through getProperty, so a missing key leaves them null.
     */
    public MediaContent(JsonObject mediaContent) {
        mPage = mediaContent.get("page_number").getAsInt();
        mRect = LayoutRect.create(mediaContent.get("layout_rect").getAsString());
        mMediaType = MediaContentType.fromOrdinal(mediaContent.get("media_type").getAsInt());
        mXmlPrefix = getProperty(mediaContent, "xml_prefix");
        mThumbnail = getProperty(mediaContent, "thumbnail");
        mVideoUrl = getProperty(mediaContent, "video_url");
        mWebViewUrl = getProperty(mediaContent, "web_view_url");

        // extractId returns an empty string for null, blank or non-http urls, so in those cases
        // the check below leaves the type and url untouched.
        String youtubeId = extractId(mVideoUrl);
        // A video or youtube entry whose url yields an 11-character id becomes youtube, and
        // mVideoUrl is replaced by the bare id. Saved youtube items therefore hold the id rather
        // than the url, and the constructor keeps it unchanged because it no longer starts with
        // http.
        if (mMediaType == MediaContentType.video || mMediaType == MediaContentType.youtube) {
            if (!Extensions.isNullOrEmpty(youtubeId)) {
                mMediaType = MediaContentType.youtube;
                mVideoUrl = youtubeId;
            }
        }

        if (mediaContent.has("gallery_links")) {
            mGalleryLinks = new ArrayList<>();
            JsonArray galleryLinks = mediaContent.getAsJsonArray("gallery_links");
            for (JsonElement link : galleryLinks) {
                mGalleryLinks.add(link.getAsString());
            }
        }

        // loadThumbnail may download the thumbnail when it is not cached, so this constructor can
        // block on the network.
        loadThumbnail(this);
    }

    /**
     * mContentItem is the item currently being built and is shared by every nested listener below,
     * so parsing has to run sequentially on a single thread.
     */
    public static class Loader {
        public static final String MEDIASERVICE = "http://download.mediaservice.example/mediaservice/";

        private static final String MEDIA_PREFFIX = "media_";
        private static final String MEDIA_CONTENT_PREFFIX = "mediaContent_";

        private MediaContent mContentItem;
        private List<MediaContent> mContent = null;
        private MediaPanelTypeEnum mRefType;
        private String mUrlSuffix = null;
        private String mRefId;
        private String mVersion;
        private String mId;
        private String mVideoUrl;

        /**
         * Only registers listeners on root; nothing is read until the caller parses the document
         * that contains root.
         */
        public Loader(final File zipFile, Element root) {
            root.setStartElementListener(attr -> mContentItem = new MediaContent());

            String LR = "rect";
            // The rect is clamped to the minimum size; for example, a 40x30 rect becomes 60x50,
            // while a 100x30 rect becomes 100x50.
            root.getChild(LR).setEndTextElementListener(value -> {
                mContentItem.mRect = LayoutRect.create(value);
                if (mContentItem.mRect != null) {
                    if (mContentItem.mRect.width < MEDIA_RECT_MIN_WIDTH) {
                        mContentItem.mRect.width = MEDIA_RECT_MIN_WIDTH;
                    }
                    if (mContentItem.mRect.height < MEDIA_RECT_MIN_HEIGHT) {
                        mContentItem.mRect.height = MEDIA_RECT_MIN_HEIGHT;
                    }
                }
            });

            root.getChild("mediaObjectId").setEndTextElementListener(body -> mContentItem.mMediaObjectId = body);

            // The panel and content entries are parsed synchronously inside this end listener, so
            // every nested listener has finished before the next element creates a new item.
            root.setEndElementListener(() -> {
                RootElement panelRoot = new RootElement("root");
                panelRoot.getChild("view").getChild("mainPanel").getChild("panel").setStartElementListener(attr -> {
                    // refType must match a MediaPanelTypeEnum name exactly. Otherwise valueOf
                    // throws, readFile logs the error, and no item is added for this panel.
                    mRefType = MediaPanelTypeEnum.valueOf(attr.getValue("refType"));
                    String refId = attr.getValue("refId");
                    if (mRefType == MediaPanelTypeEnum.VideoUrl || mRefType == MediaPanelTypeEnum.YouTubeId) {
                        // refId is expected to hold "ref|url". A value with no '|' or with more
                        // than one splits into a different count, so it is skipped and no item is
                        // added.
                        String[] videoParams = refId.split("\\|");
                        if (videoParams.length == 2) {
                            mRefId = videoParams[0];
                            mVideoUrl = videoParams[1];
                            mContentItem.mVideoUrl = mVideoUrl;

                            // A VideoUrl panel starts as video but is promoted to youtube when its
                            // url yields an id. A YouTubeId panel stores the bare id only when one
                            // can be extracted, and otherwise keeps the raw url.
                            mContentItem.mMediaType = mRefType == MediaPanelTypeEnum.VideoUrl ? MediaContentType.video : MediaContentType.youtube;
                            String youtubeId = extractId(mVideoUrl);
                            if (mContentItem.mMediaType == MediaContentType.video) {
                                if (!Extensions.isNullOrEmpty(youtubeId)) {
                                    mContentItem.mMediaType = MediaContentType.youtube;
                                }
                            }

                            if (mContentItem.mMediaType == MediaContentType.youtube && !Extensions.isNullOrEmpty(youtubeId)) {
                                mContentItem.mVideoUrl = youtubeId;
                            }

                            // mThumbnail is still unset at this point, so this call renders the
                            // type icon.
                            loadThumbnail(mContentItem);
                            addMediaItem();
                        }
                    } else {
                        // Form and MediaContent panels both take this branch, and their refId
                        // names the mediaContent entry in the zip.
                        mRefId = refId;

                        RootElement mediaContentRoot = new RootElement("mediaContent");
                        mediaContentRoot.setStartElementListener(attrContent -> {
                            mContentItem.mMediaType = MediaContentType.parse(attrContent.getValue("type"));

                            mVersion = attrContent.getValue("version");
                            mId = attrContent.getValue("id");
                            // For example, id "42" and version "3" give "42_3.xml" and the prefix
                            // "42_3.xml/". The prefix is put in front of relative thumbnail and
                            // gallery paths so that getImage resolves them under the service root.
                            String file = mId + "_" + mVersion + ".xml";
                            mContentItem.mXmlPrefix = file + "/";

                            String mediaService = MEDIASERVICE + file;
                            InputStream contentStream;
                            try {
                                // Opens a network stream from inside a SAX callback, which blocks
                                // the parse. Any failure is logged and no item is added for this
                                // panel.
                                contentStream = new BufferedInputStream(new URL(mediaService).openStream());

                                RootElement contentAttribute = new RootElement("root");
                                contentAttribute.getChild("thumbnail").setEndTextElementListener(value -> {
                                    // Spaces are encoded as %20 so the concatenated path forms a
                                    // valid URL. The getImage call here only fills the cache; its
                                    // bitmap is discarded, and the thumbnail is loaded again when
                                    // the end listener runs.
                                    mContentItem.mThumbnail = value.replace(" ", "%20");
                                    getImage(mContentItem.mXmlPrefix + mContentItem.mThumbnail);
                                });

                                // Each files/file child appends one gallery link. The list is
                                // created lazily, so a null list means the document had no gallery
                                // files.
                                contentAttribute.getChild("files").getChild("file").setEndTextElementListener(value -> {
                                    if (mContentItem.mGalleryLinks == null) {
                                        mContentItem.mGalleryLinks = new ArrayList<>();
                                    }
                                    mContentItem.mGalleryLinks.add(mContentItem.mXmlPrefix + value.replace(" ", "%20"));
                                });
                                // A top-level file child becomes the video url, joined to the
                                // remote XML url with '/'.
                                contentAttribute.getChild("file").setEndTextElementListener(value -> mContentItem.mVideoUrl = mediaService + "/" + value);
                                contentAttribute.getChild("url").setEndTextElementListener(body -> {
                                    mContentItem.mWebViewUrl = body.replace(" ", "%20");
                                    if (!mContentItem.mWebViewUrl.startsWith("http"))
                                        mContentItem.mWebViewUrl = "http://" + mContentItem.mWebViewUrl;
                                });
                                // The item is added only once the remote document has been fully
                                // parsed, so a parse error before this point drops the item.
                                contentAttribute.setEndElementListener(() -> {
                                    MediaContent.loadThumbnail(mContentItem);
                                    addMediaItem();
                                });

                                readFile(contentStream, contentAttribute);
                            } catch (Exception ex) {
                                Timber.e(ex);
                            }
                        });
                        readFile(zipFile, MEDIA_CONTENT_PREFFIX + mRefId + ".xml", mediaContentRoot);
                    }
                });
                readFile(zipFile, MEDIA_PREFFIX + mContentItem.mMediaObjectId + ".xml", panelRoot);

                // Runs again after the panel parse, even when no item was added, so the current
                // item always ends up with a thumbnail or icon if its type is known.
                loadThumbnail(mContentItem);
            });
        }

        /**
         * Video, YouTube and audio items are replaced by the object the service locator's builder
         * returns, and other types are added as they are. The list is created on the first add, so
         * getContent returns null until then.
         */
        private void addMediaItem() {
            if (mContent == null)
                mContent = new ArrayList<>();
            if (mContentItem.isVideoContent()) {
                mContent.add(ServiceLocator.getInstance().getMediaContentBuilder().createVideoContent(mContentItem));
            } else {
                mContent.add(mContentItem);
            }
        }

        public void reset() {
            mContent = null;
        }

        public List<MediaContent> getContent() {
            return mContent;
        }

        /**
         * Separates "nothing loaded" from an empty list; both count as having no content.
         */
        public boolean hasContent() {
            return mContent != null && mContent.size() > 0;
        }

        /**
         * Opens the zip on every call and closes both the stream and the zip afterwards. A missing
         * entry or malformed XML is logged, not rethrown, and stops the parse partway, leaving
         * whatever the listeners had already set.
         */
        public void readFile(File zipFile, String internalContentFile, RootElement root) {
            InputStream stream = null;
            ZipFile zip = null;

            try {
                zip = new ZipFile(zipFile);
                stream = zip.getInputStream(zip.getEntry(internalContentFile));
                Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());

            } catch (java.lang.Exception ex) {
                Timber.e(ex);
            } finally {
                try {
                    if (stream != null) stream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }

                try {
                    if (zip != null) zip.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }

        /**
         * Always closes the stream it receives, so the caller must not reuse it after this call.
         */
        public void readFile(InputStream contentStream, RootElement root) {
            try {
                Xml.parse(contentStream, Xml.Encoding.UTF_8, root.getContentHandler());
            } catch (java.lang.Exception ex) {
                Timber.e(ex);
            } finally {
                if (contentStream != null) {
                    try {
                        contentStream.close();
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }
        }
    }

    /**
     * Prefers the remote thumbnail when both the thumbnail and the prefix are set. Otherwise it
     * renders a type icon at its intrinsic size and also keeps the drawable in mOriginalDrawable,
     * which makes drawView redraw the icon at the target size instead of scaling a bitmap. When
     * neither branch applies, the existing bitmap is left unchanged.
     */
    private static void loadThumbnail(MediaContent mediaContent) {
        if (mediaContent.mThumbnail != null && mediaContent.mXmlPrefix != null) {
            mediaContent.mHighlightBitmap = getImage(mediaContent.mXmlPrefix + mediaContent.mThumbnail);
        } else if (mediaContent.mMediaType != null) {
            int id = 0;
            switch (mediaContent.mMediaType) {
                case youtube:
                case video:
                case audio:
                    id = R.drawable.ic_adget_video;
                    break;
                case imageGallery:
                    id = R.drawable.ic_adget_galley;
                    break;
                case webView:
                    id = R.drawable.ic_adget_url;
                    break;
            }

            if (id != 0) {
                mediaContent.mOriginalDrawable = ContextCompat.getDrawable(ServiceLocator.getInstance().getContext(), id);
                mediaContent.mHighlightBitmap = resize(mediaContent.mOriginalDrawable, mediaContent.mOriginalDrawable.getIntrinsicWidth(),
                        mediaContent.mOriginalDrawable.getIntrinsicHeight());
            }
        }
    }

    /**
     * Stretches the drawable to fill a new ARGB bitmap of exactly width x height;
     * Bitmap.createBitmap throws if either size is not positive.
     */
    public static Bitmap resize(Drawable image, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        image.draw(canvas);
        return b;
    }

    public enum MediaPanelTypeEnum {
        Form,
        MediaContent,
        VideoUrl,
        YouTubeId
    }

    /**
     * The inverse of the JSON constructor. Null strings are left out, so getProperty reads them
     * back as null, and mRect and mMediaType must be set.
     */
    public String getJsonString() {
        JsonObject mediaContent = new JsonObject();
        mediaContent.addProperty("page_number", mPage);
        mediaContent.addProperty("layout_rect", mRect.serilealize());
        putProperty(mediaContent, "xml_prefix", mXmlPrefix);
        putProperty(mediaContent, "thumbnail", mThumbnail);
        putProperty(mediaContent, "video_url", mVideoUrl);
        putProperty(mediaContent, "web_view_url", mWebViewUrl);
        mediaContent.addProperty("media_type", mMediaType.ordinal());
        if (mGalleryLinks != null) {
            JsonArray galleryLinks = new JsonArray();
            for (String link : mGalleryLinks) {
                galleryLinks.add(link);
            }
            mediaContent.add("gallery_links", galleryLinks);
        }
        return mediaContent.toString();
    }

    public void setPageNumber(int page) {
        mPage = page;
    }

    public int getPageNumber() {
        return mPage;
    }

    private void putProperty(JsonObject jsonObject, String name, String value) {
        if (value != null) {
            jsonObject.addProperty(name, value);
        }
    }

    /**
     * Passing -1 for both scales returns the decoded image as it is. Any other values scale it to
     * scaleTo wide and scaleFrom high and recycle the original. Decode failures and
     * OutOfMemoryError are logged and give null.
     */
    private static Bitmap getThumbnailBitmap(File f, int scaleTo, int scaleFrom) {
        Bitmap imageBitmap = null;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap decoded = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (scaleTo != -1 || scaleFrom != -1) {
                imageBitmap = Bitmap.createScaledBitmap(decoded, scaleTo, scaleFrom, false);
                decoded.recycle();
            } else {
                imageBitmap = decoded;
            }
        } catch (OutOfMemoryError | Exception ex) {
            Timber.e(ex);
        }
        return imageBitmap;
    }

    /**
     * Changes the caller's place by growing it by the margin on each side. For example, left 100
     * and right 200 with margins of 5 give 95 and 205. The drawing is skipped when the result has
     * no positive width or height.
     */
    public void drawHighlight(Canvas canvas, Paint paint, float scaleFactorW, RectF place, Rect margin) {
        place.left -= margin.left;
        place.right += margin.right;
        place.top -= margin.top;
        place.bottom += margin.bottom;

        if (place.width() <= 0 || place.height() <= 0)
            return;

        drawView(canvas, paint, scaleFactorW, place);
    }

    protected void drawView(Canvas canvas, Paint paint, float scaleFactorW, RectF place) {
        // Integer ratio. For example, a 120x100 rect gives 1, so with scaleFactorW 2 it is drawn
        // at 240x200. A 300x100 rect gives 3, so it falls back to 60x50, which scales to 120x100.
        int widthKoef = mRect.width / mRect.height;
        int minWidth = 1 != widthKoef ? MEDIA_RECT_MIN_WIDTH : mRect.width;
        int minHeight = 1 != widthKoef ? MEDIA_RECT_MIN_HEIGHT : mRect.height;
        int defaultHeight = (int) (minHeight * scaleFactorW);
        int defaultWidth = (int) (minWidth * scaleFactorW);

        // The icon bitmap is cached and rebuilt only when the target size changes. The thumbnail
        // path rescales on every call, and in both cases only the top-left corner of place is
        // used.
        if (mOriginalDrawable != null) {
            if (mCurrentResizedBitmap == null || defaultWidth != mCurrentResizedBitmap.getWidth() || defaultHeight != mCurrentResizedBitmap.getHeight()) {
                mCurrentResizedBitmap = resize(mOriginalDrawable, defaultWidth, defaultHeight);
            }
        } else {
            if (mHighlightBitmap == null)
                return;
            mCurrentResizedBitmap = adjustHighlightSize(mHighlightBitmap, new RectF(place.left, place.top, place.left + defaultWidth, place.top + defaultHeight));
        }
        canvas.drawBitmap(mCurrentResizedBitmap, place.left, place.top, paint);
    }

    /**
     * The target size is the truncated width and height of place; its position is ignored.
     */
    public Bitmap adjustHighlightSize(Bitmap highlightBitmap, RectF place) {
        return Bitmap.createScaledBitmap(highlightBitmap, (int) place.width(), (int) place.height(), false);
    }

    public static Bitmap getImage(String url) {
        return getImage(url, -1, -1);
    }

    /**
     * The cache file name is the url with '/' replaced by '_', so "42_3.xml/a.png" is stored as
     * "42_3.xml_a.png". The file is downloaded only when it does not exist yet.
     */
    public static Bitmap getImage(String url, int scaleTo, int scaleFrom) {
        String fileName = url.replace("/", "_");
        File cacheFile = new File(ServiceLocator.getInstance().getContext().getCacheDir(), fileName);
        if (!cacheFile.exists()) {
            downloadIcon(url);
        }
        return getThumbnailBitmap(cacheFile, scaleTo, scaleFrom);
    }

    /**
     * name is a path relative to the media service root. It is copied to the cache file in chunks
     * of up to 256 KB, and on an IOException the partial file is deleted so that the next getImage
     * call downloads it again.
     */
    public static void downloadIcon(String name) {
        String path = Loader.MEDIASERVICE + name;
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException ex) {
            Timber.e(ex);
        }

        InputStream is = null;
        ReadableByteChannel rbc = null;
        FileOutputStream fos = null;
        FileChannel fc = null;
        File cacheFile = new File(ServiceLocator.getInstance().getContext().getCacheDir(), name.replace("/", "_"));
        try {
            is = url.openStream();
            rbc = Channels.newChannel(is);
            fos = new FileOutputStream(cacheFile);
            fc = fos.getChannel();

            ByteBuffer b = ByteBuffer.allocate(256 * 1024);
            while (rbc.read(b) != -1) {
                // Each read fills the buffer; flip prepares it for writing to the file, and clear
                // resets it for the next read.
                b.flip();
                fc.write(b);
                b.clear();
            }
            b.flip();
        } catch (IOException ex) {
            Timber.e(ex);
            cacheFile.delete();
        } finally {
            FileUtil.closeStream(is);
            FileUtil.closeStream(rbc);
            FileUtil.closeStream(fos);
            FileUtil.closeStream(fc);
        }
    }

    /**
     * Returns null both for a missing key and for a value that cannot be read as a string, such as
     * a JSON object or array; in the second case the error is logged first.
     */
    private String getProperty(JsonObject jsonObject, String property) {
        if (!jsonObject.has(property)) {
            return null;
        }
        try {
            return jsonObject.get(property).getAsString();
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return null;
    }

    public LayoutRect getLayout() {
        return mRect;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void cancel(ViewGroup parentView) {

    }

    public boolean onBackPressed(ViewGroup container) {
        return false;
    }

    public void onConfigurationChanged() {
    }

    /**
     * Audio counts as video content here, so addMediaItem sends audio items through the video
     * builder as well.
     */
    public boolean isVideoContent() {
        return mMediaType == MediaContentType.video || mMediaType == MediaContentType.youtube || mMediaType == MediaContentType.audio;
    }

    public ArrayList<String> getGalleyLinks() {
        return mGalleryLinks;
    }

    public MediaContentType getType() {
        return mMediaType;
    }

    public String urlPreffix() {
        return mXmlPrefix;
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
    }

    /**
     * Only non-blank strings starting with "http" are tested, and the whole string must match the
     * pattern. For example, a url containing "youtu.be/AbCdEfGhIjK" yields "AbCdEfGhIjK", while a
     * capture of any length other than 11 yields the empty string.
     */
    private static String extractId(String videoUrl) {
        String result = "";
        if (videoUrl != null && videoUrl.trim().length() > 0 && videoUrl.startsWith("http")) {

            Pattern compiledPattern = Pattern.compile(YOUTUBE_PATTERN, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(videoUrl);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (id != null && id.length() == 11) {
                    result = id;
                }
            }
        }
        return result;
    }
}
