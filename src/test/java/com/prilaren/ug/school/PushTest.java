/*
 * Drives the app's push handling by broadcasting the intents the JPush client would send. The
 * results are then checked on screen, in the notification manager and in the server tables. A
 * custom message raises the home's unread count, puts a dated row first in the dynamics list, and
 * posts a notification whose content intent opens the message detail. Opened-notification
 * broadcasts are routed by their type field: one opens a growth record, another opens homework
 * that can be marked done, and an unmatched type falls back to the home screen. The push helper
 * builds each broadcast and drains the main looper, so receivers have run before the assertions.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.MyDynamic;
import com.prilaren.ug.activity.WActCommonDetail;
import com.prilaren.ug.activity.WActHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

/** D11: pushes through JPush's broadcasts: an app push is stored, counted, notified and opens its
 *  message; a tapped JPush notification opens the screen of its type (homework: marked done). */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Test
    public void noticePushIsCountedNotifiedAndOpensTheNotice() throws Exception {
        Activity home = Ui.home(Session.PARENT, R.id.school_rb);
        // The payload's toid is the logged-in parent's id, and msgid 301 is the notice later shown
        // through the notification.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"totype\":1,\"msgtype\":1,\"toid\":\"2001\",\"title\":\"国庆放假通知\",\"msgid\":301}");
        TextView unread = (TextView) home.findViewById(R.id.findex_textview_newmsg);
        // The text is polled because it may update after the broadcast; one push must give exactly
        // one new message.
        Wait.until("unread count", () -> "1条新消息".equals(unread.getText().toString()));

        Activity dyn = Ui.start(MyDynamic.class, Ui.tap(home, (ListView) home.findViewById(R.id.findex_listview), "消息通知"));
        // Only the first row is checked, and only for a bracketed date starting with four digits
        // and a dash, such as [2016-, not the exact time.
        assertTrue(Ui.rows((ListView) dyn.findViewById(R.id.findex_listview)).split("\n")[0].matches(".*\\[\\d{4}-.*"));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must carry the pushed title as its content text.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("国庆放假通知", shadowOf(n).getContentText().toString());
        // getSavedIntent unwraps the PendingIntent, and that intent is started directly rather
        // than by firing the PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Activity detail = Ui.start(WActCommonDetail.class, tap);
        Wait.until("the notice", () -> Ui.shows(detail.findViewById(R.id.work_content), "10月1日至7日放假"));
    }

    @Test
    public void tappedNotificationOpensTheScreenOfItsType() throws Exception {
        // Only a session is needed here; no screen is started before the broadcasts.
        Session.login(Session.PARENT);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"3\",\"msgid\":\"305\",\"toid\":\"2001\"}");
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // the next broadcast started.
        Intent growth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WActCommonDetail.class.getName(), growth.getComponent().getClassName());
        Activity detail = Ui.start(WActCommonDetail.class, growth);
        Wait.until("growth record", () -> Ui.shows(detail.findViewById(R.id.work_content), "跳绳比赛"));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"1\",\"msgid\":\"303\",\"toid\":\"2001\"}");
        Activity homework = Ui.start(WActCommonDetail.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Wait.until("homework", () -> Ui.shows(homework.findViewById(R.id.work_content), "口算卡"));
        // The title bar's right button marks the homework done; its turning INVISIBLE is the
        // on-screen sign, and finishes in the server row is the stored one.
        homework.findViewById(R.id.title_btn_right).performClick(); // done
        Wait.until("marked done", () -> homework.findViewById(R.id.title_btn_right).getVisibility() == View.INVISIBLE);
        // msgid is compared as text because the table may hold it as a number, while the push sent
        // it as a string.
        assertTrue(StandInServer.table("messages").stream().anyMatch(m -> String.valueOf(m.get("msgid")).equals("303")
                && String.valueOf(m.get("finishes")).contains("2001")));

        // This payload has only a type with no matching screen, so the receiver must start
        // WActHome.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"9\"}");
        assertEquals(WActHome.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the JPush client broadcasts for a custom message or an opened notification. */
    static void push(String action, String key, String json) {
        // The app's package is set as both category and package, so the broadcast is delivered
        // only to receivers in that package that accept the category.
        Intent i = new Intent(action).addCategory("com.prilaren.ug").setPackage("com.prilaren.ug")
                .putExtra(key, json);
        // Custom messages also get an empty JSON object as extras, so a receiver reading
        // EXTRA_EXTRA finds valid JSON rather than nothing.
        if (!key.equals(JPushInterface.EXTRA_EXTRA)) {
            i.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        }
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Draining the main looper runs the receiver and anything it posts, so the assertions that
        // follow see its effects.
        ShadowLooper.idleMainLooper();
    }
}
