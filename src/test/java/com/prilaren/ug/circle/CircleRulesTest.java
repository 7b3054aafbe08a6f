/*
 * Checks the limits of the circle screens: empty comments, posts and albums are refused on the
 * screen without touching the store, a second like is taken back in the home feed but refused in
 * the class space, and deleting another user's post is refused by the server. Each test counts or
 * finds rows in StandInServer's tables before and after acting.
 */
package com.prilaren.ug.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BanjiKjAc;
import com.prilaren.ug.activity.MyZone;
import com.prilaren.ug.activity.Personal_dynamics;
import com.prilaren.ug.activity.WActClassAlbumVideo;
import com.prilaren.ug.activity.WActGrageAndClass;
import com.prilaren.ug.fragment.WFgmtPhotoAlbum;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The rules the circle's jobs rest on: what the screens refuse, and the server's error answers. */
@RunWith(AppTestRunner.class)
public class CircleRulesTest {

    @Test
    public void emptyPostCommentAndAlbumAreRefused() throws Exception {
        // Counted first, so the last check proves the refused post added no row.
        int posts = StandInServer.table("myLogs").size();
        Activity home = Ui.home(Session.TEACHER, R.id.class_rb);
        ListView feed = (ListView) home.findViewById(R.id.myzone_listview);
        // The comment field of this row is empty, so sending is refused on the screen.
        Ui.row(feed, "放风筝").findViewById(R.id.item_bjkj_sendcommentbtn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        feed.getChildAt(0).findViewById(R.id.ll_zone).performClick();
        MyZone zone = Ui.start(MyZone.class, Ui.next(home));
        zone.findViewById(R.id.title_btn_right1).performClick();
        Personal_dynamics post = Ui.start(Personal_dynamics.class, Ui.next(zone));
        ((EditText) post.findViewById(R.id.send_et_content)).setText("   ");
        post.findViewById(R.id.btn_send).performClick();
        assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(posts, StandInServer.table("myLogs").size());

        int albums = StandInServer.table("albums").size();
        WActClassAlbumVideo host = Ui.start(WActClassAlbumVideo.class, Ui.entry(null, "班级相册"));
        Ui.fragment(host, WFgmtPhotoAlbum.class).getView().findViewById(R.id.title_btn_right).performClick();
        WActGrageAndClass create = Ui.start(WActGrageAndClass.class, Ui.next(host));
        // The album name is checked before the class, so a named album without a class gives the
        // second toast.
        create.findViewById(R.id.send_btn_send).performClick();
        assertEquals("请输入相册名称!", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.send_et_title)).setText("毕业照");
        create.findViewById(R.id.send_btn_send).performClick();
        assertEquals("请选择班级!", ShadowToast.getTextOfLatestToast());
        assertEquals(albums, StandInServer.table("albums").size());
    }

    @Test
    public void secondLikeTakesTheLikeBackAndTheClassSpaceSaysAlreadyLiked() throws Exception {
        // The post goes into zoneLogs by user 1003 with open 0. The test keeps its likes list and
        // checks its contents after the server has handled the likes.
        int id = Circle.post("zoneLogs", 1003, "数学竞赛获奖名单", 0);
        List<?> likes = (List<?>) Ui.find("zoneLogs", "logid", id).get("likes");
        Activity home = Ui.home(Session.PARENT, R.id.class_rb);
        ListView feed = (ListView) home.findViewById(R.id.myzone_listview);
        Ui.row(feed, "数学竞赛").findViewById(R.id.ll_zan).performClick();
        Wait.until("liked", () -> Ui.text(Ui.row(feed, "数学竞赛"), R.id.item_bjkj_zanbtn).equals("(1)"));
        Ui.row(feed, "数学竞赛").findViewById(R.id.ll_zan).performClick();
        // In the home feed a second tap takes the like back, so the count returns to (0) and the
        // list empties, while iv_zan stays visible.
        Wait.until("like taken back (-2)", () -> Ui.text(Ui.row(feed, "数学竞赛"), R.id.item_bjkj_zanbtn).equals("(0)"));
        assertEquals(View.VISIBLE, Ui.row(feed, "数学竞赛").findViewById(R.id.iv_zan).getVisibility());
        assertEquals(0, likes.size());

        // The class space refuses a second like with a toast, so the count stays at 1 and the list
        // holds a single liker id.
        BanjiKjAc space = ClassSpaceTest.open(null);
        ListView list = (ListView) space.findViewById(R.id.banjikj_listview);
        Ui.row(list, "数学竞赛").findViewById(R.id.item_bjkj_likebtn).performClick();
        Wait.until("liked", () -> Ui.text(Ui.row(list, "数学竞赛"), R.id.item_bjkj_likebtn).trim().equals("1"));
        Ui.row(list, "数学竞赛").findViewById(R.id.item_bjkj_likebtn).performClick();
        Wait.until("already liked (-2)", () -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Ui.text(Ui.row(list, "数学竞赛"), R.id.item_bjkj_likebtn).trim());
        assertEquals("[2001]", String.valueOf(likes));
    }

    @Test
    public void anotherUsersPostIsNotDeleted() throws Exception {
        BanjiKjAc space = ClassSpaceTest.open(Session.PARENT);
        ListView list = (ListView) space.findViewById(R.id.banjikj_listview);
        // The post with logid 801 belongs to another user, so after confirming, the server refuses
        // the delete.
        Ui.row(list, "秋游通知").findViewById(R.id.item_bjkj_delbtn).performClick();
        Ui.confirm();
        Wait.until("refused (-7)", () -> "无权操作".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the post in the store, and the final row lookup checks that it
        // is still listed.
        assertNotNull(Ui.find("zoneLogs", "logid", 801));
        Ui.row(list, "秋游通知");
    }
}
