/*
 * Walks from the education page to one organisation's detail and tries each of its actions in turn
 * on that one activity. Photos and courses are checked by the Intents their taps start. The call
 * is checked through its confirm dialog and dial Intent, the address through the map Intent and
 * the map page, and sharing through the dialog it shows.
 */
package com.prilaren.ug.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BaiDuMapGeoCoderActivity;
import com.prilaren.ug.activity.CourseWebView;
import com.prilaren.ug.activity.OrganizationActivity;
import com.prilaren.ug.activity.OrganizationDetailActivity;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.fragment.JiaoyuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** G4: the organisations of a type, one organisation's page: photos, courses, call, map, share. */
@RunWith(AppTestRunner.class)
public class OrganisationTest {

    @Test
    public void organisationPageOpensPhotosCoursesCallMapAndShare() throws Exception {
        FragmentActivity home = Ui.home(Session.PARENT, R.id.event_rb);
        home.findViewById(R.id.ll_transport).performClick();
        // The organisation list is opened with the Intent from tapping the education grid's cell,
        // as a user would reach it.
        OrganizationActivity orgs = Ui.start(OrganizationActivity.class,
                Ui.tap(home, DiscoverTest.grid(home, JiaoyuFragment.class, R.id.event_gradview), "艺术培训"));
        Intent open = Ui.tap(orgs, (ListView) orgs.findViewById(R.id.fhd_listview), "童画美术工作室");
        assertEquals("1201", open.getStringExtra("orgId"));
        OrganizationDetailActivity org = Ui.start(OrganizationDetailActivity.class, open);
        // The phone label is filled once the detail loads, so waiting on it makes sure the rest of
        // the page has data.
        Wait.until("detail", () -> Ui.text(org, R.id.tv_orgPhone).equals("0351-7202020"));
        assertEquals("童画美术工作室", Ui.text(org, R.id.title_tv_text));

        AdapterView<?> photos = (AdapterView<?>) org.findViewById(R.id.hlv_imgview);
        // The photo strip's item click is given no view, only position 0.
        photos.performItemClick(null, 0, 0);
        assertEquals(WActImageBrowse.class.getName(), Ui.next(org).getComponent().getClassName());

        Intent course = Ui.tap(org, (ListView) org.findViewById(R.id.listview), "国画体验课");
        assertEquals(CourseWebView.class.getName(), course.getComponent().getClassName());
        assertEquals("1302", course.getStringExtra("courseId"));

        org.findViewById(R.id.layout_phone).performClick();
        // Calling asks first; only after the positive button does the page start a dial Intent
        // with the number as a tel: URI.
        Ui.confirm(R.id.confirm_positive);
        Intent call = Ui.next(org);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0351-7202020", call.getDataString());

        org.findViewById(R.id.ll_orgAddress).performClick();
        Intent map = Ui.next(org);
        assertEquals("太原市", map.getStringExtra("city"));
        assertEquals("太原市小店区亲贤北街88号", map.getStringExtra("address"));
        Ui.start(BaiDuMapGeoCoderActivity.class, map);
        // Under test the map search finds nothing, and the page reports that by toast; the wait
        // checks the page started and ran its search.
        Wait.until("no map search here", () -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));

        org.findViewById(R.id.title_btn_fenxiang).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The share dialog's list offers six choices.
        assertEquals(6, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }
}
