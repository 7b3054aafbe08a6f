/*
 * Walks the news screens reached from the home activity, using helpers imported from Screens, and
 * checks what they show against rows from StandInServer.table. The titles and names helpers read
 * adapter items rather than list positions, which matters where a banner header shifts positions
 * by one. Results between activities built on their own are delivered by hand with receiveResult,
 * in the order the screens would close. Tests that add rows to news, videos, collects, essays,
 * videoLikes or videoReplies, or that store an area, undo this in finally, so each test starts
 * from the same data.
 */
package com.prilaren.ug.news;

import static com.prilaren.ug.news.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.activity.AddressListActivity;
import com.prilaren.ug.activity.CounyActivity;
import com.prilaren.ug.activity.MyWord;
import com.prilaren.ug.activity.NewsAddActivity;
import com.prilaren.ug.activity.PublishWord;
import com.prilaren.ug.activity.SpecialActivity;
import com.prilaren.ug.activity.VideoCommentListActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WordWebView;
import com.prilaren.ug.adapters.GridChannelAdapter;
import com.prilaren.ug.adapters.InformationAdapter;
import com.prilaren.ug.adapters.VideoListAdapter;
import com.prilaren.ug.fragment.NewsFragment;
import com.prilaren.ug.models.Citys;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.CustomBanner;
import com.prilaren.ug.views.PullToRefreshView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The news jobs (C1-C7) from the home screen as a user reaches them, against the stand-in server:
 * channels and their lists, channel management, the area, the article page, videos, my essays, the
 * news list with its banner and the education resources; and the mistakes the code checks for.
 */
@RunWith(AppTestRunner.class)
public class NewsTest {

    /**
     * Titles come from InformationAdapter.items, index 0 up to the row count, so they leave out
     * header views. In the headlines, list position 1 is titles index 0, because the banner header
     * holds position 0.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            titles.add(((InformationAdapter) rows(list)).items.get(i).getTitle());
        }
        return titles;
    }

    /** C1: the channel tabs of the news tab, each page's news, the banner, an article, a pinned special. */
    @Test
    public void channelPagesListTheirNewsAndOpenArticlesAndSpecials() throws Exception {
        FragmentActivity home = home();
        assertEquals("头条", channels(home).get(0));
        assertTrue(channels(home).contains("视频"));

        View headlines = openChannel(home, "头条");
        ListView list = (ListView) headlines.findViewById(R.id.zxlistview);
        // Ten headline rows before any position is tapped.
        Wait.until("headlines", () -> rows(list).getCount() == 10);
        // One dot per banner news, two here.
        assertEquals(2, ((LinearLayout) headlines.findViewById(R.id.dis_dot)).getChildCount()); // the banner news
        assertEquals("教育部:进一步减轻义务教育阶段学生负担", titles(list).get(0)); // pinned first
        assertEquals("校园足球联赛小组赛战报", titles(list).get(1)); // then the newest

        // Position 2 is titles index 1, the newest news, and its article intent carries id 12 and
        // that page url.
        list.performItemClick(null, 2, 0); // the header view takes position 0
        Intent article = Ui.next(home, ActWebView.class);
        assertEquals("12", article.getStringExtra("id"));
        assertEquals("http://api.app.example/page/news.html?id=12", article.getStringExtra("url"));

        // Position 1 is titles index 0, the pinned news. It opens SpecialActivity with labelType 1
        // instead of an article.
        list.performItemClick(null, 1, 0); // the pinned news opens its channel's special list
        Intent special = Ui.next(home, SpecialActivity.class);
        assertEquals(1, special.getIntExtra("labelType", 0));
        Activity specials = Robolectric.buildActivity(SpecialActivity.class, special).setup().get();
        ListView specialList = (ListView) specials.findViewById(R.id.lv_special);
        Wait.until("special list", () -> titles(specialList).size() == 2);
        assertEquals("新学期教师培训圆满结束", titles(specialList).get(1));
        // The special list has no header, so position 1 is titles index 1 and opens id 11.
        specialList.performItemClick(null, 1, 0);
        assertEquals("http://api.app.example/page/news.html?id=11", Ui.next(specials, ActWebView.class).getStringExtra("url"));

        View campus = openChannel(home, "校园");
        ListView campusList = (ListView) campus.findViewById(R.id.zxlistview);
        Wait.until("campus news", () -> rows(campusList).getCount() == 2);
        assertEquals("[校园足球联赛小组赛战报, 实验小学举行新生入学礼]", titles(campusList).toString());
        assertEquals(0, campusList.getHeaderViewsCount()); // the banner heads the headlines only
    }

