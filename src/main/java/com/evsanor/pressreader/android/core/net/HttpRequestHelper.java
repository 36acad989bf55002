/*
 * Builds, sends and parses the XML POST requests the app exchanges with its backend, and also
 * performs plain GET downloads. A caller constructs a helper for one request type, optionally sets
 * a body and the auth and client-info flags, then calls sendRequest. That call wraps the body in
 * an nd envelope, posts it to the URL taken from the service or from the static host resolver, and
 * parses the reply either with the SAX listeners wired in the constructor or into an XmlNode tree.
 * Parsing fills the instance's error code, message and device list, and appends server commands to
 * a static list that all instances share and that callers drain. init must run before any instance
 * is built, because it sets the instant-app flag and registers the endpoints that URL lookup
 * depends on.
 */
package com.evsanor.pressreader.android.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Bundle;
import android.sax.Element;
import android.sax.RootElement;
import android.sax.TextElementListener;
import android.text.TextUtils;
import android.util.Xml;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.instantapps.InstantApps;
import com.evsanor.pressreader.android.BuildConfig;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Optional;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.Language;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.events.AuthorizedServiceNotValidEvent;
import com.evsanor.pressreader.android.core.events.UnauthorizedServiceNotValidEvent;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.network.config.HostResolver;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

import timber.log.Timber;

public class HttpRequestHelper {
    private static final String TAG = "HttpRequestHelper";
    private static final int CONNECTION_CONNECT_TIMEOUT = 30000;
    /**
     * The resolver is picked once, at class load, from the build's testing flag. Every instance
     * and every static URL lookup shares it, and it is also used as a monitor in getServerUrl.
     */
    private static final HostResolver sPRHostResolver = BuildConfig.IS_TESTING_MODE.get()
            ? new TestHostResolver()
            : new PRHostResolver();
    /**
     * Maps a server key such as "Productive" or "test/qa" to the endpoint path handed to the
     * resolver. It is filled only by init.
     */
    private static final HashMap<String, String> sServiceList = new HashMap<>();
    /**
     * The key of the active server. Nothing checks it against sServiceList, so an unknown key
     * makes the lookup yield null.
     */
    private static String sServiceKey;
    /**
     * Boxed, and stays null until init runs. Unboxing it in the constructor therefore throws
     * NullPointerException if init was never called.
     */
    private static Boolean sIsInstantApp;
    private String mRequestType;
    private String mRequestBody = "";
    private boolean mAppendAuthInfo = true;
    private boolean mAppendClientInfo = true;
    private RootElement mRootElement;
    private Element mResponseElement;
    private XmlNode mRootNode;
    private boolean mUseXmlNode;
    private XmlNode mResponseNode;
    private int mResponseErrorCode;
    private String mResponseErrorMessage;
    private ArrayList<AccountDevice> mAccountDevices = new ArrayList<>();
    private String mUsername = null;
    /**
     * Static, so commands parsed from every request pile up here until some caller removes them.
     * Every access is guarded by synchronizing on the list itself.
     */
    private static final List<NDCommand> mCommands = new LinkedList<>();

    /**
     * A server-pushed instruction parsed from a <command> element: a type taken from its name
     * attribute and a free-form data string.
     */
    public static class NDCommand {
        private String mData;
        private Type mName = Type.Action;

        public enum Type { Alert, ReloadCatalog, Action }

        public Type getName() {
            return mName;
        }

        public String getData() {
            return mData;
        }

        public void setData(String data) {
            mData = data;
        }

        /**
         * Matching ignores case. A null, empty or unrecognised name leaves the default Action, and
         * both "reload_catalog" and "ReloadCatalog" map to ReloadCatalog.
         */
        void setNameFromString(String value) {
            if (!TextUtils.isEmpty(value)) {
                if ("Alert".equalsIgnoreCase(value))
                    mName = Type.Alert;
                else if ("Action".equalsIgnoreCase(value))
                    mName = Type.Action;
                else if ("reload_catalog".equalsIgnoreCase(value) || "ReloadCatalog".equalsIgnoreCase(value))
                    mName = Type.ReloadCatalog;
            }
        }
    }

