/*
 * TextView that always draws with one font loaded from the app's assets.
 */
package flc.ast.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font, assets/fonts/sdc.ttf.
 */
public class TypefaceTextView extends TextView {

    private static Typeface sTypeface;

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded on the first construction and shared by every later instance, so the asset is
        // read only once.
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/sdc.ttf");
        }
        setTypeface(sTypeface);
    }
}
