package com.dorvolia.src.model.network.authentication.socialLogin;

/**
 * Body type named by MainApiService; no caller in the tree builds or reads it.
 */
public class SocialLoginRequest {
}
