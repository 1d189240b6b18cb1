// Stand-in for the channel SDK.
package com.wancms.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack logoutback);

    void logoutError(LogoutErrorMsg errormsg);
}