    /**
     * Has to be called once before any request is made. It records whether the app runs as an
     * instant app and registers the productive endpoint from resources plus three fixed test
     * endpoints.
     */
    public static void init(Context context) {
        sIsInstantApp = InstantApps.isInstantApp(context);
        sServiceList.put("Productive", context.getString(R.string.server_path));

        sServiceList.put("test/dq", "test/dq/services");
        sServiceList.put("test/sandbox", "test/sandbox-dq/services");
        sServiceList.put("test/qa", "test/qa/services");
        // Productive is selected first, so a valid key exists even when the debug preference below
        // is absent.
        setCurrentServer("Productive");

        // In debug mode a previously selected server overrides the productive one
        SharedPreferences prefs = context.getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE);
        if (prefs.getBoolean("debug_mode", false))
            setCurrentServer(prefs.getString("debug_mode.server_mode", "Productive"));

        // If TLS is not available, try to install an updated security provider
        try {
            // The context is only probed here. If the platform has no TLS implementation, the
            // updated security provider is installed, and a failure of that install is only
            // logged.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e1) {
                Timber.tag("ProviderInstaller").w(e1);
            }
        }
    }

    /**
     * Returns the XML envelope with the client-info values already filled in. The request type and
     * body placeholders are left as %s for sendRequest to fill in a second String.format pass.
     */
    private String getRequestTemplate() {

        final String serviceName = ServiceLocator.getInstance().getGeneralInfo().getServiceName();
        ServiceLocator.getInstance().getAppConfiguration().getAppMode();

        // In the client-info branch the request placeholders are written %%s so the first format
        // turns them into %s. For example, "type='%%s'" becomes "type='%s'" and survives to the
        // second pass. In the other branch the template is returned unformatted, so it already has
        // exactly two %s.
        final String rqTemplate = mAppendClientInfo
                ? "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                        "<client-info>" +
                            "<software>PRAndroid</software>" +
                            "<version>%s</version>" +
                            "<app-version>%s</app-version>" +
                            "<client-type>PC</client-type>" +
                            "<client-subtype>%s</client-subtype>" +
                            "<system-manufacturer>%s</system-manufacturer>" +
                            "<system-model>%s</system-model>" +
                            "<system-platform>%s</system-platform>" +
                            "<installkey1>%s</installkey1>" +
                            "<client-locale-language>%s</client-locale-language>" +
                            "<client-locale-country>%s</client-locale-country>" +
                            "<client-locale-variant>%s</client-locale-variant>" +
                            "<application-id>%s</application-id>" +
                            "<default-service-name>%s</default-service-name>" +
                            "<device-token>%s</device-token>" +
                        "</client-info>" +
                        "<request id='0' type='%%s'>" +
                            "%%s" +
                        "</request>" +
                    "</nd>"
                : "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                        "<request id='0' type='%s'>" +
                            "%s" +
                        "</request>" +
                    "</nd>";
        return mAppendClientInfo
                ? String.format(rqTemplate,
                    htmlEncode(ServiceLocator.getInstance().getGeneralInfo().getAppVersion()),
                    htmlEncode(ServiceLocator.getInstance().getGeneralInfo().getAppVersion()),
                    htmlEncode(GlobalConfiguration.isTablet() ? "AndroidTablet" : "AndroidPhone"),
                    htmlEncode(ServiceLocator.getInstance().getGeneralInfo().getSystemManufacturer()),
                    htmlEncode(ServiceLocator.getInstance().getGeneralInfo().getSystemModel()),
                    htmlEncode(ServiceLocator.getInstance().getGeneralInfo().getAndroidOsVersion()),
                    htmlEncode(ServiceLocator.getInstance().getGeneralInfo().getAffiliation()),
                    htmlEncode(Language.convertIsoJava2Net(Locale.getDefault().getLanguage())),
                    htmlEncode(Locale.getDefault().getCountry()),
                    htmlEncode(Locale.getDefault().getVariant()),
                    htmlEncode(ServiceLocator.getInstance().getContext().getPackageName()),
                    htmlEncode(serviceName),
                    htmlEncode(ServiceLocator.getInstance().getUserSettings().getPushId()))
                : rqTemplate;
    }

    /**
     * Null and empty strings are passed through unchanged. Anything else is XML-escaped, so "a<b"
     * becomes "a&lt;b".
     */
    private String htmlEncode(String src) {
        return !TextUtils.isEmpty(src) ? TextUtils.htmlEncode(src) : src;
    }

    /**
     * ignoreResponse skips the listeners for response fields, so error code, message and devices
     * are never filled. useXmlNode selects tree parsing instead of SAX listeners.
     */
    public HttpRequestHelper(String requestType, boolean ignoreResponse, boolean useXmlNode) {
        if (sIsInstantApp)
            throw new RuntimeException("Not supported for instant apps");
        // Throwing null raises a NullPointerException, so an empty or null request type fails
        // right away.
        if (TextUtils.isEmpty(requestType))
            throw null;
        mRequestType = requestType;
        mUseXmlNode = useXmlNode;
        if (useXmlNode) {
            mRootNode = new XmlNode();
        }
        else {
            mRootElement = new RootElement("nd");
            Element currentNDCommand = mRootElement.getChild("command");
            // A mutable holder shared by the two command listeners. The start listener stores the
            // new command in it, and the data listener writes into whichever command started most
            // recently.
            NDWrapper<NDCommand> ndCommand = new NDWrapper<>();
            currentNDCommand.setStartElementListener(attributes -> {
                ndCommand.value = new NDCommand();
                ndCommand.value.setNameFromString(attributes.getValue("name"));
                synchronized (mCommands) {
                    mCommands.add(ndCommand.value);
                }
            });
            currentNDCommand.getChild("data").setEndTextElementListener( body -> ndCommand.value.setData(body));

            mResponseElement = mRootElement.getChild("response");
            if (!ignoreResponse) {
                // Resets the per-response state when each <response> starts, so values from an
                // earlier parse on the same instance don't leak into this one.
                mResponseElement.setStartElementListener(attributes -> {
                    mResponseErrorCode = 0;
                    mResponseErrorMessage = null;
                    mAccountDevices.clear();
                });

                // Integer.parseInt throws NumberFormatException on a non-numeric body, which
                // aborts the whole parse.
                mResponseElement.getChild("error-code").setEndTextElementListener(body -> mResponseErrorCode = Integer.parseInt(body));
                mResponseElement.getChild("error-message").setEndTextElementListener(body -> mResponseErrorMessage = body);

                // Each <activation> adds one device. Its two timestamp attributes must be
                // integers, or parseInt throws.
                mResponseElement.getChild("user-activations").getChild("activation").setStartElementListener(attributes -> {
                    AccountDevice accountDevice = new AccountDevice(
                            attributes.getValue("activation-number"),
                            attributes.getValue("client-number"),
                            attributes.getValue("client-name"),
                            Integer.parseInt(attributes.getValue("last-active-at")),
                            Integer.parseInt(attributes.getValue("created-at")));
                    mAccountDevices.add(accountDevice);
                });

                mResponseElement.getChild("user-activations").getChild("user-name").setTextElementListener(new TextElementListener() {
                    @Override
                    public void start(Attributes attributes) {
                    }

                    @Override
                    public void end(String body) {
                        mUsername = body;
                    }
                });
            }
        }
    }

    public static void setCurrentServer(String key) {
        sServiceKey = key;
    }

    /**
     * Synchronized on the class, so concurrent requests that fail together ask the resolver to
     * switch one at a time. It returns false when the resolver reports it cannot switch, and that
     * stops the retry in sendRequest.
     */
    private static synchronized boolean switchToNextServer() {
        return sPRHostResolver.tryToSwitch();
    }

    /**
     * A URL set on the service takes priority. Otherwise the method blocks while the resolver is
     * running, then asks it for the URL of the current endpoint.
     */
    public static String getServerUrl(Service service) {
        if (service != null && !TextUtils.isEmpty(service.getServerUrl()))
            return service.getServerUrl();

        synchronized (sPRHostResolver) {
            // The loop re-checks isRunning after each wake-up, whether it came from a notify, the
            // 60-second timeout or an interrupt. An interrupt is only logged, so the thread keeps
            // waiting while the resolver runs.
            while (sPRHostResolver.isRunning()) {
                try {
                    sPRHostResolver.wait(60000);
                } catch (InterruptedException ex) {
                    Timber.e(ex);
                }
            }
        }

        return sPRHostResolver.getServerUrl(sServiceList.get(sServiceKey));
    }

    /**
     * Returns the raw endpoint path without going through the resolver. It is null when the
     * current key is not registered.
     */
    static String getSelectedServiceEndpoint() {
        return sServiceList.get(sServiceKey);
    }

    public static void restoreProductiveServer() {
        setCurrentServer("Productive");
    }

    /**
     * Lists the registered keys in HashMap iteration order, which does not match insertion order.
     */
    public static String[] getServiceList() {
        String[] result = new String[sServiceList.size()];
        int i = 0;
        for (String key : sServiceList.keySet()) {
            result[i++] = key;
        }
        return result;
    }

    public HttpRequestHelper(String requestType) {
        this(requestType, false, false);
    }

    public HttpRequestHelper(String requestType, boolean ignoreResponse) {
        this(requestType, ignoreResponse, false);
    }

    public String getRequestType() {
        return mRequestType;
    }

    public HttpRequestHelper setRequestBody(String rqBody) {
        mRequestBody = rqBody;
        return this;
    }

    /**
     * Automatic auth is switched off here because the auth block is already built into the body.
     * Otherwise getRequestBody would prepend a second one.
     */
    public HttpRequestHelper setExtendedAuthRequestBody(Service service, String extendedAuthString, String rqBody) {
        mAppendAuthInfo = false;
        mRequestBody = buildAuthInfo(service, extendedAuthString) + rqBody;
        return this;
    }

    /**
     * Each bundle entry becomes one element named after its key. The value is formatted with %s,
     * so null becomes "null", and then escaped, while the key is used as is. For example, {"id":
     * 5} gives "<id>5</id>".
     */
    public HttpRequestHelper setRequestBody(Bundle args) {
        StringBuilder sb = new StringBuilder();
        for (String key : args.keySet()) {
            sb.append(String.format("<%1$s>%2$s</%1$s>", key, htmlEncode(String.format("%s", args.get(key)))));
        }
        mRequestBody = sb.toString();
        return this;
    }

    public HttpRequestHelper setAppendAuthInfo(boolean appendAuthInfo) {
        mAppendAuthInfo = appendAuthInfo;
        return this;
    }

    public HttpRequestHelper setAppendClientInfo(boolean appendClientInfo) {
        mAppendClientInfo = appendClientInfo;
        return this;
    }

    public Element getResponseElement() {
        return mResponseElement;
    }

    public XmlNode getResponseNode() {
        return mResponseNode;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it, and call removeCommand while
     * doing so, without racing other threads.
     */
    public static List<NDCommand> getCommands() {
        synchronized (mCommands) {
            return new ArrayList<>(mCommands);
        }
    }

    public static boolean hasCommand(NDCommand.Type commandId) {
        synchronized (mCommands) {
            for (NDCommand command : mCommands) {
                if (command.mName.equals(commandId))
                    return true;
            }
            return false;
        }
    }

    public static void removeCommand(NDCommand command) {
        synchronized (mCommands) {
            mCommands.remove(command);
        }
    }

    /**
     * Builds exactly the payload sendRequest would post and CRC32s it together with the target
     * URL. Two requests get the same hash only when the URL, client info, type and body all match.
     */
    public String getRequestHash(Service service) {
        String request = String.format(getRequestTemplate(), mRequestType, getRequestBody(service));
        return FileUtil.computeCRC32(getServerUrl(service) + request);
    }

    /**
     * Runs the blocking send on the io scheduler. The emitted node is only filled in XmlNode mode;
     * with SAX parsing mResponseNode is never assigned.
     */
    public Single<Optional<XmlNode>> sendRequestAsync(Service service) {
        return Single.fromCallable(() -> {
            sendRequest(service);
            return Optional.of(getResponseNode());
        }).subscribeOn(Schedulers.io());
    }

    public void sendRequest(Service service) throws Exception {
        sendRequest(service, (String)null);
    }

    public void sendRequest(Service service, int connectionTimeOut) throws Exception {
        sendRequest(service, (String)null, connectionTimeOut);
    }

    /**
     * These overloads all resolve to the four-argument sendRequest. Unless stated otherwise, both
     * the connect and read timeouts default to 30000 ms.
     */
    public void sendRequest(Service service, String overrideUrl) throws Exception {
        sendRequest(service, overrideUrl, CONNECTION_CONNECT_TIMEOUT);
    }

    private void sendRequest(Service service, String overrideUrl, int connectionTimeOut) throws Exception {
        sendRequest(service, overrideUrl, connectionTimeOut, connectionTimeOut);
    }

    /**
     * Failures in opening the URL propagate, because the connection is created before the try.
     * Errors while reading or parsing are only logged, so the handler may have seen partial
     * content.
     */
    public static void getContent(String url, ContentHandler handler) throws Exception {
        HttpURLConnection connection = createGETConnection(url);
        InputStream inputStream = null;

        try {
            inputStream = connection.getInputStream();
            // In debug mode the whole body is buffered so it can be logged before parsing.
            // readLine drops the line breaks, which only matters inside text content.
            if (ServiceLocator.getInstance().getUserSettings().isDebugMode()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();

                String line;
                while((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                String s = sb.toString();
                Timber.tag(TAG).d(url + "->\n" + s);
                android.util.Xml.parse(s, handler);
            } else
                android.util.Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
        } catch (Exception ex)
        {
            Timber.tag(TAG).e(ex, "getContent failed from " + url);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Walks the top-level children of the parsed nd tree. Commands are appended to the shared
     * list, and the response node is kept with its error code and message copied into the fields
     * that sendRequest checks.
     */
    private void processResponseNode() {
        for (XmlNode node : mRootNode.getChildren()) {
            if (node.getName().equals("command")) {
                NDCommand cmd = new NDCommand();
                cmd.setNameFromString(node.getAttribute("name"));
                // The command's data is read from its first child, whatever that child's name is.
                cmd.setData(node.getChild(0).getValue());
                synchronized (mCommands) {
                    mCommands.add(cmd);
                }
            }
            else if (node.getName().equals("response")) {
                mResponseNode = node;
                if (mResponseNode.hasChild("error-code"))
                    mResponseErrorCode = Integer.parseInt(mResponseNode.getChild("error-code").getValue());
                if (mResponseNode.hasChild("error-message"))
                    mResponseErrorMessage = mResponseNode.getChild("error-message").getValue();
            }
        }
    }

    /**
     * Acts only on the first ReloadCatalog command in the snapshot. The command is removed from
     * the shared list before the catalog update runs, so it is handled once; the break means any
     * further reload commands wait for a later call.
     */
    private void processCommonCommands(Service service) {
        for (HttpRequestHelper.NDCommand command : getCommands()) {
            if (HttpRequestHelper.NDCommand.Type.ReloadCatalog.equals(command.getName())) {
                HttpRequestHelper.removeCommand(command);
                CatalogManager.get(service).runUpdateCommand();
                break;
            }
        }
    }

    /**
     * Locale.US keeps the %d client number in ASCII digits whatever the device locale. The
     * extended auth string is inserted verbatim inside <authentication>, and the activation number
     * is not escaped.
     */
    private String buildAuthInfo(Service service, String extendedAuthString) {
        return String.format(Locale.US,
                "<service-name>%s</service-name>"+
                        "<authentication><user-name>%s</user-name><activation-number>%s</activation-number>" +
                        "<client-number>%d</client-number>%s</authentication>",
                htmlEncode(service.getName()),
                htmlEncode(service.getUserName()),
                service.getActivationNumber(),
                ServiceLocator.getInstance().getGeneralInfo().getClientNumber(),
                extendedAuthString);
    }

    /**
     * The auth block goes before the caller's body only when auth is enabled and a service is
     * given. Otherwise the body is sent alone.
     */
    private String getRequestBody(Service service) {
        StringBuilder sb = new StringBuilder();

        if (mAppendAuthInfo && service != null) {
            sb.append(buildAuthInfo(service,""));
        }

        sb.append(mRequestBody);
        return sb.toString();
    }

    /**
     * Builds a GET connection with redirects followed and the default 30000 ms used for both
     * connect and read timeouts.
     */
    private static HttpURLConnection createGETConnection(String address) throws IOException {
        HttpURLConnection connection;
        URL url = new URL(address);
        connection = (HttpURLConnection)url.openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
        connection.setReadTimeout(CONNECTION_CONNECT_TIMEOUT);
        connection.setRequestMethod("GET");
        return connection;
    }

    /**
     * Returns true only for an HTTP 200 whose body was fully written to saveTo. Any Throwable is
     * logged rather than thrown.
     */
    public static boolean downloadContent(Service service, String url, File saveTo) {
        boolean result = false;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            connection = createGETConnection(url);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                FileUtil.streamToFile(inputStream, saveTo.getAbsolutePath());
                if (service != null)
                    service.updateReachableTime();
                result = true;
            }
        }
        catch (Throwable ex) {
            Timber.tag(TAG).e(ex, "downloadContent failed from " + url);
        }
        finally {
            // Any unsuccessful outcome, whether a non-200 status or an exception, removes the
            // target file so a partial download never stays on disk.
            if (!result)
                saveTo.delete();
            FileUtil.closeStream(inputStream);

            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Performs the request and leaves the parsed results in this instance. After the connection
     * closes it turns server error codes into events or exceptions, then handles any pending
     * reload-catalog command.
     */
    public void sendRequest(Service service, String overrideUrl, int connectionTimeOut, int readTimeOut) throws Exception {
        TrafficStats.setThreadStatsTag(1);
        if (!NetworkConnectionManager.isNetworkAvailable())
            throw new IOException("No network connection");

        // Validity is checked only when an auth block will be sent. Requests without auth may use
        // an invalidated service.
        if (mAppendAuthInfo && service != null && !service.isValid())
            throw new IllegalArgumentException("Service is not valid");

        final String urlString = TextUtils.isEmpty(overrideUrl) ? getServerUrl(service) : overrideUrl;

        URL url = new URL(urlString);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection)url.openConnection();
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectionTimeOut);
            connection.setReadTimeout(readTimeOut);
            connection.setRequestProperty("User-Agent", ServiceLocator.getInstance().getGeneralInfo() != null
                    ? ServiceLocator.getInstance().getGeneralInfo().getPressReaderBrowserString() : "");
            String postData;
            // The writer is closed before getInputStream, which flushes the whole body before the
            // response is read.
            try (OutputStream outputStream = connection.getOutputStream();
                 OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8")) {
                postData = String.format(getRequestTemplate(), mRequestType, getRequestBody(service));
                writer.write(postData);
            }
            Timber.tag(TAG).d(mRequestType + "@" + urlString + " [RQ]: " + postData);

            long requestStartTime = System.currentTimeMillis();
            inputStream = connection.getInputStream();

            // get-titles replies are parsed straight from the stream when not in debug mode, so
            // they are not buffered. Every other case reads the full body into a string first so
            // it can be logged with the timing and the "wc" header.
            if ("get-titles".equals(mRequestType) && !ServiceLocator.getInstance().getUserSettings().isDebugMode()) {
                if (mUseXmlNode) {
                    mRootNode.parse(inputStream);
                    processResponseNode();
                }
                else {
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, mRootElement.getContentHandler());
                }
            }
            else {
                String response;

                try(BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    response = sb.toString();
                }

                Timber.tag(TAG).i(mRequestType + "@" + urlString + " (wc:" + connection.getHeaderFields().get("wc") + "), "
                        + (System.currentTimeMillis()-requestStartTime) + "ms, [RS]: " + response);

                if (mUseXmlNode) {
                    mRootNode.parse(response);
                    processResponseNode();
                }
                else {
                    Xml.parse(response, mRootElement.getContentHandler());
                }
            }

            // Any parsed reply proves the service reachable and valid. The reachability check is
            // forced only when a previously invalid service gets a zero error code on an
            // authenticated request.
            if (service != null) {
                service.updateReachableTime();
                if (mResponseErrorCode == 0 && !service.isValid() && mAppendAuthInfo) {
                    // a successful response for an invalidated service means it is restored
                    service.setValid(true);
                    ServiceLocator.getInstance().getServiceReachability().force();
                }
                else {
                    service.setValid(true);
                }
            }
        }
        catch(SocketTimeoutException | SSLException | ConnectException ex) {
            Timber.e(ex);
            // Fails over only when the URL came from the resolver. The retry calls this same
            // method again with the same arguments, so it continues host by host until a request
            // succeeds or tryToSwitch returns false, and then the last exception is rethrown.
            if (TextUtils.isEmpty(overrideUrl) && switchToNextServer()) {
                Timber.tag(TAG).w("Switching server to " + sPRHostResolver.getServerUrl(sServiceList.get(sServiceKey)) + ", Reason: " + ex.getMessage());
                sendRequest(service, overrideUrl, connectionTimeOut, readTimeOut);
            } else
                throw ex;
        }
        catch(FileNotFoundException ex) {
            // HttpURLConnection reports an error HTTP status by throwing FileNotFoundException
            // from getInputStream, so the status and error body are logged before rethrowing.
            Timber.tag(TAG).e(mRequestType + "@" + urlString + " (wc:" + connection.getHeaderFields().get("wc") + "), [RS]: " + connection.getResponseCode() + "\n" +
                    FileUtil.readStream(connection.getErrorStream()).toString());
            throw ex;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        // Error codes are handled only after the connection is closed. For a non-device-account
        // service, 203, 204 and 206 post an authorized-invalid event and return without throwing.
        // For example, 204 on a device account instead posts the unauthorized event and continues.
        // 201 and 202 always throw DeviceLimitException, any other non-zero code throws
        // ResponseException, and 204 without a service does nothing.
        if (mResponseErrorCode != 0) {
            Timber.tag(TAG).e(mResponseErrorMessage + " (" + mResponseErrorCode + ") on " + mRequestType);
            if (service != null && !service.isDeviceAccount()) {
                if (mResponseErrorCode == 204 || mResponseErrorCode == 203 || mResponseErrorCode == 206) {
                    RxBus.getDefault().postEvent(new AuthorizedServiceNotValidEvent(service));
                    processCommonCommands(service);
                    return;
                }
            }
            if (mResponseErrorCode == 204) {
                if (service != null)
                    RxBus.getDefault().postEvent(new UnauthorizedServiceNotValidEvent(service));
            }
            else if (mResponseErrorCode == 202 || mResponseErrorCode == 201) {
                throw new DeviceLimitException(mResponseErrorCode, mResponseErrorMessage, mAccountDevices, mUsername);
            }
            else {
                throw new ResponseException(mResponseErrorCode, mResponseErrorMessage);
            }
        }
        // Reached on success and after the non-throwing 204 path, so a pending reload-catalog
        // command is handled in both cases.
        processCommonCommands(service);
    }
}
