package com.dorvolia.src.model.network.authentication.login;

/**
 * Body type named by MainApiService; no caller in the tree builds or reads it.
 */
public class LoginRequest {
}
