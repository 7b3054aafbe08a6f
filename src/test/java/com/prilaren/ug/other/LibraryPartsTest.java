/*
 * Checks library and app code that nothing else in these tests reaches, each through one public
 * call and its visible effect. The Play Games test builds a client and reads the status of two
 * results. The pay-dialog test hosts two RedPacket dialogs in a bare FragmentActivity and follows
 * their buttons to a started activity and a failed order. The crash test throws on a worker thread
 * and checks that the installed default handler passes the throwable to its listener. The date
 * test compares DateUtils' string with one built from java.time.
 */
package com.prilaren.ug.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.dialog.PayChangeDialog;
import com.easemob.redpacketui.ui.dialog.PayTipsDialog;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.internal.a.i;
import com.google.android.gms.games.internal.a.j;
import com.google.android.gms.games.n;
import com.google.android.gms.games.quest.f;
import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Wait;
import com.prilaren.ug.net.CrashHandler;
import com.prilaren.ug.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * I3: parts kept for other callers. The Play Games players/quests implementations and the
 * RedPacket pay dialogs are library code nothing in the app calls: one public call of each, as a
 * caller makes it. The crash handler is installed by the app's start; DateUtils' month end has
 * no caller.
 */
@RunWith(AppTestRunner.class)
public class LibraryPartsTest {

    /**
     * Both calls go through one client built on the test application, and the test expects the
     * same status, 17, from each rather than an exception.
     */
    @Test
    public void playGamesCallsEndUnavailableWithoutPlayServices() {
        g client = new g.a_2(RuntimeEnvironment.getApplication()).a(new Api()).c();
        n.a_2 players = new i().a(client, 25).a();
        assertEquals(17, players.a().h()); // API_UNAVAILABLE
        f.a_2 accepted = new j().b(client, "quest-1").a();
        assertEquals(17, accepted.a().h());
        assertNull(accepted.c());
    }

    @Test
    public void redPacketDialogsShowTheLimitAndReportThePayment() throws Exception {
        // A plain FragmentActivity is enough as host, since both dialogs are shown only through
        // its support fragment manager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayInfo limits = new PayInfo();
        limits.maxJdAvailable = 200;
        // Status 0 with a limit of 200 makes the tips dialog show the remaining limit with two
        // decimals, and makes its OK button start the bank-card binding screen.
        PayTipsDialog tips = PayTipsDialog.newInstance(0, limits);
        tips.show(host.getSupportFragmentManager(), "tips");
        // show() only commits a transaction, so executing pending transactions here is what
        // creates the dialog's view; without it getView() below would return null.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("京东支付剩余额度为 200.00 元", ((TextView) tips.getView().findViewById(R.id.tv_msg)).getText().toString());
        tips.getView().findViewById(R.id.btn_ok).performClick(); // status 0: bind a card
        Intent bind = shadowOf(host).getNextStartedActivity();
        assertEquals(RPBankCardActivity.class.getName(), bind.getComponent().getClassName());
        // The test pins the exact value, 7, that the dialog puts under bind_from_tag for the
        // binding screen.
        assertEquals(7, bind.getIntExtra("bind_from_tag", 0));

        // Payer is added to the same fragment manager before the pay dialog is shown, because
        // setTargetFragment needs a target that lives in that manager.
        Payer payer = new Payer();
        host.getSupportFragmentManager().beginTransaction().add(payer, "payer").commit();
        RedPacketInfo packet = new RedPacketInfo();
        packet.redPacketAmount = "8.8";
        PayInfo alipay = new PayInfo();
        alipay.payType = 3;
        PayChangeDialog pay = PayChangeDialog.newInstance(packet, alipay);
        pay.setTargetFragment(payer, 0);
        pay.show(host.getSupportFragmentManager(), "pay");
        host.getSupportFragmentManager().executePendingTransactions();
        // The packet amount "8.8" must appear after the currency sign with two decimals, as 8.80.
        assertEquals("\uffe58.80", ((TextView) pay.getView().findViewById(R.id.tv_pay_money_amount)).getText().toString());
        pay.getView().findViewById(R.id.btn_pay_no_pwd).performClick(); // an Alipay order from the RedPacket server
        // The order request cannot reach its server here, so the test waits for the error toast
        // instead of a payment result.
        Wait.until("order error", () -> "无法连接红包服务".equals(ShadowToast.getTextOfLatestToast()));
        // The order failed, so onPaySuccess never ran and Payer.paid is still null.
        assertNull(payer.paid);
    }

    @Test
    public void crashHandlerInstalledAtStartTellsItsCallbackFirst() throws Exception {
        // The handler is the same instance as the default one before the test sets anything, so
        // the app's start has already installed it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // A one-element array lets the lambda store the throwable, because a local captured by a
        // lambda must be effectively final.
        Throwable[] seen = new Throwable[1];
        CrashHandler.getInstance().setListener(ex -> seen[0] = ex);
        IllegalStateException crash = new IllegalStateException("worker crashed");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // The uncaught exception is handed to the default handler on the worker thread before that
        // thread ends, so seen[0] is set by the time join() returns.
        worker.join();
        assertSame(crash, seen[0]);
    }

    @Test
    public void lastMonthEndIsTheLastDayOfThePreviousMonth() {
        // The first day of this month minus one day is the previous month's last day. The expected
        // text joins year, month and day with hyphens and no zero padding, so a single-digit month
        // or day stays one digit.
        java.time.LocalDate end = java.time.LocalDate.now().withDayOfMonth(1).minusDays(1);
        assertEquals(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth(), DateUtils.getLastMonthEndString());
    }

    /**
     * Payer records only a success. The other two callbacks are left empty because the test checks
     * nothing about changes of pay type or status.
     */
    public static class Payer extends Fragment implements PayDialogCallback {
        /**
         * This field is null until onPaySuccess runs, and the pay test asserts that it stays null.
         */
        RedPacketInfo paid;

        @Override
        public void onPayTypeChanged(RedPacketInfo info, PayInfo payInfo) {
        }

        @Override
        public void onPayStatusChanged(int status, PayInfo payInfo) {
        }

        @Override
        public void onPaySuccess(RedPacketInfo info) {
            paid = info;
        }
    }
}
