/*
 * Buys a merchant's goods through the pay dialog, with its discount code option, and checks the
 * order in the server's merchantOrders table. buy() walks the whole path from the discover tab:
 * merchant list, goods list, goods page and buy dialog, each built from the Intent its predecessor
 * started. The second test builds the goods list directly from a merchantId instead. Payment
 * succeeds only inside Ui.paid.
 */
package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.ActVipWebView;
import com.prilaren.ug.activity.Gas_StationActivity;
import com.prilaren.ug.activity.PayDialogActivity;
import com.prilaren.ug.activity.VipListActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H6: merchant deals from the discover tab: merchants, goods, the goods page, discount, order, pay. */
@RunWith(AppTestRunner.class)
public class MerchantTest {

    /** The discover tab's merchant type → its merchant → the goods → the buy dialog. */
    static PayDialogActivity buy(String type, String merchant, String goods) throws Exception {
        Gas_StationActivity merchants = Robolectric.buildActivity(Gas_StationActivity.class,
                Shop.merchantType(type, Gas_StationActivity.class)).setup().get();
        // The merchant list titles itself with the chosen type, which confirms the tapped cell led
        // to the right list.
        assertEquals(type, Ui.text(merchants, R.id.title_tv_text));
        Shop.tap(merchants, merchant);
        VipListActivity list = Shop.open(VipListActivity.class, merchants);
        Shop.tap(list, goods);
        ActVipWebView page = Shop.open(ActVipWebView.class, list);
        page.findViewById(R.id.tv_buy).performClick();
        return Shop.open(PayDialogActivity.class, page);
    }

    @Test
    public void fuelCardIsBoughtWithACouponDiscount() throws Exception {
        Session.login(Session.PARENT);
        PayDialogActivity pay = buy("加油站", "亲贤街加油站", "92号汽油加油卡200元");
        View code = pay.findViewById(R.id.et_paycode);
        // The code field stays hidden until the discount option is picked.
        assertEquals(View.GONE, code.getVisibility());
        Shop.tap(pay, "优惠码9折");
        assertEquals(View.VISIBLE, code.getVisibility());
        ((EditText) code).setText("JX2016");
        Ui.paid(() -> {
            pay.findViewById(R.id.tv_pay).performClick();
            Wait.until("paid and closed", pay::isFinishing);
        });
        Map<String, Object> order = Ui.last("merchantOrders");
        // 200 × 0.9 = 180.0 with the 9折 option. The price is stored as a one-decimal string.
        assertEquals("180.0", order.get("totalPrice"));
        assertEquals("1", order.get("orderStatus"));
    }

    @Test
    public void couponIsAskedForAndCheckedAndAnUnpaidOrderStaysUnpaid() throws Exception {
        Session.login(Session.PARENT);
        // Starts at the goods list from its extras, skipping the discover tab. The merchantName
        // matches the merchant that buy() reaches by name in the first test.
        Intent merchant = new Intent(RuntimeEnvironment.getApplication(), VipListActivity.class)
                .putExtra("merchantId", "1401").putExtra("merchantName", "亲贤街加油站");
        VipListActivity list = Robolectric.buildActivity(VipListActivity.class, merchant).setup().get();
        Shop.tap(list, "92号汽油加油卡200元");
        ActVipWebView page = Shop.open(ActVipWebView.class, list);
        page.findViewById(R.id.tv_buy).performClick();
        PayDialogActivity pay = Shop.open(PayDialogActivity.class, page);
        Shop.tap(pay, "优惠码9折");
        pay.findViewById(R.id.tv_pay).performClick();
        // No wait is needed here: an empty code is refused at once, before any request.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_paycode)).setText("JX2017");
        pay.findViewById(R.id.tv_pay).performClick();
        // A wrong code is refused only after the server answers, hence the wait.
        Wait.until("wrong code", () -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        // Counted after the refused code, so the size check below covers only the valid attempt.
        int before = StandInServer.table("merchantOrders").size();
        ((EditText) pay.findViewById(R.id.et_paycode)).setText("JX2016");
        pay.findViewById(R.id.tv_pay).performClick();
        Wait.until("not paid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && pay.isFinishing());
        List<Map<String, Object>> orders = StandInServer.table("merchantOrders");
        assertEquals(before + 1, orders.size());
        // The new row is appended last, at index before, and is kept unpaid.
        assertEquals("0", orders.get(before).get("orderStatus"));
    }
}
