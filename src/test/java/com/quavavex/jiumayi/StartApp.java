package com.quavavex.jiumayi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start (README): runs the app in Robolectric as Android would, from the manifest's launcher,
 * launching in turn each activity the app starts, then prints the screen in front and writes it to
 * target/start.png. It asserts nothing and is not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher));
        // Keeps going while a new activity starts or the front one is finishing. A finishing
        // screen is popped so the one below it is in front again.
        for (Activity next = launchNext(); next != null || screens.peek().isFinishing(); next = launchNext()) {
            if (next != null) {
                screens.push(next);
            } else {
                screens.pop();
            }
        }
        Activity front = screens.peek();
        View screen = front.getWindow().getDecorView();
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // The decor view must already have a size, since createBitmap throws on a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
