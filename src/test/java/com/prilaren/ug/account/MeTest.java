package com.prilaren.ug.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.AboutActivity;
import com.prilaren.ug.activity.AddUserCard;
import com.prilaren.ug.activity.MyBmActivity;
import com.prilaren.ug.activity.MyWord;
import com.prilaren.ug.activity.OrderTypeActivity;
import com.prilaren.ug.activity.WAcMyCollect;
import com.prilaren.ug.activity.WActCurriculum;
import com.prilaren.ug.activity.WActMyInfo;
import com.prilaren.ug.activity.WActMyInfoEmailQQBlog;
import com.prilaren.ug.activity.WActSettingAc;
import com.prilaren.ug.activity.WActYJFK;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.fragment.WFgmtMy;
import com.prilaren.ug.inmages.CropImageActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B11 the "me" tab and the older WFgmtMy page, B7 my info (card, email), B8 the avatar. */
@RunWith(AppTestRunner.class)
public class MeTest {

    @Test
    public void meTabOpensEachPersonalScreenAndThePointsPage() throws Exception {
        Fragment me = Screens.meTab(Session.TEACHER);
        // The name label must show the seeded account's name, and the account label shows the
        // login phone itself.
        assertEquals("王丽", ((TextView) me.getView().findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(Session.TEACHER, ((TextView) me.getView().findViewById(R.id.tv_userAccount)).getText().toString());
        // Each pair is a clickable view id on the tab and the activity class a click on it must
        // start; all pairs are tried in order on the same fragment.
        Object[][] entries = {
                {R.id.layout_setting0, WActMyInfo.class}, {R.id.left_myorder, OrderTypeActivity.class},
                {R.id.left_canyuhuodong, MyBmActivity.class}, {R.id.left_wodeshoucang, WAcMyCollect.class},
                {R.id.left_myWord, MyWord.class}, {R.id.left_feedback, WActYJFK.class},
                {R.id.left_setting, WActSettingAc.class}, {R.id.left_about, AboutActivity.class},
        };
        for (Object[] e : entries) {
            Screens.tap(me, (Integer) e[0], (Class<?>) e[1]);
        }

        Fragment my = pointsPage(me);
        TextView points = (TextView) my.getView().findViewById(R.id.my_tv_jf);
        // The label is filled in only after the server answers, so the test waits for it instead
        // of reading it at once; the text must match exactly, spaces around the colon included.
        Wait.until("points", () -> "积分 : 320".equals(points.getText().toString()));
        Screens.tap(my, R.id.my_btn_kchb, WActCurriculum.class);
        Screens.tap(my, R.id.my_btn_about, AboutActivity.class);
        my.getView().findViewById(R.id.my_btn_exit).performClick();
        // The wait reads the flag with default true, so a missing key counts as still logged in
        // and only an explicit false ends it.
        Wait.until("logged out", () -> !WillingOXApp.prefs.getBoolean("isLogin", true));
    }

    @Test
    public void pointsPageOffersTheUpdateAgainAfterACancelledDownloadAndInstallsIt() throws Exception {
        Fragment my = pointsPage(Screens.meTab(Session.TEACHER));
        // Round 1 opens the offer, accepts it, then cancels the download it starts; round 2 opens
        // the offer again and accepts it, so that download runs to the end.
        for (int i = 1; i <= 2; i++) {
            my.getView().findViewById(R.id.my_btn_updata).performClick();
            Wait.until("update offer " + i, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialg_tv_title) != null);
            // Drops the activities started so far, so the VIEW intent looked for at the end must
            // come after this press.
            shadowOf(my.getActivity()).clearNextStartedActivities();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialg_btn_cancl).performClick(); // 更新
            if (i == 1) {
                ShadowDialog.getLatestDialog().findViewById(R.id.dialg_btn_ok).performClick(); // the download's cancel
            }
        }
        // The APK MIME type shows that the downloaded file is handed on with ACTION_VIEW for
        // installing.
        assertEquals("application/vnd.android.package-archive", Ui.next(my.getActivity(), Intent.ACTION_VIEW).getType());
    }

