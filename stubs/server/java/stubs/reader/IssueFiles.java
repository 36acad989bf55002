// Stand-in for the reader's issue file servers (licence service, PDF/layout/page-image download
// hosts, thumbnail server, radio audio and the resource packages listed by get-base-urls), as
// read by core/mylibrary/MyLibraryItemDownloader.java (ActivationResponse licence),
// core/downloading/DownloadTask.java, core/layout/IssueLayout.java (layout.xml in a zip) and
// core/resources/ResourceUrlDownloader.kt (zip packages). Files are built from ReaderData.
package stubs.reader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every image this stub serves is the same PNG whatever size or scale is asked for, and the zoom
 * zip names it .jpg.
 */
final class IssueFiles {

    /** 1x1 grey PNG used for every page image, thumbnail and masthead. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    private final ReaderData data;
    private final ReaderServer server;

    IssueFiles(ReaderData data, ReaderServer server) {
        this.data = data;
        this.server = server;
    }

    /** The answer for GET /files/...; null when nothing matches (404). */
    ReaderServer.Reply get(String path, java.util.Map<String, String> query) {
        String[] parts = path.split("/");
        // parts: "", "files", kind, ...
        if (parts.length < 3) return null;
        switch (parts[2]) {
            case "license":
                // A missing "an" query parameter is not an error here: the licence still comes
                // back with status 200, only as ActivationFailed.
                return parts.length > 3 ? license(parts[3], query.get("an")) : null;
            case "issue": {
                if (parts.length < 5) return null;
                ReaderData.Issue issue = data.issueById(parts[3]);
                if (issue == null) return null;
                switch (parts[4]) {
                    case "pdf": return new ReaderServer.Reply(200, "application/pdf", pdf(issue));
                    case "layout": return new ReaderServer.Reply(200, "application/zip", layoutZip(issue));
                    case "index": return new ReaderServer.Reply(200, "application/zip", indexZip(issue));
                    // page images (pages, small pages, zooms): one zip per issue (PageBitmapLoader)
                    case "page": return new ReaderServer.Reply(200, "application/zip", pagesZip(issue, "p%d.png"));
                    case "zoom": return new ReaderServer.Reply(200, "application/zip", pagesZip(issue, "p%d_bg.jpg"));
                    default: return null;
                }
            }
            case "thumbnail":
            case "page":
            case "images":
            case "masthead":
                return new ReaderServer.Reply(200, "image/png", PNG);
            case "audio":
                return new ReaderServer.Reply(200, "audio/mpeg", silence());
            case "resources":
                return parts.length > 3 ? resource(parts[3]) : null;
            default:
                return null;
        }
    }

