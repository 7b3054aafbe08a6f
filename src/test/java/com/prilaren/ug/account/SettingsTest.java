/*
 * Exercises the settings, about, feedback and chat-conflict screens against StandInServer and the
 * real ImageLoader and Hyphenate EMClient singletons. The tests reach screens through the home
 * "me" tab via Screens, act on them, then check the server's accounts and feedback tables, the
 * shared preferences and the chat client's state. Logging out and sending feedback finish
 * asynchronously, so the server-side checks poll with Wait.until.
 */
package com.prilaren.ug.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.AboutActivity;
import com.prilaren.ug.activity.ChatDialogActivity;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.WActSettingAc;
import com.prilaren.ug.activity.WActYJFK;
import com.prilaren.ug.db.WillingOXApp;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** B9 settings (clear the image cache, log out), about (dial), feedback; B10 the chat account taken over. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    private static Map<String, Object> account(String mobile) {
        // The server's accounts row for this mobile, re-read on each call so polling sees fresh
        // values.
        return Ui.find("accounts", "mobile", mobile);
    }

    @Test
    public void settingsClearTheImageCacheAndLogOutThenTheMeTabAsksToLogIn() throws Exception {
        Fragment me = Screens.meTab(Session.PARENT);
        Activity settings = Ui.start(WActSettingAc.class, Screens.tap(me, R.id.left_setting, WActSettingAc.class));
        ImageLoader images = ImageLoader.getInstance();
        String uri = "http://cdn.app.example/img/cached.png";
        // Both ImageLoader caches are filled first so the clear button has something to remove;
        // the memory key carries a size suffix after the uri.
        images.getDiskCache().save(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        images.getMemoryCache().put(uri + "_4x4", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        settings.findViewById(R.id.rl_setting_clearcacher).performClick();
        assertEquals("清除缓存成功...", ShadowToast.getTextOfLatestToast());
        assertTrue(images.getMemoryCache().keys().isEmpty());
        // The disk entry counts as cleared when the cache returns no file at all or a file that no
        // longer exists.
        assertTrue(images.getDiskCache().get(uri) == null || !images.getDiskCache().get(uri).exists());

        // The account is marked online on the server before logout, so the later wait for 0 proves
        // the logout reached it.
        assertEquals(1, account(Session.PARENT).get("online"));
        assertEquals("退出登录", Ui.text(settings, R.id.setting_logoutbtn));
        settings.findViewById(R.id.setting_logoutbtn).performClick();
        Ui.next(settings, LoginActivity.class);
        Wait.until("logged out on the server", () -> Integer.valueOf(0).equals(account(Session.PARENT).get("online")));
        // The default of true means this passes only if logout wrote isLogin as false.
        assertEquals(false, WillingOXApp.prefs.getBoolean("isLogin", true));
        assertNull(EMClient.getInstance().getCurrentUser());

        // The me fragment stays on its home activity after logout, and its settings row now asks
        // the user to log in through a confirm dialog.
        FragmentActivity home = me.getActivity();
        me.getView().findViewById(R.id.layout_setting0).performClick();
        Ui.confirm(R.id.confirm_positive);
        Ui.next(home, LoginActivity.class);
    }

    @Test
    public void aboutDialsTheHotlineOnlyAfterConfirming() throws Exception {
        Activity about = Ui.start(AboutActivity.class, new Intent());
        about.findViewById(R.id.tel).performClick();
        // The negative button of the confirm dialog starts nothing; only the positive one starts a
        // dial intent.
        Ui.confirm(R.id.confirm_negative);
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.tel).performClick();
        Ui.confirm(R.id.confirm_positive);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        Fragment me = Screens.meTab(Session.TEACHER);
        Activity feedback = Ui.start(WActYJFK.class, Screens.tap(me, R.id.left_feedback, WActYJFK.class));
        // An empty message is refused on the screen, and no row is written.
        feedback.findViewById(R.id.send_btn_send).performClick();
        assertEquals("意见不能为空,请输入对我们的意见!", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> rows = StandInServer.table("feedback");
        // The new feedback row is expected at index before, the first slot past the rows that
        // existed earlier.
        int before = rows.size();
        ((EditText) feedback.findViewById(R.id.send_et_content)).setText("通知能否按班级筛选?");
        feedback.findViewById(R.id.send_btn_send).performClick();
        // The screen finishes only after the send completes, which makes isFinishing the signal
        // that the row exists.
        Wait.until("sent", feedback::isFinishing);
        assertEquals("通知能否按班级筛选?", rows.get(before).get("content"));
        assertEquals(Session.TEACHER, rows.get(before).get("mobile"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void chatAccountTakenOverForcesANewLogin() throws Exception {
        Session.login(Session.TEACHER);
        // The chat service reports that the account logged in on another phone (Hyphenate's 206).
        Field f = EMClient.class.getDeclaredField("connectionListeners");
        f.setAccessible(true);
        for (EMConnectionListener l : (List<EMConnectionListener>) f.get(EMClient.getInstance())) {
            l.onDisconnected(206);
        }
        // The conflict screen is started from the application context, so its intent is read from
        // the application's shadow, not an activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatDialogActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("conflict", false));
        Activity dialog = Ui.start(ChatDialogActivity.class, open);
        // Confirming the dialog opens login, finishes the dialog and logs the account out on the
        // server.
        dialog.findViewById(R.id.rl_ensure).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(dialog).getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        Wait.until("logged out on the server", () -> Integer.valueOf(0).equals(account(Session.TEACHER).get("online")));
        assertEquals(false, WillingOXApp.prefs.getBoolean("isLogin", true));
    }
}
