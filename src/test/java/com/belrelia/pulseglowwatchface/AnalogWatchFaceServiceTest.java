package com.belrelia.pulseglowwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalogWatchFaceServiceTest {
    private static final int SIZE = 400;

    private Application app;
    private AnalogWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AnalogWatchFaceService.ticksColor = AnalogWatchFaceService.ticksColorInit;
        AnalogWatchFaceService.handsColor = AnalogWatchFaceService.handsColorInit;
        AnalogWatchFaceService.secondColor = AnalogWatchFaceService.secondColorInit;
        AnalogWatchFaceService.textColor = AnalogWatchFaceService.textColorInit;
        AnalogWatchFaceService service = Robolectric.buildService(AnalogWatchFaceService.class).create().get();
        engine = service.onCreateEngine();
        engine.onCreate(null);
    }

    private Bitmap draw() {
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, SIZE, SIZE));
        return frame;
    }

    /** The colour of the opaque pixels of a tinted bitmap (it must have one). */
    private static int tint(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) {
                    return bitmap.getPixel(x, y);
                }
            }
        }
        throw new AssertionError("no opaque pixel");
    }

    /** Whether the left slot shows this colour (a hand may cover part of the text). */
    private static boolean inLeftSlot(Bitmap frame, int colour) {
        for (int x = 100; x < 180; x++) {
            for (int y = 205; y < 235; y++) {
                if (frame.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsTintedPartsAndRebuildsOnlyWhatAColourChangeTouches() {
        AnalogWatchFaceService.ticksColor = Color.RED;
        AnalogWatchFaceService.handsColor = Color.GREEN;
        AnalogWatchFaceService.secondColor = Color.BLUE;
        AnalogWatchFaceService.textColor = Color.YELLOW;
        Bitmap frame = draw();
        // The ticks ring near the top edge, the cap at the centre, the text in the left slot.
        assertEquals(Color.RED, frame.getPixel(SIZE / 2, 7));
        assertEquals(Color.rgb(0xE0, 0xE0, 0xE0), frame.getPixel(SIZE / 2, SIZE / 2));
        assertTrue(inLeftSlot(frame, Color.YELLOW));
        assertEquals(Color.RED, tint(engine.markersScaled.get(0)) | 0xFF000000);
        assertEquals(Color.GREEN, tint(engine.hourColorScaled));
        assertEquals(Color.GREEN, tint(engine.minuteGlowScaled));
        assertEquals(Color.BLUE, tint(engine.secondScaled));

        Bitmap ticks = engine.ticksScaled;
        Bitmap second = engine.secondScaled;
        Glyphs glyphs = engine.textGlyphs;
        AnalogWatchFaceService.handsColor = Color.MAGENTA;
        draw();
        assertEquals(Color.MAGENTA, tint(engine.hourColorScaled));
        assertEquals(Color.MAGENTA, tint(engine.minuteColorScaled));
        assertSame(ticks, engine.ticksScaled);
        assertSame(second, engine.secondScaled);
        assertSame(glyphs, engine.textGlyphs);

        AnalogWatchFaceService.textColor = Color.CYAN;
        assertTrue(inLeftSlot(draw(), Color.CYAN));
        assertNotSame(glyphs, engine.textGlyphs);
    }

    @Test
    public void hourHandMovesHalfADegreeAMinuteAndOneHundredTwentiethASecond() {
        draw();
        float[] m = new float[9];
        engine.hourMatrix.getValues(m);
        double drawn = Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
        double expected = engine.mTime.hour * 30 + engine.mTime.minute / 2.0
                + (engine.mTime.second + engine.millis / 1000.0) / 120;
        assertEquals(0, Math.IEEEremainder(drawn - expected, 360), 0.001);
    }

    /** Records what the face draws with the font. */
    private static class RecordingGlyphs extends Glyphs {
        final List<String> drawn = new ArrayList<>();

        RecordingGlyphs(Bitmap sheet) {
            super(sheet, SIZE, SIZE, 18, 24);
        }

        @Override
        public void drawString(Canvas canvas, String text, int x, int y, int spacing) {
            drawn.add(text + "@" + (x + getTrueWidth(text, spacing) / 2));
            super.drawString(canvas, text, x, y, spacing);
        }
    }

    @Test
    public void slotsShowWeekdayDateAndBattery() {
        Calendar now = Calendar.getInstance();
        String day = new String[] {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"}[now.get(Calendar.DAY_OF_WEEK) - 1];
        String date = String.format("%02d", now.get(Calendar.DATE));
        String[] choices = {app.getString(R.string.list_day), app.getString(R.string.list_date),
                app.getString(R.string.list_wear_battery)};
        String[] texts = {day, date, "42%"};
        draw();
        for (int i = 0; i < 3; i++) {
            AnalogWatchFaceService.leftString = choices[i];
            AnalogWatchFaceService.rightString = choices[(i + 1) % 3];
            RecordingGlyphs glyphs = new RecordingGlyphs(engine.mFont);
            engine.textGlyphs = glyphs;
            draw();
            // Right slot first, centred on 650/1000 of the width; left on 350/1000.
            assertEquals(texts[(i + 1) % 3] + "@260", glyphs.drawn.get(0));
            assertEquals(texts[i] + "@140", glyphs.drawn.get(1));
        }
    }

    private boolean looping() {
        return engine.mUpdateTimeHandler.hasMessages(AnalogWatchFaceService.Engine.MSG_UPDATE_TIME);
    }

    @Test
    public void updateLoopRunsOnlyWhileVisibleAndInteractive() {
        Bundle lowBit = new Bundle();
        lowBit.putBoolean(AnalogWatchFaceService.Engine.PROPERTY_LOW_BIT_AMBIENT, true);
        engine.onPropertiesChanged(lowBit);
        assertFalse(looping());
        engine.onVisibilityChanged(true);
        assertTrue(looping());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the loop schedules its next frame", looping());

        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Tokyo", engine.mTime.timezone);

        engine.onAmbientModeChanged(true);
        assertFalse(looping());
        assertFalse(engine.mHourPaint.isAntiAlias());
        engine.onAmbientModeChanged(false);
        assertTrue(looping());
        assertTrue(engine.mHourPaint.isAntiAlias());

        engine.onVisibilityChanged(false);
        assertFalse(looping());
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Europe/Paris"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Tokyo", engine.mTime.timezone);
    }

    @Test
    public void anAmbientModeChangeKeepsAntiAliasingWithoutLowBitAmbient() {
        engine.onAmbientModeChanged(true);
        assertTrue(engine.mHourPaint.isAntiAlias());
    }

    @Test
    public void firstConnectionLoadsStoredSettingsAndFillsDefaults() {
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        DataMap stored = new DataMap();
        stored.putString("LEFT_TOGGLE", app.getString(R.string.list_wear_battery));
        stored.putInt("TICKS_COLOR", Color.RED);
        DigitalWatchFaceUtil.putConfigDataItem(client, stored);

        engine.onVisibilityChanged(true);
        assertEquals(app.getString(R.string.list_wear_battery), AnalogWatchFaceService.leftString);
        assertEquals(app.getString(R.string.list_date), AnalogWatchFaceService.rightString);
        assertEquals(Color.RED, AnalogWatchFaceService.ticksColor);
        assertEquals(AnalogWatchFaceService.handsColorInit, AnalogWatchFaceService.handsColor);

        final DataMap[] written = new DataMap[1];
        DigitalWatchFaceUtil.fetchConfigDataMap(client, config -> written[0] = config);
        assertEquals(6, written[0].keySet().size());
        assertEquals(app.getString(R.string.list_wear_battery), written[0].getString("LEFT_TOGGLE"));
        assertEquals(Color.RED, written[0].getInt("TICKS_COLOR"));
    }
}
