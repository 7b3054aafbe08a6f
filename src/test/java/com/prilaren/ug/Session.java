/*
 * Helpers for tests that need a logged-in user. They drive the real screens, so the login goes
 * through the server.
 */
package com.prilaren.ug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WActRolesList;
import com.prilaren.ug.db.WillingOXApp;

import org.robolectric.Robolectric;

/**
 * Logs in as a user does: LoginActivity with phone and password, then (first login) the identity
 * list WActRolesList, where the first identity is chosen and the list closes, back to the screen
 * the user came from (later logins open WActHome). The stand-in server's seed has
 * the teacher 13800000001 and the parent 13800000002, both with password 123456.
 */
public final class Session {

    public static final String TEACHER = "13800000001";
    public static final String PARENT = "13800000002";

    /**
     * No instances are made; the class has only static helpers.
     */
    private Session() {
    }

    /** Opens LoginActivity, types phone and password and taps enter; the login screen. */
    public static Activity enter(String phone, String password) {
        // setup() runs the activity through resume, so its views exist before the fields are
        // typed.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_acc)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.login_btn_enter).performClick();
        return login;
    }

    /**
     * Works whether or not the identity list appears. Afterwards WillingOXApp.currentUser must be
     * this phone's user.
     */
    public static void login(String phone) throws Exception {
        Activity login = enter(phone, "123456");
        Intent next = Ui.next(login);
        if (next.getComponent().getClassName().equals(WActRolesList.class.getName())) {
            Activity roles = Robolectric.buildActivity(WActRolesList.class, next).setup().get();
            ListView list = (ListView) roles.findViewById(R.id.gmsg_listview);
            // The rows come after the list is created, so the click waits for the first one.
            Wait.until("identities", () -> list.getChildCount() > 0);
            list.performItemClick(list.getChildAt(0), 0, 0);
            // Choosing an identity closes the list. Waiting for that makes sure the choice is done
            // before the check below.
            Wait.until("identity chosen", roles::isFinishing);
        } else {
            assertEquals(WActHome.class.getName(), next.getComponent().getClassName());
        }
        // This holds on both paths: the app's current user must be the account just typed.
        assertEquals(phone, WillingOXApp.currentUser.userAcc);
    }
}
