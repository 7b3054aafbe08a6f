/*
 * Reaches the address book from a checkout page for a book and adds two addresses, the second with
 * its default toggle clicked on the form. It then moves the default, edits both and deletes the
 * first, checking the server's addresses table and the list after each step. Resuming the paused
 * checkout must show the remaining address. fill writes every form field with a fixed province,
 * city and area; save clicks and waits for the success toast and the form closing; mine filters
 * the table to user 1003's rows in stored order. A second test checks that an empty field and a
 * ten-digit phone are refused and nothing is stored.
 */
package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.AddAddressActivity;
import com.prilaren.ug.activity.AddressManageActivity;
import com.prilaren.ug.activity.CheckBillActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** H4: delivery addresses, reached from the checkout page: add, make default, edit, delete. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    /**
     * All six fields are set; province, city and area are fixed, so only name, mobile and street
     * differ, and an empty detail leaves one field blank for the refusal check.
     */
    static void fill(Activity a, String name, String mobile, String detail) {
        ((EditText) a.findViewById(R.id.et_cname)).setText(name);
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_province)).setText("山西省");
        ((EditText) a.findViewById(R.id.et_city)).setText("太原市");
        ((EditText) a.findViewById(R.id.et_area)).setText("迎泽区");
        ((EditText) a.findViewById(R.id.et_dAddress)).setText(detail);
    }

    /** Saves the address form and waits until it closes. */
    static void save(Activity form) throws Exception {
        form.findViewById(R.id.btn_add_address).performClick();
        // Both conditions are needed: the same toast text stays from an earlier save, so only the
        // form finishing ties it to this one.
        Wait.until("saved", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()) && form.isFinishing());
    }

    /**
     * Table order is kept, so index 0 is the first address added and index 1 the second.
     */
    static List<Map<String, Object>> mine() {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> a : StandInServer.table("addresses")) {
            // userid is compared as text because the stored value may be a number or a string.
            if ("1003".equals(String.valueOf(a.get("userid")))) {
                out.add(a);
            }
        }
        return out;
    }

    @Test
    public void addressesAreAddedChosenEditedAndDeleted() throws Exception {
        Session.login("13800000004");
        ActivityController<CheckBillActivity> bill = Robolectric.buildActivity(CheckBillActivity.class,
                Shop.buyBook("小王子")).setup();
        // Tapping the add-address prompt leads to the address manager; the bill is paused so it
        // can be resumed at the end and reload.
        Shop.tap(bill.get(), "请添加收货地址");
        bill.pause();

        ActivityController<AddressManageActivity> manage = Robolectric.buildActivity(AddressManageActivity.class,
                Ui.next(bill.get(), AddressManageActivity.class)).setup();
        ListView rows = (ListView) manage.get().findViewById(R.id.address_listview);
        Shop.tap(manage.get(), "新增收货地址");
        // The manager stays paused while the forms are open and is resumed only after both saves,
        // so its list reloads once.
        manage.pause();
        AddAddressActivity add = Shop.open(AddAddressActivity.class, manage.get());
        fill(add, "陈刚", "13900000004", "迎泽大街1号3#楼");
        save(add);
        Shop.tap(manage.get(), "新增收货地址");
        add = Shop.open(AddAddressActivity.class, manage.get());
        fill(add, "陈刚(单位)", "13900000005", "新建路2号");
        add.findViewById(R.id.iv_default).performClick();
        save(add);
        manage.resume();
        Wait.until("two addresses", () -> rows.getChildCount() == 2);
        // The street is stored exactly as typed, including the # character.
        assertEquals("迎泽大街1号3#楼", mine().get(0).get("dAddress")); // stored as typed
        // flag 1 marks the default; after both saves the first address holds it and the second
        // does not.
        assertEquals(1, ((Number) mine().get(0).get("flag")).intValue());
        assertEquals(0, ((Number) mine().get(1).get("flag")).intValue());

        // The second made the default, then edited.
        Shop.tap(rows.getChildAt(1).findViewById(R.id.cb_address_default));
        // The move is checked in both rows and on screen: the new default's checkbox turns
        // disabled once the list reloads.
        Wait.until("default moved", () -> ((Number) mine().get(1).get("flag")).intValue() == 1
                && ((Number) mine().get(0).get("flag")).intValue() == 0
                && !rows.getChildAt(1).findViewById(R.id.cb_address_default).isEnabled()); // the list reloaded
        // Ui.showing finds the view labelled with the given text inside the row; editing opens the
        // same form under a different title.
        Shop.tap(Ui.showing(rows.getChildAt(1), "编辑"));
        add = Shop.open(AddAddressActivity.class, manage.get());
        assertEquals("编辑收货地址", Ui.text(add, R.id.title_tv_text));
        assertEquals("新建路2号", ((EditText) add.findViewById(R.id.et_dAddress)).getText().toString());
        ((EditText) add.findViewById(R.id.et_dAddress)).setText("新建路8号");
        save(add);
        // Index 1 still holds the second address, so editing updates that row in place rather than
        // adding one.
        assertEquals("新建路8号", mine().get(1).get("dAddress"));
        Shop.tap(Ui.showing(rows.getChildAt(0), "编辑"));
        // Saving the first address unchanged must not take back the default.
        save(Shop.open(AddAddressActivity.class, manage.get()));
        assertEquals(0, ((Number) mine().get(0).get("flag")).intValue()); // edited, not made the default

        // The first deleted.
        Shop.tap(Ui.showing(rows.getChildAt(0), "删除"));
        // Delete asks for confirmation, and pressing the confirm button in the dialog carries it
        // out.
        Ui.press("确定");
        // Both the table and the on-screen list must drop to one.
        Wait.until("one address", () -> mine().size() == 1 && rows.getChildCount() == 1);

        bill.resume();
        // The resumed checkout shows the remaining default address as province, city, area and
        // street joined with no separators.
        Shop.shown(bill.get(), "收货地址：山西省太原市迎泽区新建路8号");
        assertEquals("陈刚(单位)", Ui.text(bill.get(), R.id.tv_name));
    }

    @Test
    public void emptyFieldOrWrongPhoneIsRefused() throws Exception {
        Session.login(Session.PARENT);
        // Started with no intent, outside the checkout flow.
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        Shop.tap(manage, "新增收货地址");
        AddAddressActivity add = Shop.open(AddAddressActivity.class, manage);
        int before = StandInServer.table("addresses").size();
        // The empty street is refused at once, so the toast is checked immediately without
        // waiting.
        fill(add, "李建国", "13800000002", "");
        add.findViewById(R.id.btn_add_address).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // A ten-digit mobile; unlike the empty field, this refusal is polled for with Wait.until.
        fill(add, "李建国", "1380000000", "长风街8号");
        add.findViewById(R.id.btn_add_address).performClick();
        Wait.until("wrong phone", () -> "手机号错误！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt added a row to the addresses table.
        assertEquals(before, StandInServer.table("addresses").size());
    }
}
