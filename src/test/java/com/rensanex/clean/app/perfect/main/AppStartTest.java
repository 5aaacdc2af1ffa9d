/*
 * Launches StartActivity through the launcher intent, then repeats one round: create and start
 * every service the app has asked for, and advance the main looper 100 ms. It stops when an
 * activity start is seen or after 50 rounds, five seconds in all. The routed activity is built
 * with its own intent, the services it asks for are started, and its visible texts and a drawn
 * bitmap are written out. The checks come last: the screen is ColdMainActivity, on page 0, with
 * the junk clean entry.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the app as the system starts it. The application comes from the manifest, the launcher
 * activity is launched, each service the app asks for is created and started, and the main looper runs
 * until the app has routed to its screen, whose texts are printed and whose picture goes to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherRoutesToMainScreenWithHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        Intent routed = null;
        // The 50-round cap turns a launcher that never routes into the assertion failure below
        // instead of a hang.
        for (int i = 0; i < 50 && routed == null; i++) {
            startRequestedServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            routed = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher routed nowhere", routed);
        Activity screen = Robolectric.buildActivity(
                Class.forName(routed.getComponent().getClassName()).asSubclass(Activity.class), routed).setup().get();
        startRequestedServices(app);
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The decor view has a size only because setup laid it out, and createBitmap would throw
        // for a zero width or height; native graphics mode makes the drawing produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(ColdMainActivity.class, screen.getClass());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertNotNull(screen.findViewById(R.id.home_junk_clean));
    }

    private static void startRequestedServices(Application app) throws Exception {
        Intent intent;
        // Drains the queue: getNextStartedService removes each intent it returns, so a service
        // started while another starts is picked up in the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            try {
                // startCommand(0, 1) passes no flags and start id 1.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                System.out.println("Service started: " + type.getSimpleName());
            } catch (RuntimeException e) {
                System.out.println("Service stopped: " + type.getSimpleName() + ": " + e);
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children, so only texts a user could see
        // are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
