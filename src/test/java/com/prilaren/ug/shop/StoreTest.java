/*
 * Buys a snack from the store reached through the discover tab. It checks the detail's banner, the
 * checkout's address, postage and total, and the paid order in the server's shopOrders table.
 */
package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.CheckShopBillActivity;
import com.prilaren.ug.activity.StoreActivity;
import com.prilaren.ug.activity.StoreDetailActivity;
import com.prilaren.ug.views.CustomBanner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** H3: the snack store from the discover tab: items, detail, checkout and payment. */
@RunWith(AppTestRunner.class)
public class StoreTest {

    @Test
    public void snackIsBoughtFromTheStore() throws Exception {
        Session.login(Session.PARENT);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                Shop.merchantType("零食", StoreActivity.class)).setup().get();
        Shop.shown(store, "每日坚果新品上架");
        Shop.tap(store, "每日坚果(25g×30袋)");
        StoreDetailActivity detail = Shop.open(StoreDetailActivity.class, store);
        Shop.shown(detail, "礼盒装");
        // bannerList is read directly; the item has two banner images.
        assertEquals(2, ((CustomBanner) detail.findViewById(R.id.banner)).bannerList.size());
        detail.findViewById(R.id.iv_goumai).performClick();

        CheckShopBillActivity bill = Shop.open(CheckShopBillActivity.class, detail);
        Shop.shown(bill, "收货地址：山西省太原市小店区亲贤北街100号3单元502");
        Shop.shown(bill, "免邮费");
        bill.findViewById(R.id.iv_add).performClick();
        // Two items come to 158.0, so 79.0 each; postage stays free.
        assertEquals("￥ 158.0", Ui.text(bill, R.id.tv_totalprice1));
        Ui.paid(() -> {
            bill.findViewById(R.id.iv_confirm).performClick();
            Wait.until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        Map<String, Object> order = Ui.last("shopOrders");
        // sid goes through String.valueOf, so a stored number or string both match.
        assertEquals("1701", String.valueOf(order.get("sid")));
        // Stored as a two-decimal string, unlike the screen's 158.0; status "2" is paid.
        assertEquals("158.00", order.get("totalPrice"));
        assertEquals("2", order.get("orderStatus"));
    }
}
