package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.OrderDetailActivity;
import com.prilaren.ug.activity.OrderListActivity;
import com.prilaren.ug.activity.OrderTypeActivity;
import com.prilaren.ug.activity.WActHome;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H7: my merchant orders from the "me" tab's order list: an unpaid one opened and paid. */
@RunWith(AppTestRunner.class)
public class MerchantOrderTest {

    /** The "me" tab → my orders → merchant orders (jiayou) → the order showing goods. */
    static OrderDetailActivity detail(String goods) throws Exception {
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        home.findViewById(R.id.my_rb).performClick();
        Wait.until("me tab", () -> home.findViewById(R.id.left_myorder) != null);
        home.findViewById(R.id.left_myorder).performClick();
        OrderTypeActivity type = Shop.open(OrderTypeActivity.class, home);
        type.findViewById(R.id.jiayou).performClick();
        OrderListActivity list = Shop.open(OrderListActivity.class, type);
        Shop.tap(list, goods);
        return Shop.open(OrderDetailActivity.class, list);
    }

    static Map<String, Object> order(String no) {
        return OrdersTest.order("merchantOrders", no);
    }

    @Test
    public void unpaidMerchantOrderIsPaidFromItsDetail() throws Exception {
        Session.login(Session.PARENT);
        OrderDetailActivity detail = detail("开学文具礼包");
        Shop.shown(detail, "SH201609060002");
        assertEquals("待支付", Shop.text(detail, R.id.tv_status));
        PayTask.setPaysForTests(true);
        try {
            detail.findViewById(R.id.btn_pay).performClick();
            Wait.until("confirm", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            Shop.press("确定");
            Wait.until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setPaysForTests(false);
        }
        // The app refreshes the detail at once, racing its own payment report: the server is checked.
        Wait.until("reported paid", () -> "1".equals(order("SH201609060002").get("orderStatus")));
    }
}
