/*
 * Builds a request for an issuer's well-known configuration document and sends it as a GET to the
 * composed endpoint URI.
 */
package com.nimbusds.oauth2.sdk;

import com.nimbusds.oauth2.sdk.http.HTTPRequest;
import com.nimbusds.oauth2.sdk.util.URIUtils;

import java.net.URI;

/**
 * AS/OP configuration request.
 */
public abstract class AbstractConfigurationRequest extends AbstractRequest {

    protected AbstractConfigurationRequest(final URI issuerURI,
                                           final String wellKnownPathSuffix,
                                           final WellKnownPathComposeStrategy wellKnownPathComposeStrategy) {
        super(WellKnownPathComposeStrategy.POSTFIX.equals(wellKnownPathComposeStrategy)
                ? URI.create(URIUtils.removeTrailingSlash(issuerURI) + wellKnownPathSuffix)
                : URIUtils.prependPath(issuerURI, wellKnownPathSuffix));
    }

    @Override
    public HTTPRequest toHTTPRequest() {

        // Plain GET; no query or body is added here.
        HTTPRequest httpRequest = new HTTPRequest(HTTPRequest.Method.GET, getEndpointURI());

        return httpRequest;
    }
}
