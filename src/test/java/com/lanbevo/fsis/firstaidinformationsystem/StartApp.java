package com.lanbevo.fsis.firstaidinformationsystem;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: brings the stand-in server up, opens the dashboard as a user
 * opening the app would, prints its first screen and saves a screenshot. Run by the start profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.start();
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        final RecyclerView news = dashboard.findViewById(R.id.recycler_view);
        StandIn.waitUntil(() -> news.getChildCount() > 0);
        // Gives Picasso time to fetch the articles' images.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("== " + ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle() + " ==");
        for (int i = 0; i < news.getChildCount(); i++) {
            System.out.println("- " + StandIn.texts(news.getChildAt(i)).trim().replace("\n", " | "));
        }
        View screen = dashboard.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screenshot.png");
        StandIn.stop();
    }
}
