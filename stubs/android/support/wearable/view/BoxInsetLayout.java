/*
 * Stand-in for the Wear OS support library's BoxInsetLayout (android.support.wearable), which no
 * package registry here serves: a plain FrameLayout.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {
    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
