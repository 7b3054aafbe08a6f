/*
 * Launches WActHome and the screens around it against the in-JVM server. Results are checked
 * through Robolectric shadows: the fragment in the tab container, the intents home starts, toasts
 * and broadcasts. A test that changes server data puts it back in finally, since that data
 * outlives the per-test sandbox.
 */
package com.prilaren.ug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import com.prilaren.ug.activity.CityDialogActivity;
import com.prilaren.ug.activity.UpdateDialogActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WActWelcome2;
import com.prilaren.ug.fragment.EventFragment;
import com.prilaren.ug.fragment.FgmtHome;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.fragment.WFgmtJxt;
import com.prilaren.ug.fragment.WFgmtLeft;
import com.prilaren.ug.utils.LocationStore2;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A2 the five home tabs, A3 the version check, A4 the located city. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @Test
    public void eachBottomTabShowsItsOwnFragment() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        // buttons[i] must show tabs[i], so the two arrays run in the same order.
        int[] buttons = {R.id.school_rb, R.id.event_rb, R.id.class_rb, R.id.my_rb, R.id.news_rb};
        Class<?>[] tabs = {WFgmtJxt.class, EventFragment.class, WFgmtClass.class, WFgmtLeft.class, FgmtHome.class};
        for (int i = 0; i < buttons.length; i++) {
            ((RadioButton) home.findViewById(buttons[i])).performClick();
            Wait.until("tab " + i, () -> true);
            // Compares classes exactly, so a subclass of the expected fragment would fail.
            assertEquals(tabs[i], home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
        }
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // This is the live map in the server's store, so the puts below change what the server
        // answers.
        Map<String, Object> version = StandInServer.object("version");
        ActivityController<WActHome> controller = Robolectric.buildActivity(WActHome.class).setup();
        // The first activity home starts must be the update offer, and it must carry the server's
        // versionCode.
        Intent offer = Ui.next(controller.get());
        assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(version.get("versionCode"), offer.getIntExtra("versionCode", 0));

        // The offer is built from home's own intent. Its result after OK is handed back to home by
        // hand, because Robolectric does not pass results between activities by itself.
        Activity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
        dialog.findViewById(R.id.btn_update_id_ok).performClick();
        shadowOf(controller.get()).receiveResult(offer, shadowOf(dialog).getResultCode(), null);
        // Home must then start an intent typed as an Android package. A non-empty file at its path
        // shows the download finished.
        Intent install = Ui.next(controller.get());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        // With 190 on the server, a fresh home launch is expected to report that the app is up to
        // date.
        Object serverCode = version.put("versionCode", 190);
        try {
            Robolectric.buildActivity(WActHome.class).setup();
            Wait.until("up-to-date toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even on failure, since the store outlives this test's sandbox and other
            // tests read it.
            version.put("versionCode", serverCode);
        }
    }

    @Test
    public void locatedAreaUnlikeTheStoredOneIsOfferedAndSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app gets fine-location permission and one last-known GPS fix to find.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.8);
        fix.setLongitude(112.6);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The splash screen takes the location, but it lands asynchronously, so the test waits for
        // the stored latitude.
        Robolectric.buildActivity(WActWelcome2.class).setup();
        // The fix has no place names here (no geocoder data), so the app names it "地区".
        Wait.until("located", () -> "37.8".equals(LocationStore2.getLatitude()));
        assertEquals("地区", LocationStore2.getArea());

        LocationStore2.setArea("迎泽区"); // chosen since in the area picker
        // Home now sees a located area unlike the stored one, which should make it start
        // CityDialogActivity.
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        Intent ask = Ui.next(home);
        if (!ask.getComponent().getClassName().equals(CityDialogActivity.class.getName())) {
            ask = Ui.next(home); // the version check's offer may come first
        }
        assertEquals(CityDialogActivity.class.getName(), ask.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(CityDialogActivity.class, ask).setup().get();
        Ui.confirm(R.id.confirm_positive);
        // The result goes back to home, which should then store the located area again and
        // broadcast update_area.
        shadowOf(home).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
        assertEquals("地区", LocationStore2.getArea());
        // Only the latest broadcast is checked, so update_area must be the last one sent.
        assertEquals("update_area", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }
}
