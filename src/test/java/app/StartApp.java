package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.testing.NewsFixture;
import app.util.AdUtils;

import com.tinnhanh247.activites.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the stand-in news server on the sample data (or
 * the data file in -Dnews.data), runs MainActivity under Robolectric, lets the first category
 * load, prints the texts on screen and writes a PNG of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start(Paths.get(System.getProperty("news.data", "stubs/newsserver/sample/news.json")));
        try {
            AdUtils.setApiBaseUrl(server.baseUrl());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            NewsFixture.await(() -> NewsFixture.texts(screen).size() > 15);
            // Fresco fetches and decodes the thumbnails in the background.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                NewsFixture.await(() -> true);
                Thread.sleep(50);
            }
            System.out.println("On screen: " + String.join(" | ", NewsFixture.texts(screen)));
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }
}
