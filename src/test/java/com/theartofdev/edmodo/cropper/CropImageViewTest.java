/*
 * Checks under Robolectric that the crop window of a CropImageView cannot leave the picture and
 * cannot shrink below its minimum size. A 200x100 bitmap is laid out in a 400x400 view, where it
 * is shown at twice its size. Dragging the top-left corner outward still crops the whole bitmap.
 * Dragging the bottom-right corner past the far corner leaves a square of the minimum size.
 */
package com.theartofdev.edmodo.cropper;

import static flc.ast.activity.TailorActivityTest.drag;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    @Test
    public void windowStaysInsideThePictureAndKeepsItsMinimumSize() {
        Context context = RuntimeEnvironment.getApplication();
        CropImageView view = new CropImageView(context, null);
        // With no image set, there is nothing to crop and the result is null.
        assertNull(view.getCroppedImage());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Shown at twice its size, from (0, 100) to (400, 300).
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        // Pulls the top-left corner up and left, out of the picture; the window stays clamped to
        // the full 200x100.
        drag(view, 0, 100, -50, 20);
        Bitmap crop = view.getCroppedImage();
        assertEquals(200, crop.getWidth());
        assertEquals(100, crop.getHeight());

        drag(view, 400, 300, -50, 20);
        // The minimum window is 48 dp on screen, and the picture is shown at twice its size, so in
        // bitmap pixels it is 48 × density / 2: 24 at density 1.
        int min = Math.round(48 * context.getResources().getDisplayMetrics().density / 2);
        crop = view.getCroppedImage();
        assertEquals(min, crop.getWidth());
        assertEquals(min, crop.getHeight());
    }
}
