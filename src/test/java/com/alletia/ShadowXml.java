package com.alletia;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * android.util.Xml's SAX parse() runs Expat, a native library Robolectric lacks (UnsatisfiedLinkError in
 * ExpatParser.staticInitialize): the JDK's namespace-aware SAX parser does the same parse (ExpatReader's defaults).
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(String xml, ContentHandler handler) throws Exception {
        // The String and Reader forms only wrap their input; only the InputStream form sets an
        // encoding.
        parse(new InputSource(new StringReader(xml)), handler);
    }

    @Implementation
    protected static void parse(Reader in, ContentHandler handler) throws Exception {
        parse(new InputSource(in), handler);
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
        InputSource source = new InputSource(in);
        source.setEncoding(encoding.name().replace('_', '-')); // the enum constant UTF_8 names the charset UTF-8
        parse(source, handler);
    }

    private static void parse(InputSource source, ContentHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace-aware, so handlers receive the URI and local name in startElement, as
        // ExpatReader reports them by default.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // SAX and IO errors from the parse propagate unchanged to the caller.
        reader.parse(source);
    }
}
