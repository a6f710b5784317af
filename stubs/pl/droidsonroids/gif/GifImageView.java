/*
 * Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): the served library needs
 * its native libpl_droidsonroids_gif.so, which does not load on the JVM under Robolectric. This is
 * a plain ImageView that shows its src as a still image.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
