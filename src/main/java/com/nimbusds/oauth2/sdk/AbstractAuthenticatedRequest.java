/*
 * Base for requests that carry client authentication along with the endpoint URI kept by
 * AbstractRequest.
 */
package com.nimbusds.oauth2.sdk;

import com.nimbusds.oauth2.sdk.auth.ClientAuthentication;

import java.net.URI;
import java.util.Objects;

public abstract class AbstractAuthenticatedRequest extends AbstractRequest {

    private final ClientAuthentication clientAuth;

    protected AbstractAuthenticatedRequest(final URI endpointURI,
                                           final ClientAuthentication clientAuth) {
        super(endpointURI);
        // A null authentication throws NullPointerException here.
        this.clientAuth = Objects.requireNonNull(clientAuth);
    }

    public ClientAuthentication getClientAuthentication() {
        return clientAuth;
    }
}
