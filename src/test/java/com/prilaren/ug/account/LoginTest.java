/*
 * Tests the login screen, with each attempt made through Session.enter. A first login opens the
 * role list with jumpCode 0, stores isLogin and the server's user list, and marks the account
 * online in StandInServer. A second login to the same account opens home. The create-class button
 * opens BuildClassWebView with the server's share info. Malformed input only shows a toast and
 * starts nothing, while a wrong password or an unknown number gets the server's answer as a toast.
 */
package com.prilaren.ug.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BuildClassWebView;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WActRolesList;
import com.prilaren.ug.db.WillingOXApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** B1: logging in with phone and password, and the mistakes the login screen checks for. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void firstLoginOpensTheIdentityListLaterLoginsOpenHome() throws Exception {
        Intent next = Screens.next(Session.enter("13800000002", "123456"));
        assertEquals(WActRolesList.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("jumpCode", -1));
        assertTrue(WillingOXApp.prefs.getBoolean("isLogin", false));
        // The server's reply is kept: the identity list reads the account's two identities from it.
        assertEquals(2, WillingOXApp.fetchUserList(false).size());
        // The accounts row is looked up by mobile, and its online flag reads 1 once the login has
        // reached StandInServer.
        assertEquals(1, Ui.find("accounts", "mobile", "13800000002").get("online"));

        next = Screens.next(Session.enter("13800000002", "123456"));
        // Same account again: with the first login recorded, the app goes to home instead of the
        // role list.
        assertEquals(WActHome.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void createClassPageCarriesTheServersShareInfo() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent[] page = new Intent[1];
        // The button is clicked on every poll: a click made before the share info arrives may
        // start no page or one without a url, and that intent is popped and dropped.
        Wait.until("create-class info", () -> {
            login.findViewById(R.id.login_btn_creatclass).performClick();
            page[0] = shadowOf(login).getNextStartedActivity();
            return page[0] != null && page[0].getStringExtra("url") != null;
        });
        assertEquals(BuildClassWebView.class.getName(), page[0].getComponent().getClassName());
        // The page's image url must equal the one StandInServer holds under shareCreateClass.
        assertEquals(StandInServer.object("shareCreateClass").get("imageurl"), page[0].getStringExtra("imageurl"));
    }

    @Test
    public void mistakesAreShownAndOnlyAWrongPasswordReachesTheServer() throws Exception {
        // Each row gives phone, password and the expected toast; they cover an empty phone, a
        // blank password, a 10-digit phone, and passwords of 5 and 13 characters.
        String[][] cases = {
                {"", "123456", "用户名或密码不能为空!"},
                {"13800000002", " ", "用户名或密码不能为空!"},
                {"1380000000", "123456", "手机号错误！"},
                {"13800000002", "12345", "请输入6到12位密码!"},
                {"13800000002", "1234567890123", "请输入6到12位密码!"},
        };
        for (String[] c : cases) {
            Activity login = Session.enter(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No started activity shows the input was refused before any login went out.
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        }
        Activity login = Session.enter("13800000002", "654321");
        // The reply toast comes asynchronously, so the test waits for it instead of reading it at
        // once.
        Wait.until("server's reason", () -> "密码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the login screen open.
        assertEquals(false, login.isFinishing());
        Session.enter("13900000000", "123456");
        Wait.until("unknown number", () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed attempt sets isLogin.
        assertEquals(false, WillingOXApp.prefs.getBoolean("isLogin", false));
    }
}
