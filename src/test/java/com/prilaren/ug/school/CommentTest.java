/*
 * Follows the 我的动态 entry into MyDynamic1 and its 点评记录 row into WActTextMsgList, once as the parent
 * and once as the teacher. In each list it checks the comment text and the other party's name. On
 * the parent's side it taps the comment's first picture, builds WActImageBrowse from the intent
 * that tap started, and checks that the browser holds one image.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.MyDynamic1;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.activity.WActTextMsgList;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D4: comments received (parent, with the picture browser) and sent (teacher). */
@RunWith(AppTestRunner.class)
public class CommentTest {

    @Test
    public void parentSeesCommentAndItsPictureTeacherSeesItSent() throws Exception {
        Activity received = comments(Session.PARENT);
        ListView list = (ListView) received.findViewById(R.id.gmsg_listview);
        // The list fills after loading, so the wait comes before any row is looked up by its text.
        Wait.until("comments", () -> Ui.rows(list).contains("李小明本周上课积极发言"));
        assertTrue(Ui.rows(list).contains("王丽"));
        View row = Ui.row(list, "李小明本周上课积极发言");
        AdapterView<?> pictures = (AdapterView<?>) row.findViewById(R.id.hl_imglist);
        // Position 0 is the comment's first picture; the started intent is picked up by Ui.next
        // below.
        pictures.performItemClick(null, 0, 0);
        Activity browse = Ui.start(WActImageBrowse.class, Ui.next(received));
        // One page in the pager means the browser received exactly the comment's single picture.
        assertEquals(1, ((ViewPager) browse.findViewById(R.id.imgbrowse_pager)).getAdapter().getCount());

        Activity sent = comments(Session.TEACHER);
        ListView sentList = (ListView) sent.findViewById(R.id.gmsg_listview);
        Wait.until("sent comments", () -> Ui.rows(sentList).contains("李小明本周上课积极发言"));
        assertTrue(Ui.rows(sentList).contains("李建国"));
    }

    static Activity comments(String phone) throws Exception {
        Intent open = Ui.entry(phone, "我的动态");
        Activity dyn = Ui.start(MyDynamic1.class, open);
        // Each call opens the entry afresh under the given phone's session, so the parent and
        // teacher lists come from separate screens.
        return Ui.start(WActTextMsgList.class, Ui.tap(dyn, (ListView) dyn.findViewById(R.id.findex_listview), "点评记录"));
    }
}
