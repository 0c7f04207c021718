package com.garlatia.hbhforworkers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not one of the tests): starts the stand-in server and the app the way
 * Android does, goes through the first-open guide to the screen the app then shows (the log-in
 * screen), prints that screen's visible texts and saves a picture of it to target/screen.png.
 *
 *     mvn -B -q test -Dtest=StartTheApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTheApp {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        System.out.println("Stand-in server: " + app.server.getBaseUrl());
        Activity launcher = app.launch();
        System.out.println("Started " + launcher.getClass().getSimpleName());

        GuideActivity guide = app.next(GuideActivity.class);
        show(guide, null);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        AppHarness.tap(guide.findViewById(R.id.guide_btn_entry));

        LoginActivity login = app.next(LoginActivity.class);
        show(login, new File("target/screen.png"));
        app.close();
    }

    private static void show(Activity screen, File picture) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", AppHarness.visibleTexts(root)));
        if (picture != null) {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + picture.getAbsolutePath());
        }
    }
}
