// Stand-in for the union SDK.
package com.obvadex.union.api;

public interface OnExitListener {
    void onSdkExit();
}
