/*
 * Obtains an auth ticket through the get-auth-ticket XML request and trades it for an online token
 * over a plain HttpURLConnection, caching both in PRRequestCache.CACHE with an expiry.
 * getOnlineToken checks its cache by activation number, then calls getAuthTicket, builds the token
 * URL from ResourceUrl.ONLINE_SERVICES and reads the Token field from the JSON reply. Both public
 * lookups are static synchronized, so they serialise on the class, and the nested ticket call
 * re-enters the same lock. getOnlineTokenAsync runs the blocking path on the io scheduler.
 */
package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import timber.log.Timber;

public class AuthService {

    private static final String TAG = "Auth Services";

    private static String getAuthTicket(Service service) {
        return getAuthTicket(false, service);
    }

    public static synchronized String getAuthTicket(boolean force, Service service) {
        final NDWrapper<String> ticket = new NDWrapper<>();
        // Defaults to one hour from now (60 * 60 * 1000 = 3,600,000 ms), which is used when the
        // response has no parsable expiration-date.
        final NDWrapper<Long> expirationTime = new NDWrapper<>(new Date().getTime() + (60 * 60 * 1000));

        HttpRequestHelper helper = new HttpRequestHelper("get-auth-ticket");

        String cacheKey = helper.getRequestHash(service);
        // force skips only the cache read; a freshly fetched ticket still replaces the cached one
        // below.
        if (!force) {
            String cached = (String) PRRequestCache.CACHE.get(cacheKey);
            if (cached != null)
                return cached;
        }

        try {
            // The listeners must be registered before sendRequest because they fire while the
            // response is parsed; they write into the NDWrapper holders because lambdas can only
            // capture effectively final locals.
            helper.getResponseElement().getChild("auth-ticket").
                    setEndTextElementListener(body -> ticket.value = body);

            helper.getResponseElement().getChild("expiration-date").
                    setEndTextElementListener(body -> {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            // Expiration dates arrive as GMT in this fixed pattern; a parse
                            // failure is logged and the one-hour default stays.
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                            expirationTime.value = sdf.parse(body).getTime();
                        } catch (ParseException e) {
                            Timber.tag(TAG).e(e);
                        }
                    });

            helper.sendRequest(service);
        } catch (Throwable th) {
            Timber.tag(TAG).e(th);
        }

        // Only a non-empty ticket is cached; on failure the null or empty value is returned
        // without caching.
        if (ticket.value != null && ticket.value.length() > 0) {
            PRRequestCache.CACHE.add(cacheKey, expirationTime.value, ticket.value);
        }

        return ticket.value;
    }

    /**
     * Throws TokenRetrievalException for a null service, an empty ticket or an empty token URL;
     * connection errors, non-200 codes and parse failures are logged and yield null.
     */
    public static synchronized String getOnlineToken(Service service) throws TokenRetrievalException {
        if (service == null) {
            throw new TokenRetrievalException("Service is null");
        }
        String result = (String) PRRequestCache.CACHE.get(service.getActivationNumber());
        if (result != null)
            return result;

        String ticket = getAuthTicket(service);
        if (TextUtils.isEmpty(ticket)) {
            throw new TokenRetrievalException("Ticket is empty");
        }

        String uri = ResourceUrl.ONLINE_SERVICES.getTokenUrl(service, ticket);
        if (TextUtils.isEmpty(uri)) {
            throw new TokenRetrievalException("GetToken URI is empty");
        }

        try {
            URL url = new URL(uri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            String userAgent = ServiceLocator.getInstance().getGeneralInfo().getPressReaderBrowserString();
            conn.setRequestProperty("User-Agent", userAgent);
            Timber.tag(TAG).d("User-Agent: %s", userAgent);

            try {
                // the request URL carries the auth ticket, so it is not logged
                Timber.tag(TAG).d("auth [RQ]");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    StringBuilder sb = new StringBuilder();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                    }

                    String content = sb.toString();

                    JSONObject jo = new JSONObject(content);
                    // optString gives an empty string when Token is absent, and that value is
                    // returned but not cached.
                    result = jo.optString("Token");

                    if (result != null && result.length() > 0) {
                        // ExpiresIn is read as seconds, so 3600 sets the expiry 3,600,000 ms from
                        // now; a missing value gives 0, which puts the expiry at the current time.
                        PRRequestCache.CACHE.add(service.getActivationNumber(),
                                new Date().getTime() + (jo.optInt("ExpiresIn") * 1000), result);
                    }

                    // the response carries the token, so only its arrival is logged
                    Timber.tag(TAG).d("auth [RS]: received");
                    return result;
                } else {
                    Timber.tag(TAG).e("auth [RS]: Code:" +
                                    conn.getResponseCode() +
                                    "(ws:" + String.valueOf(conn.getHeaderFields().get("ws")) + ")" +
                                    ", Content: " + JsonRequestHelper.getErrorMessage(conn)
                    );
                }
            } finally {
                // Runs on every path out of the inner try, including the early return.
                conn.disconnect();
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        return null;
    }

    public static Single<String> getOnlineTokenAsync(Service service) {
    	return Single.fromCallable(() -> getOnlineToken(service))
                .subscribeOn(Schedulers.io());
    }

    public static class TokenRetrievalException extends Exception {
        TokenRetrievalException(String message) {
            super(message);
        }
    }
}
