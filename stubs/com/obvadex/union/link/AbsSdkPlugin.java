// Stand-in for the union SDK.
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import java.util.Hashtable;
import java.util.UUID;

public abstract class AbsSdkPlugin {

    protected Context mContext;
    private UserInfo currentUser;

    public AbsSdkPlugin(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getCurrentActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public abstract void onApplicationCreate(Application app);

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayInfo payParams);

    public abstract void onEnterGame(RoleInfo roleInfo);

    public abstract void onRoleInfoChange(RoleInfo roleInfo);

    public abstract void exit(Activity activity, RoleInfo gameInfo, OnExitListener listener);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public void notifyLoginSuccess(UserInfo userInfo) {
        Log.i("union", "login success " + userInfo.getUserId() + " " + userInfo.getToken());
    }

    public void notifyLoginFailed(String msg) {
        Log.i("union", "login failed " + msg);
    }

    public void notifyPaySuccess() {
        Log.i("union", "pay success");
    }

    public void notifyPayFailed(String msg) {
        Log.i("union", "pay failed " + msg);
    }

    public void logout(Activity activity) {
        Log.i("union", "logout");
    }

    public void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public String createUniqueKey(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes()).toString();
    }

    public TokenVerifyResponse tokenVerify(Activity activity, String userid, Hashtable<String, Object> params) {
        TokenVerifyResponse response = new TokenVerifyResponse();
        if (TextUtils.isEmpty((String) params.get("sign"))) {
            response.respMsg = "no sign";
        } else {
            response.success = true;
            response.uSdkToken = UUID.randomUUID().toString();
        }
        return response;
    }

    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void finishAllActivitys() {
        getCurrentActivity().finish();
    }

    public void restartApp(Context context) {
        Intent intent = new Intent(context, getCurrentActivity().getClass());
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finishAllActivitys();
        Process.killProcess(Process.myPid());
    }

    public static class TokenVerifyResponse {
        private boolean success;
        private String respMsg;
        public String uSdkUniqueKey;
        public String uSdkToken;

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }
    }
}
