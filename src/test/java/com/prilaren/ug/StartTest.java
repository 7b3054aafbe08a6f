/*
 * Runs the launch sequence by building each screen from the intent the previous one started, as
 * the system would, and printing each with Ui.print. Native graphics mode makes drawing produce
 * real pixels, so save can write a true image of the home screen.
 */
package com.prilaren.ug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WActWelcome;
import com.prilaren.ug.activity.WActWelcome2;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * A1: the app's start as a phone runs it: splash, the intro pages on a fresh install, then home.
 * Also README's start command: it prints each screen reached and saves target/home.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void freshInstallShowsThreeIntroPagesThenHome() throws Exception {
        Activity splash = Robolectric.buildActivity(WActWelcome2.class).setup().get();
        Ui.print(splash);
        // On a fresh install the splash must hand over to WActWelcome.
        Intent intent = Ui.next(splash);
        assertEquals(WActWelcome.class.getName(), intent.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WActWelcome.class, intent).setup().get();
        Ui.print(welcome);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.wel_view_pager);
        // There are three pages, and setCurrentItem(2) is the last. The wait is for the pager to
        // hold all three as children, since the third is then taken by index.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        Wait.until("third page", () -> pager.getChildCount() == 3);
        ((ViewGroup) pager.getChildAt(2)).findViewById(R.id.wel_item_img).performClick();
        // Tapping the last page's image must lead home.
        intent = Ui.next(welcome);
        assertEquals(WActHome.class.getName(), intent.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(WActHome.class, intent).setup().get();
        Ui.print(home);
        save(home, new File("target/home.png"));

        // A second launch goes straight home.
        splash = Robolectric.buildActivity(WActWelcome2.class).setup().get();
        // This is still the same sandbox, so the state saved by the first run applies. The
        // splash's next screen is opened and must forward straight to home.
        welcome = Robolectric.buildActivity(WActWelcome.class, Ui.next(splash)).setup().get();
        assertEquals(WActHome.class.getName(), Ui.next(welcome).getComponent().getClassName());
    }

    static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the size of the laid-out window. createBitmap rejects a zero width or height, so
        // the activity must already be set up.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // opening the stream fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the full path so a run's output shows where the image went.
        System.out.println("[saved] " + png.getAbsolutePath());
    }
}
