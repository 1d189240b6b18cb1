// Stand-in for the union SDK.
package com.obvadex.union.api;

public class PayInfo {
    private String serverPayData;

    public PayInfo(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getServerPayData() {
        return serverPayData;
    }
}
