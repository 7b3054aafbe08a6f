/*
 * Opens a merchant order's detail through the "me" tab and pays it. The result is checked in the
 * server's merchantOrders table, where orderStatus "0" is unpaid and "1" is paid. Payment succeeds
 * only inside Ui.paid, and each pay click asks for a confirmation that Ui.press answers.
 */
package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.OrderDetailActivity;
import com.prilaren.ug.activity.OrderListActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H7: my merchant orders from the "me" tab's order list: an unpaid one opened and paid. */
@RunWith(AppTestRunner.class)
public class MerchantOrderTest {

    /** The "me" tab → my orders → merchant orders (jiayou) → the order showing goods. */
    static OrderDetailActivity detail(String goods) throws Exception {
        OrderListActivity list = Shop.myOrders(R.id.jiayou, OrderListActivity.class);
        Shop.tap(list, goods);
        return Shop.open(OrderDetailActivity.class, list);
    }

    /**
     * Looks the row up by orderNo on every call, so a polling wait sees later status changes.
     */
    static Map<String, Object> order(String no) {
        return Ui.find("merchantOrders", "orderNo", no);
    }

    @Test
    public void unpaidMerchantOrderIsPaidFromItsDetail() throws Exception {
        Session.login(Session.PARENT);
        OrderDetailActivity detail = detail("开学文具礼包");
        Shop.shown(detail, "SH201609060002");
        assertEquals("待支付", Ui.text(detail, R.id.tv_status));
        Ui.paid(() -> {
            detail.findViewById(R.id.btn_pay).performClick();
            Ui.press("确定");
            Wait.until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The app refreshes the detail at once, racing its own payment report: the server is checked.
        Wait.until("reported paid", () -> "1".equals(order("SH201609060002").get("orderStatus")));
    }

    @Test
    public void unpaidOrderStaysUnpaidWhenAlipayDoesNotPay() throws Exception {
        // An unpaid order for identity 2003, added before login so the list loads it. Its goods
        // 1501 is the fuel card tapped below.
        Map<String, Object> x = new java.util.LinkedHashMap<>();
        x.put("orderNo", "SH201609070003");
        x.put("goodsId", 1501);
        x.put("discountId", 1);
        x.put("userId", 2003);
        x.put("totalPrice", "190.0");
        x.put("orderStatus", "0");
        StandInServer.table("merchantOrders").add(x);
        Session.login("13800000003");
        OrderDetailActivity detail = detail("92号汽油加油卡200元");
        Shop.shown(detail, "SH201609070003");
        detail.findViewById(R.id.btn_pay).performClick();
        Ui.press("确定");
        Wait.until("not paid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // x is the very row the server store holds, so it shows whether the failed payment changed
        // the stored status.
        assertEquals("0", x.get("orderStatus"));
    }
}
