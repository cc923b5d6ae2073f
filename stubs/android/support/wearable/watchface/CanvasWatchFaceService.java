/*
 * Stand-in for the Wear OS watch-face framework's CanvasWatchFaceService (android.support.wearable),
 * which no package registry here serves. The host (Wear OS; here Robolectric with the start or a
 * test) calls the engine's callbacks; the engine records the state that isVisible and
 * isInAmbientMode report, and invalidate draws a frame on the holder's surface when it has one.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class CanvasWatchFaceService extends Service {

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
        public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

        private SurfaceHolder mHolder;
        private boolean mVisible;
        private boolean mAmbient;

        public void onCreate(SurfaceHolder holder) {
            mHolder = holder;
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mAmbient = inAmbientMode;
        }

        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
            Canvas canvas = mHolder == null ? null : mHolder.lockCanvas();
            if (canvas != null) {
                onDraw(canvas, mHolder.getSurfaceFrame());
                mHolder.unlockCanvasAndPost(canvas);
            }
        }

        public boolean isVisible() {
            return mVisible;
        }

        public boolean isInAmbientMode() {
            return mAmbient;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }
    }
}
