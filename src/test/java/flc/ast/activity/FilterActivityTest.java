/*
 * Opens the filter editor on the test picture and checks the filter list. It expects 13 entries,
 * named as R.array.filters in order, of which a tap selects exactly one. Tapping the third entry
 * shows the "Negative" result, and confirm saves it to the work folder with a "Saved" toast. The
 * second test confirms with no filter and expects the picture saved unchanged; back then finishes
 * the screen.
 */
package flc.ast.activity;

import static flc.ast.activity.EditorTestSupport.savedFiles;
import static flc.ast.activity.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapter.FilterAdapter;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void picksAFilterShowsItAndSavesIt() throws Exception {
        FilterActivity.imageUrl = EditorTestSupport.writePicture();
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);
        ImageView image = activity.findViewById(R.id.ivFilterImage);
        RecyclerView list = activity.findViewById(R.id.rvFilter);
        FilterAdapter adapter = (FilterAdapter) list.getAdapter();
        String[] names = activity.getResources().getStringArray(R.array.filters);
        // The adapter's list must hold one item per filter name, in the array's order.
        assertEquals(13, adapter.getItemCount());
        for (int i = 0; i < 13; i++) {
            assertEquals(names[i], adapter.getItem(i).name);
        }
        waitFor(() -> image.getDrawable() != null);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Only position 2 may be selected; every other item is cleared.
        for (int i = 0; i < 13; i++) {
            assertEquals(i == 2, adapter.getItem(i).selected);
        }
        // "Negative" inverts each channel of (200, 80, 40)
        int negative = Color.rgb(55, 175, 215);
        // Polled rather than read once, since the filtered bitmap may arrive after the click
        // returns.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == negative);

        int before = savedFiles().length;
        activity.findViewById(R.id.ivFilterConfirm).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The saved file at index before is the new one, and it keeps the negative colour.
        assertEquals(negative, BitmapFactory.decodeFile(savedFiles()[before].getPath()).getPixel(5, 5));
    }

    @Test
    public void confirmBeforeAnyFilterSavesThePictureAsItIsAndBackFinishes() throws Exception {
        FilterActivity.imageUrl = EditorTestSupport.writePicture();
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);
        int before = savedFiles().length;
        activity.findViewById(R.id.ivFilterConfirm).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, savedFiles().length);
        // Without a picked filter, the saved pixels equal the source file's.
        assertTrue(BitmapFactory.decodeFile(savedFiles()[before].getPath()).sameAs(BitmapFactory.decodeFile(FilterActivity.imageUrl)));

        activity.findViewById(R.id.ivFilterBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
