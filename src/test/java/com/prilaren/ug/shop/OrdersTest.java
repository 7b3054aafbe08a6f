package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BookOrderDetailActivity;
import com.prilaren.ug.activity.KuaiDiDetailActivity;
import com.prilaren.ug.activity.MyBookOrderActivity;
import com.prilaren.ug.activity.ShopOrderDetailActivity;
import com.prilaren.ug.fragment.PayBookFragment;
import com.prilaren.ug.fragment.PayShopFragment;
import com.prilaren.ug.fragment.ReceivedBookFragment;
import com.prilaren.ug.fragment.ReceivedShopFragment;
import com.prilaren.ug.fragment.TransportBookFragment;
import com.prilaren.ug.fragment.TransportShopFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H5: my book and snack orders from the "me" tab: pay, track, confirm receipt, delete, detail. */
@RunWith(AppTestRunner.class)
public class OrdersTest {

    /**
     * The entry is the "me" tab item clicked to reach the screen: R.id.mybook for book orders,
     * R.id.myshop for snack orders.
     */
    static MyBookOrderActivity orders(int entry) throws Exception {
        return Shop.myOrders(entry, MyBookOrderActivity.class);
    }

    /** The row of the order page (a fragment of the pager) that shows text, once loaded. */
    static View row(FragmentActivity a, Class<? extends Fragment> page, String text) throws Exception {
        // A one-element array lets the lambda below hand its match back, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        // The whole scan sits inside the condition, so it runs again on each check until a page
        // has loaded a matching row.
        Wait.until(text + " on " + page.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Pages whose view is not yet created are skipped; any attached fragment of the
                // requested class is searched.
                if (page.isInstance(f) && f.getView() != null) {
                    ListView list = (ListView) f.getView().findViewById(R.id.bookorder_listview);
                    // Only the ListView's laid-out children are scanned, and the loop does not
                    // stop, so with several matches the last one wins.
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (Ui.shows(list.getChildAt(i), text)) {
                            found[0] = list.getChildAt(i);
                        }
                    }
                }
            }
            // Once set, found[0] stays set, so a later check still succeeds even if the row has
            // gone.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void bookOrdersArePaidTrackedReceivedAndDeleted() throws Exception {
        Session.login(Session.PARENT);
        MyBookOrderActivity orders = orders(R.id.mybook);
        View toPay = row(orders, PayBookFragment.class, "小王子");
        Ui.paid(() -> {
            toPay.findViewById(R.id.ll_pay).performClick();
            Wait.until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The server store, not the list, proves payment: the order's status moved from "1" to
        // "2".
        assertEquals("2", Ui.find("bookOrders", "orderNo", "TS201609050001").get("orderStatus"));

        // Switches the pager to the in-transport page, where the row is then looked up.
        orders.findViewById(R.id.ll_transport).performClick();
        View moving = row(orders, TransportBookFragment.class, "十万个为什么");
        Shop.tap(moving);
        // The detail is the activity started from the order list by the tap.
        BookOrderDetailActivity detail = Shop.open(BookOrderDetailActivity.class, orders);
        Shop.shown(detail, "TS201609030002");
        // The total shows one decimal while the paid amount shows two, so both formats are pinned.
        assertEquals("￥52.0", Ui.text(detail, R.id.tv_totalprice));
        assertEquals("￥58.00", Ui.text(detail, R.id.tv_pay));
        detail.findViewById(R.id.ll_wuliu).performClick();
        KuaiDiDetailActivity track = Shop.open(KuaiDiDetailActivity.class, detail);
        assertEquals("揽件", Ui.text(track, R.id.tv_status));
        assertEquals("快递公司 中通快递", Ui.text(track, R.id.tv_kuaidi));
        Shop.shown(track, "卖家已发货");

        // Confirms receipt on the list row captured earlier, not from the detail screen.
        moving.findViewById(R.id.ll_confirm).performClick();
        // Receipt needs the confirmation dialog accepted before the request is sent.
        Ui.press("确定");
        Wait.until("received", () -> "收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Ui.find("bookOrders", "orderNo", "TS201609030002").get("orderStatus"));

        orders.findViewById(R.id.ll_received).performClick();
        row(orders, ReceivedBookFragment.class, "小学生必背古诗词").findViewById(R.id.ll_delete).performClick();
        Ui.press("确定");
        Wait.until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A deleted order no longer exists in the store, so the lookup returns null.
        assertNull(Ui.find("bookOrders", "orderNo", "TS201609010003"));
    }

    @Test
    public void snackOrdersUnpaidStayToPayAndAreTrackedReceivedAndDeleted() throws Exception {
        Session.login(Session.PARENT);
        MyBookOrderActivity orders = orders(R.id.myshop);
        // For this snack order the pay click ends in failure.
        row(orders, PayShopFragment.class, "纯牛奶").findViewById(R.id.ll_pay).performClick();
        Wait.until("not paid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the order at status "1".
        assertEquals("1", Ui.find("shopOrders", "orderNo", "LS201609050001").get("orderStatus"));

        orders.findViewById(R.id.ll_transport).performClick();
        View moving = row(orders, TransportShopFragment.class, "每日坚果");
        // The row's own tracking button opens tracking straight from the list, so its parent is
        // the order list.
        moving.findViewById(R.id.ll_transport).performClick();
        KuaiDiDetailActivity track = Shop.open(KuaiDiDetailActivity.class, orders);
        assertEquals("快递编号 7201609040002", Ui.text(track, R.id.tv_com));
        assertEquals("快递公司 顺丰速运", Ui.text(track, R.id.tv_kuaidi)); // the order's own carrier
        // Tapping the row itself, rather than a button, opens the snack order detail.
        Shop.tap(moving);
        ShopOrderDetailActivity detail = Shop.open(ShopOrderDetailActivity.class, orders);
        Shop.shown(detail, "LS201609040002");
        assertEquals("校园健康零食铺", Ui.text(detail, R.id.tv_store));
        moving.findViewById(R.id.ll_confirm).performClick();
        Ui.press("确定");
        Wait.until("received", () -> "收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", Ui.find("shopOrders", "orderNo", "LS201609040002").get("orderStatus"));

        orders.findViewById(R.id.ll_received).performClick();
        row(orders, ReceivedShopFragment.class, "纯牛奶").findViewById(R.id.ll_delete).performClick();
        Ui.press("确定");
        Wait.until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Ui.find("shopOrders", "orderNo", "LS201609020003"));
    }

    @Test
    public void leavingWhileTheNextPageLoadsStillSaysItIsTheEnd() throws Exception {
        Session.login(Session.PARENT);
        // A second screen is built from the first screen's intent so its lifecycle can be driven
        // step by step.
        ActivityController<MyBookOrderActivity> c = Robolectric.buildActivity(MyBookOrderActivity.class,
                orders(R.id.mybook).getIntent()).setup();
        PayBookFragment toPay = Ui.fragment(c.get(), PayBookFragment.class);
        // The first page must be answered so that the next load is a later page.
        Wait.answered("first page");
        toPay.onFooterRefresh(null); // pulled up at the end
        c.pause().stop().destroy(); // and left before the answer
        // The end-of-list toast must still appear after the screen is destroyed.
        Ui.toast("已经到底了~!");
    }

    /** A book order of the identity 2003 (who has no other) in the store. */
    static Map<String, Object> add(String no, int bid, String status) {
        // The tests keep the returned map and edit its status after the list has loaded.
        Map<String, Object> x = new java.util.LinkedHashMap<>();
        x.put("orderNo", no);
        x.put("userid", 2003);
        x.put("bid", bid);
        x.put("count", 1);
        x.put("totalPrice", "20.00");
        x.put("postageCost", "0.00");
        x.put("orderStatus", status);
        x.put("putTime", "2016-09-07 10:00:00");
        StandInServer.table("bookOrders").add(x);
        return x;
    }

    @Test
    public void rowsChangedMeanwhileShowTheServersReason() throws Exception {
        // One order waiting for payment and one in transport; the rows are then found by their
        // titles.
        Map<String, Object> toPay = add("TS201609070001", 1602, "1");
        Map<String, Object> moving = add("TS201609070002", 1603, "2");
        // Logs in as the identity the added orders belong to.
        Session.login("13800000003");
        MyBookOrderActivity orders = orders(R.id.mybook);
        View row = row(orders, PayBookFragment.class, "小王子");
        toPay.put("orderStatus", "2"); // paid meanwhile, e.g. on another phone
        row.findViewById(R.id.ll_pay).performClick();
        // The toast carries the server's refusal text, not a generic failure message.
        Wait.until("refused", () -> "订单不是待支付状态".equals(ShadowToast.getTextOfLatestToast()));

        orders.findViewById(R.id.ll_transport).performClick();
        row = row(orders, TransportBookFragment.class, "十万个为什么");
        // Marked received in the store before the confirm, so the server's in-transport check
        // fails.
        moving.put("orderStatus", "3");
        row.findViewById(R.id.ll_confirm).performClick();
        Ui.press("确定");
        Wait.until("refused", () -> "订单不在运输中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
