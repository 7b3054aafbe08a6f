/*
 * Tests the album and video pages of WActClassAlbumVideo as the teacher, and the two image
 * browsers. open builds the host from the named home-school entry and runs it through setup,
 * keeping the controller so a test can pause and resume it before looking for new rows. The album
 * test views photos, creates an album through the class picker, adds and deletes a photo, then
 * deletes the album; the video test checks the play intent, uploads a file through WActSendMsg and
 * deletes it. Server state is read from tables and from record maps taken earlier, so waits see
 * later changes to those maps.
 */
package com.prilaren.ug.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActChatImageBrowse;
import com.prilaren.ug.activity.WActClassAlbumVideo;
import com.prilaren.ug.activity.WActGrageAndClass;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.activity.WActImgDetail;
import com.prilaren.ug.activity.WActSendMsg;
import com.prilaren.ug.fragment.WFgmtPhotoAlbum;
import com.prilaren.ug.fragment.WFgmtVideos;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** F6 class albums, F7 class videos (both from the home-school tab), F8 the image browsers. */
@RunWith(AppTestRunner.class)
public class MediaTest {

    static ActivityController<WActClassAlbumVideo> open(String entry) throws Exception {
        // setup takes the activity through create, start and resume, so its fragments have views
        // before a test reads them.
        return Robolectric.buildActivity(WActClassAlbumVideo.class, Ui.entry(Session.TEACHER, entry)).setup();
    }

