/*
 * Connects the wancms game SDK to the union plugin base class. Login opens the SDK's login screen.
 * On success, a background thread checks the returned username, time and sign through tokenVerify,
 * records and announces the user, and shows the float view on the UI thread. Payment reads order
 * fields from server-issued JSON and hands them to the SDK's pay screen. The SDK manager field is
 * shared state set by login, so the other methods skip or fail while it is null. Activity
 * lifecycle hooks show, remove and release the float view, and exit asks for confirmation before
 * killing the process.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.Hashtable;

import org.json.JSONObject;

public class XuanWanSDKPlugin extends AbsSdkPlugin {

    /**
     * Request code passed with the storage permission request, so the permission result can be
     * matched to this request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private WancmsSDKManager mSdkManager;
    /**
     * Set to true by login and never cleared here, so the permission request in
     * onApplicationCreate is skipped once login has run.
     */
    private boolean isInit;
    public XuanWanSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application app) {
        // 未初始化且没有存储写权限时申请存储权限
        if (!isInit && getCurrentActivity() != null && ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Needs an Activity, which is why a null current activity skips the request entirely
            // instead of asking later.
            ActivityCompat.requestPermissions(getCurrentActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void login(final Activity activity) {
        // The SDK manager is only created here, so role submission and float view calls do nothing,
        // and pay fails, until login has been called once.
        mSdkManager = WancmsSDKManager.getInstance(activity);//创建sdk管理对象
        isInit = true;
        mSdkManager.showLogin(activity,false, new OnLoginListener() {
            //登录成功
            @Override
            public void loginSuccess(LogincallBack login) {
                // The callback fields are copied into final locals so the anonymous Runnable can
                // capture them; logintime becomes a String by concatenation.
                final String userName = login.username;
                final String loginTime = login.logintime+"";
                final String loginSign = login.sign;
                // Verification runs on its own thread, and only the float view step is posted back
                // to the UI thread below.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            //生成唯一标识
                            String userid = createUniqueKey(userName);
                            // Hashtable rejects null keys and values, so a null username or sign
                            // throws NullPointerException, which the catch below reports as a
                            // login failure.
                            Hashtable<String, Object> params = new Hashtable<String, Object>();
                            params.put("username", userName);
                            params.put("logintime", loginTime);
                            params.put("sign", loginSign);
                            TokenVerifyResponse tokenVerifyResponse = tokenVerify(getCurrentActivity(), userid, params);
                            if (tokenVerifyResponse != null) {
                                if (tokenVerifyResponse.isSuccess()) {
                                    final UserInfo userinfo;
                                    // The server's unique key wins when present. For example, a
                                    // response with uSdkUniqueKey "u42" yields a user id of "u42",
                                    // while an empty or null key falls back to the locally created
                                    // userid.
                                    if (TextUtils.isEmpty(tokenVerifyResponse.uSdkUniqueKey)) {
                                        userinfo = new UserInfo(userid, tokenVerifyResponse.uSdkToken);
                                    } else {
                                        userinfo = new UserInfo(tokenVerifyResponse.uSdkUniqueKey, tokenVerifyResponse.uSdkToken);
                                    }
                                    setCurrentUser(userinfo);
                                    notifyLoginSuccess(userinfo);
                                    // showFloatView works on views, so it must not run on this
                                    // worker thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSdkManager.showFloatView(onlogoutlistener);
                                            Log.i("egsdk","显示悬浮窗成功");
                                        }
                                    });
                                } else {
                                    //登陆失败原因
                                    notifyLoginFailed(tokenVerifyResponse.getRespMsg());
                                }
                            } else {
                                // The message with one period marks a null verify response. The
                                // one with two periods below marks a thrown exception, which keeps
                                // the two cases apart in reports.
                                notifyLoginFailed("登录失败.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyLoginFailed("登录失败..");
                            Log.i("egsdk","登录失败"+e.getMessage());
                        }
                    }
                }).start();
            }

            //登录失败
            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                notifyLoginFailed(errorMsg.msg);
            }

        });
    }

    @Override
    public void pay(final Activity activity, PayInfo payParams) {
        String serverPayData = payParams.getServerPayData();
        // Payment needs both server-issued order data and a manager from a prior login; otherwise
        // it fails.
        if(!TextUtils.isEmpty(serverPayData) && null != mSdkManager) {
            try {
                // A malformed serverPayData throws JSONException, caught below and reported as a
                // pay failure.
                JSONObject job = new JSONObject(serverPayData);
                //解析服务端下发的支付参数
                String money = job.optString("money","0");//充值金额
                String roleid = job.optString("roleid","");//角色id
                String serverid = job.optString("serverid","");//区服id
                String productname = job.optString("productname","");//商品名称
                String productdesc = job.optString("productdesc","");//商品描述
                String attach = job.optString("attach","");  //回调参数字段

                // The SDK reports the final result asynchronously through this listener, so pay
                // returns before success or failure is known.
                mSdkManager.showPay(activity,roleid,money,serverid,productname,productdesc,attach,new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo info) {
                        notifyPaySuccess();
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                        notifyPayFailed(errorMsg.msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                notifyPayFailed("支付失败");
            }
        } else {
            notifyPayFailed("支付失败");
        }
    }


    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        onSubmitGameInfo(roleInfo);
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        onSubmitGameInfo(roleInfo);
    }

    /**
     * 提交游戏内信息
     * @param gameInfo 角色信息
     */
    public void onSubmitGameInfo(RoleInfo gameInfo) {
        // Role data is silently dropped before login because the manager is still null; gameInfo
        // itself is not null-checked.
        if(null != mSdkManager) {
            // The last argument is always null here.
            mSdkManager.setRoleDate(getContext(),gameInfo.getRoleId(),gameInfo.getRoleName(),gameInfo.getRoleLevel(),
                    gameInfo.getServerId(),gameInfo.getServerName(),null);
        }
    }

    @Override
    public void exit(Activity activity, RoleInfo gameInfo, final OnExitListener listener) {
        // The gameInfo parameter is not used; exit only shows the confirmation dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否要退出游戏？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is told first, then the activities are finished, and only then is
                // the process killed, because nothing after killProcess runs.
                listener.onSdkExit();
                finishAllActivitys();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and leaves the game running.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume(Activity activity) {
        // Paired with removeFloatView in onStop, so the float view is visible only while an
        // activity is in the foreground after login.
        if(null != mSdkManager) {
            mSdkManager.showFloatView(onlogoutlistener);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(null != mSdkManager) {
            mSdkManager.removeFloatView();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(null != mSdkManager) {
            // Releases the SDK manager's resources, but the field keeps its reference, so later
            // null checks still pass.
            mSdkManager.recycle();
        }
    }

    @Override
    public void logout(Activity activity) {
        // Only the plugin's user state is cleared and a message shown; no SDK logout call is made
        // here.
        super.logout(activity);
        setCurrentUser(null);
        showMsg("账号已注销，请重新登录.");
    }

    /**
     * Shared by login and onResume when they show the float view, so a logout started from the
     * float view lands here.
     */
    private OnLogoutListener onlogoutlistener = new OnLogoutListener() {

        @Override
        public void logoutSuccess(LogoutcallBack logoutback) {
            // A successful SDK logout restarts the whole app rather than returning to login; a
            // logout error is ignored.
            restartApp(mContext);
        }

        @Override
        public void logoutError(LogoutErrorMsg errormsg) {

        }
    };
}