    /** The older "me" page WFgmtMy, opened from the "me" tab's points entry. */
    private static Fragment pointsPage(Fragment me) throws Exception {
        FragmentActivity home = me.getActivity();
        me.getView().findViewById(R.id.left_my).performClick();
        Fragment[] my = new Fragment[1];
        // The one-element array lets the lambda keep the fragment it saw; instanceof is false on
        // null, so the wait goes on while the container is still empty.
        Wait.until("points page", () -> (my[0] = home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent))
                instanceof WFgmtMy && my[0].getView() != null);
        return my[0];
    }

    @Test
    public void myInfoBindsTheCardAndSavesTheEmail() throws Exception {
        // find returns the row map held in the store list itself, so the test sees what the app's
        // requests write into it and can reset it.
        Map<String, Object> student = Ui.find("students", "studentid", 501);
        Map<String, Object> account = Ui.find("accounts", "mobile", Session.PARENT);
        // A controller is kept, not just the activity, so the screen can be paused and resumed
        // later.
        ActivityController<WActMyInfo> screen = Robolectric.buildActivity(WActMyInfo.class,
                Screens.tap(Screens.meTab(Session.PARENT), R.id.layout_setting0, WActMyInfo.class)).setup();
        Activity info = screen.get();
        // A0501 is student row 501's card before any change; the finally block puts it back.
        assertEquals("A0501", Ui.text(info, R.id.tv_modify));
        assertEquals("三年级(2)班", Ui.text(info, R.id.tv_class));
        try {
            info.findViewById(R.id.layout_kaoqinkabangding).performClick();
            Activity card = Ui.start(AddUserCard.class, Screens.next(info));
            card.findViewById(R.id.send_btn_send).performClick();
            // An empty number is refused with a toast at once, so it is read without waiting.
            assertEquals("考勤卡号不能为空,请输入正确的考勤卡号!", ShadowToast.getTextOfLatestToast());
            ((EditText) card.findViewById(R.id.send_et_content)).setText("A0504");
            card.findViewById(R.id.send_btn_send).performClick();
            // The server refuses A0504 as already bound, so the test waits for the toast its
            // answer brings.
            Ui.toast("该卡已被绑定");
            ((EditText) card.findViewById(R.id.send_et_content)).setText("A0777");
            card.findViewById(R.id.send_btn_send).performClick();
            Ui.toast("绑定成功");
            assertTrue(card.isFinishing());
            assertEquals("A0777", student.get("cardSN"));
            // The new card shows only after the screen is paused and resumed, as when the user
            // comes back from the card screen.
            screen.pause().resume();
            assertEquals("A0777", Ui.text(info, R.id.tv_modify));

            info.findViewById(R.id.layout_email).performClick();
            Intent open = Ui.next(info, WActMyInfoEmailQQBlog.class);
            Activity email = Ui.start(WActMyInfoEmailQQBlog.class, open);
            ((EditText) email.findViewById(R.id.et_email)).setText("li@home.example");
            email.findViewById(R.id.btn_add_qq_myinfo).performClick();
            // The email screen's result must be delivered to info by hand; info then sends the
            // change, which the toast and the account row confirm.
            shadowOf(info).receiveResult(open, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
            Ui.toast("修改我的资料成功");
            assertEquals("li@home.example", account.get("email"));
        } finally {
            student.put("cardSN", "A0501");
            account.put("email", "");
        }
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Image type 1 is BufferedImage.TYPE_INT_RGB; missing folders are made first, so the app
        // finds a real 120x90 picture at that path.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 90, 1), "png", file);
        return file;
    }

    /** Crops what the screen hands to CropImageActivity and gives the crop back to it. */
    private static void crop(FragmentActivity host) throws Exception {
        Intent open = Ui.next(host, CropImageActivity.class);
        Activity crop = Ui.start(CropImageActivity.class, open);
        crop.findViewById(R.id.crop_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result goes back with the same Intent that started the crop, so host can match it to
        // its request.
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    @Test
    public void avatarFromTheGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        Map<String, Object> account = Ui.find("accounts", "mobile", Session.TEACHER);
        // The old URL is kept for the restore, and so the upload can be shown to give a new one.
        Object photo = account.get("photo");
        try {
            Fragment me = Screens.meTab(Session.TEACHER);
            FragmentActivity home = me.getActivity();
            me.getView().findViewById(R.id.ig_headImg).performClick();
            // Item 1 of the avatar menu must start a gallery pick; the camera is item 0, used
            // further down.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent pick = Screens.next(home);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File picked = png(new File(WillingOXApp.externalFilesPath, "gallery/p1.png"));
            // The gallery's answer is a file Uri to the picture written just above.
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            crop(home);
            Ui.toast("上传头像成功");
            String url = String.valueOf(account.get("photo"));
            // The URL in the server row must be new, and the app's current user must carry the
            // same URL.
            assertTrue(url, url.startsWith("http://cdn.app.example/") && !url.equals(photo));
            assertEquals(url, WillingOXApp.currentUser.photo);

            Fragment my = pointsPage(me);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            my.getView().findViewById(R.id.my_headimg).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Intent camera = Screens.next(home);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The test writes the picture itself to the EXTRA_OUTPUT Uri the app put in the camera
            // intent, then answers with no data Intent.
            png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
            crop(home);
            // The second upload must replace the first URL, and the app's current user must follow
            // it.
            Wait.until("second avatar", () -> !url.equals(account.get("photo"))
                    && account.get("photo").equals(WillingOXApp.currentUser.photo));
        } finally {
            account.put("photo", photo);
        }
    }
}