    @Test
    public void albumsAreViewedCreatedFilledAndDeleted() throws Exception {
        ActivityController<WActClassAlbumVideo> c = open("班级相册");
        WActClassAlbumVideo host = c.get();
        View page = Ui.fragment(host, WFgmtPhotoAlbum.class).getView();
        ListView albums = (ListView) page.findViewById(R.id.gmsg_listview);
        AdapterView<?> day1 = (AdapterView<?>) Ui.row(albums, "开学第一天").findViewById(R.id.gmsg_item_imglay);
        // The album's strip holds two photos; tapping position 1 must open the detail pager at
        // page 1, the same index.
        assertEquals(2, day1.getAdapter().getCount());
        day1.performItemClick(null, 1, 0);
        WActImgDetail detail = Ui.start(WActImgDetail.class, Ui.next(host));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.imgbrowse_pager)).getCurrentItem());
        // The uploader's name is searched for across the whole decor view of the detail screen.
        assertTrue(Ui.shows(detail.getWindow().getDecorView(), "王丽"));

        page.findViewById(R.id.title_btn_right).performClick();
        WActGrageAndClass create = Ui.start(WActGrageAndClass.class, Ui.next(host));
        ListView classes = (ListView) create.findViewById(R.id.gmsg_listview);
        View cls = Ui.row(classes, "三年级(2)班");
        // The row's own position is passed, so the list's item listener receives what a real tap
        // would give it.
        classes.performItemClick(cls, classes.getPositionForView(cls), 0);
        ((EditText) create.findViewById(R.id.send_et_title)).setText("春游");
        create.findViewById(R.id.send_btn_send).performClick();
        Wait.until("created", create::isFinishing);
        assertEquals("相册创建成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> album = Ui.last("albums");
        assertEquals("春游", album.get("albumname"));
        // classid 101 comes from the class picked above.
        assertEquals("101", String.valueOf(album.get("classid")));

        // The host is paused and resumed before the new album's row is looked up; the list must
        // show it after that.
        c.pause().resume();
        Ui.row(albums, "春游").findViewById(R.id.photo_btn_add).performClick();
        // Item 1 of the add dialog is the choice that is then answered with a picked picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(host).receiveResult(Ui.next(host), Activity.RESULT_OK, Circle.picked(Ui.picture()));
        // The wait reads the photos list of the album map taken earlier, so it passes only if the
        // upload adds to that same list.
        List<?> photos = (List<?>) album.get("photos");
        Wait.until("photo uploaded", () -> photos.size() == 1);
        AdapterView<?> strip = (AdapterView<?>) Ui.row(albums, "春游").findViewById(R.id.gmsg_item_imglay);
        // Checks the adapter, its count and the drawn child, since the strip can get its data
        // before its tile is laid out.
        Wait.until("photo shown", () -> strip.getAdapter() != null && strip.getAdapter().getCount() == 1 && strip.getChildCount() == 1);

        // A long press puts the strip in delete mode; the tile's delete button removes the photo.
        strip.getOnItemLongClickListener().onItemLongClick(strip, strip.getChildAt(0), 0, 0);
        Wait.until("delete mode", () -> strip.getChildAt(0) != null);
        strip.getChildAt(0).findViewById(R.id.imgItem_imgBtn_del).performClick();
        Ui.confirm();
        Wait.until("photo deleted", photos::isEmpty);

        // A confirmation closed with back is not the one a later delete tap confirms.
        Ui.row(albums, "开学第一天").findViewById(R.id.photo_btn_del).performClick();
        // The first album's confirmation is cancelled; the later confirm must delete only the
        // spring album, and the first one must still exist at the end.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Ui.row(albums, "春游").findViewById(R.id.photo_btn_del).performClick();
        Ui.confirm();
        Wait.until("album deleted", () -> Ui.find("albums", "albumid", album.get("albumid")) == null);
        Wait.until("row gone", () -> !Ui.shows(albums, "春游"));
        assertTrue(Ui.find("albums", "albumname", "开学第一天") != null);
    }

    @Test
    public void videosArePlayedUploadedThroughSendMsgAndDeleted() throws Exception {
        ActivityController<WActClassAlbumVideo> c = open("班级视频");
        WActClassAlbumVideo host = c.get();
        View page = Ui.fragment(host, WFgmtVideos.class).getView();
        ListView videos = (ListView) page.findViewById(R.id.gmsg_listview);
        Ui.row(videos, "诗歌朗诵视频").findViewById(R.id.gmsg_item_imglay).performClick();
        Intent play = Ui.next(host);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Tapping the video tile starts a view intent whose data is the video's address.
        assertEquals("http://cdn.app.example/video/poem.mp4", String.valueOf(play.getData()));

        page.findViewById(R.id.title_btn_right).performClick();
        Intent toSend = Ui.next(host);
        // The video page opens the sender with jumpCode 6, not the 7 used by the class space.
        assertEquals(6, toSend.getIntExtra("jumpCode", 0));
        WActSendMsg send = Ui.start(WActSendMsg.class, toSend);
        send.findViewById(R.id.sent_btn_name).performClick();
        Intent pick = Ui.next(send);
        WActGrageAndClass classes = Ui.start(WActGrageAndClass.class, pick);
        ListView list = (ListView) classes.findViewById(R.id.gmsg_listview);
        View cls = Ui.row(list, "三年级(2)班");
        list.performItemClick(cls, list.getPositionForView(cls), 0);
        // The class picker's own result intent is handed back to the sender as the result of the
        // pick request.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        send.findViewById(R.id.send_Btn_video).performClick();
        File mp4 = File.createTempFile("chorus", ".mp4");
        // A temp file of 2048 zero bytes serves as the picked video.
        java.nio.file.Files.write(mp4.toPath(), new byte[2048]);
        shadowOf(send).receiveResult(Ui.next(send), Activity.RESULT_OK, Circle.picked(mp4));
        ((EditText) send.findViewById(R.id.send_et_title)).setText("合唱比赛");
        ((EditText) send.findViewById(R.id.send_et_content)).setText("一等奖");
        send.findViewById(R.id.send_btn_send).performClick();
        Wait.until("uploaded", send::isFinishing);
        Map<String, Object> video = Ui.last("zoneLogs");
        assertEquals(1, video.get("type"));
        assertEquals("101", String.valueOf(video.get("classid")));
        Map<?, ?> file = (Map<?, ?>) ((List<?>) video.get("filelist")).get(0);
        // The upload is stored as type 1 with its first file of fileType 5.
        assertEquals(5, file.get("fileType"));

        // Paused and resumed as above, so the uploaded video's row can be found.
        c.pause().resume();
        Ui.row(videos, "合唱比赛").findViewById(R.id.video_btn_del).performClick();
        Ui.confirm();
        Wait.until("deleted", () -> Ui.find("zoneLogs", "logid", video.get("logid")) == null);
        Wait.until("row gone", () -> !Ui.shows(videos, "合唱比赛"));
    }

    @Test
    public void imageBrowsersShowThePictures() throws Exception {
        Activity home = Ui.home(Session.TEACHER, R.id.class_rb);
        ListView feed = (ListView) home.findViewById(R.id.myzone_listview);
        AdapterView<?> grid = (AdapterView<?>) Ui.row(feed, "放风筝").findViewById(R.id.item_zwzs_imgview);
        // Clicks the first tile of the kite post's image grid; the browser must hold one page and
        // show "1/1".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        WActImageBrowse browse = Ui.start(WActImageBrowse.class, Ui.next(home));
        ViewPager pager = (ViewPager) browse.findViewById(R.id.imgbrowse_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", Ui.text(browse, R.id.imgbrowse_tv_pager));
        // Waits until the single page has a drawable, so the picture has been loaded.
        Wait.until("picture", () -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // The chat screen opens its pictures with their address.
        Intent chat = new Intent(home, WActChatImageBrowse.class).putExtra("imgurl", "http://cdn.app.example/img/chat_photo.png");
        WActChatImageBrowse big = Ui.start(WActChatImageBrowse.class, chat);
        ImageView photo = (ImageView) big.findViewById(R.id.imgdetail_photo);
        Wait.until("chat picture", () -> photo.getDrawable() != null);
        assertEquals(View.GONE, big.findViewById(R.id.rl_imglay).getVisibility());
    }
}
