// Stand-in support for the reader's XML command API ("DQ", core/net/HttpRequestHelper.java,
// network/requesthelper/DqRequestHelper.kt): reads the <nd><request type=...> envelope the app
// posts and writes the <nd><response>...</response></nd> answers its SAX/XmlNode parsers read.
package stubs.reader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Tiny XML reader (DOM) and writer used by the DQ stand-in. */
final class Xml {
    private final StringBuilder sb = new StringBuilder();
    private final List<String> open = new ArrayList<>();
    private boolean tagOpen;

    static Document parse(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }

    /** Text of the first descendant element with this name, or null. */
    static String text(Element parent, String name) {
        if (parent == null) return null;
        org.w3c.dom.NodeList l = parent.getElementsByTagName(name);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    /** Direct child element with this name, or null. */
    static Element child(Element parent, String name) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> r = new ArrayList<>();
        if (parent == null) return r;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) r.add((Element) n);
        }
        return r;
    }

    static String esc(Object o) {
        String s = String.valueOf(o);
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    private void closeStart() {
        if (tagOpen) {
            sb.append('>');
            tagOpen = false;
        }
    }

    /** Opens an element; attrs are name/value pairs (null values are left out). */
    Xml open(String name, Object... attrs) {
        closeStart();
        sb.append('<').append(name);
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if (attrs[i + 1] != null) sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
        }
        tagOpen = true;
        open.add(name);
        return this;
    }

    Xml close() {
        String name = open.remove(open.size() - 1);
        if (tagOpen) {
            sb.append("/>");
            tagOpen = false;
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    /** Element with attributes and no children. */
    Xml empty(String name, Object... attrs) {
        return open(name, attrs).close();
    }

    /** Element with text content. */
    Xml el(String name, Object text, Object... attrs) {
        open(name, attrs);
        closeStart();
        sb.append(esc(text));
        open.remove(open.size() - 1);
        sb.append("</").append(name).append('>');
        return this;
    }

    Xml raw(String s) {
        closeStart();
        sb.append(s);
        return this;
    }

    String build() {
        while (!open.isEmpty()) close();
        return sb.toString();
    }

    byte[] bytes() {
        return build().getBytes(StandardCharsets.UTF_8);
    }
}
