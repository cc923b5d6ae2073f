package com.belrelia.pulseglowwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DigitalWatchFaceWearableConfigActivityTest {
    private Application app;
    private GoogleApiClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        DigitalWatchFaceWearableConfigActivity.oldTicksColor = AnalogWatchFaceService.ticksColorInit;
        DigitalWatchFaceWearableConfigActivity.oldHandsColor = AnalogWatchFaceService.handsColorInit;
        DigitalWatchFaceWearableConfigActivity.oldTextColor = AnalogWatchFaceService.textColorInit;
        DigitalWatchFaceWearableConfigActivity.oldSecondColor = AnalogWatchFaceService.secondColorInit;
        AnalogWatchFaceService.ticksColor = AnalogWatchFaceService.ticksColorInit;
        AnalogWatchFaceService.handsColor = AnalogWatchFaceService.handsColorInit;
        AnalogWatchFaceService.secondColor = AnalogWatchFaceService.secondColorInit;
        AnalogWatchFaceService.textColor = AnalogWatchFaceService.textColorInit;
    }

    private DataMap stored() {
        final DataMap[] config = new DataMap[1];
        DigitalWatchFaceUtil.fetchConfigDataMap(client, fetched -> config[0] = fetched);
        return config[0];
    }

    private DigitalWatchFaceWearableConfigActivity start() {
        return Robolectric.buildActivity(DigitalWatchFaceWearableConfigActivity.class).setup().get();
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void startShowsStoredSettingsAndFillsTheRest() {
        DataMap config = new DataMap();
        config.putString("LEFT_TOGGLE", app.getString(R.string.list_wear_battery));
        config.putString("RIGHT_TOGGLE", "no such choice");
        config.putInt("HANDS_COLOR", Color.GREEN);
        DigitalWatchFaceUtil.putConfigDataItem(client, config);

        Activity activity = start();
        assertTrue(checked(activity, R.id.radioleftthree));
        assertTrue("an unknown value checks the default", checked(activity, R.id.radiorighttwo));
        assertEquals(Color.GREEN, DigitalWatchFaceWearableConfigActivity.oldHandsColor);
        DataMap filled = stored();
        assertEquals(6, filled.keySet().size());
        assertEquals(Color.GREEN, filled.getInt("HANDS_COLOR"));
        assertEquals(AnalogWatchFaceService.textColorInit, filled.getInt("TEXT_COLOR"));

        View content = activity.findViewById(R.id.content);
        content.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.content_padding_start),
                content.getPaddingStart());
    }

    @Test
    public void tappingASlotChoiceStoresItAndTheNextStartShowsIt() {
        DataMap config = new DataMap();
        config.putInt("TICKS_COLOR", Color.RED);
        DigitalWatchFaceUtil.putConfigDataItem(client, config);

        Activity activity = start();
        activity.findViewById(R.id.radiorightthree).performClick();
        activity.findViewById(R.id.radiolefttwo).performClick();
        assertEquals(app.getString(R.string.list_wear_battery), AnalogWatchFaceService.rightString);
        assertEquals(app.getString(R.string.list_date), AnalogWatchFaceService.leftString);
        assertEquals(app.getString(R.string.list_wear_battery), stored().getString("RIGHT_TOGGLE"));
        assertEquals(app.getString(R.string.list_date), stored().getString("LEFT_TOGGLE"));
        assertEquals("other keys are kept", Color.RED, stored().getInt("TICKS_COLOR"));

        Activity next = start();
        assertTrue(checked(next, R.id.radiorightthree));
        assertTrue(checked(next, R.id.radiolefttwo));
    }

    private static int startColour(Activity picker) {
        return Color.rgb(((SeekBar) picker.findViewById(R.id.red)).getProgress(),
                ((SeekBar) picker.findViewById(R.id.green)).getProgress(),
                ((SeekBar) picker.findViewById(R.id.blue)).getProgress());
    }

    /** Runs the picker on the intent the settings screen started; returns its colour at start. */
    private static int runPicker(Intent intent, int pick, ShadowActivity settings) {
        ColorPickActivity picker = Robolectric.buildActivity(ColorPickActivity.class, intent).setup().get();
        int start = startColour(picker);
        ((SeekBar) picker.findViewById(R.id.red)).setProgress(Color.red(pick));
        ((SeekBar) picker.findViewById(R.id.green)).setProgress(Color.green(pick));
        ((SeekBar) picker.findViewById(R.id.blue)).setProgress(Color.blue(pick));
        picker.onPick(null);
        assertTrue(picker.isFinishing());
        settings.receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return start;
    }

    @Test
    public void pickerStartsAtTheOldColourAndAPickReachesFaceAndStore() {
        DigitalWatchFaceWearableConfigActivity activity = start();
        ShadowActivity settings = shadowOf(activity);
        DigitalWatchFaceWearableConfigActivity.oldHandsColor = Color.rgb(1, 2, 3);

        activity.button2(null);
        Intent intent = settings.getNextStartedActivityForResult().intent;
        assertEquals(ColorPickActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Color.rgb(1, 2, 3), runPicker(intent, Color.rgb(10, 20, 30), settings));
        assertEquals(Color.rgb(10, 20, 30), AnalogWatchFaceService.handsColor);
        assertEquals(Color.rgb(10, 20, 30), DigitalWatchFaceWearableConfigActivity.oldHandsColor);
        assertEquals(Color.rgb(10, 20, 30), stored().getInt("HANDS_COLOR"));
        assertEquals(AnalogWatchFaceService.ticksColorInit, AnalogWatchFaceService.ticksColor);

        activity.button4(null);
        intent = settings.getNextStartedActivityForResult().intent;
        assertEquals(AnalogWatchFaceService.ticksColorInit, runPicker(intent, Color.rgb(40, 50, 60), settings));
        DataMap config = stored();
        for (String key : new String[] {"TICKS_COLOR", "HANDS_COLOR", "SECOND_COLOR", "TEXT_COLOR"}) {
            assertEquals(key, Color.rgb(40, 50, 60), config.getInt(key));
        }
        assertEquals(Color.rgb(40, 50, 60), AnalogWatchFaceService.ticksColor);
        assertEquals(Color.rgb(40, 50, 60), AnalogWatchFaceService.handsColor);
        assertEquals(Color.rgb(40, 50, 60), AnalogWatchFaceService.secondColor);
        assertEquals(Color.rgb(40, 50, 60), AnalogWatchFaceService.textColor);
        assertEquals(Color.rgb(40, 50, 60), DigitalWatchFaceWearableConfigActivity.oldSecondColor);
    }

    @Test
    public void eachColourButtonOpensAtItsOwnColourAndACancelChangesNothing() {
        DigitalWatchFaceWearableConfigActivity activity = start();
        ShadowActivity settings = shadowOf(activity);
        DataMap before = stored();
        DigitalWatchFaceWearableConfigActivity.oldTicksColor = Color.rgb(1, 0, 0);
        DigitalWatchFaceWearableConfigActivity.oldTextColor = Color.rgb(3, 0, 0);
        DigitalWatchFaceWearableConfigActivity.oldSecondColor = Color.rgb(5, 0, 0);
        activity.button1(null);
        activity.button3(null);
        activity.button5(null);
        for (int i = 0; i < 3; i++) {
            Intent intent = settings.getNextStartedActivityForResult().intent;
            Activity picker = Robolectric.buildActivity(ColorPickActivity.class, intent).setup().get();
            assertEquals("newest first", Color.rgb(5 - 2 * i, 0, 0), startColour(picker));
            picker.onBackPressed();
            settings.receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        assertEquals(AnalogWatchFaceService.ticksColorInit, AnalogWatchFaceService.ticksColor);
        assertEquals(AnalogWatchFaceService.textColorInit, AnalogWatchFaceService.textColor);
        assertEquals(AnalogWatchFaceService.secondColorInit, AnalogWatchFaceService.secondColor);
        assertEquals(before.getInt("TICKS_COLOR"), stored().getInt("TICKS_COLOR"));
    }

    private void pressAndWait(Runnable press) throws InterruptedException {
        press.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == DigitalWatchFaceWearableConfigActivity.class) {
                thread.join();
            }
        }
    }

    @Test
    public void buttonsMessageTheBestCapableDevice() throws InterruptedException {
        final DigitalWatchFaceWearableConfigActivity activity = start();
        pressAndWait(() -> activity.buttonPremium(null));
        assertEquals("no capable device: nothing sent", 0, Wearable.sentMessages(app).size());

        Wearable.pairDevice(app, "far", false, "voice_transcription");
        Wearable.pairDevice(app, "other", true);
        pressAndWait(() -> activity.buttonRate(null));
        Wearable.pairDevice(app, "near", true, "voice_transcription");
        pressAndWait(() -> activity.buttonPremium(null));
        pressAndWait(() -> activity.buttonPermission(null));

        List<MessageApi.SentMessage> sent = Wearable.sentMessages(app);
        assertEquals(3, sent.size());
        assertEquals("far /hello-wear-8", sent.get(0).nodeId + " " + sent.get(0).path);
        assertEquals("near /hello-wear-4", sent.get(1).nodeId + " " + sent.get(1).path);
        assertEquals("near /hello-wear-9", sent.get(2).nodeId + " " + sent.get(2).path);
    }
}
