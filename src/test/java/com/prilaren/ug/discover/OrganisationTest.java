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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G4: the organisations of a type, one organisation's page: photos, courses, call, map, share. */
@RunWith(AppTestRunner.class)
public class OrganisationTest {

    @Test
    public void organisationPageOpensPhotosCoursesCallMapAndShare() throws Exception {
        Session.login(Session.PARENT);
        FragmentActivity home = DiscoverTest.discover();
        home.findViewById(R.id.ll_transport).performClick();
        OrganizationActivity orgs = Find.start(OrganizationActivity.class,
                Find.tap(home, DiscoverTest.grid(home, JiaoyuFragment.class, R.id.event_gradview), "艺术培训"));
        Intent open = Find.tap(orgs, (ListView) orgs.findViewById(R.id.fhd_listview), "童画美术工作室");
        assertEquals("1201", open.getStringExtra("orgId"));
        OrganizationDetailActivity org = Find.start(OrganizationDetailActivity.class, open);
        Wait.until("detail", () -> ActivityTest.text(org, R.id.tv_orgPhone).equals("0351-7202020"));
        assertEquals("童画美术工作室", ActivityTest.text(org, R.id.title_tv_text));

        AdapterView<?> photos = (AdapterView<?>) org.findViewById(R.id.hlv_imgview);
        photos.performItemClick(null, 0, 0);
        assertEquals(WActImageBrowse.class.getName(), Find.next(org).getComponent().getClassName());

        Intent course = Find.tap(org, (ListView) org.findViewById(R.id.listview), "国画体验课");
        assertEquals(CourseWebView.class.getName(), course.getComponent().getClassName());
        assertEquals("1302", course.getStringExtra("courseId"));

        org.findViewById(R.id.layout_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        Intent call = Find.next(org);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0351-7202020", call.getDataString());

        org.findViewById(R.id.ll_orgAddress).performClick();
        Intent map = Find.next(org);
        assertEquals("太原市", map.getStringExtra("city"));
        assertEquals("太原市小店区亲贤北街88号", map.getStringExtra("address"));
        Find.start(BaiDuMapGeoCoderActivity.class, map);
        Wait.until("no map search here", () -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));

        org.findViewById(R.id.title_btn_fenxiang).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }
}
