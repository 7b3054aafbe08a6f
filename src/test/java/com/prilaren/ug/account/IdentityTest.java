/*
 * Tests the identities of a logged-in teacher account. From the me tab it opens my info, then the
 * role list with jumpCode 1, and picks the second identity. It then checks the app's current user,
 * the chat client's user and a fresh my-info screen. Next it adds an identity through the add
 * form, whose two pickers are popups, and checks that the returned role list shows three rows. The
 * finally removes the added user from StandInServer's users table, so other tests still see two
 * identities.
 */
package com.prilaren.ug.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActAddIdentify;
import com.prilaren.ug.activity.WActMyInfo;
import com.prilaren.ug.activity.WActRolesList;
import com.prilaren.ug.db.WillingOXApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/** B4: the identities of an account: switch from my info, add one from the identity list. */
@RunWith(AppTestRunner.class)
public class IdentityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchingAnIdentityLogsTheChatInAsItAndAddingOneRegistersIt() throws Exception {
        Fragment me = Screens.meTab(Session.TEACHER);
        Activity info = Ui.start(WActMyInfo.class, Screens.tap(me, R.id.layout_setting0, WActMyInfo.class));
        // Before the switch, my info shows the first identity's role.
        assertEquals("班主任", Ui.text(info, R.id.tv_teacher));
        info.findViewById(R.id.layout_modifyshenfen).performClick();
        Intent next = Screens.next(info);
        // My info opens the role list with jumpCode 1, whereas a first login opens it with 0, as
        // LoginTest checks.
        assertEquals(1, next.getIntExtra("jumpCode", -1));
        Activity roles = Ui.start(WActRolesList.class, next);
        ListView list = (ListView) roles.findViewById(R.id.gmsg_listview);
        // Both identities must be laid out as rows before row 1 can be read or clicked.
        Wait.until("identities", () -> list.getChildCount() == 2);
        assertEquals("王丽 - 教师\n太原市小店区实验小学 - 小学部三年级 - 三年级(3)班",
                ((TextView) list.getChildAt(1).findViewById(R.id.group_name)).getText().toString());
        // A hardware-drawn view gets a canvas of its own, so its avatar must restore only what it saved.
        list.getChildAt(1).findViewById(R.id.group_indicator).draw(new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        // A click on row 1, the second identity, with position 1 and id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("1002", WillingOXApp.currentUser.userid);
        // The chat client is now logged in under a name that joins the account's phone and the new
        // user id with an underscore.
        assertEquals("13800000001_1002", EMClient.getInstance().getCurrentUser());
        // A newly started my-info screen reads the switched identity, not the one shown earlier.
        assertEquals("教师", Ui.text(Ui.start(WActMyInfo.class, new Intent()), R.id.tv_teacher));

        Button add = (Button) roles.findViewById(R.id.btn_addUser);
        assertEquals("添加新身份", add.getText().toString());
        add.performClick();
        // The class filter skips any other intent the role list started first.
        Activity form = Ui.start(WActAddIdentify.class, Ui.next(roles, WActAddIdentify.class));
        try {
            Screens.pickInPopup(form.findViewById(R.id.et_identify), R.id.listView_statue, R.id.tv_statueNm, "教师");
            Screens.pickInPopup(form.findViewById(R.id.et_school), R.id.listView_statue, R.id.tv_statueNm,
                    "太原市迎泽区第二中学");
            ((TextView) form.findViewById(R.id.et_nickname)).setText("王老师");
            ((TextView) form.findViewById(R.id.et_classno)).setText("716201");
            form.findViewById(R.id.title_btn_right).performClick();
            // Saving the form opens a new role list, which is what is checked from here on.
            Activity after = Ui.start(WActRolesList.class, Ui.next(form, WActRolesList.class));
            Ui.toast("添加角色成功");
            ListView three = (ListView) after.findViewById(R.id.gmsg_listview);
            // Waits for three rows, since the list reloads from the server after the add.
            Wait.until("three identities", () -> three.getChildCount() == 3);
            assertEquals("王老师 - 教师\n太原市迎泽区第二中学 - 初中部初一 - 初一(4)班",
                    ((TextView) three.getChildAt(2).findViewById(R.id.group_name)).getText().toString());
        } finally {
            // Runs even on failure; it matches the added row by its realname.
            StandInServer.table("users").removeIf(u -> "王老师".equals(u.get("realname")));
        }
    }
}
