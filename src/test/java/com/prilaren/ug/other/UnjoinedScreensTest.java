/*
 * Starts screens directly with Robolectric and checks what each one does. The guide and the splash
 * screen are judged by the activity they start next, the share board by its toasts, and the file
 * picker by its result intent. Timed behaviour is driven by idling the main looper for 4 s, which
 * is past the splash's 3 s delay. The file test writes real files under WillingOXApp.sdCardPath
 * before the picker lists them.
 */
package com.prilaren.ug.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.ShareMenuActivity;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.ActFileManager;
import com.prilaren.ug.activity.GuideActivity;
import com.prilaren.ug.activity.LoginRegistActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.db.WillingOXApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * I2: screens declared in the manifest that nothing in the app starts (the app's own first-run
 * pages, splash and shares are WActWelcome, WActWelcome2 and each screen's ShareAction; both send
 * screens hide their file button). Started directly, each does its job.
 */
@RunWith(AppTestRunner.class)
public class UnjoinedScreensTest {

    @Test
    public void guideLeavesForHomeFromItsLastPageAndTheSplashOpensHomeOnce() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // setCurrentItem does not build pages at once; waiting for three children means page 2 has
        // a view, and getChildAt(2) relies on the children being in page order.
        Wait.until("third page", () -> pager.getChildCount() == 3);
        pager.getChildAt(2).performClick();
        assertEquals(WActHome.class.getName(), Ui.next(guide).getComponent().getClassName());

        // Skipping opens home at once; the 3 s auto-jump still queued must not open it again.
        Activity splash = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        splash.findViewById(R.id.jump).performClick();
        // Ui.next takes the skip's intent, so any intent still recorded after the idle below would
        // be a second start.
        assertEquals(WActHome.class.getName(), Ui.next(splash).getComponent().getClassName());
        // Idling 4 s runs past the 3 s jump, so a jump that is still queued would have fired by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Left alone, it opens home after 3 s.
        Activity idle = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        // Nothing is clicked on this screen, so only the passage of time can start home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(WActHome.class.getName(), shadowOf(idle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareBoardSharesTheTextOrRunsItsOwnButtons() throws Exception {
        Activity share = Robolectric.buildActivity(ShareMenuActivity.class).setup().get();
        share.findViewById(R.id.umeng_menu_bottom).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        board.clickOnItem(0); // WEIXIN: no WeChat on this device
        // The share result comes back later as a toast, hence the wait.
        Wait.until("share result", () -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));

        share.findViewById(R.id.umeng_menu_center).performClick();
        board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Counting from the end does not depend on how many platforms the board lists; the
        // copy-text button is second to last.
        board.clickOnItem(board.getItems().length - 2); // the added copy-text button
        assertEquals("复制文本按钮", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filePickerOpensFoldersAndReturnsAtMostTwoFiles() throws Exception {
        File docs = new File(WillingOXApp.sdCardPath, "docs");
        docs.mkdirs();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            Files.write(new File(docs, name).toPath(), name.getBytes());
        }
        Activity picker = Robolectric.buildActivity(ActFileManager.class).setup().get();
        ListView files = (ListView) picker.findViewById(R.id.gmsg_listview);
        // Tapping the folder opens it, so the next three picks find its files in the list.
        pick(files, "docs");
        pick(files, "a.txt");
        pick(files, "b.txt");
        // The third pick is refused with a toast, and the selection keeps the first two files in
        // the order they were tapped.
        pick(files, "c.txt");
        assertEquals("最多只能上传两个附件!", ShadowToast.getTextOfLatestToast());
        // OK finishes with a result intent whose filepath list holds absolute paths, which is why
        // the expected list uses getAbsolutePath.
        picker.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList(new File(docs, "a.txt").getAbsolutePath(), new File(docs, "b.txt").getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("filepath"));
    }

    private static void pick(ListView list, String name) throws Exception {
        View row = Ui.row(list, name);
        // The click needs the row's position in the list, so it is asked of the list for the row
        // view found by its text.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
}
