/*
 * Robolectric tests that drive the plugin through the SDK manager and check only what it leaves
 * behind: log lines, toasts, alert dialogs, permission requests, the activity's content views and
 * process kills. setUp resets the manager's static account and paid switches before each test,
 * since they are static and some tests change them. The shared login helper waits for threads that
 * login starts and then drains the main looper, so work posted to the UI thread has run before any
 * assertion.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.wancms.sdk.WancmsSDKManager;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XuanWanSDKPluginTest {

    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final RoleInfo ROLE = new RoleInfo("r1", "Hero", "1", "s1", "S1");
    private Activity activity;
    private XuanWanSDKPlugin plugin;

    @Before
    public void setUp() {
        WancmsSDKManager.account = "player";
        WancmsSDKManager.paid = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new XuanWanSDKPlugin(activity);
    }

    /**
     * Snapshots live threads before calling login so that only threads login started are joined,
     * each for at most five seconds. Idling the main looper afterwards runs callbacks those
     * threads posted to it. XuanWanExample reuses this helper.
     */
    static void login(XuanWanSDKPlugin plugin, Activity activity) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        plugin.login(activity);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the message of the index-th entry logged under the tag, counted from 0 in logging
     * order. List.get throws if fewer entries were logged.
     */
    private static String log(String tag, int index) {
        return ShadowLog.getLogsForTag(tag).get(index).msg;
    }

    /**
     * The float view is added here with addContentView, so its child count shows whether the float
     * view is visible.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The first three onApplicationCreate calls must request nothing: permission granted, then
     * denied after login, then from a plugin whose context is the Application rather than an
     * Activity. Only a fresh Activity-based plugin with the permission denied may ask for both
     * storage permissions.
     */
    @Test
    public void applicationStartAsksForStoragePermissionsUnlessGrantedOrLoggedIn() throws Exception {
        Application app = activity.getApplication();
        shadowOf(app).grantPermissions(WRITE);
        plugin.onApplicationCreate(app);
        login(plugin, activity);
        shadowOf(app).denyPermissions(WRITE);
        plugin.onApplicationCreate(app);
        new XuanWanSDKPlugin(app).onApplicationCreate(app);
        // A null result means the activity received no permission request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        new XuanWanSDKPlugin(activity).onApplicationCreate(app);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", WRITE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Index 0 is the first login, index 1 the repeat, and index 2 the failed login.
     */
    @Test
    public void loginKeepsTheSameUserAndShowsTheFloatView() throws Exception {
        login(plugin, activity);
        UserInfo first = plugin.getCurrentUser();
        login(plugin, activity);
        assertEquals(first.getUserId(), plugin.getCurrentUser().getUserId());
        assertEquals("login success " + first.getUserId() + " " + first.getToken(), log("union", 0));
        // One child after two logins, because showFloatView removes any earlier button before
        // adding a new one.
        assertEquals(1, content().getChildCount());

        // With an empty account, showLogin calls loginError with its own message instead of
        // logging in.
        WancmsSDKManager.account = "";
        login(plugin, activity);
        assertEquals("login failed 请输入账号", log("union", 2));
    }

    /**
     * Trace of the expected union log: 0 is the pay before login; 1 is the login; 2 is money "x",
     * where Double.parseDouble throws; 3 is a valid order while paid is false, so paymentError is
     * called; 4 is success once paid is true.
     */
    @Test
    public void payAnswersEveryOrder() throws Exception {
        PayInfo order = new PayInfo("{\"money\":\"6\"}");
        plugin.pay(activity, order);
        login(plugin, activity);
        plugin.pay(activity, new PayInfo("{\"money\":\"x\"}"));
        plugin.pay(activity, order);
        WancmsSDKManager.paid = true;
        plugin.pay(activity, order);
        assertEquals("pay failed 支付失败", log("union", 0));
        assertEquals("pay failed 支付失败", log("union", 2));
        assertEquals("pay failed 支付未完成", log("union", 3));
        assertEquals("pay success", log("union", 4));
    }

    /**
     * The role log holds level 1 and then level 2 only. So the call made before login must not
     * report the role, or it would take index 0.
     */
    @Test
    public void enteringTheGameAndRoleChangesReportTheRole() throws Exception {
        plugin.onEnterGame(ROLE);
        login(plugin, activity);
        plugin.onEnterGame(ROLE);
        plugin.onRoleInfoChange(new RoleInfo("r1", "Hero", "2", "s1", "S1"));
        assertEquals("role r1 Hero 1 s1 S1", log("wancms", 0));
        assertEquals("role r1 Hero 2 s1 S1", log("wancms", 1));
    }

    @Test
    public void exitFinishesTheGameOnlyWhenConfirmed() {
        // A one-element array lets the anonymous listener set the flag, because a captured local
        // must be effectively final.
        final boolean[] exited = {false};
        OnExitListener listener = new OnExitListener() {
            @Override
            public void onSdkExit() {
                exited[0] = true;
            }
        };
        plugin.exit(activity, ROLE, listener);
        // Cancelling must leave the game running and close the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exited[0] || activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog().isShowing());

        plugin.exit(activity, ROLE, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must call the listener, finish the activity and kill the process, which
        // ShadowProcess records.
        assertTrue(exited[0] && activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void floatViewFollowsTheGameAndItsLogoutRestartsIt() throws Exception {
        login(plugin, activity);
        // The float view is expected to leave on stop, return on resume and leave for good on
        // destroy.
        plugin.onStop(activity);
        assertEquals(0, content().getChildCount());
        plugin.onResume(activity);
        assertEquals(1, content().getChildCount());
        plugin.onDestroy(activity);
        assertEquals(0, content().getChildCount());

        // Resume after destroy shows the button again. Clicking it fires logoutSuccess, which is
        // expected to restart the game: the activity finishes and the process is killed.
        plugin.onResume(activity);
        content().getChildAt(0).performClick();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutClearsTheUserAndShowsItsMessage() throws Exception {
        login(plugin, activity);
        plugin.logout(activity);
        assertNull(plugin.getCurrentUser());
        // Index 0 is the login success and index 1 the logout, so logout must log exactly once.
        assertEquals("logout", log("union", 1));
        assertEquals("账号已注销，请重新登录.", ShadowToast.getTextOfLatestToast());
    }
}
