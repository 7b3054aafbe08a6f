/*
 * Tests password recovery and change for one seeded account. Find-password sends the password by
 * SMS, checked as a new row in StandInServer's sms table. It refuses a malformed number on the
 * screen, and the server refuses an unregistered one. Changing the password logs out, sends
 * LoginActivity jumpCode 2 and finishes my info, and the new password then logs in. The local
 * checks and a server refusal are each shown as a toast. Every test that changes the stored
 * password sets it back in finally.
 */
package com.prilaren.ug.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.WActChangePwd;
import com.prilaren.ug.activity.WActFindPw;
import com.prilaren.ug.activity.WActMyInfo;
import com.prilaren.ug.activity.WActRolesList;
import com.prilaren.ug.db.WillingOXApp;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** B5 find a password by SMS, B6 change it (then log in again). */
@RunWith(AppTestRunner.class)
public class PasswordTest {

    private static final String PHONE = "13800000004";

    /**
     * Looks the row up afresh on each call and returns the live map, so a put changes the table
     * itself.
     */
    private static Map<String, Object> account() {
        return Ui.find("accounts", "mobile", PHONE);
    }

    @Test
    public void findPasswordSendsItBySms() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_retrievepwd).performClick();
        Activity find = Ui.start(WActFindPw.class, Screens.next(login));
        List<Map<String, Object>> sms = StandInServer.table("sms");
        // The size before sending is recorded, so the new message is expected at index sent.
        int sent = sms.size();
        Screens.type(find, R.id.send_et_title, PHONE);
        find.findViewById(R.id.send_btn_send).performClick();
        Ui.toast("您的密码将已短信形式发送到手机，请注意查收");
        // A successful request closes the screen.
        assertTrue(find.isFinishing());
        assertEquals(PHONE, sms.get(sent).get("mobile"));
        // The message must carry the account's current password.
        assertTrue(String.valueOf(sms.get(sent).get("content")).contains("123456"));

        // A new screen, since the first one has finished.
        find = Ui.start(WActFindPw.class, new Intent());
        Screens.type(find, R.id.send_et_title, "1390000000");
        find.findViewById(R.id.send_btn_send).performClick();
        // A 10-digit number is refused on the screen before any request.
        assertEquals("账号必须为手机号或手机号位数不正确!", ShadowToast.getTextOfLatestToast());
        Screens.type(find, R.id.send_et_title, "13900000000");
        find.findViewById(R.id.send_btn_send).performClick();
        Ui.toast("未注册");
        // An unregistered number gets the server's refusal and leaves the screen open.
        assertEquals(false, find.isFinishing());
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        Fragment me = Screens.meTab(PHONE);
        Activity info = Ui.start(WActMyInfo.class, Screens.tap(me, R.id.layout_setting0, WActMyInfo.class));
        info.findViewById(R.id.layout_modifypassword).performClick();
        Intent open = Screens.next(info);
        Activity change = Ui.start(WActChangePwd.class, open);
        try {
            Screens.type(change, R.id.input_userpw, "123456");
            Screens.type(change, R.id.input_usernewpw, "abcdef");
            Screens.type(change, R.id.input_usernewpw_confirm, "abcdef");
            change.findViewById(R.id.btn_sure).performClick();
            // After the change the app opens the login screen with jumpCode 2 and clears isLogin.
            Intent next = Screens.next(change);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("jumpCode", -1));
            assertEquals("abcdef", account().get("pwd"));
            assertEquals(false, WillingOXApp.prefs.getBoolean("isLogin", true));
            // The change screen's result code is handed back to my info, which must then finish.
            shadowOf(info).receiveResult(open, shadowOf(change).getResultCode(), null);
            assertTrue(info.isFinishing());

            Activity login = com.prilaren.ug.Session.enter(PHONE, "abcdef");
            // The new password logs in, and the app opens the role list.
            assertEquals(WActRolesList.class.getName(), Screens.next(login).getComponent().getClassName());
        } finally {
            account().put("pwd", "123456");
        }
    }

    @Test
    public void changeChecksTheOldAndNewPasswordsAndShowsTheServersRefusal() throws Exception {
        // Logs in without opening home, since only the change screen is needed.
        com.prilaren.ug.Session.login(PHONE);
        Activity change = Ui.start(WActChangePwd.class, new Intent());
        // Each row gives old, new and confirm passwords and the toast expected; all are refused
        // before any request: a wrong old password, new passwords of 5 and 13 characters, a
        // mismatched confirmation, and a new password equal to the old.
        String[][] cases = {
                {"654321", "abcdef", "abcdef", "原密码不正确,请重新输入!"},
                {"123456", "abcde", "abcde", "请输入6到12位密码!"},
                {"123456", "abcdefghijklm", "abcdefghijklm", "请输入6到12位密码!"},
                {"123456", "abcdef", "abcdeg", "新密码和确认新密码不一致!"},
                {"123456", "123456", "123456", "旧密码和新密码一致!"},
        };
        for (String[] c : cases) {
            Screens.type(change, R.id.input_userpw, c[0]);
            Screens.type(change, R.id.input_usernewpw, c[1]);
            Screens.type(change, R.id.input_usernewpw_confirm, c[2]);
            change.findViewById(R.id.btn_sure).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Changed meanwhile on another phone: the server refuses the old password.
        account().put("pwd", "000000");
        try {
            Screens.type(change, R.id.input_userpw, "123456");
            Screens.type(change, R.id.input_usernewpw, "abcdef");
            Screens.type(change, R.id.input_usernewpw_confirm, "abcdef");
            change.findViewById(R.id.btn_sure).performClick();
            Ui.toast("用户名或密码错误");
            // After the refusal the screen must stay open.
            Wait.until("still open", () -> !change.isFinishing());
            // The stored password is untouched by the refused change.
            assertEquals("000000", account().get("pwd"));
        } finally {
            account().put("pwd", "123456");
        }
    }
}
