package com.prilaren.ug.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.CameraTypeActivity;
import com.prilaren.ug.camera.JMApiDemoMain;
import com.prilaren.ug.camera.LoginDemo;
import com.prilaren.ug.net.LoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.prilaren.ug.AppTestRunner;

/**
 * I1: campus cameras, reached from the home–school tab's 校园监控. The camera server is the Huamai
 * SDK's, which cannot be reached here (its stand-in answers as with no server), so a login ends
 * in the screen's error path: the SDK's error text, the loading dialog gone.
 */
@RunWith(AppTestRunner.class)
public class CameraTest {

    private static final String NO_SERVER = "无法连接服务器 www.jimukk.com:80";

    @Test
    public void schoolCamerasLogInWithTheTeachersCameraAccountAndShowTheServerError() throws Exception {
        Session.login(Session.TEACHER); // the seed's teacher identity has a camera account
        CameraTypeActivity cameras = openCameras();
        tap(cameras, 0); // 学校影像
        Wait.until("camera server error", () -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("loading dialog left up", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void schoolCamerasNeedALoginAndACameraAccount() throws Exception {
        CameraTypeActivity cameras = openCameras(); // a guest
        tap(cameras, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("请先登录或注册！"));

        Session.login(Session.PARENT); // the parent's identity has no camera account
        cameras = openCameras();
        tap(cameras, 0);
        assertEquals("您的学校暂未开通此功能~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkDemoMenuLogsInThroughLoginDemo() throws Exception {
        Activity demo = Robolectric.buildActivity(JMApiDemoMain.class).setup().recreate().get(); // turned, the app still runs
        ListView list = (ListView) demo.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = Ui.next(demo);
        assertEquals(LoginDemo.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginDemo.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.camera_login_user)).setText("guestviewer");
        ((EditText) login.findViewById(R.id.camera_login_password)).setText("secret");
        login.findViewById(R.id.camera_login_button).performClick();
        Wait.until("camera server error", () -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NO_SERVER, new LoginTask().connect()); // the SDK's other login, to its own server
    }

    /** Home, the home–school tab, its 校园监控 row: the camera type screen it opens. */
    private static CameraTypeActivity openCameras() throws Exception {
        Intent intent = Ui.entry(null, "校园监控");
        assertEquals(CameraTypeActivity.class.getName(), intent.getComponent().getClassName());
        return Ui.start(CameraTypeActivity.class, intent);
    }

    private static void tap(Activity cameras, int row) {
        ListView list = (ListView) cameras.findViewById(R.id.findex_listview);
        assertEquals(row == 0 ? "[学校影像]" : "[公众影像]", Ui.texts(list.getAdapter().getView(row, null, list)));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
