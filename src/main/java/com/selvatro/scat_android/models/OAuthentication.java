/*
 * A plain mutable holder with no serialization annotations: callers fill the fields a request
 * needs and read them back through the getters, and any field not set stays null.
 */
package com.selvatro.scat_android.models;

/**
 * The credentials a sign-in or token refresh sends. Only the values that request needs are set.
 */
public class OAuthentication {

    private String email;

    private String password;

    private String clientSecret;

    private String accessToken;

    private String refreshToken;

    /**
     * The getters return exactly what was set, with no checks, so an empty or null value passes
     * through unchanged.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
