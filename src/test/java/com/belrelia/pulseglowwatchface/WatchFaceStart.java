package com.belrelia.pulseglowwatchface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: plays the Wear OS host's part. It binds the watch face, makes it visible, draws one
 * frame to target/watchface.png, then opens the settings screen and writes it, scrolled whole, to target/config.png.
 * Run it with: mvn -q test -Dtest=WatchFaceStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h240dp-round-watch-hdpi")
public class WatchFaceStart {

    @Test
    public void start() throws IOException {
        // The sticky battery broadcast that a watch always has.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AnalogWatchFaceService service = Robolectric.buildService(AnalogWatchFaceService.class).create().get();
        AnalogWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        Bitmap face = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(face), new Rect(0, 0, 400, 400));
        write(face, "target/watchface.png");

        Intent config = new Intent("com.belrelia.pulseglowwatchface.CONFIG_DIGITAL")
                .addCategory("com.google.android.wearable.watchface.category.WEARABLE_CONFIGURATION");
        Activity activity = Robolectric.buildActivity(DigitalWatchFaceWearableConfigActivity.class, config)
                .setup().get();
        // The screen laid out tall enough to show all that its ScrollView scrolls through.
        View screen = activity.getWindow().getDecorView();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        int height = screen.getHeight() + scroll.getChildAt(0).getHeight() - scroll.getHeight();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), height);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        write(shot, "target/config.png");
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path + " (" + bitmap.getWidth() + " x " + bitmap.getHeight() + ")");
    }
}
