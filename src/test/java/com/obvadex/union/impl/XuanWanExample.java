/*
 * Drives one whole session through the plugin in a Robolectric activity: application start, login,
 * entering the game with a role, one order of 6 and logout. Log calls are echoed to standard
 * output. The account comes from the "account" system property; when it is unset the value is
 * null, and the SDK manager answers login with an error.
 */
package com.obvadex.union.impl;

import android.app.Activity;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.wancms.sdk.WancmsSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game and its union SDK. */
@RunWith(RobolectricTestRunner.class)
public class XuanWanExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        WancmsSDKManager.account = System.getProperty("account");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        XuanWanSDKPlugin plugin = new XuanWanSDKPlugin(game);
        plugin.onApplicationCreate(game.getApplication());
        XuanWanSDKPluginTest.login(plugin, game);
        plugin.onEnterGame(new RoleInfo("10001", "Hero", "1", "1", "Server 1"));
        plugin.pay(game, new PayInfo("{\"money\":\"6\",\"roleid\":\"10001\",\"serverid\":\"1\"}"));
        plugin.logout(game);
    }
}