    /** C2: channel management, opened from the news tab; what the user keeps comes back as its tabs. */
    @Test
    public void channelsMoveBetweenMineAndOthersAndTheTabsFollow() throws Exception {
        FragmentActivity home = home();
        home.findViewById(R.id.ll_more_columns).performClick();
        Intent manage = Ui.next(home, NewsAddActivity.class);
        Activity channels = Robolectric.buildActivity(NewsAddActivity.class, manage).setup().get();
        GridView mine = (GridView) channels.findViewById(R.id.userGridView);
        GridView others = (GridView) channels.findViewById(R.id.otherGridView);
        // Before any change there are four other channels and nine of mine.
        assertEquals("[艺术, 体育, 心理, 营养]", names(others).toString());
        assertEquals(9, mine.getCount());

        tap(mine, 0); // the first two of mine stay
        // Position 1 of the others moves 体育 into mine. Each move is awaited because the grids only
        // change after their views update.
        tap(others, 1);
        Wait.until("体育 among mine", () -> names(mine).contains("体育") && !names(others).contains("体育"));
        tap(mine, names(mine).indexOf("升学"));
        Wait.until("升学 among the others", () -> names(others).contains("升学") && !names(mine).contains("升学"));
        // The tap on position 0 earlier left mine's first channel in place.
        assertEquals("教育", names(mine).get(0));

        channels.findViewById(R.id.title_btn_left).performClick();
        assertTrue(channels.isFinishing());
        // The result goes back with a null intent, so the home must rebuild its tabs from what was
        // kept elsewhere, not from data in the result.
        shadowOf(home).receiveResult(manage, shadowOf(channels).getResultCode(), null);
        Wait.until("tabs rebuilt", () -> channels(home).contains("体育"));
        assertFalse(channels(home).contains("升学"));
        assertEquals("头条", channels(home).get(0));
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((GridChannelAdapter) grid.getAdapter()).getChannel(i).getName());
        }
        return names;
    }

    /**
     * The wait makes sure the grid has a child view for the position. getChildAt counts from the
     * first visible item, so position 5 with the first visible at 2 is child 3.
     */
    static void tap(GridView grid, int position) throws Exception {
        Wait.until("grid laid out", () -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    /** C3: the area button of the news tab, a city, then its district; the news follow the place. */
    @Test
    public void areaPickedByCityAndDistrictIsKeptAndTheNewsFollowIt() throws Exception {
        FragmentActivity home = home();
        Button area = (Button) home.findViewById(R.id.btn_title_left);
        area.performClick();
        Intent pick = Ui.next(home, AddressListActivity.class);
        Activity cities = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.country_lvcountry);
        List<String> names = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < cityList.getCount(); i++) {
            names.add(((Citys) cityList.getItemAtPosition(i)).getName());
            letters.add(((Citys) cityList.getItemAtPosition(i)).getSortLetters());
        }
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        assertEquals(sorted, letters); // in letter order
        View bar = cities.findViewById(R.id.sidrbar);
        // A y of 19.5/27 of the bar's height falls in the middle of slot 19 of 27, counting from
        // 0, the slot marked T. The list must then select the first city sorted under T.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 27, 0)); // T
        Wait.until("the list at T", () -> cityList.getSelectedItemPosition() == letters.indexOf("T"));

        cityList.performItemClick(null, names.indexOf("太原市"), 0);
        Intent county = Ui.next(cities, CounyActivity.class);
        // 太原市 passes its code 140100 to the district screen.
        assertEquals("140100", county.getStringExtra("ids"));
        Activity districts = Robolectric.buildActivity(CounyActivity.class, county).setup().get();
        ListView districtList = (ListView) districts.findViewById(R.id.country_lvcountry);
        assertEquals(4, districtList.getCount());
        try {
            districtList.performItemClick(null, 1, 0); // 迎泽区
            // Each screen closes in turn: the district screen finishes after starting home, the
            // city screen then gets RESULT_CANCELED and must finish too, and only the home's
            // receiveResult makes the area button show the district.
            Ui.next(districts, WActHome.class);
            assertTrue(districts.isFinishing());
            shadowOf(cities).receiveResult(county, Activity.RESULT_CANCELED, null);
            assertTrue(cities.isFinishing());
            shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), null);
            assertEquals("迎泽区", area.getText().toString());

            View headlines = openChannel(home, "头条");
            ListView list = (ListView) headlines.findViewById(R.id.zxlistview);
            // Against the 10 rows of the first test, the headlines here drop to 8, and the banner
            // to a single dot.
            Wait.until("the news of 迎泽区", () -> rows(list).getCount() == 8); // none of 小店区's
            assertEquals(1, ((LinearLayout) headlines.findViewById(R.id.dis_dot)).getChildCount());
        } finally {
            // The chosen place is kept in LocationStore2.prefs; removing city, area and geocode
            // stops it from changing the news of later tests.
            LocationStore2.prefs.edit().remove("city").remove("area").remove("geocode").commit();
        }
    }

    /** Taps position 2 of the headlines list and opens the article page it starts. */
    private static ActivityController<ActWebView> article(FragmentActivity home) throws Exception {
        ListView list = (ListView) openChannel(home, "头条").findViewById(R.id.zxlistview);
        // More than one row is enough, since only position 2 is tapped.
        Wait.until("headlines", () -> rows(list).getCount() > 1);
        list.performItemClick(null, 2, 0);
        return Robolectric.buildActivity(ActWebView.class, Ui.next(home, ActWebView.class)).setup();
    }

    /** C4: an article from the news list: share, web back, the page menu's collect; uncollect as my favourites open it. */
    @Test
    public void articleIsSharedCollectedOnceAndUncollected() throws Exception {
        Session.login(Session.TEACHER);
        FragmentActivity home = home();
        ActivityController<ActWebView> page = article(home);
        ActWebView article = page.get();
        WebView web = (WebView) article.findViewById(R.id.webview);
        assertEquals("http://api.app.example/page/news.html?id=12", web.getUrl());

        article.findViewById(R.id.title_btn_fenxiang).performClick();
        // The share button opens a list dialog whose first item names QQ.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString().contains("QQ"));

        // History entries for id 12 and then id 11 are pushed around the link so that goBack and
        // goForward have pages to move between.
        shadowOf(web).pushEntryToHistory(web.getUrl()); // the engine keeps the pages it shows
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.app.example/page/news.html?id=11");
        shadowOf(web).pushEntryToHistory(web.getUrl());
        page.pause().resume(); // off to a share app and back
        // After pause and resume the page must still be on id 11, so resuming does not reload the
        // starting url.
        assertEquals("http://api.app.example/page/news.html?id=11", web.getUrl());
        article.findViewById(R.id.title_btn_left).performClick(); // back on the web page first
        assertFalse(article.isFinishing());
        // With history present, the left title button calls goBack once instead of finishing the
        // page.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        article.findViewById(R.id.title_btn_right).performClick(); // the page menu
        menu("前进");
        assertEquals(1, shadowOf(web).getGoForwardInvocations());

        List<Map<String, Object>> collects = StandInServer.table("collects");
        try {
            article.findViewById(R.id.title_btn_right).performClick();
            menu("收藏");
            Wait.until("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            // Exactly one row after the first collect also requires collects to have been empty
            // beforehand; it belongs to user 1001 and item 12.
            assertEquals(1, collects.size());
            assertEquals("1001", String.valueOf(collects.get(0).get("userid")));
            assertEquals("12", String.valueOf(collects.get(0).get("itemId")));
            article.findViewById(R.id.title_btn_right).performClick();
            menu("收藏");
            Wait.until("collected before", () -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
            // A second collect only draws a toast and adds no row.
            assertEquals(1, collects.size());

            Intent favourite = new Intent(home, ActWebView.class); // as WAcMyCollect opens a favourite
            // opcode 2 and kindcode A are the extras this page is opened with from favourites.
            // Opened this way, its menu offers to uncollect.
            favourite.putExtra("opcode", 2);
            favourite.putExtra("kindcode", "A");
            favourite.putExtra("id", "12");
            favourite.putExtra("title", "校园足球联赛小组赛战报");
            favourite.putExtra("url", "http://api.app.example/page/news.html?id=12");
            ActWebView saved = Robolectric.buildActivity(ActWebView.class, favourite).setup().get();
            saved.findViewById(R.id.title_btn_right).performClick();
            menu("取消收藏");
            Wait.until("uncollected", saved::isFinishing);
            assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
            // Uncollecting removes the stored row and finishes the page with result code
            // RESULT_COLLECT.
            assertEquals(ActWebView.RESULT_COLLECT, shadowOf(saved).getResultCode());
            assertTrue(collects.isEmpty());
        } finally {
            // Clears any row left behind if an assertion failed before the uncollect.
            collects.clear();
        }
    }

    @Test
    public void collectingWithoutLoggingInFailsAndKeepsNothing() throws Exception {
        FragmentActivity home = home();
        ActWebView article = article(home).get();
        article.findViewById(R.id.title_btn_right).performClick();
        menu("收藏");
        // Without a login the collect is refused with a toast, and no row is stored.
        Wait.until("refused", () -> "网络参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandInServer.table("collects").isEmpty());
    }

    /** C4: an article whose link is already secure opens at that address. */
    @Test
    public void secureArticleLinkOpensAsGiven() throws Exception {
        ActWebView article = Ui.start(ActWebView.class, new Intent().putExtra("title", "校园足球联赛小组赛战报")
                .putExtra("url", "https://api.app.example/page/news.html?id=12"));
        // An https url is loaded unchanged.
        assertEquals("https://api.app.example/page/news.html?id=12", ((WebView) article.findViewById(R.id.webview)).getUrl());
    }

    /** C5: the video channel: each video set up in the player, a like and its taking back, a comment. */
    @Test
    public void videosArePlayedLikedAndCommented() throws Exception {
        Session.login(Session.PARENT);
        FragmentActivity home = home();
        ListView list = (ListView) openChannel(home, "视频").findViewById(R.id.zxlistview);
        // Both conditions are awaited: the video adapter must be in place, and two row views must
        // be laid out, since getChildAt reads views, not adapter items.
        Wait.until("videos", () -> list.getAdapter() instanceof VideoListAdapter && list.getChildCount() == 2);
        View row = list.getChildAt(1); // the oldest, with one comment
        // The video's title is exposed as the player view's content description.
        assertEquals("实验小学秋季运动会精彩瞬间", row.findViewById(R.id.videocontroller1).getContentDescription());
        TextView likes = (TextView) row.findViewById(R.id.item_bjkj_zanbtn);
        TextView replies = (TextView) row.findViewById(R.id.item_bjkj_msgbtn);
        assertEquals("0", likes.getText().toString());
        assertEquals("1", replies.getText().toString());

        List<Map<String, Object>> liked = StandInServer.table("videoLikes");
        List<Map<String, Object>> comments = StandInServer.table("videoReplies");
        // The reply count is kept so that finally removes only the replies this test adds.
        int commentCount = comments.size();
        try {
            row.findViewById(R.id.ll_zan).performClick();
            Wait.until("liked", () -> "1".equals(likes.getText().toString()));
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_zan1).getVisibility());
            // The like is stored under user 2001, the user logged in above.
            assertEquals("2001", String.valueOf(liked.get(0).get("userid")));
            row.findViewById(R.id.ll_zan).performClick(); // a second tap takes it back
            Wait.until("like taken back", () -> "0".equals(likes.getText().toString()));
            // Taking the like back removes the stored row as well as lowering the count.
            assertTrue(liked.isEmpty());

            row.findViewById(R.id.ll_reply).performClick();
            Activity talk = Robolectric.buildActivity(VideoCommentListActivity.class,
                    Ui.next(home, VideoCommentListActivity.class)).setup().get();
            ListView talkList = (ListView) talk.findViewById(R.id.lv_list);
            assertEquals(1, talkList.getCount());
            EditText input = (EditText) talk.findViewById(R.id.item_bjkj_commentinfo);
            // Input made only of spaces is refused like empty input.
            input.setText("  ");
            talk.findViewById(R.id.item_bjkj_sendcommentbtn).performClick();
            assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
            shadowOf(talk).setCurrentFocus(input); // the user taps into the field
            input.setText("跑得真快");
            talk.findViewById(R.id.item_bjkj_sendcommentbtn).performClick();
            Wait.until("comment posted", () -> talkList.getCount() == 2);
            assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
            // The newest videoReplies row holds the posted text.
            assertEquals("跑得真快", comments.get(comments.size() - 1).get("content"));
            // The feed row's reply count rises from 1 to 2 without reopening the channel.
            Wait.until("count on the feed", () -> "2".equals(replies.getText().toString()));
        } finally {
            liked.clear();
            // Trims back to the size noted before the test, removing from the end.
            while (comments.size() > commentCount) {
                comments.remove(comments.size() - 1);
            }
        }
    }

    /** C6: my essays from the news tab: publish one of text and a picture, open it, share it, delete it. */
    @Test
    public void essayIsPublishedWithAPictureThenSharedAndDeleted() throws Exception {
        Session.login(Session.TEACHER);
        FragmentActivity home = home();
        home.findViewById(R.id.title_btn_fenxiang).performClick();
        ActivityController<MyWord> mine = Robolectric.buildActivity(MyWord.class, Ui.next(home, MyWord.class)).setup();
        ListView essays = (ListView) mine.get().findViewById(R.id.myzone_listview);
        mine.get().findViewById(R.id.title_btn_right1).performClick();
        PublishWord compose = Robolectric.buildActivity(PublishWord.class, Ui.next(mine.get(), PublishWord.class)).setup().get();
        EditText title = (EditText) compose.findViewById(R.id.send_et_content);
        EditText note = (EditText) compose.findViewById(R.id.et_note);
        List<Map<String, Object>> stored = StandInServer.table("essays");
        try {
            // Send checks the title before the content. With both empty the title toast shows;
            // with only the title set the content toast shows; nothing is stored either way.
            compose.findViewById(R.id.btn_send).performClick();
            assertEquals("标题为空！", ShadowToast.getTextOfLatestToast());
            title.setText("秋游记");
            compose.findViewById(R.id.btn_send).performClick();
            assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
            assertTrue(stored.isEmpty());

            compose.findViewById(R.id.iv_add).performClick(); // opens the paragraph panel
            note.setText("满山红叶");
            compose.findViewById(R.id.iv_add).performClick(); // the paragraph joins the essay
            compose.findViewById(R.id.iv_img).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
            // Item 1 of the picture dialog leads to an ACTION_PICK intent, and its result is
            // delivered with a file uri of the temp file.
            Intent pick = Ui.next(compose, Intent.ACTION_PICK);
            File photo = File.createTempFile("leaves", ".png");
            Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // The upload counts as done once the latest dialog is no longer showing; only then is
            // the second paragraph typed.
            Wait.until("picture uploaded", () -> !ShadowDialog.getLatestDialog().isShowing());
            note.setText("回家路上唱着歌");
            compose.findViewById(R.id.btn_send).performClick();
            Wait.until("published", compose::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            assertEquals("秋游记", stored.get(0).get("title"));
            String paragraphs = String.valueOf(stored.get(0).get("contentList"));
            // The stored contentList must hold both paragraphs and an uploaded picture address
            // under cdn.app.example.
            assertTrue(paragraphs, paragraphs.contains("满山红叶") && paragraphs.contains("http://cdn.app.example/")
                    && paragraphs.contains("回家路上唱着歌"));

            mine.pause().resume(); // back on my essays
            // Resuming my essays reloads them, so the new essay appears.
            Wait.until("essay listed", () -> essays.getCount() == 1);
            essays.performItemClick(null, 0, 0);
            Intent open = Ui.next(mine.get(), WordWebView.class);
            // The page intent carries the essay's newsid as id and a cdn.app.example picture for
            // sharing.
            assertEquals(String.valueOf(stored.get(0).get("newsid")), open.getStringExtra("id"));
            assertTrue(open.getStringExtra("imageurl").startsWith("http://cdn.app.example/")); // the share picture
            // The essay page is fetched from its url, and the html must place the first paragraph,
            // the image and the second paragraph in that order.
            String html = new java.util.Scanner(new java.net.URL(open.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.indexOf("满山红叶") < html.indexOf("<img") && html.indexOf("<img") < html.indexOf("回家路上唱着歌")); // the paragraphs in order
            WordWebView page = Robolectric.buildActivity(WordWebView.class, open).setup().get();
            page.findViewById(R.id.title_right_select).performClick();
            menu("分享");
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString().contains("QQ"));
            page.findViewById(R.id.title_btn_right).performClick(); // the page menu
            menu("后退");
            // The back item must not open the delete confirmation dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); // not a delete

            // The stored essay's url is switched to https and page 1 is listed again. The reopened
            // page must then load that address unchanged.
            stored.get(0).put("url", "https://cdn.app.example/essay.html"); // an essay at a secure address
            ((PullToRefreshView) mine.get().findViewById(R.id.myzone_pullview)).headerRefreshing(); // pulled down: page 1 again
            Wait.until("relisted", () -> !ShadowDialog.getLatestDialog().isShowing());
            essays.performItemClick(null, 0, 0);
            WordWebView secure = Robolectric.buildActivity(WordWebView.class, Ui.next(mine.get(), WordWebView.class)).setup().get();
            assertEquals("https://cdn.app.example/essay.html", shadowOf((WebView) secure.findViewById(R.id.webview)).getLastLoadedUrl());

            // Deletion runs on the first page, which is still open: its select menu offers delete,
            // a confirm press follows, the page finishes, and the essays table ends up empty.
            page.findViewById(R.id.title_right_select).performClick();
            menu("删除");
            Ui.press("确认");
            Wait.until("deleted", page::isFinishing);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertTrue(stored.isEmpty());
        } finally {
            stored.clear();
        }
    }

    /** C7: the news list with its banner, and the education resources behind their disclaimer, as home tabs. */
    @Test
    public void newsWithBannerAndResourcesOpenTheirPages() throws Exception {
        FragmentActivity home = home();
        home.findViewById(R.id.hot_rb).performClick();
        // The tab's fragment views exist only after the tab switch, so their lookup is awaited.
        Wait.until("news tab", () -> home.findViewById(R.id.findex_listview) != null);
        ListView list = (ListView) home.findViewById(R.id.findex_listview);
        Wait.until("news", () -> rows(list).getCount() == 10);
        // The banner adapter holds two pages.
        assertEquals(2, ((CustomBanner) home.findViewById(R.id.findex_banner)).adapter.getCount());
        home.findViewById(R.id.banner_viewpager).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)); // the refreshed banner knows its pages
        // The banner header is a disabled item, and position 2 opens the news with id 12.
        assertFalse(list.getAdapter().isEnabled(0)); // a tap on the banner header opens no item
        list.performItemClick(null, 2, 0);
        assertEquals("http://api.app.example/page/news.html?id=12", Ui.next(home, ActWebView.class).getStringExtra("url"));

        home.findViewById(R.id.res_rb).performClick();
        Wait.until("resources tab", () -> home.findViewById(R.id.fgres_gridview) != null);
        GridView grid = (GridView) home.findViewById(R.id.fgres_gridview);
        Wait.until("resources", () -> grid.getCount() == 3);
        // Position 1 is the second resource. Its disclaimer names it, and the negative button goes
        // on to open its page, id 2 with kindcode B.
        grid.performItemClick(null, 1, 1);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(disclaimer).getMessage().toString().contains("数学乐园"));
        disclaimer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent resource = Ui.next(home, ActWebView.class);
        assertEquals("http://api.app.example/page/res.html?id=2", resource.getStringExtra("url"));
        assertEquals("B", resource.getStringExtra("kindcode"));

        home.findViewById(R.id.hot_rb).performClick(); // the news tab comes back with its banner
        Wait.until("news again", () -> home.findViewById(R.id.findex_listview) != null
                && rows((ListView) home.findViewById(R.id.findex_listview)).getCount() == 10);
    }

    @Test
    public void aChannelLoadsItsNextPageOnAPull() throws Exception {
        List<Map<String, Object>> news = StandInServer.table("news");
        List<Map<String, Object>> added = new ArrayList<>();
        // Sixteen news of type 1 in label 7, ids 901 to 916. With the one stored news of that
        // channel this makes 17: page 1 holds 15, newest first, and page 2 holds the other 2.
        for (int i = 1; i <= 16; i++) {
            Map<String, Object> n = new HashMap<>();
            n.put("newsid", 900 + i);
            n.put("newstype", 1);
            n.put("labelType", 7);
            n.put("title", "书单" + i);
            added.add(n);
        }
        news.addAll(added);
        try {
            FragmentActivity home = home();
            View reading = openChannel(home, "阅读");
            ListView list = (ListView) reading.findViewById(R.id.zxlistview);
            Wait.until("first page", () -> rows(list).getCount() == 15);
            assertEquals("书单16", titles(list).get(0));
            PullToRefreshView pull = (PullToRefreshView) reading.findViewById(R.id.zxpullview);
            ((NewsFragment) page((ViewPager) home.findViewById(R.id.mViewPager))).onFooterRefresh(pull); // pulled up
            Wait.until("second page", () -> rows(list).getCount() == 17);
            // The stored news comes last, at index 16.
            assertEquals("小学生暑期阅读书单推荐", titles(list).get(16));
        } finally {
            news.removeAll(added);
        }
    }

    @Test
    public void videosLoadTheirNextPagesOnAScrollWhereTheListStays() throws Exception {
        List<Map<String, Object>> videos = StandInServer.table("videos");
        List<Map<String, Object>> added = new ArrayList<>();
        // Eleven copies of the first video, vId 101 to 111. With the 2 stored videos the channel
        // has 13: ten on page 1 and three on page 2.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> v = new HashMap<>(videos.get(0));
            v.put("vId", 100 + i);
            v.put("title", "班会" + i);
            added.add(v);
        }
        videos.addAll(added);
        try {
            FragmentActivity home = home();
            View channel = openChannel(home, "视频");
            ListView list = (ListView) channel.findViewById(R.id.zxlistview);
            Wait.until("first page", () -> list.getAdapter() instanceof VideoListAdapter && list.getAdapter().getCount() == 10);
            // Selecting position 6 and then reporting an idle scroll triggers the next page; the
            // list must still start at 6 after rows are appended.
            list.setSelection(6);
            Wait.until("scrolled", () -> list.getFirstVisiblePosition() == 6);
            AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // stopped near the end
            Wait.until("second page", () -> list.getAdapter().getCount() == 13);
            assertEquals(6, list.getFirstVisiblePosition());
            // Another idle scroll finds no further page and shows the end toast.
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // and again
            Ui.toast("已经到底了~!");

            videos.add(null); // a broken row: the server answers 500
            PullToRefreshView pull = (PullToRefreshView) channel.findViewById(R.id.zxpullview);
            pull.headerRefreshing();
            Ui.toast("获取视频列表失败");
            // The pull header returns to its idle label after the failure.
            assertEquals("下拉刷新", Ui.text(pull, R.id.refresh_text));
        } finally {
            videos.removeAll(added);
            // The null row is removed separately, since removeAll(added) only removes the copies.
            videos.remove(null);
        }
    }

    @Test
    public void leavingTheNewsStopsItsBannerAndDropsTheVideosLateAnswer() throws Exception {
        // The home is built through a controller so it can be paused, stopped and destroyed.
        ActivityController<WActHome> c = Robolectric.buildActivity(WActHome.class).setup();
        FragmentActivity home = c.get();
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        Wait.until("channel tabs", () -> tabs.getChildCount() > 1);
        ViewPager banner = (ViewPager) openChannel(home, "头条").findViewById(R.id.ad);
        Wait.until("banner", () -> banner.getAdapter() != null);
        // The banner page is noted before leaving. idleFor then advances the main looper 40
        // seconds, and the page must not have moved, so no banner turn runs after destroy.
        int shown = banner.getCurrentItem();
        tabs.getChildAt(channels(home).indexOf("视频")).performClick(); // the videos start to load
        c.pause().stop().destroy(); // and the app is left before they answer
        Wait.answered("answers");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(shown, banner.getCurrentItem());
    }
}
