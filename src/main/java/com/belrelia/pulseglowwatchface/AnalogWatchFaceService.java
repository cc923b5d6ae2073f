/*
 * Draws an animated analog watch face on Android Wear by scaling and tinting bitmap resources and
 * painting them to a canvas on each frame. Configuration arrives as a Google Play services
 * Wearable DataMap and is applied by writing static color and label fields. onDraw compares those
 * fields with per-engine copies to decide which cached bitmaps to rebuild. The service stores the
 * engine and application context in statics in onCreateEngine, and Engine.onCreate then builds the
 * API client that uses them. In interactive mode a Handler redraws about every 17 ms, in ambient
 * mode onTimeTick does, and marker and glow alphas pulse by stepping a shared array on every draw.
 */
package com.belrelia.pulseglowwatchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.appbrain.AppBrain;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Watch face service whose static fields carry configuration from the data-layer callbacks to the
 * drawing engine; every engine reads the same statics.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {

    /**
     * Set in onCreateEngine and returned by getAppContext; initializeGoog builds the API client
     * from it, so it must be assigned before Engine.onCreate runs.
     */
    private static Context appContext;
    /**
     * Holds the most recently created Engine; initializeGoog registers it as the connection and
     * failure listener.
     */
    public static AnalogWatchFaceService.Engine engine;
    Context context = this;
    /**
     * Defaults, also written into the config DataMap when keys are missing. Color.rgb yields alpha
     * 255, so changeBitmapColor uses ratio 1 and fully replaces RGB with these values.
     */
    public static int ticksColorInit = Color.rgb(0,200,255);
    public static int handsColorInit = Color.rgb(0,200,255);
    public static int secondColorInit = Color.rgb(0,200,255);
    public static int textColorInit = Color.rgb(0,200,255);
    /**
     * Requested colors, written by the Engine setters from config and read by onDraw, which
     * compares each with its Engine-side copy (ticksColorX and so on) and drops the matching
     * cached bitmaps when they differ.
     */
    public static int ticksColor = ticksColorInit;
    public static int handsColor = handsColorInit;
    public static int secondColor = secondColorInit;
    public static int textColor = textColorInit;
    /**
     * Selects what the left and right labels show; getLeftText and getRightText compare it with
     * the list_date, list_day and list_wear_battery string resources.
     */
    public static String leftString = "";
    public static String rightString = "";
    /**
     * Shared client built by initializeGoog; onVisibilityChanged connects and disconnects it, and
     * the config helpers pass it on.
     */
    public static GoogleApiClient mGoogleApiClient;

    /**
     * Stores the new engine in the static field before returning it, so by the time the framework
     * calls Engine.onCreate, initializeGoog can register that instance as its listener.
     */
    @Override
    public Engine onCreateEngine() {
        /* provide your watch face implementation */
        engine = new Engine();
        appContext = getApplicationContext();
        return engine;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Builds the client but does not connect it; connecting happens in onVisibilityChanged. Both
     * callback slots point at the static engine, and each call replaces the shared client.
     */
    public void initializeGoog(){
        //setup the google api object
        mGoogleApiClient = new GoogleApiClient.Builder(AnalogWatchFaceService.getAppContext())
                .addConnectionCallbacks(engine)
                .addOnConnectionFailedListener(engine)
                .addApi(Wearable.API)
                .build();
    }

    /**
     * Looks up a drawable by resource name in the drawable type of the context's package; callers
     * cast the result to BitmapDrawable.
     */
    public static Drawable GetImage(Context ctx, String resourcename)
    {
       // An unknown name yields identifier 0, and getDrawable then throws
       // Resources.NotFoundException.
       return ctx.getResources().getDrawable(ctx.getResources().getIdentifier(resourcename, "drawable", ctx.getPackageName()));
    }

    /**
     * Per-surface engine that loads bitmaps in onCreate, lazily scales and tints them in onDraw,
     * and listens to the API client for config. Cached scaled bitmaps are rebuilt only when they
     * are null, either at start or after a detected color change.
     */
    public class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        /**
         * Battery level 0 to 100 and its text form, refreshed by getBatteryPercentage on create
         * and on every draw; the label code reads the string.
         */
        int wearBat = 0;
        String wearBatteryString = "";

        /**
         * Reads the battery level without a live receiver: registerReceiver with a null receiver
         * returns the last sticky ACTION_BATTERY_CHANGED intent.
         */
        private void getBatteryPercentage() {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Level over scale as a fraction, then a percent truncated by the int cast: level 45
            // with scale 100 gives 0.45, then 45 and the string 45%.
            float batteryPct = level / (float) scale;
            wearBat = (int) (batteryPct * 100);
            wearBatteryString = String.valueOf(wearBat)+"%";
        }

        /**
         * Update rate in milliseconds for interactive mode, short enough to sweep the second
         * hand smoothly.
         */
        private static final long INTERACTIVE_UPDATE_RATE_MS = 17;
        boolean boobTubeActivated;
        /**
         * ambient mirrors the latest state passed to onAmbientModeChanged.
         */
        boolean ambient, colorInitialization;
        /**
         * Last wall-clock millis taken by onDraw or the time-zone receiver.
         */
        long time;
        /**
         * Guards registerReceiver and unregisterReceiver so each acts once per visible period;
         * unregistering a receiver that is not registered throws IllegalArgumentException.
         */
        private boolean mRegisteredTimeZoneReceiver;
        /**
         * Set from device properties; when true, the hand paints lose anti-aliasing in ambient
         * mode.
         */
        boolean mLowBitAmbient;
        private boolean mBurnInProtection;
        private boolean mIsRound;
        private int mChinSize;
        Calendar calendar;
        /**
         * Supplies hour, minute and second to onDraw; its time zone is reset on visibility and on
         * time-zone broadcasts.
         */
        Time mTime;
        /**
         * Copies of leftString and rightString that onDraw keeps in step.
         */
        String leftStringX;
        String rightStringX;
        int tempC;
        int tempF;
        /**
         * startTrigger makes onConnected fetch the startup config only on the first connection;
         * later reconnections only re-add the data listener.
         */
        boolean startTrigger, dataMapChangedBool;
        //flourish
        boolean[] markerStep;
        /**
         * Fourteen pulsing alphas with their direction flags in markerStep: entries 0 to 11 fade
         * the hour markers, 12 the hour glow and 13 the minute glow.
         */
        float[] transparency;
        /**
         * flourishCounter is reset in onVisibilityChanged according to flourishStyle.
         */
        int flourishCounter, flourishStyle;

        /**
         * Runs before onCreate, so only plain fields and string resources from the outer service
         * are set here; bitmaps, lists and mTime wait for onCreate.
         */
        public Engine() {
            boobTubeActivated = true;
            ambient = false;
            colorInitialization = true;
            leftStringX = getResources().getString(R.string.list_day);
            rightStringX = getResources().getString(R.string.list_date);
            tempC = 0;
            tempF = 0;
            dataMapChangedBool = true;
            startTrigger = true;
            flourishCounter = 0;
            flourishStyle = 0;
        }

        /**
         * Frame loop: each MSG_UPDATE_TIME redraws and, while visible and interactive, schedules
         * the next message, so the loop ends by itself once shouldTimerBeRunning turns false.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns the next tick to a multiple of 17 ms instead of waiting a
                            // fixed 17: at a time whose remainder is 5 the delay is 12, giving
                            // about 59 redraws a second.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * Removing queued messages first keeps only one loop alive when visibility and ambient
         * changes arrive back to back.
         */
        private void updateTimer() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Color last baked into the matching cached bitmap; onDraw nulls that cache when the
         * static requested color differs from this copy.
         */
        public int handsColorX = handsColorInit;
        Bitmap hourColorScaled;
        public int ticksColorX = ticksColorInit;
        Bitmap ticksScaled;
        public int textColorX = textColorInit;
        private Paint textPaint;
        public int secondColorX = secondColorInit;
        Bitmap secondScaled;
        /**
         * Unscaled source bitmaps loaded in onCreate; onDraw scales them to the bounds and tints
         * the scaled copies it creates.
         */
        Bitmap face, faceScaled, hourGlow, hourGlowScaled, mFaceBitmap, mFaceScaledBitmap, ticks;
        Matrix hourMatrix, minuteMatrix, secondMatrix;
        Bitmap hourScaled, minuteScaled;
        Bitmap minuteColorScaled;
        Bitmap hourColor;
        Bitmap minuteGlowScaled;
        Bitmap minuteGlow;
        Bitmap minuteColor;
        Bitmap second;
        Bitmap hour;
        Bitmap cap, capScaled;
        Bitmap minute;
        int millis;
        /**
         * markersScaled is rebuilt from markers by resizeTicks at the current bounds and tinted
         * with ticksColorX.
         */
        List<Bitmap> markersScaled;
        List<Bitmap> markers;

        Bitmap mFont;
        /**
         * Top-left draw positions for the markers, appended by resizeTicks; drawTicks reads only
         * entries 0 to 11.
         */
        List<Integer> tickPosX;
        List<Integer> tickPosY;
        /**
         * Glyph renderer built from the tinted mFont; onDraw rebuilds it whenever it is null.
         */
        Glyphs textGlyphs, rightGlyph;
        long t = System.currentTimeMillis();
        /**
         * setfil adds FILTER_BITMAP_FLAG to every paint used while it is installed and remfil
         * clears that flag; onDraw installs the first at the start and the second at the end.
         */
        PaintFlagsDrawFilter setfil;
        PaintFlagsDrawFilter remfil;
        /**
         * False until resizeTicks has run for the current tick color.
         */
        boolean resizedTicks;
        /**
         * Handler message id for updating the time periodically in interactive mode.
         */
        static final int MSG_UPDATE_TIME = 0;

        Node mNode;
        /**
         * Paints for face, ticks, cap and hands; only their anti-alias setting changes after
         * creation, in low-bit ambient mode.
         */
        Paint mHourPaint, mMinutePaint;
        private Paint mSecondPaint;

        /**
         * Receiver to update the time zone.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches mTime to the zone carried in the broadcast extra and reloads the
                // current time in it.
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
                time = System.currentTimeMillis();
            }
        };

        /**
         * The frame loop runs only when the face is shown and interactive.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }

        @Override
        public void onConnected(Bundle bundle) {
            // The listener is added on every connection because onVisibilityChanged removes it
            // when the face hides.
            Wearable.DataApi.addListener(AnalogWatchFaceService.mGoogleApiClient, Engine.this);
            if (startTrigger) {
                startTrigger = false;
                updateConfigDataItemAndUiOnStartup();
            }
            Log.d(null, "CONNECTION ACTIVATED");
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {

        }

        @Override
        public void onDataChanged(DataEventBuffer buffer) {

        }

        // Blends every pixel's RGB towards the given color, weighted by that color's alpha.
        private Bitmap changeBitmapColor(Bitmap bitmap, int color) {
            // Tints in place and returns the same bitmap, so the bitmap must be mutable; setPixel
            // on an immutable bitmap throws IllegalStateException. Per-pixel alpha is kept, so
            // transparent areas stay transparent.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixel;
            int R_ = Color.red(color);
            int G_ = Color.green(color);
            int B_ = Color.blue(color);
            int A_ = Color.alpha(color);
            // Blend weight from the target color's alpha: alpha 255 gives 1 and replaces RGB
            // outright, alpha 128 gives about 0.502.
            float ratio = A_ / 255f;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    pixel = bitmap.getPixel(i, j);
                    int R = Color.red(pixel);
                    int G = Color.green(pixel);
                    int B = Color.blue(pixel);
                    int A = Color.alpha(pixel);
                    // Compound assignment casts the float back to int, truncating: R of 100 moved
                    // toward 200 at ratio 0.502 gives 150.2, stored as 150.
                    R += (R_ - R) * ratio;
                    G += (G_ - G) * ratio;
                    B += (B_ - B) * ratio;
                    bitmap.setPixel(i, j, Color.argb(A, R, G, B));

                }
            }
            return bitmap;
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            // Order matters: the client must exist before onVisibilityChanged calls connect, and
            // the lists, paints and mTime must exist before the first onDraw.
            super.onCreate(holder);
            initializeGoog();
            getBatteryPercentage();
            tickPosX = new ArrayList<>();
            tickPosY = new ArrayList<>();
            // Fourteen slots: twelve markers plus the hour and minute glows.
            transparency = new float[14];
            markerStep = new boolean[14];
            leftString = getResources().getString(R.string.list_day);
            rightString = getResources().getString(R.string.list_date);
            Random random = new Random();
            for (int i = 0; i < transparency.length; i++) {
                // Random start alpha from 0 to 199, so the markers pulse out of phase.
                transparency[i] = random.nextInt(200);
                // nextInt(10) above 5 means 6 to 9, so each slot starts rising with probability 4
                // in 10.
                if (random.nextInt(10) > 5) {
                    markerStep[i] = true;
                } else {
                    markerStep[i] = false;
                }
            }
            // Short card peeks, background shown only for interruptive cards, and no system clock,
            // since the face draws its own time.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build());
            // PaintFlagsDrawFilter takes flags to clear first and flags to set second, so these
            // two filters are exact opposites.
            setfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
            remfil = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);
            face = ((BitmapDrawable) GetImage(context, "face")).getBitmap();
            cap = ((BitmapDrawable) GetImage(context, "cap")).getBitmap();
            second = ((BitmapDrawable) GetImage(context, "second")).getBitmap();
            // A mutable ARGB_8888 copy, because bitmaps decoded from resources are immutable and
            // changeBitmapColor writes pixels with setPixel.
            second = second.copy(Bitmap.Config.ARGB_8888, true);
            // Face, cap, hour and minute are only scaled in onDraw, never tinted, so they are not
            // copied to mutable bitmaps.
            hour = ((BitmapDrawable) GetImage(context, "hour")).getBitmap();
            hourColor = ((BitmapDrawable) GetImage(context, "hourcolor")).getBitmap();
            hourColor = hourColor.copy(Bitmap.Config.ARGB_8888, true);
            hourGlow = ((BitmapDrawable) GetImage(context, "hourglow")).getBitmap();
            hourGlow = hourGlow.copy(Bitmap.Config.ARGB_8888, true);
            minute = ((BitmapDrawable) GetImage(context, "minute")).getBitmap();
            minuteColor = ((BitmapDrawable) GetImage(context, "minutecolor")).getBitmap();
            minuteColor = minuteColor.copy(Bitmap.Config.ARGB_8888, true);
            minuteGlow = ((BitmapDrawable) GetImage(context, "minuteglow")).getBitmap();
            minuteGlow = minuteGlow.copy(Bitmap.Config.ARGB_8888, true);
            ticks = ((BitmapDrawable) GetImage(context, "ticks")).getBitmap();
            ticks = ticks.copy(Bitmap.Config.ARGB_8888, true);
            // Font strip resized to a fixed 780 x 120 and made mutable, because onDraw tints mFont
            // itself with changeBitmapColor before building Glyphs.
            mFont = Bitmap.createScaledBitmap(((BitmapDrawable) GetImage(context, "font")).getBitmap(), 780, 120, true);
            mFont = mFont.copy(Bitmap.Config.ARGB_8888, true);
            markersScaled = new ArrayList<>();
            markers = new ArrayList<>();

            markers.add(((BitmapDrawable)GetImage(context, "a1")).getBitmap());
            // markers holds the twelve marker images at their size on a 1000 x 1000 reference
            // face, and resizeTicks scales them to the real bounds. Index order must match the
            // position order in resizeTicks.
            markers.set(0, Bitmap.createScaledBitmap(markers.get(0), 150, 200, true));
            markers.set(0, markers.get(0).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a2")).getBitmap());
            markers.set(1, Bitmap.createScaledBitmap(markers.get(1), 200, 150, true));
            markers.set(1, markers.get(1).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a3")).getBitmap());
            markers.set(2, Bitmap.createScaledBitmap(markers.get(2), 250, 100, true));
            markers.set(2, markers.get(2).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a4")).getBitmap());
            markers.set(3, Bitmap.createScaledBitmap(markers.get(3), 200, 150, true));
            markers.set(3, markers.get(3).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a5")).getBitmap());
            markers.set(4, Bitmap.createScaledBitmap(markers.get(4), 150, 200, true));
            markers.set(4, markers.get(4).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a6")).getBitmap());
            markers.set(5, Bitmap.createScaledBitmap(markers.get(5), 100, 200, true));
            markers.set(5, markers.get(5).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a7")).getBitmap());
            markers.set(6, Bitmap.createScaledBitmap(markers.get(6), 150, 200, true));
            markers.set(6, markers.get(6).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a8")).getBitmap());
            markers.set(7, Bitmap.createScaledBitmap(markers.get(7), 200, 150, true));
            markers.set(7, markers.get(7).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a9")).getBitmap());
            markers.set(8, Bitmap.createScaledBitmap(markers.get(8), 200, 100, true));
            markers.set(8, markers.get(8).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a10")).getBitmap());
            markers.set(9, Bitmap.createScaledBitmap(markers.get(9), 200, 150, true));
            markers.set(9, markers.get(9).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a11")).getBitmap());
            markers.set(10, Bitmap.createScaledBitmap(markers.get(10), 150, 200, true));
            markers.set(10, markers.get(10).copy(Bitmap.Config.ARGB_8888, true));
            markers.add(((BitmapDrawable)GetImage(context, "a12")).getBitmap());
            markers.set(11, Bitmap.createScaledBitmap(markers.get(11), 100, 200, true));
            markers.set(11, markers.get(11).copy(Bitmap.Config.ARGB_8888, true));

            mHourPaint = new Paint();
            mHourPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mMinutePaint = new Paint();
            mMinutePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mSecondPaint = new Paint();
            mSecondPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            //PAINT
            textPaint = new Paint();
            textPaint.setARGB(255, 0, 0, 0);
            textPaint.setTextSize(18f);
            textPaint.setAntiAlias(true);

            // One Paint per transparency slot, so each marker and glow carries its own alpha.
            paintList = new ArrayList<>();
            for (int i = 0; i < transparency.length; i++) {
                paintList.add(new Paint());
            }
            // mTime is used by onDraw and the time-zone receiver, so it must be created here
            // before either runs.
            calendar = Calendar.getInstance();
            mTime = new Time();
        }

        List<Paint> paintList;

        /**
         * Stores the low-bit ambient and burn-in flags reported by the device; both default to
         * false when absent.
         */
        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);

            mLowBitAmbient = properties.getBoolean(
                    PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(
                    PROPERTY_BURN_IN_PROTECTION, false);
        }

        /**
         * In ambient mode the frame loop is stopped, so this tick is what redraws the face.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        /**
         * Records the ambient flag, adjusts anti-aliasing, redraws, and restarts or stops the
         * frame loop to match the new mode.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            AppBrain.init(context);
            ambient = inAmbientMode;
            // Low-bit displays draw without anti-aliasing in ambient mode; it is turned back on
            // when leaving ambient.
            if (mLowBitAmbient) {
                boolean antiAlias = !inAmbientMode;
                mHourPaint.setAntiAlias(antiAlias);
                mMinutePaint.setAntiAlias(antiAlias);
                mSecondPaint.setAntiAlias(antiAlias);
            }
            invalidate();
            updateTimer();
        }

        /**
         * Day of month as two digits: 7 gives 07, 23 gives 23. A fresh Calendar on each call reads
         * the current date.
         */
        private String getDateText() {
            calendar = Calendar.getInstance();
            int date = calendar.get(Calendar.DATE);
            String dateString = "";
            if (date < 10) {
                dateString += "0";
            }
            dateString += date;
            return dateString;
        }

        private String getWeekDayText() {
            String weekDay = "";
            calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7.
            if (day == 1) {
                weekDay = "SUN";
            } else if (day == 2) {
                weekDay = "MON";
            } else if (day == 3) {
                weekDay = "TUE";
            } else if (day == 4) {
                weekDay = "WED";
            } else if (day == 5) {
                weekDay = "THU";
            } else if (day == 6) {
                weekDay = "FRI";
            } else if (day == 7) {
                weekDay = "SAT";
            }
            return weekDay;
        }

        /**
         * Maps the left selection to text; a selection matching none of the three resources gives
         * an empty string.
         */
        private String getLeftText() {
            String leftText = "";
            if (leftString.equals(getResources().getString(R.string.list_date))) {
                leftText = getDateText();
            } else if (leftString.equals(getResources().getString(R.string.list_day))) {
                leftText = getWeekDayText();
            } else if (leftString.equals(getResources().getString(R.string.list_wear_battery))) {
                // Battery text as of the most recent getBatteryPercentage call, which onDraw makes
                // on each frame.
                leftText = wearBatteryString;
            }
            return leftText;
        }

        /**
         * Same mapping as getLeftText, driven by rightString.
         */
        private String getRightText() {
            String rightText = "";
            if (rightString.equals(getResources().getString(R.string.list_date))) {
                rightText = getDateText();
            } else if (rightString.equals(getResources().getString(R.string.list_day))) {
                rightText = getWeekDayText();
            } else if (rightString.equals(getResources().getString(R.string.list_wear_battery))) {
                rightText = wearBatteryString;
            }
            return rightText;
        }

        /**
         * Integer form of 9/5 C + 32, truncated: 25 gives 77, and 21 gives 32 + 3780/100 = 32 + 37
         * = 69.
         */
        private int celciusToFarenheit(int celcius) {
            return 32 + (celcius * 180 / 100);
        }

        /**
         * Scales each marker from the 1000-unit reference to the bounds, tints it with
         * ticksColorX, then appends twelve positions. Positions are appended without clearing, and
         * drawTicks reads only entries 0 to 11.
         */
        private void resizeTicks(int width, int height) {
            markersScaled.clear();
            for (int i = 0; i < markers.size(); i++) {
                // A 150 x 200 marker on a 320 x 320 face becomes 48 x 64.
                int newWidth = Math.round(markers.get(i).getWidth() * width / 1000f);
                int newHeight = Math.round(markers.get(i).getHeight() * height / 1000f);
                markersScaled.add(Bitmap.createScaledBitmap(markers.get(i), newWidth, newHeight, true));
                changeBitmapColor(markersScaled.get(i), ticksColorX);
            }
            // Top-left corners in the same 1000-unit space, in markersScaled index order. On a
            // 320 x 320 face the first marker sits at x = 192, y = 32.
            tickPosX.add(Math.round(600 * width / 1000f));
            tickPosY.add(Math.round(100 * height / 1000f));
            tickPosX.add(Math.round(700 * width / 1000f));
            tickPosY.add(Math.round(250 * height / 1000f));
            tickPosX.add(Math.round(700 * width / 1000f));
            tickPosY.add(Math.round(450 * height / 1000f));
            tickPosX.add(Math.round(700 * width / 1000f));
            tickPosY.add(Math.round(600 * height / 1000f));
            tickPosX.add(Math.round(600 * width / 1000f));
            tickPosY.add(Math.round(700 * height / 1000f));
            tickPosX.add(Math.round(450 * width / 1000f));
            tickPosY.add(Math.round(750 * height / 1000f));
            tickPosX.add(Math.round(250 * width / 1000f));
            tickPosY.add(Math.round(700 * height / 1000f));
            tickPosX.add(Math.round(100 * width / 1000f));
            tickPosY.add(Math.round(600 * height / 1000f));
            tickPosX.add(Math.round(50 * width / 1000f));
            tickPosY.add(Math.round(450 * height / 1000f));
            tickPosX.add(Math.round(100 * width / 1000f));
            tickPosY.add(Math.round(250 * height / 1000f));
            tickPosX.add(Math.round(250 * width / 1000f));
            tickPosY.add(Math.round(100 * height / 1000f));
            // Twelfth marker: on 320 x 320 it lands at x 144, y 16.
            tickPosX.add(Math.round(450 * width / 1000f));
            tickPosY.add(Math.round(50 * height / 1000f));
        }

        /**
         * Refreshes time and battery and rebuilds whichever cached bitmaps are null. Then it
         * paints layers bottom to top: face, tick image, pulsing markers, right and left labels,
         * second hand, hour hand, minute hand and cap. Caches take the size of the bounds at the
         * draw that creates them.
         */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            time = System.currentTimeMillis();
            mTime.set(time);
            // Sub-second part, 0 to 999, used to sweep all three hands smoothly.
            millis = (int) (time % 1000);
            getBatteryPercentage();
            int width = bounds.width();
            int height = bounds.height();
            // Hands are 8 percent of the width and as tall as the face; the cap is 10 percent. On
            // 320 x 320 the hands are 26 x 320 (25.6 rounded) and the cap is 32 x 32.
            int hourWidth = Math.round(80 * width / 1000f);
            int hourHeight = height;
            int capWidth = Math.round(100 * width / 1000f);
            int capHeight = capWidth;
            // On a face 320 wide: 320 / 11.364 / 2 = 14.08, rounded to 14.
            int gap = Math.round(width / 11.364f / 2);
            int fontWidth = gap;
            // fontWidth * 40 / 30 is int arithmetic, so it truncates before Math.round: 14 gives
            // 560 / 30 = 18.
            int fontHeight = Math.round(fontWidth * 40 / 30);

            // Change detection: copy the requested color and null the caches that bake it in, so
            // the blocks below rebuild them this frame.
            if (handsColor != handsColorX) {
                handsColorX = handsColor;
                hourColorScaled = null;
                hourGlowScaled = null;
                minuteColorScaled = null;
                minuteGlowScaled = null;
            }
            // Resetting resizedTicks makes resizeTicks retint the markers as well as the tick
            // image.
            if (ticksColor != ticksColorX) {
                ticksColorX = ticksColor;
                ticksScaled = null;
                resizedTicks = false;
            }
            if (textColor != textColorX) {
                textColorX = textColor;
                // Nulling textGlyphs makes the block below recolor the font and build a new Glyphs.
                textGlyphs = null;
            }
            if (secondColor != secondColorX) {
                secondColorX = secondColor;
                secondScaled = null;
            }
            if (!leftString.equals(leftStringX)) {
                leftStringX = leftString;
            }
            if (!rightString.equals(rightStringX)) {
                rightStringX = rightString;
            }
            // Runs on the first draw and after each tick-color change.
            if (!resizedTicks) {
                resizedTicks = true;
                resizeTicks(width, height);
            }
            // mFont is tinted in place, so each text-color change blends from the previous tint;
            // with an opaque target the ratio is 1 and the old color is fully replaced.
            if (textGlyphs == null) {
                changeBitmapColor(mFont, textColorX);
                textGlyphs = new Glyphs(mFont, width, height, fontWidth, fontHeight);
            }
            // Face, plain hands and cap are never nulled again, so they keep the size of the first
            // draw's bounds.
            if (faceScaled == null) {
                faceScaled = Bitmap.createScaledBitmap(face, width, height, true);
            }
            if (hourScaled == null) {
                hourScaled = Bitmap.createScaledBitmap(hour, hourWidth, hourHeight, true);
            }
            if (hourColorScaled == null) {
                hourColorScaled = Bitmap.createScaledBitmap(hourColor, hourWidth, hourHeight, true);
                changeBitmapColor(hourColorScaled, handsColorX);
            }
            if (hourGlowScaled == null) {
                hourGlowScaled = Bitmap.createScaledBitmap(hourGlow, hourWidth, hourHeight, true);
                changeBitmapColor(hourGlowScaled, handsColorX);
            }
            if (minuteScaled == null) {
                minuteScaled = Bitmap.createScaledBitmap(minute, hourWidth, hourHeight, true);
            }
            if (minuteColorScaled == null) {
                minuteColorScaled = Bitmap.createScaledBitmap(minuteColor, hourWidth, hourHeight, true);
                changeBitmapColor(minuteColorScaled, handsColorX);
            }
            if (minuteGlowScaled == null) {
                minuteGlowScaled = Bitmap.createScaledBitmap(minuteGlow, hourWidth, hourHeight, true);
                changeBitmapColor(minuteGlowScaled, handsColorX);
            }
            if (secondScaled == null) {
                secondScaled = Bitmap.createScaledBitmap(second, hourWidth, hourHeight, true);
                changeBitmapColor(secondScaled, secondColorX);
            }
            if (capScaled == null) {
                capScaled = Bitmap.createScaledBitmap(cap, capWidth, capHeight, true);
            }
            if (ticksScaled == null) {
                ticksScaled = Bitmap.createScaledBitmap(ticks, width, height, true);
                changeBitmapColor(ticksScaled, ticksColorX);
            }
            // Bitmap filtering is forced on for everything drawn until remfil is installed at the
            // end.
            canvas.setDrawFilter(setfil);
            canvas.drawBitmap(faceScaled, 0, 0, mHourPaint);
            canvas.drawBitmap(ticksScaled, 0, 0, mHourPaint);
            drawTicks(canvas, width, height);
            String text = getRightText();
            int x, y;
            // Centers the label on 65 percent of the width and 55 percent of the height, using the
            // width Glyphs reports; on 320 x 320 the center is x 208, y 176.
            x = Math.round((650 * width / 1000f) - textGlyphs.getTrueWidth(text, 1) / 2);
            y = Math.round((550 * height / 1000f) - textGlyphs.getHeight() / 2);
            textGlyphs.drawString(canvas, text, x, y, 1);
            text = getLeftText();
            x = Math.round(350 * width / 1000f - textGlyphs.getTrueWidth(text, 1) / 2);
            y = Math.round((550 * height / 1000f) - textGlyphs.getHeight() / 2);
            textGlyphs.drawString(canvas, text, x, y, 1);
            secondMatrix = new Matrix();
            // 6 degrees per second plus the millisecond fraction: 15 s 500 ms gives 90 + 3 = 93
            // degrees.
            double seconds = (mTime.second * 6) + millis * 6 / 1000.0;
            // Rotation is about the bitmap center, and the translation then puts that center on
            // the face center, so each hand image pivots on its own middle.
            secondMatrix.setRotate((float) seconds, secondScaled.getWidth() / 2, secondScaled.getHeight() / 2);
            secondMatrix.postTranslate(width / 2 - secondScaled.getWidth() / 2, height / 2 - secondScaled.getHeight() / 2);
            // Drawn before the hour and minute hands, so the second hand sits beneath them.
            canvas.drawBitmap(secondScaled, secondMatrix, mSecondPaint);
            hourMatrix = new Matrix();
            // 30 degrees per hour plus the finer parts: 3:30:00 gives 90 + 15 = 105 degrees. Hours
            // run 0 to 23, and 15:30 gives 465, the same angle after a full turn.
            double hourDegrees = (mTime.hour * 6 * 5) + (mTime.minute * 6 * 5 / 60.0) + (mTime.second * 6 * 5 / 3600.0) + (millis * 6 * 5 / 3600000.0);
            hourMatrix.setRotate((float) hourDegrees, hourScaled.getWidth() / 2, hourScaled.getHeight() / 2);
            hourMatrix.postTranslate(width / 2 - hourScaled.getWidth() / 2, height / 2 - hourScaled.getHeight() / 2);
            canvas.drawBitmap(hourScaled, hourMatrix, mHourPaint);
            // Each hand is three layers on one matrix: plain, tinted color, then tinted glow with
            // a pulsing alpha.
            canvas.drawBitmap(hourColorScaled, hourMatrix, mHourPaint);
            // Slot 12 was already stepped this frame by drawTicks, which runs earlier in onDraw.
            paintList.get(12).setAlpha(Math.round(transparency[12]));
            canvas.drawBitmap(hourGlowScaled, hourMatrix, paintList.get(12));
            minuteMatrix = new Matrix();
            // 6 degrees per minute plus fractions: 30 min 30 s gives 180 + 3 = 183 degrees.
            double minuteDegrees = (mTime.minute * 6) + (mTime.second * 6 / 60.0) + (millis * 6 / 60000.0);
            minuteMatrix.setRotate((float) minuteDegrees, minuteScaled.getWidth() / 2, minuteScaled.getHeight() / 2);
            minuteMatrix.postTranslate(width / 2 - minuteScaled.getWidth() / 2, height / 2 - minuteScaled.getHeight() / 2);
            canvas.drawBitmap(minuteScaled, minuteMatrix, mMinutePaint);
            canvas.drawBitmap(minuteColorScaled, minuteMatrix, mMinutePaint);
            paintList.get(13).setAlpha(Math.round(transparency[13]));
            canvas.drawBitmap(minuteGlowScaled, minuteMatrix, paintList.get(13));
            // Cap drawn last and centered, over the pivots of all three hands.
            canvas.drawBitmap(capScaled, Math.round(width / 2f - capScaled.getWidth() / 2f), Math.round(height / 2f - capScaled.getHeight() / 2f), mHourPaint);
            canvas.setDrawFilter(remfil);
        }

        /**
         * Steps all fourteen alphas once per call, so the pulse speed follows the draw rate, then
         * draws the twelve markers.
         */
        private void drawTicks(Canvas canvas, int width, int height) {
            // Pulse every marker's alpha up and down between 5 and 250.
            for (int k = 0; k < transparency.length; k++) {
                if (markerStep[k]) {
                    // Steps are 5, so the turn points depend on the random start: a slot rising
                    // from 123 reaches 248, then 253, then turns down.
                    transparency[k] += 5f;
                    if (transparency[k] >= 250) {
                        markerStep[k] = false;
                    }
                } else {
                    transparency[k] -= 5f;
                    if (transparency[k] <= 5) {
                        markerStep[k] = true;
                    }
                }
            }
            // Markers only; slots 12 and 13 are applied to the glows in onDraw.
            for (int k = 0; k < 12; k++) {
                paintList.get(k).setAlpha(Math.round(transparency[k]));
                canvas.drawBitmap(markersScaled.get(k), tickPosX.get(k), tickPosY.get(k), paintList.get(k));

            }
        }

        /**
         * When visible it registers the zone receiver, connects the client and resyncs mTime; when
         * hidden it drops the data listener, disconnects and unregisters. Both paths end in
         * updateTimer so the frame loop matches the new state.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                registerReceiver();
                mGoogleApiClient.connect();
                AppBrain.init(context);
                // The receiver is unregistered while hidden and misses zone changes then, so mTime
                // is resynced to the default zone here.
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();

                if (flourishStyle == 0) {
                    // flourishStyle 0 gives 10; any other value gives 31.
                    flourishCounter = 10;
                } else {
                    flourishCounter = 31;
                }
            } else {
                // Only a connected client has its listener removed and is disconnected.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Wearable.DataApi.removeListener(mGoogleApiClient, this);
                    mGoogleApiClient.disconnect();
                }
                unregisterReceiver();
            }
            updateTimer();
        }

        /**
         * The flag makes repeat calls return early, so the receiver is registered at most once.
         */
        private void registerReceiver() {
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            AnalogWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
        }

        /**
         * Records the round shape and the bottom chin inset from the insets.
         */
        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

            mIsRound = insets.isRound();
            mChinSize = insets.getSystemWindowInsetBottom();

        }

        /**
         * Runs once, from onConnected: fetches the stored config, fills missing keys with
         * defaults, passes the completed map to putConfigDataItem and applies it to the UI.
         */
        private void updateConfigDataItemAndUiOnStartup() {
            DigitalWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient,
                    new DigitalWatchFaceUtil.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {
                            // Defaults go in first, so the map written back and the map applied
                            // both hold every key the UI reads.
                            setDefaultValuesForMissingConfigKeys(startupConfig);
                            DigitalWatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig);
                            updateUiForConfigDataMap(startupConfig);
                        }
                    }
            );
        }

        /**
         * Left label defaults to day, right to date, and all four colors to the opaque init
         * values.
         */
        private void setDefaultValuesForMissingConfigKeys(DataMap config) {
            addStringKeyIfMissing(config, "LEFT_TOGGLE", getResources()
                    .getString(R.string.list_day));
            addStringKeyIfMissing(config, "RIGHT_TOGGLE", getResources()
                    .getString(R.string.list_date));
            addIntKeyIfMissing(config, "TICKS_COLOR", ticksColorInit);
            addIntKeyIfMissing(config, "HANDS_COLOR", handsColorInit);
            addIntKeyIfMissing(config, "SECOND_COLOR", secondColorInit);
            addIntKeyIfMissing(config, "TEXT_COLOR", textColorInit);
        }

        private void addBooleanKeyIfMissing(DataMap config, String key, boolean value) {
            if (!config.containsKey(key)) {
                config.putBoolean(key, value);
            }
        }

        /**
         * Existing values are never overwritten; only absent keys are added.
         */
        private void addStringKeyIfMissing(DataMap config, String key, String value) {
            if (!config.containsKey(key)) {
                config.putString(key, value);
            }
        }

        private void addIntKeyIfMissing(DataMap config, String key, int value) {
            if (!config.containsKey(key)) {
                config.putInt(key, value);
            }
        }

        private void addLongKeyIfMissing(DataMap config, String key, long value) {
            if (!config.containsKey(key)) {
                config.putLong(key, value);
            }
        }

        /**
         * Dispatches each known key to its handler and skips unknown keys. The handlers only set
         * static fields, so the visible change appears on the next onDraw.
         */
        private void updateUiForConfigDataMap(final DataMap config) {
            Iterator<String> itr = config.keySet().iterator();
            String key;
            while (itr.hasNext()) {
                key = itr.next();
                Log.d(null, "KEYLIST: " + key);
                if (!config.containsKey(key)) {
                    continue;
                }
                if (key != null) {
                    if (key.equals("LEFT_TOGGLE")) {
                        updateUiForLeftToggle(key, config.getString(key));
                    } else if (key.equals("RIGHT_TOGGLE")) {
                        updateUiForRightToggle(key, config.getString(key));
                    } else if (key.equals("TICKS_COLOR") ||
                            key.equals("HANDS_COLOR") ||
                            key.equals("TEXT_COLOR") ||
                            key.equals("SECOND_COLOR")) {
                        updateUiForColorKey(key, config.getInt(key));
                    }
                }

            }
        }

        /**
         * Returns true when the key was LEFT_TOGGLE and was applied, false otherwise.
         */
        private boolean updateUiForLeftToggle(String configKey, String value) {
            if (configKey.equals("LEFT_TOGGLE")) {
                setLeftToggle(value);
                Log.w(null, "setting LEFT_TOGGLE: " + value);
            } else {
                Log.w(null, "Ignoring unknown config key: " + configKey);
                return false;
            }
            return true;
        }


        private boolean updateUiForRightToggle(String configKey, String value) {
            if (configKey.equals("RIGHT_TOGGLE")) {
                setRightToggle(value);
                Log.w(null, "setting LEFT_TOGGLE: " + value);
            } else {
                Log.w(null, "Ignoring unknown config key: " + configKey);
                return false;
            }
            return true;
        }

        /**
         * Routes one of the four color keys to its setter and returns true; any other key is
         * logged and returns false.
         */
        private boolean updateUiForColorKey(String configKey, int value) {
            if (configKey.equals("TICKS_COLOR")) {
                setTicksColor(value);
                Log.w(null, "setting HOUR_TOGGLE: " + value);
            } else if (configKey.equals("HANDS_COLOR")) {
                setHandsColor(value);
                Log.w(null, "setting HOUR_TOGGLE: " + value);
            } else if (configKey.equals("TEXT_COLOR")) {
                setTextColor(value);
                Log.w(null, "setting HOUR_TOGGLE: " + value);
            } else if (configKey.equals("SECOND_COLOR")) {
                setSecondColor(value);
                Log.w(null, "setting HOUR_TOGGLE: " + value);
            } else {
                Log.w(null, "Ignoring unknown config key: " + configKey);
                return false;
            }
            return true;
        }
        /**
         * These setters write the shared statics only; onDraw notices the difference from its X
         * copies and rebuilds what depends on them.
         */
        private void setLeftToggle(String leftToggle) {
            leftString = leftToggle;
        }

        private void setRightToggle(String rightToggle) {
            rightString = rightToggle;
        }

        private void setTicksColor(int color) {
            ticksColor = color;
        }

        private void setHandsColor(int color) {
            handsColor = color;
        }

        private void setTextColor(int color) {
            textColor = color;
        }
        private void setSecondColor(int color) {
            secondColor = color;
        }

    }

}
