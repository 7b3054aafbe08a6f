/*
 * Checks the book checkout screen. Each test logs in, then builds CheckBillActivity from the
 * Intent Shop.buyBook gets by tapping buy on a book's page. It reads prices and postage from the
 * screen, and the placed order from the server's bookOrders table. Payment succeeds only inside
 * Ui.paid; the unpaid test expects a plain confirm to end in a failed payment and an order left at
 * status "1".
 */
package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.CheckBillActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H2: checking out a book: default address, quantity, postage rules, order, Alipay, payment. */
@RunWith(AppTestRunner.class)
public class CheckBillTest {

    /**
     * Log in before calling this, since the checkout loads that user's default address as it is
     * set up.
     */
    static CheckBillActivity checkout(String book) throws Exception {
        return Robolectric.buildActivity(CheckBillActivity.class, Shop.buyBook(book)).setup().get();
    }

    @Test
    public void orderingThreeBooksCrossesFreePostageAndPays() throws Exception {
        Session.login(Session.PARENT);
        CheckBillActivity bill = checkout("夏洛的网");
        Shop.shown(bill, "李建国");
        Shop.shown(bill, "温馨提示：购物满49元包邮");
        assertEquals("￥ 8", Ui.text(bill, R.id.tv_postagecost));
        // One copy: 27.6 − 8 postage = 19.6 a copy.
        assertEquals("￥ 27.6", Ui.text(bill, R.id.tv_totalprice1));
        bill.findViewById(R.id.iv_add).performClick();
        bill.findViewById(R.id.iv_add).performClick();
        assertEquals("免邮费", Ui.text(bill, R.id.tv_postagecost));
        // Three copies: 3 × 19.6 = 58.8, past the 49 of the notice, so postage is dropped. Two
        // copies (39.2 + 8 = 47.2) would still pay it.
        assertEquals("￥ 58.8", Ui.text(bill, R.id.tv_totalprice1));

        Ui.paid(() -> {
            bill.findViewById(R.id.iv_confirm).performClick();
            Wait.until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        Map<String, Object> order = Ui.last("bookOrders");
        // bid goes through String.valueOf, so a stored number or string both match. Prices are
        // stored as two-decimal strings, unlike the screen's 58.8.
        assertEquals("1601", String.valueOf(order.get("bid")));
        assertEquals(3, ((Number) order.get("count")).intValue());
        assertEquals("58.80", order.get("totalPrice"));
        assertEquals("2", order.get("orderStatus"));
        Wait.until("back from checkout", bill::isFinishing);
    }

    @Test
    public void noAddressBlocksTheOrder() throws Exception {
        Session.login("13800000003");
        // Counted before the attempt, so the last assertion proves the blocked confirm added no
        // row.
        int before = StandInServer.table("bookOrders").size();
        CheckBillActivity bill = checkout("小王子");
        Wait.until("no default address", () -> "获取默认地址失败".equals(ShadowToast.getTextOfLatestToast()));
        Shop.shown(bill, "请添加收货地址");
        assertEquals(View.GONE, bill.findViewById(R.id.rl_address).getVisibility());
        assertEquals("免邮费", Ui.text(bill, R.id.tv_postagecost));
        bill.findViewById(R.id.iv_confirm).performClick();
        Wait.until("asked for an address", () -> "请选择收货地址！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, StandInServer.table("bookOrders").size());
    }

    @Test
    public void unpaidOrderStaysToPayWithFixedPostage() throws Exception {
        Session.login(Session.PARENT);
        CheckBillActivity fixed = checkout("十万个为什么");
        Shop.shown(fixed, "李建国");
        fixed.findViewById(R.id.iv_add).performClick();
        assertEquals("￥ 6", Ui.text(fixed, R.id.tv_postagecost));
        // Two copies at 26 each: 52 + 6 = 58.0. This book's postage stays 6 even though 52 passes
        // 49.
        assertEquals("￥ 58.0", Ui.text(fixed, R.id.tv_totalprice1));
        fixed.findViewById(R.id.iv_confirm).performClick();
        Wait.until("not paid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && fixed.isFinishing());
        Map<String, Object> order = Ui.last("bookOrders");
        assertEquals("6.00", order.get("postageCost"));
        assertEquals("58.00", order.get("totalPrice"));
        assertEquals("1", order.get("orderStatus"));
    }
}
