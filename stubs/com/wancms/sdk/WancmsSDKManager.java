// Stand-in for the channel SDK.
package com.wancms.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.UUID;

public class WancmsSDKManager {

    public static String account;
    public static boolean paid;
    private static WancmsSDKManager instance;
    private Activity activity;
    private Button floatView;

    public static WancmsSDKManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new WancmsSDKManager();
        }
        instance.activity = activity;
        return instance;
    }

    public void showLogin(Activity activity, boolean flag, OnLoginListener listener) {
        if (TextUtils.isEmpty(account)) {
            listener.loginError(new LoginErrorMsg("请输入账号"));
            return;
        }
        LogincallBack login = new LogincallBack();
        login.username = account;
        login.logintime = System.currentTimeMillis() / 1000;
        login.sign = UUID.nameUUIDFromBytes((account + login.logintime).getBytes()).toString();
        listener.loginSuccess(login);
    }

    public void showPay(Activity activity, String roleid, String money, String serverid, String productname,
            String productdesc, String attach, OnPaymentListener listener) {
        Double.parseDouble(money);
        if (paid) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            listener.paymentError(new PaymentErrorMsg("支付未完成"));
        }
    }

    public void setRoleDate(Context context, String roleid, String rolename, String rolelevel, String serverid,
            String servername, String extra) {
        Log.i("wancms", "role " + roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + servername);
    }

    public void showFloatView(final OnLogoutListener listener) {
        removeFloatView();
        floatView = new Button(activity);
        floatView.setText("注销");
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.logoutSuccess(new LogoutcallBack());
            }
        });
        activity.addContentView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public void recycle() {
        removeFloatView();
        instance = null;
    }
}