    /**
     * The licence the downloader parses (namespace http://tempuri.org/): where the issue's files
     * are, its pages and its options. Only a device the issue was delivered to gets the files.
     */
    private ReaderServer.Reply license(String issueId, String activationNumber) {
        ReaderData.Issue issue = data.issueById(issueId);
        if (issue == null) return null;
        ReaderData.Activation a = activationNumber == null ? null : data.activations.get(activationNumber);
        boolean delivered = false;
        if (a != null) {
            synchronized (a.messages) {
                delivered = a.delivered.contains(issue.publication.cid + "/" + issue.date);
            }
        }
        Xml x = new Xml();
        x.raw("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        x.open("ActivationResponse", "xmlns", "http://tempuri.org/");
        // An issue not delivered to the device gets 200 with StatusCode ActivationFailed, not an
        // HTTP error status.
        if (!delivered) {
            x.el("StatusCode", "ActivationFailed");
            return new ReaderServer.Reply(200, "text/xml; charset=utf-8", x.bytes());
        }
        String files = server.baseUrl() + "files/issue/" + issue.id() + "/";
        x.el("StatusCode", "OK");
        x.el("Issue", issue.id());
        x.el("Certificate", "");
        x.el("EncryptionType", 0);
        x.el("ExpirationDate", plusDays(issue.date, 30));
        x.el("LayoutVersion", issue.version);
        x.el("ExpungeVersion", "0");
        x.open("DocumentOptions").el("EnableTTS", "true").el("MaxNumberOfScreenshot", 10).close();
        x.open("DocumentInfo").el("IsRightToLeft", "false").open("Pages");
        for (ReaderData.Page p : issue.pages) {
            x.empty("Page", "PageNumber", p.number, "PageName", p.name, "Section", p.section,
                    "W", p.width, "H", p.height, "ZoomScales", "100,200");
        }
        x.close().open("Expunges").close().close();
        x.open("DownloadUrls").el("Url", files + "pdf").close();
        x.open("WordIndexUrls").el("Url", files + "index").close();
        x.open("SmartLayoutUrls").el("Url", files + "layout").close();
        x.open("ThumbnailUrlsByWidth").el("Url", files + "page?width=300").close();
        x.open("ThumbnailUrlsByHeight").el("Url", files + "page?height=100").close();
        x.open("ZoomUrls").el("Url", files + "zoom?scale=200").close();
        return new ReaderServer.Reply(200, "text/xml; charset=utf-8", x.bytes());
    }

    private static String plusDays(String date, int days) {
        java.time.LocalDate d = java.time.LocalDate.parse(date).plusDays(days);
        return d.toString();
    }

    static String articleUid(ReaderData.Article a) {
        return UUID.nameUUIDFromBytes(String.valueOf(a.id).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** layout.xml as core/layout/IssueLayout + pages/article LoaderFromLayoutXml read it. */
    private byte[] layoutZip(ReaderData.Issue issue) {
        Xml x = new Xml();
        x.raw("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        x.open("issue", "ID", issue.id(), "title", issue.publication.title, "language", issue.publication.languageIso, "version", issue.version);
        for (ReaderData.Page p : issue.pages) {
            x.open("page", "number", p.number, "name", p.name, "section", p.section,
                    "rect", "0 0 " + p.width + " " + p.height, "zoom_scales", "100,200");
            int top = 0;
            for (ReaderData.Article a : issue.articles) {
                if (a.page != p.number) continue;
                x.open("article", "AID", articleUid(a), "region-id", a.id, "article-key", a.id);
                x.open("title").el("text", a.title).el("rect", "0 " + top + " " + p.width + " 100").close();
                if (a.byline != null) x.open("byline").el("text", a.byline).el("rect", "0 " + (top + 100) + " " + p.width + " 40").close();
                x.empty("text", "file", "a" + a.id + ".txt");
                int imageTop = top + 150;
                for (ReaderData.Image im : a.images) {
                    x.open("image", "regionguid", im.regionGuid(), "id", im.id).el("rect", "0 " + imageTop + " " + im.width + " " + im.height);
                    x.open("caption").el("text", im.caption).close().close();
                    imageTop += im.height;
                }
                x.el("rect", "0 " + top + " " + p.width + " " + (p.height / 2));
                x.close();
                top += p.height / 2;
            }
            x.close();
        }
        // layout.xml and each article's text file, one paragraph a line (Article.loadText)
        java.util.Map<String, byte[]> entries = new java.util.LinkedHashMap<>();
        entries.put("layout.xml", x.bytes());
        for (ReaderData.Article a : issue.articles) {
            // The text file holds one sentence a line: a break goes after each ". ".
            entries.put("a" + a.id + ".txt", String.join("\n", a.text.split("(?<=\\.) ")).getBytes(StandardCharsets.UTF_8));
        }
        return zip(entries);
    }

    /** The word index: one "<issueId>_p<n>.words.xml" per page (newspaperview/PageIndex). */
    private static byte[] indexZip(ReaderData.Issue issue) {
        java.util.Map<String, byte[]> entries = new java.util.LinkedHashMap<>();
        for (ReaderData.Page p : issue.pages) {
            Xml x = new Xml();
            x.raw("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            x.open("words");
            int y = 0;
            for (ReaderData.Article a : issue.articles) {
                if (a.page != p.number) continue;
                int left = 0;
                for (String w : (a.title + " " + a.text).split("\\s+")) {
                    x.open("word", "text", w).empty("rect", "x", left, "y", y, "w", w.length() * 12, "h", 20).close();
                    left += w.length() * 12 + 6;
                    if (left > p.width - 100) {
                        left = 0;
                        y += 24;
                    }
                }
                y += 40;
            }
            entries.put(String.format(Locale.US, "%s_p%d.words.xml", issue.id(), p.number), x.bytes());
        }
        return zip(entries);
    }

    private static byte[] pagesZip(ReaderData.Issue issue, String nameFormat) {
        java.util.Map<String, byte[]> entries = new java.util.LinkedHashMap<>();
        for (ReaderData.Page p : issue.pages) entries.put(String.format(Locale.US, nameFormat, p.number), PNG);
        return zip(entries);
    }

    static byte[] zip(java.util.Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bos)) {
                for (java.util.Map.Entry<String, byte[]> e : entries.entrySet()) {
                    z.putNextEntry(new ZipEntry(e.getKey()));
                    z.write(e.getValue());
                    z.closeEntry();
                }
            }
            return bos.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] zip(String name, byte[] content) {
        java.util.Map<String, byte[]> entries = new java.util.LinkedHashMap<>();
        entries.put(name, content);
        return zip(entries);
    }

    /** A PDF with one page per issue page, its articles' titles as text. */
    static byte[] pdf(ReaderData.Issue issue) {
        List<String> objects = new ArrayList<>();
        int n = issue.pages.size();
        // 1: catalog, 2: pages, 3: font, then per page: page object and content stream
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < n; i++) {
            ReaderData.Page p = issue.pages.get(i);
            StringBuilder text = new StringBuilder("BT /F1 24 Tf 40 " + (p.height - 60) + " Td (" + pdfText(issue.publication.title + " " + issue.date + " " + p.name) + ") Tj");
            for (ReaderData.Article a : issue.articles) {
                if (a.page == p.number) text.append(" 0 -40 Td (").append(pdfText(a.title)).append(") Tj");
            }
            text.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p.width + " " + p.height + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format(Locale.US, "%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // pdfText turns every non-ASCII character into '?', so each char is one ISO-8859-1 byte
        // and the xref offsets taken from out.length() are byte offsets.
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\');
            b.append(c < 128 ? c : '?');
        }
        return b.toString();
    }

    private static byte[] silence() {
        // one silent MPEG-1 Layer III frame header followed by zeros
        byte[] b = new byte[417];
        b[0] = (byte) 0xFF;
        b[1] = (byte) 0xFB;
        b[2] = (byte) 0x90;
        b[3] = (byte) 0x64;
        return b;
    }

    /** Resource packages from get-base-urls: article HTML template, fonts and dialogs. */
    private ReaderServer.Reply resource(String name) {
        byte[] zip;
        switch (name) {
            case "online-view-files.zip":
                zip = zip("ftvhtmlmain.html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                        + "<body><div id=\"article\"></div></body></html>").getBytes(StandardCharsets.UTF_8));
                break;
            case "online-view-fonts.zip":
                zip = zip("fonts/readme.txt", "no fonts".getBytes(StandardCharsets.UTF_8));
                break;
            case "dialogs.zip":
                zip = zip("alert3.html", "<!DOCTYPE html><html><body><div id=\"alert\"></div></body></html>".getBytes(StandardCharsets.UTF_8));
                break;
            default:
                return null;
        }
        return new ReaderServer.Reply(200, "application/zip", zip);
    }
}
