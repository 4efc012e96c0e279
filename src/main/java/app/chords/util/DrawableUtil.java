/*
 * Holds one static helper built on DrawableCompat.
 */
package app.chords.util;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtil {

    /** A tinted copy; the drawable's other users keep their colour. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives the wrapper its own state, so setTint does not change state shared with
        // other drawables.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
