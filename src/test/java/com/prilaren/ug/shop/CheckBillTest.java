package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BookActivity;
import com.prilaren.ug.activity.BookDetailActivity;
import com.prilaren.ug.activity.CheckBillActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H2: checking out a book: default address, quantity, postage rules, order, Alipay, payment. */
@RunWith(AppTestRunner.class)
public class CheckBillTest {

    /** From the book shop's grid to the book's checkout page. */
    static CheckBillActivity checkout(String book) throws Exception {
        BookActivity shop = Robolectric.buildActivity(BookActivity.class).setup().get();
        Shop.tap(shop, book);
        BookDetailActivity detail = Shop.open(BookDetailActivity.class, shop);
        Shop.shown(detail, "9787");
        detail.findViewById(R.id.iv_goumai).performClick();
        return Shop.open(CheckBillActivity.class, detail);
    }

    @Test
    public void orderingThreeBooksCrossesFreePostageAndPays() throws Exception {
        Session.login(Session.PARENT);
        CheckBillActivity bill = checkout("夏洛的网");
        Shop.shown(bill, "李建国");
        Shop.shown(bill, "温馨提示：购物满49元包邮");
        assertEquals("￥ 8", Shop.text(bill, R.id.tv_postagecost));
        assertEquals("￥ 27.6", Shop.text(bill, R.id.tv_totalprice1));
        bill.findViewById(R.id.iv_add).performClick();
        bill.findViewById(R.id.iv_add).performClick();
        assertEquals("免邮费", Shop.text(bill, R.id.tv_postagecost));
        assertEquals("￥ 58.8", Shop.text(bill, R.id.tv_totalprice1));

        PayTask.setPaysForTests(true);
        try {
            bill.findViewById(R.id.iv_confirm).performClick();
            Wait.until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setPaysForTests(false);
        }
        List<Map<String, Object>> orders = StandInServer.table("bookOrders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("1601", String.valueOf(order.get("bid")));
        assertEquals(3, ((Number) order.get("count")).intValue());
        assertEquals("58.80", order.get("totalPrice"));
        assertEquals("2", order.get("orderStatus"));
        Wait.until("back from checkout", bill::isFinishing);
    }
}
