/*
 * Drives the account sign-up flow end to end against StandInServer through Robolectric activities.
 * The login screen opens the disclaimer, agreeing opens the SMS registration screen, and the
 * registration dialog leads to the profile screen, where either a class code or an invite code
 * with the area, school and class pickers completes the account. Robolectric does not launch
 * activities itself, so Screens.next takes the intent a screen started and the test builds the
 * next activity from it. The tests read the server's sms, accounts and users tables to learn the
 * code that was sent and to check what was stored. The failure tests check that refused input
 * leaves the tables unchanged and starts no screen.
 */
package com.prilaren.ug.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.Disclaimer;
import com.prilaren.ug.activity.DisclaimerWebView;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.LoginRegister;
import com.prilaren.ug.activity.RegisterPerfectinformation;
import com.prilaren.ug.activity.WActRolesList;
import com.prilaren.ug.db.WillingOXApp;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** B2 register by SMS code, B3 complete the profile (class code, or invite code and pickers). */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * Scans the whole sms table and keeps the last match, so when a number was sent several codes
     * the newest row wins. It returns null if the number was never sent a code, and callers then
     * fail when they type or compare it.
     */
    private static String smsCode(String mobile) {
        String code = null;
        for (Map<String, Object> sms : StandInServer.table("sms")) {
            if (mobile.equals(sms.get("mobile"))) {
                code = (String) sms.get("code");
            }
        }
        return code;
    }

    /** The text of the latest icon toast (RegisterPerfectinformation's ToastUtil). */
    private static String iconToast() {
        // Reads the text view inside the toast's own layout instead of calling
        // getTextOfLatestToast, because this toast uses a custom view. It throws if no toast has
        // been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.u5_toasr_textview))
                .getText().toString();
    }

    @Test
    public void disclaimerThenSmsCodeRegistersAndTheClassCodeCompletesTheProfile() throws Exception {
        // setup runs the create, start and resume steps, so the register button's click handler
        // can start the disclaimer; the started intent is then passed to buildActivity.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_register).performClick();
        Activity disclaimer = Robolectric.buildActivity(Disclaimer.class, Screens.next(login)).setup().get();

        TextView text = (TextView) disclaimer.findViewById(R.id.tv_bottom);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity page = Robolectric.buildActivity(DisclaimerWebView.class, Screens.next(disclaimer)).setup().get();
        assertEquals("《乐知免责声明》", ((TextView) page.findViewById(R.id.title_tv_text)).getText().toString());
        assertEquals("http://api.app.example/page/disclaimer.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // Agreeing is done on the disclaimer activity itself; the web page was opened only to
        // check its title and URL.
        disclaimer.findViewById(R.id.btn_yes).performClick();
        Intent next = Screens.next(disclaimer);
        assertEquals(LoginRegister.class.getName(), next.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(LoginRegister.class, next).setup().get();

        String mobile = "13700000021";
        Screens.type(register, R.id.register_et_tel, mobile);
        Button getCode = (Button) register.findViewById(R.id.btn_getcode);
        // After a send the button is disabled and shows a seconds countdown such as "60s".
        getCode.performClick();
        Ui.toast("正在发送");
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        // Idling the main looper for requestTimeout milliseconds must run the whole countdown, so
        // the button comes back enabled with its first label. A countdown longer than
        // requestTimeout would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WillingOXApp.requestTimeout));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The code comes from the server's sms table, so the test types whatever code the server
        // generated.
        Screens.type(register, R.id.register_putcode, smsCode(mobile));
        Screens.type(register, R.id.register_setpwd, "abc123");
        Screens.type(register, R.id.register_comfirmpwd, "abc123");
        register.findViewById(R.id.register_btn_enter).performClick();
        // Registration answers asynchronously, so the test polls until a dialog exists instead of
        // reading it right after the click.
        Wait.until("register dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册成功，是否去完善学校信息？", shadowOf(dialog).getMessage().toString());
        // Checks that the server stored the typed password for this mobile in accounts.
        assertEquals("abc123", Ui.find("accounts", "mobile", mobile).get("pwd"));
        // The negative button of this dialog is the one that leads on to
        // RegisterPerfectinformation.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next = Screens.next(register);
        assertEquals(RegisterPerfectinformation.class.getName(), next.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(RegisterPerfectinformation.class, next).setup().get();
        // Tapping ll_class switches the profile screen to class code entry, so only a name and a
        // six digit code are needed and no pickers.
        profile.findViewById(R.id.ll_class).performClick();
        Screens.type(profile, R.id.et_studentname, "孙丽");
        Screens.type(profile, R.id.et_inviteCode, "314102");
        profile.findViewById(R.id.regist_btn).performClick();
        next = Screens.next(profile);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("完善信息成功", ShadowToast.getTextOfLatestToast());
        // String.valueOf makes the check pass whether classid is stored as a number or as a
        // string. isPer "1" marks the profile complete, against the "0" seeded by
        // profileOfNewAccount.
        assertEquals("102", String.valueOf(Ui.find("users", "mobile", mobile).get("classid")));
        assertEquals("1", Ui.find("users", "mobile", mobile).get("isPer"));
        assertEquals("孙丽", Ui.find("users", "mobile", mobile).get("realname"));
    }

    @Test
    public void registerRejectsTakenNumbersAndWrongCodes() throws Exception {
        // All refusals are tried in order on one screen, and each step reuses the field values
        // left by the step before.
        Activity register = Robolectric.buildActivity(LoginRegister.class).setup().get();
        Button getCode = (Button) register.findViewById(R.id.btn_getcode);
        // Ten digits, one short, is refused on the screen before any request is made.
        Screens.type(register, R.id.register_et_tel, "1380000000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // This number is already in the server's accounts, so no countdown starts and the button
        // keeps its label.
        Screens.type(register, R.id.register_et_tel, "13800000001");
        getCode.performClick();
        Ui.toast("此号码已注册");
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        String mobile = "13700000022";
        Screens.type(register, R.id.register_et_tel, mobile);
        getCode.performClick();
        Ui.toast("正在发送");
        // Picks a code that differs from the one sent: if the server sent "000000" the test types
        // "000001", otherwise it types "000000".
        String wrong = smsCode(mobile).equals("000000") ? "000001" : "000000";
        Screens.type(register, R.id.register_putcode, wrong);
        Screens.type(register, R.id.register_setpwd, "abc123");
        // Mismatched passwords are caught on the screen before the code is checked, so this toast
        // comes without a server call.
        Screens.type(register, R.id.register_comfirmpwd, "abc124");
        register.findViewById(R.id.register_btn_enter).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        Screens.type(register, R.id.register_comfirmpwd, "abc123");
        register.findViewById(R.id.register_btn_enter).performClick();
        Ui.toast("验证码错误");
        // After the wrong code the server has created no users row for this mobile.
        assertNull(Ui.find("users", "mobile", mobile));
    }

    private static void pick(Activity a, int row, String name) throws Exception {
        // The pickers on the profile screen all share one popup list layout, so only the opening
        // row differs.
        Screens.pickInPopup(a.findViewById(row), R.id.class_listview, R.id.pop_name, name);
    }

    /** Picks the area and school of the invite codes, then the year, grade and class. */
    private static void pickClass(Activity profile, String year, String grade, String name) throws Exception {
        // Pickers are chosen from area down to class. pickInPopup reopens each popup until the
        // named entry is present, so a list that is not filled yet is retried instead of failing.
        pick(profile, R.id.province, "山西省");
        pick(profile, R.id.city, "太原市");
        pick(profile, R.id.couny, "小店区");
        pick(profile, R.id.layout4, "太原市小店区实验小学");
        pick(profile, R.id.layout5, year);
        pick(profile, R.id.layout6, grade);
        pick(profile, R.id.layout7, name);
    }

    /** A registered account whose identity has no school yet, logged in: the identity list offers to complete it. */
    private static Activity profileOfNewAccount(String mobile) throws Exception {
        // Seeds an account and a users row straight into the server tables, with an empty classid
        // and ecid and isPer "0", which is the incomplete identity the list must offer to
        // complete.
        StandInServer.table("accounts").add(new java.util.HashMap<>(Map.of("mobile", mobile, "pwd", "123456",
                "realname", "", "photo", "")));
        // The userid is the last four digits of the mobile, so "13700005031" gives 5031 and each
        // test's number gives its own id.
        StandInServer.table("users").add(new java.util.HashMap<>(Map.of("userid", Integer.parseInt(mobile.substring(7)),
                "mobile", mobile, "usertype", 0, "roleId", 0, "classid", "", "ecid", "", "isPer", "0")));
        // Session.enter logs in with the seeded password and returns the activity that then starts
        // the identity list.
        Intent next = Screens.next(Session.enter(mobile, "123456"));
        Activity roles = Robolectric.buildActivity(WActRolesList.class, next).setup().get();
        Button add = (Button) roles.findViewById(R.id.btn_addUser);
        // This label shows that the identity list's button is in its complete-the-profile mode.
        assertEquals("完善用户信息", add.getText().toString());
        add.performClick();
        next = Screens.next(roles);
        assertEquals(RegisterPerfectinformation.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterPerfectinformation.class, next).setup().get();
    }

    @Test
    public void inviteCodeWithTheAreaSchoolAndClassPickersJoinsTheClass() throws Exception {
        String mobile = "13700005031";
        Activity profile = profileOfNewAccount(mobile);
        Screens.type(profile, R.id.et_studentname, "周强");
        Screens.type(profile, R.id.et_inviteCode, "XD201601");
        pickClass(profile, "小学部2012级", "五年级", "五年级(1)班");
        // The school row shows the picked school's name before the form is sent.
        assertEquals("太原市小店区实验小学", ((TextView) profile.findViewById(R.id.tv4)).getText().toString());
        profile.findViewById(R.id.regist_btn).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(profile).getComponent().getClassName());
        assertEquals("103", String.valueOf(Ui.find("users", "mobile", mobile).get("classid")));
        assertEquals("1", String.valueOf(Ui.find("users", "mobile", mobile).get("ecid")));
        // The default of true means this passes only if the app wrote isLogin as false when it
        // sent the user back to login.
        assertFalse(WillingOXApp.prefs.getBoolean("isLogin", true));
    }

    @Test
    public void profileShowsTheServersReasonForWrongCodes() throws Exception {
        String mobile = "13700005032";
        Activity profile = profileOfNewAccount(mobile);
        // Tapping the province picker before any invite code is entered shows only an icon toast
        // and opens no list.
        profile.findViewById(R.id.province).performClick();
        assertEquals("请先填邀请码", iconToast());
        Screens.type(profile, R.id.et_studentname, "吴静");
        Screens.type(profile, R.id.et_inviteCode, "YZ201602");
        pickClass(profile, "小学部2014级", "三年级", "三年级(2)班");
        profile.findViewById(R.id.regist_btn).performClick();
        // The server's reason for the refused invite code is shown to the user as it is.
        Ui.toast("邀请码错误");

        profile.findViewById(R.id.ll_class).performClick();
        Screens.type(profile, R.id.et_studentname, "吴静");
        // Five digits are refused on the screen before any request.
        Screens.type(profile, R.id.et_inviteCode, "31410");
        profile.findViewById(R.id.regist_btn).performClick();
        assertEquals("请输6位班级码", iconToast());
        // Six digits pass the length check but match no class on the server.
        Screens.type(profile, R.id.et_inviteCode, "999999");
        profile.findViewById(R.id.regist_btn).performClick();
        Ui.toast("班级编号不存在");
        // Neither refusal changed the stored profile or started a screen.
        assertEquals("0", Ui.find("users", "mobile", mobile).get("isPer"));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
