package com.selvatro.scat_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a sign-in or token refresh: the token pair and, on sign-in, the signed-in user.
 */
public class Login {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("user")
    private User user;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public User getUser() {
        return user;
    }
}
