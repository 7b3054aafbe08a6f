package com.prilaren.ug.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BanjiKjDetailAc;
import com.prilaren.ug.activity.FanListActivity;
import com.prilaren.ug.activity.FollowListActivity;
import com.prilaren.ug.activity.FollowZoneActivity;
import com.prilaren.ug.activity.MyZone;
import com.prilaren.ug.activity.Personal_dynamics;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** F1 the class-circle tab WFgmtClass and posting; F2 a post's detail; F3 own space, follows and fans. */
@RunWith(AppTestRunner.class)
public class ClassCircleTest {

    @Test
    public void tabShowsCountsAndFeedWhereTheTeacherLikesCommentsAndFollows() throws Exception {
        Activity home = Ui.home(Session.TEACHER, R.id.class_rb);
        ListView feed = (ListView) home.findViewById(R.id.myzone_listview);
        View kite = Ui.row(feed, "放风筝");
        // Child 0 of the feed is a header with fan and follow counts; they may arrive after the
        // rows, hence the wait on the fan count.
        Wait.until("counts", () -> Ui.text(feed.getChildAt(0), R.id.tv_fans).equals("1"));
        assertEquals("0", Ui.text(feed.getChildAt(0), R.id.tv_follow));

        kite.findViewById(R.id.ll_zan).performClick();
        // The row is looked up again, not reused from kite, since the list may have redrawn it
        // after the like.
        Wait.until("liked", () -> Ui.text(Ui.row(feed, "放风筝"), R.id.item_bjkj_zanbtn).equals("(1)"));
        // The like is stored on post 803 as a list holding the liker's id.
        assertEquals("[1001]", String.valueOf(Ui.find("zoneLogs", "logid", 803).get("likes")));

        View row = Ui.row(feed, "放风筝");
        EditText comment = (EditText) row.findViewById(R.id.item_bjkj_commentinfo);
        Circle.tap(home, comment);
        comment.setText("飞得真高");
        row.findViewById(R.id.item_bjkj_sendcommentbtn).performClick();
        Wait.until("commented", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The message counter shows the one new comment in parentheses.
        assertEquals("(1)", Ui.text(Ui.row(feed, "放风筝"), R.id.item_bjkj_msgbtn));

        Ui.row(feed, "放风筝").findViewById(R.id.tv_guanzhu).performClick();
        Wait.until("followed", () -> Ui.text(feed.getChildAt(0), R.id.tv_follow).equals("1"));
        // Following writes a row to follows, with the follower under userid and the followed under
        // followId.
        assertNotNull(follow("1001", "2003"));

        // The header's 空间 opens the teacher's own space, where a post is written.
        feed.getChildAt(0).findViewById(R.id.ll_zone).performClick();
        Intent toZone = Ui.next(home);
        // The default true makes a missing extra fail: the header's space link must open with
        // isClass false.
        assertFalse(toZone.getBooleanExtra("isClass", true));
        MyZone zone = Ui.start(MyZone.class, toZone);
        zone.findViewById(R.id.title_btn_right1).performClick();
        Intent toPost = Ui.next(zone);
        Personal_dynamics post = Ui.start(Personal_dynamics.class, toPost);
        post.findViewById(R.id.btnMuilt).performClick();
        // The picker's answer, two small real PNG paths under select_result, is handed back as the
        // picker would.
        shadowOf(post).receiveResult(Ui.next(post), Activity.RESULT_OK, Ui.photos(2));
        ((EditText) post.findViewById(R.id.send_et_content)).setText("运动会的照片");
        // Tapping ll_no_open is what makes the stored post carry open = 1, as checked below.
        post.findViewById(R.id.ll_no_open).performClick();
        post.findViewById(R.id.btn_send).performClick();
        Wait.until("posted", post::isFinishing);
        Map<String, Object> log = Ui.last("myLogs");
        assertEquals("运动会的照片", log.get("content"));
        assertEquals(1, log.get("open"));
        // Both handed-back pictures must reach the stored post's file list.
        assertEquals(2, ((List<?>) log.get("filelist")).size());
    }

    @Test
    public void postDetailLikesRepliesFollowsReportsBackAndDeletesOwnPost() throws Exception {
        // Adds the test's own post before home loads, so the feed lists it; the returned id finds
        // its row later.
        int own = Circle.post("zoneLogs", 2001, "家长开放日见", 0);
        Activity home = Ui.home(Session.PARENT, R.id.class_rb);
        ListView feed = (ListView) home.findViewById(R.id.myzone_listview);
        View kite = Ui.row(feed, "放风筝");
        // The starting total is read from the counter, so the check below does not depend on how
        // many likes the seed gave the post.
        int likes = count(Ui.text(kite, R.id.item_bjkj_zanbtn));
        kite.findViewById(R.id.ll_item).performClick();
        BanjiKjDetailAc detail = Ui.start(BanjiKjDetailAc.class, Ui.next(home));
        // The delete button stays hidden on a post that is not the parent's own.
        assertEquals(View.GONE, detail.findViewById(R.id.item_bjkj_delbtn).getVisibility());

        detail.findViewById(R.id.ll_zan).performClick();
        // The like has taken effect once iv_zan1 shows.
        Wait.until("liked", () -> detail.findViewById(R.id.iv_zan1).getVisibility() == View.VISIBLE);
        assertEquals("(" + (likes + 1) + ")", Ui.text(detail, R.id.item_bjkj_zanbtn));

        EditText input = (EditText) detail.findViewById(R.id.item_bjkj_commentinfo);
        Circle.tap(detail, input);
        input.setText("我们也去");
        detail.findViewById(R.id.item_bjkj_sendcommentbtn).performClick();
        Wait.until("replied", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Ui.shows(detail.findViewById(R.id.item_bjkj_commentlistview), "我们也去"));

        detail.findViewById(R.id.tv_guanzhu).performClick();
        Wait.until("followed", () -> follow("2001", "2003") != null);
        detail.findViewById(R.id.tv_guanzhu1).performClick();
        // tv_guanzhu follows and tv_guanzhu1 unfollows; each wait ends only when the follows list
        // has changed.
        Wait.until("unfollowed", () -> follow("2001", "2003") == null);

        // Back: the feed row takes the changed post without a reload.
        detail.findViewById(R.id.title_btn_left).performClick();
        // Waits until the redrawn row shows one more like than before, without a reload.
        Wait.until("row updated", () -> count(Ui.text(Ui.row(feed, "放风筝"), R.id.item_bjkj_zanbtn)) == likes + 1);
        assertEquals("(" + (likes + 1) + ")", Ui.text(Ui.row(feed, "放风筝"), R.id.item_bjkj_zanbtn));

        Ui.row(feed, "家长开放日见").findViewById(R.id.ll_item).performClick();
        BanjiKjDetailAc mine = Ui.start(BanjiKjDetailAc.class, Ui.next(home));
        mine.findViewById(R.id.item_bjkj_delbtn).performClick();
        // In this dialog the view confirm_negative is the one that goes ahead with deleting.
        Ui.confirm(R.id.confirm_negative);
        Wait.until("deleted", mine::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The post's row is gone from the server's list, not only from the screen.
        assertNull(Ui.find("zoneLogs", "logid", own));
    }

    @Test
    public void ownSpaceLocksAndDeletesAndFollowsAndFansOpenTheirSpaces() throws Exception {
        int doomed = Circle.post("myLogs", 2001, "草稿一则", 0);
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Map.of gives an unmodifiable map, so each picture is copied into a HashMap that can
            // still be changed.
            pictures.add(new HashMap<>(Map.of("id", i, "fileType", 3, "fileName", "p" + i + ".png", "newFileName", "")));
        }
        Ui.find("myLogs", "logid", doomed).put("filelist", pictures);
        Activity home = Ui.home(Session.PARENT, R.id.class_rb);
        ListView feed = (ListView) home.findViewById(R.id.myzone_listview);
        // Waits for the feed and its header counts before the header's space link is tapped.
        Ui.row(feed, "放风筝");
        Wait.until("counts", () -> Ui.text(feed.getChildAt(0), R.id.tv_fans).equals("1"));
        feed.getChildAt(0).findViewById(R.id.ll_zone).performClick();
        MyZone zone = Ui.start(MyZone.class, Ui.next(home));
        ListView mine = (ListView) zone.findViewById(R.id.myzone_listview);

        // 公开 turns the post to 仅自己可见 and back.
        Ui.row(mine, "夏洛的网").findViewById(R.id.ll_unlock).performClick();
        // The open flag is compared as text, so an int or a string passes; 1 is the private state
        // the label 仅自己可见 shows.
        Wait.until("private", () -> "1".equals(String.valueOf(Ui.find("myLogs", "logid", 701).get("open"))));
        assertTrue(Ui.shows(Ui.row(mine, "夏洛的网"), "仅自己可见"));
        Ui.row(mine, "夏洛的网").findViewById(R.id.ll_lock).performClick();
        Wait.until("public", () -> "0".equals(String.valueOf(Ui.find("myLogs", "logid", 701).get("open"))));

        // A picture without its file's name opens the browser at the picture tapped.
        ((GridView) Ui.row(mine, "草稿一则").findViewById(R.id.item_zwzs_imgview)).performItemClick(null, 2, 0);
        // The tapped position 2 must reach the picture browser as its page extra.
        assertEquals(2, Ui.next(zone).getIntExtra("page", -1));

        Ui.row(mine, "草稿一则").findViewById(R.id.item_zwzs_delbtn).performClick();
        Ui.confirm(R.id.confirm_negative);
        Wait.until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Ui.find("myLogs", "logid", doomed));
        // The deleted post must be gone from the list on screen as well as from the store.
        assertFalse(Ui.shows(mine, "草稿一则"));

        // A reload that the server fails ends the pull that started it.
        List<Map<String, Object>> logs = StandInServer.table("myLogs");
        logs.add(null); // a broken row: the server answers 500
        try {
            PullToRefreshView pull = (PullToRefreshView) zone.findViewById(R.id.myzone_pullview);
            // headerRefreshing starts a pull reload; after the failure toast, the header must be
            // back at its idle label, which shows the pull has ended.
            pull.headerRefreshing();
            Ui.toast("获取我的空间列表失败");
            assertEquals("下拉刷新", Ui.text(pull, R.id.refresh_text));
        } finally {
            // remove(null) takes out the first null, the one added above, and leaves the list as
            // seeded.
            logs.remove(null);
        }

        feed.getChildAt(0).findViewById(R.id.ll_guanzhu).performClick();
        FollowListActivity follows = Ui.start(FollowListActivity.class, Ui.next(home));
        FollowZoneActivity teacher = Ui.start(FollowZoneActivity.class,
                Ui.tap(follows, (ListView) follows.findViewById(R.id.lv_list), "王丽"));
        // Waiting for a row of the followed user's space shows that space has loaded.
        Ui.row((ListView) teacher.findViewById(R.id.myzone_listview), "秋游");
        assertEquals("王丽", Ui.text(teacher, R.id.title_tv_text));

        feed.getChildAt(0).findViewById(R.id.ll_fensi).performClick();
        FanListActivity fans = Ui.start(FanListActivity.class, Ui.next(home));
        ListView fanList = (ListView) fans.findViewById(R.id.lv_list);
        FollowZoneActivity fan = Ui.start(FollowZoneActivity.class, Ui.tap(fans, fanList, "赵敏"));
        // A fan's space must list that fan's post before the test ends.
        Ui.row((ListView) fan.findViewById(R.id.myzone_listview), "放风筝");
    }

    static int count(String shown) {
        // "(3)" becomes "3" and then 3; any other character left over makes parseInt throw.
        return Integer.parseInt(shown.replaceAll("[()]", ""));
    }

    static Map<String, Object> follow(String userid, String followId) {
        // A copy is read because a server thread may be changing the list; ids are compared as
        // text, so Integer and String both match, and the first match is returned.
        for (Map<String, Object> f : new ArrayList<>(StandInServer.table("follows"))) {
            if (String.valueOf(f.get("userid")).equals(userid) && String.valueOf(f.get("followId")).equals(followId)) {
                return f;
            }
        }
        return null;
    }
}
