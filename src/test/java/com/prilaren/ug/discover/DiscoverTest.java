/*
 * Checks the discover tab's three typed pages and the page of all grids, by tapping grid cells and
 * reading the Intent each tap starts. The first test switches pages through the tab's own buttons;
 * the last moves the ViewPager itself. The recreate test checks that a page's grid is filled again
 * after the activity is rebuilt while another bottom tab is showing.
 */
package com.prilaren.ug.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.EventActivity;
import com.prilaren.ug.activity.Gas_StationActivity;
import com.prilaren.ug.activity.OrganizationActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.fragment.JiaoyuFragment;
import com.prilaren.ug.fragment.KeWaiFragment;
import com.prilaren.ug.fragment.VipFragment;
import com.prilaren.ug.fragment.WFgmtEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** G1: the discover tab's pages of types (extracurricular, education, deals) and the page of all grids. */
@RunWith(AppTestRunner.class)
public class DiscoverTest {

    /**
     * Finds the fragment of the given class on the home activity and looks the grid up in its
     * view. getView() is null until the fragment has made its view, so the page must already be
     * showing.
     */
    static GridView grid(FragmentActivity home, Class<? extends android.support.v4.app.Fragment> page, int id) throws Exception {
        return (GridView) Ui.fragment(home, page).getView().findViewById(id);
    }

    @Test
    public void eachPageShowsItsTypesAndOpensTheirLists() throws Exception {
        FragmentActivity home = Ui.home(Session.PARENT, R.id.event_rb);
        Intent open = Ui.tap(home, grid(home, KeWaiFragment.class, R.id.event_gradview), "户外拓展");
        assertEquals(EventActivity.class.getName(), open.getComponent().getClassName());
        // The extra key is spelt "titile", as the app reads and writes it.
        assertEquals("户外拓展", open.getStringExtra("titile"));
        assertEquals("22", open.getStringExtra("id"));

        // ll_transport and ll_received switch the tab to the education page and the deals page.
        home.findViewById(R.id.ll_transport).performClick();
        open = Ui.tap(home, grid(home, JiaoyuFragment.class, R.id.event_gradview), "学科辅导");
        assertEquals(OrganizationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("id"));

        home.findViewById(R.id.ll_received).performClick();
        GridView deals = grid(home, VipFragment.class, R.id.event_gradview);
        // The deals cell is clicked as a view rather than through the grid's item click, and the
        // started Intent is read afterwards.
        Ui.row(deals, "加油站").performClick();
        open = Ui.next(home);
        assertEquals(Gas_StationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("51", open.getStringExtra("id"));
    }

    @Test
    public void pagesComeBackAfterTheScreenTurnsOnAnotherTab() throws Exception {
        Session.login(Session.PARENT);
        ActivityController<WActHome> home = Robolectric.buildActivity(WActHome.class).setup();
        home.get().findViewById(R.id.event_rb).performClick();
        grid(home.get(), KeWaiFragment.class, R.id.event_gradview);
        home.get().findViewById(R.id.school_rb).performClick();
        Wait.until("home-school tab", () -> true);
        // recreate() rebuilds the activity as a configuration change would, while the home-school
        // tab is selected; the event tab is then reselected on the new instance.
        home.recreate();
        home.get().findViewById(R.id.event_rb).performClick();
        Ui.row(grid(home.get(), KeWaiFragment.class, R.id.event_gradview), "户外拓展");
    }

    @Test
    public void pageOfAllGridsOpensActivitiesAndOrganisations() throws Exception {
        FragmentActivity home = Ui.home(null, R.id.event_rb);
        ((ViewPager) home.findViewById(R.id.vp_my_evaluation)).setCurrentItem(3);
        Intent open = Ui.tap(home, grid(home, WFgmtEvent.class, R.id.event_gv), "亲子活动");
        assertEquals(EventActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("21", open.getStringExtra("id"));
        open = Ui.tap(home, grid(home, WFgmtEvent.class, R.id.education_gv), "艺术培训");
        assertEquals(OrganizationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("41", open.getStringExtra("id"));
        GridView deals = grid(home, WFgmtEvent.class, R.id.vip_gv);
        open = Ui.tap(home, deals, "加油站");
        assertEquals("51", open.getStringExtra("id"));
        GridView votes = grid(home, WFgmtEvent.class, R.id.vote_gv);
        // The vote grid's item click gets position 0 and id 0 whatever cell is passed; it opens
        // nothing and only shows a toast.
        votes.performItemClick(Ui.row(votes, "才艺评选"), 0, 0);
        assertEquals("该功能暂未开通~", ShadowToast.getTextOfLatestToast());
    }
}
