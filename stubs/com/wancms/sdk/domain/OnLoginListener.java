// Stand-in for the channel SDK.
package com.wancms.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack login);

    void loginError(LoginErrorMsg errorMsg);
}
