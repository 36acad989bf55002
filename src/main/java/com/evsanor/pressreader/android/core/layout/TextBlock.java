/*
 * Holds one block of article text together with its layout rects, a role and inline formatting
 * markups. A block is built either from JSON through the constructor or from SAX XML through
 * Loader. In the JSON path a "Role"/"type" string sets the initial role. Markups are parsed only
 * when that string is present, and a QUOTE or HTML markup then overrides the role. Markup and
 * MarkupType decode the per-range formatting entries that getHtml and containsComplexHtml search.
 */
package com.evsanor.pressreader.android.core.layout;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class TextBlock {
    public final static int ROLE_TEXT = 0;
    public final static int ROLE_ANNOTATION = 1;
    public final static int ROLE_PARATITLE = 2;
    public final static int ROLE_HTML = 3;

    private final static String AnnotationRole = "annotation";

    private final static String TitleParagraphRole = "paratitle";

    private final static String TypeText = "text";
    private final static String TypeTitle = "title";

    private int mRole = ROLE_TEXT;
    private String mText;
    private final List<LayoutRect> mRects = new ArrayList<>();

    private List<Markup> markups = new ArrayList<>();

    public TextBlock(String text) {
        mText = text;
    }

    public TextBlock() {
    }

    /**
     * A JSON primitive becomes the text directly. An object supplies text from "Text" or "text"
     * with "" passed as the fallback. Any other JSON kind leaves the text null and the role
     * ROLE_TEXT.
     */
    public TextBlock(JsonElement json) {
        if (json.isJsonPrimitive()) {
            mText = json.getAsString();
        } else if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            mText = JsonHelper.getFromKeys(jsonObject, "", "Text", "text");

            String role = JsonHelper.getFromKeys(jsonObject, null, "Role", "type");
            if (role != null) {
                // "annotation" maps to ROLE_ANNOTATION and "paratitle" or "title" to
                // ROLE_PARATITLE; any other value keeps ROLE_TEXT.
                switch (role) {
                    case AnnotationRole:
                        mRole = ROLE_ANNOTATION;
                        break;
                    case TitleParagraphRole:
                    case TypeTitle:
                        mRole = ROLE_PARATITLE;
                        break;
                }

                handleMarkups(jsonObject);
            }
        }
    }

    /**
     * Non-object and invalid entries are dropped. Each kept QUOTE or HTML markup overwrites the
     * role, so the last one wins, e.g. QUOTE then HTML leaves ROLE_HTML.
     */
    private void handleMarkups(JsonObject jsonObject) {
        JsonArray markupsJson = JsonHelper.getAsJsonArrayFromKeys(jsonObject, "markups", "Markups");
        if (markupsJson == null) {
            return;
        }

        for (JsonElement markupJson : markupsJson) {
            if (!markupJson.isJsonObject()) {
                continue;
            }

            Markup markup = new Markup(markupJson);
            if (!markup.isValid()) {
                continue;
            }

            this.markups.add(markup);

            if (MarkupType.QUOTE == markup.type) {
                mRole = ROLE_ANNOTATION;
            } else if (MarkupType.HTML == markup.type) {
                mRole = ROLE_HTML;
            }
        }
    }

    public String getText() {
        return mText;
    }

    public List<LayoutRect> getRects() {
        return mRects;
    }

    /**
     * A block counts as empty only when it has neither text nor rects; Loader uses this to discard
     * such blocks.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mText) && mRects.size() == 0;
    }

    public int getRole() {
        return mRole;
    }

    /**
     * Only the first HTML markup is consulted; null means the block has no HTML markup.
     */
    public String getHtml() {
        Markup markup = null;
        for (Markup m : getMarkups()) {
            if (m.getType() == MarkupType.HTML) {
                markup = m;
                break;
            }
        }
        if (markup == null) return null;
        return markup.getHtml();
    }

    public boolean containsComplexHtml() {
        String html = getHtml();
        // Plain case-sensitive substring test on the first HTML markup's content.
        if (html != null && html.contains("<iframe")) {
            return true;
        }

        return false;
    }

    /**
     * Registers SAX listeners on the given element. Each start of that element creates a fresh
     * block, which its "text" and "rect" children then fill. The result must be taken with
     * getTextBlock before the next such element starts, because that start replaces it.
     */
    public static class Loader {
        private TextBlock mTextBlock;

        public Loader(Element root) {
            root.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    mTextBlock = new TextBlock();
                }
            });
            root.getChild("text").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    mTextBlock.mText = body;
                }
            });

            root.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Rect bodies that LayoutRect.create cannot turn into a rect, returning null,
                    // are skipped rather than stored.
                    LayoutRect rect = LayoutRect.create(body);
                    if (rect != null) {
                        mTextBlock.mRects.add(rect);
                    }
                }
            });

        }

        public void reset() {
            mTextBlock = null;
        }

        /**
         * Returns null both when no element has started since reset and when the parsed block is
         * empty.
         */
        public TextBlock getTextBlock() {
            if (mTextBlock == null || mTextBlock.isEmpty()) {
                return null;
            }
            return mTextBlock;
        }
    }

    @Override
    public String toString() {
        return mText;
    }

    public List<Markup> getMarkups() {
        return markups;
    }

    public enum MarkupType {
        UNDEFINED(0),
        BOLD(1),
        ITALIC(2),
        LINK(3),
        QUOTE(4),
        UPPERCASE(5),
        LOWERCASE(6),
        HTML(7);

        public final int value;

        MarkupType(int value) {
            this.value = value;
        }

        /**
         * Linear search by numeric code; any unknown code falls back to UNDEFINED, e.g. 9 gives
         * UNDEFINED. Note this overloads the enum's built-in valueOf(String).
         */
        public static MarkupType valueOf(int value) {
            for (MarkupType markupType : MarkupType.values()) {
                if (markupType.value == value) {
                    return markupType;
                }
            }

            return UNDEFINED;
        }
    }

    public static class Markup {
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String HTML = "html";
        public static final String ATTRIBUTES = "attributes";
        public static final String HREF = "href";
        public static final String END = "end";
        public static final String START = "start";
        public static final String FORMATTING = "formatting";

        private final int start;
        private final int end;
        private final String href;
        private final String html;
        private final MarkupType type;
        private final int width;
        private final int height;

        /**
         * Missing "start", "end" or "formatting" read as 0, so a markup without "formatting"
         * becomes UNDEFINED. Without an "attributes" object, href and html are null and width and
         * height are 0.
         */
        public Markup(JsonElement json) {
            start = JsonHelper.get(json, START, 0);
            end = JsonHelper.get(json, END, 0);
            type = MarkupType.valueOf(JsonHelper.get(json, FORMATTING, 0));
            JsonObject attributesJson = JsonHelper.getAsJsonObject(json, ATTRIBUTES);
            if (attributesJson != null) {
                href = JsonHelper.getAsString(attributesJson, HREF);
                html = JsonHelper.getAsString(attributesJson, HTML);
                width = JsonHelper.getAsInt(attributesJson, WIDTH);
                height = JsonHelper.getAsInt(attributesJson, HEIGHT);
            } else {
                href = null;
                html = null;
                width = 0;
                height = 0;
            }
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public MarkupType getType() {
            return type;
        }

        public String getUrl() {
            return href;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getHtml() {
            return html;
        }

        public boolean isValid() {
            // Range-based markups need a non-empty range
            if (type == MarkupType.BOLD || type == MarkupType.ITALIC || type == MarkupType.LINK
                || type == MarkupType.UPPERCASE || type == MarkupType.LOWERCASE) {
                // E.g. start 5, end 5 is rejected for BOLD; QUOTE, HTML and UNDEFINED markups pass
                // whatever their range.
                if (end <= start) {
                    return false;
                }
            }

            return true;
        }
    }
}
