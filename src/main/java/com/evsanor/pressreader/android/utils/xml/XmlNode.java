package com.evsanor.pressreader.android.utils.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element read into memory: its name, attributes, text and child elements in document
 * order. {@link #parse} fills a new node with the document element, so for a command-API answer
 * {@code <nd><command .../><response>...</response></nd>} the node is {@code nd} and its children
 * are the command and response elements.
 */
public class XmlNode {

    private String mName;
    private String mValue;
    /**
     * Insertion order keeps the attributes in document order for getAttributes and toString.
     */
    private final Map<String, String> mAttributes = new LinkedHashMap<>();
    private final List<XmlNode> mChildren = new ArrayList<>();

    public XmlNode() {
    }

    public XmlNode(String name) {
        mName = name;
    }

    public void parse(String xml) throws XmlPullParserException, IOException {
        parse(new StringReader(xml));
    }

    public void parse(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With no encoding given, the parser takes it from the XML declaration or the byte order
        // mark.
        parser.setInput(stream, null);
        parse(parser);
    }

    private void parse(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        parse(parser);
    }

    private void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A node can be parsed again. Earlier contents are dropped here, and read replaces the
        // name.
        mChildren.clear();
        mAttributes.clear();
        mValue = null;
        int event = parser.next();
        // Skips the prolog (declaration, comments, processing instructions) up to the document
        // element.
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No root element");
            }
            event = parser.next();
        }
        // Nothing after the document element's end tag is read.
        read(parser, this);
    }

    /**
     * Reads the element the parser stands on (a start tag) up to its end tag.
     */
    private static void read(XmlPullParser parser, XmlNode node) throws XmlPullParserException, IOException {
        node.mName = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            node.mAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = null;
        int event = parser.next();
        // Every START_TAG is read by the recursive call through its own END_TAG, so the END_TAG
        // that ends this loop is this element's.
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                XmlNode child = new XmlNode();
                read(parser, child);
                node.mChildren.add(child);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT || event == XmlPullParser.ENTITY_REF) {
                // Whitespace between child elements is layout, not a value.
                if (!parser.isWhitespace()) {
                    // Text pieces split by child elements or entity references are joined in
                    // order: <a>x<b/>y</a> gives "xy". Only whitespace-only pieces are dropped.
                    if (text == null) {
                        text = new StringBuilder();
                    }
                    text.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // A truncated document fails here instead of leaving a half-read node without
                // notice.
                throw new XmlPullParserException("Unexpected end of document in <" + node.mName + ">");
            }
            event = parser.next();
        }
        // An element with no text, or only whitespace between its children, has a null value.
        node.mValue = text != null ? text.toString() : null;
    }

    public String getName() {
        return mName;
    }

    /**
     * The element's text, or null when it has none.
     */
    public String getValue() {
        return mValue;
    }

    public Map<String, String> getAttributes() {
        // Read-only views; callers cannot change the node through them.
        return Collections.unmodifiableMap(mAttributes);
    }

    public boolean hasAttribute(String name) {
        return mAttributes.containsKey(name);
    }

    /**
     * The attribute's value, or null when the element does not have it.
     */
    public String getAttribute(String name) {
        return mAttributes.get(name);
    }

    public List<XmlNode> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    public boolean hasChild(String name) {
        return getChild(name) != null;
    }

    /**
     * The first child element with this name, or null when there is none.
     */
    public XmlNode getChild(String name) {
        for (XmlNode child : mChildren) {
            // A node made with the no-argument constructor has no name until it is read.
            if (child.mName != null && child.mName.equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The value of the first child element with this name, or null when there is none.
     */
    public String getChildValue(String name) {
        XmlNode child = getChild(name);
        return child != null ? child.getValue() : null;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to child count minus 1.
     */
    public XmlNode getChild(int index) {
        return mChildren.get(index);
    }

    /**
     * The first element with this name below this one, depth first in document order. When there
     * is none, an empty element of that name whose value is "" stands in, so a missing optional
     * element reads as an empty value.
     */
    public XmlNode findNode(String name) {
        // Only descendants are searched; this node's own name is never matched.
        XmlNode found = findDescendant(name);
        if (found != null) {
            return found;
        }
        XmlNode empty = new XmlNode(name);
        empty.mValue = "";
        return empty;
    }

    /**
     * Depth first: a match anywhere under the first child wins over a direct later child with that
     * name.
     */
    private XmlNode findDescendant(String name) {
        for (XmlNode child : mChildren) {
            if (child.mName != null && child.mName.equals(name)) {
                return child;
            }
            XmlNode found = child.findDescendant(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Drops the children, attributes and value, so a large answer can be released once read.
     */
    public void clear() {
        mChildren.clear();
        mAttributes.clear();
        mValue = null;
    }

    @Override
    public String toString() {
        // For example "<a {id=1}>x2 children": the value and the child count run together.
        return "<" + mName + " " + mAttributes + (mValue != null ? ">" + mValue : ">") + mChildren.size() + " children";
    }
}
