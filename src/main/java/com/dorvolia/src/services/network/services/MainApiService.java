/*
 * Declares the Retrofit endpoints for login variants, sign-up, token refresh, logout, user info,
 * avatar upload and muting. Every method except batchRequest puts siteDomain in front of its path.
 * Every method ends with the session and vfsdk query flags; Retrofit omits a flag passed as null
 * and otherwise sends true or false. Nothing is sent until execute() or enqueue() runs on the
 * returned Call.
 */
package com.dorvolia.src.services.network.services;

import com.dorvolia.src.model.network.authentication.cookieLogin.CookieLoginRequest;
import com.dorvolia.src.model.network.authentication.cookieLogin.CookieLoginResponse;
import com.dorvolia.src.model.network.authentication.login.LoginRequest;
import com.dorvolia.src.model.network.authentication.login.LoginResponse;
import com.dorvolia.src.model.network.authentication.loginradius.LoginRadiusLoginRequest;
import com.dorvolia.src.model.network.authentication.loginradius.LoginRadiusLoginResponse;
import com.dorvolia.src.model.network.authentication.logout.LogoutResponse;
import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginRequest;
import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginResponse;
import com.dorvolia.src.model.network.authentication.refreshToken.RefreshTokenResponse;
import com.dorvolia.src.model.network.authentication.signup.SignUpRequest;
import com.dorvolia.src.model.network.authentication.signup.SignUpResponse;
import com.dorvolia.src.model.network.authentication.socialLogin.SocialLoginRequest;
import com.dorvolia.src.model.network.authentication.socialLogin.SocialLoginResponse;
import com.dorvolia.src.model.network.bootstrap.BootstrapResponse;
import com.dorvolia.src.model.network.users.UserInfoResponse;
import com.dorvolia.src.model.network.users.mute.MuteUserResponse;
import com.dorvolia.src.model.network.users.mute.UnmuteUserResponse;
import com.dorvolia.src.model.network.users.mute.UserMutesResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each Call can run only once; clone() gives a fresh copy for a retry.
 */
public interface MainApiService {
    /**
     * The leading slash makes Retrofit resolve this path against the base URL's host and drop any
     * path the base URL carries. The json string goes in the query, which Retrofit
     * percent-encodes, and the caller must read or close the raw ResponseBody.
     */
    @GET("/v2/")
    Call<ResponseBody> batchRequest(@Query("json") String json, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/bootstrap/v2")
    Call<BootstrapResponse> bootstrap(@Path("siteDomain") String siteDomain, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/users/login/cookie")
    Call<CookieLoginResponse> cookieLogin(@Path("siteDomain") String siteDomain, @Body CookieLoginRequest cookieLoginRequest, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/users/login")
    Call<LoginResponse> login(@Path("siteDomain") String siteDomain, @Body LoginRequest loginRequest, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/users/login/loginradius")
    Call<LoginRadiusLoginResponse> loginRadiusLogin(@Path("siteDomain") String siteDomain, @Body LoginRadiusLoginRequest loginRadiusLoginRequest, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @DELETE("{siteDomain}/users/logout")
    Call<LogoutResponse> logout(@Path("siteDomain") String siteDomain, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    /**
     * muteUser (PUT), unmuteUser (DELETE) and userMutes (GET) share the mutes/{userId} path and
     * differ only in HTTP verb.
     */
    @PUT("{siteDomain}/mutes/{userId}")
    Call<MuteUserResponse> muteUser(@Path("siteDomain") String siteDomain, @Path("userId") String userId, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/users/login/openidconnect")
    Call<OpenIdLoginResponse> openIdLogin(@Path("siteDomain") String siteDomain, @Body OpenIdLoginRequest openIdLoginRequest, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    /**
     * The email travels as a query parameter, not in a body. Call<Void> leaves only the status
     * code to show the outcome.
     */
    @POST("{siteDomain}/account/password")
    Call<Void> passwordReset(@Path("siteDomain") String siteDomain, @Query("email") String email, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @GET("{siteDomain}/users/refreshusertoken")
    Call<RefreshTokenResponse> refreshToken(@Path("siteDomain") String siteDomain, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/users")
    Call<SignUpResponse> signup(@Path("siteDomain") String siteDomain, @Body SignUpRequest signUpRequest, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @POST("{siteDomain}/users/sociallogin")
    Call<SocialLoginResponse> socialLogin(@Path("siteDomain") String siteDomain, @Body SocialLoginRequest socialLoginRequest, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @DELETE("{siteDomain}/mutes/{userId}")
    Call<UnmuteUserResponse> unmuteUser(@Path("siteDomain") String siteDomain, @Path("userId") String userId, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @Multipart
    @POST("{siteDomain}/users/{userId}")
    Call<UserInfoResponse> updateUserAvatar(@Path("siteDomain") String siteDomain, @Path("userId") String userId, @Part("verb") RequestBody verb, @Part MultipartBody.Part avatar, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @GET("{siteDomain}/users/{userId}")
    Call<UserInfoResponse> userInfo(@Path("siteDomain") String siteDomain, @Path("userId") String userId, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);

    @GET("{siteDomain}/mutes/{userId}")
    Call<UserMutesResponse> userMutes(@Path("siteDomain") String siteDomain, @Path("userId") String userId, @Query("session") Boolean session, @Query("vfsdk") Boolean vfsdk);
}
