package com.ixtelin.watch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixtelin.watch.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host: with the server stand-in running, launches the
 * launcher activity, signs in as the data file's user, prints the texts on the screen and writes
 * a PNG of it to target/start-screen.png. Run it as the README says.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        JsonObject user = server.state().getAsJsonObject("user");
        MainActivity activity = signIn(user.get("LoginName").getAsString(), user.get("PassWord").getAsString());
        waitFor(() -> activity.getCurrentFragment() != null);
        settle(2000);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Signed in as " + user.get("LoginName").getAsString() + "; screen written to target/start-screen.png");
    }
}
