// Stand-in for the union SDK.
package com.obvadex.union.api;

public class UserInfo {
    private String userId;
    private String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
