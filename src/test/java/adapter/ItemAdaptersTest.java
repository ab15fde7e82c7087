/*
 * Binds one item at a time from four list adapters under Robolectric and checks how each one shows
 * its model's selected flag. The filter adapter puts the name in the third child and the check
 * mark in the first child, which is visible only when the item is selected. The sticker adapter
 * uses the same check mark. Colour and background items get a background drawable only when
 * selected.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.imgedit.bean.BackgroundModel;
import app.imgedit.bean.CheckModel;
import app.imgedit.bean.ColorModel;
import app.imgedit.bean.TextItemModel;
import baseadapter.BaseItemAdapter;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class ItemAdaptersTest {

    /** Binds item position of the adapter into a new view, as the list would. */
    private static View bind(BaseItemAdapter<?, ?> adapter, int position) {
        // A FrameLayout stands in for the RecyclerView parent; view type 0 is passed because each
        // adapter here builds one kind of row.
        BaseItemAdapter.ItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        // Runs any work the bind posted to the main looper before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return holder.itemView;
    }

    @Test
    public void eachAdapterShowsItsModelAndMarksTheSelectedOne() {
        FilterAdapter filters = new FilterAdapter();
        filters.setNewInstance(new ArrayList<>(Arrays.asList(
                new TextItemModel("Grey", R.drawable.filter_1, false), new TextItemModel("Sepia", R.drawable.filter_2, true))));
        View unselected = bind(filters, 0);
        View selected = bind(filters, 1);
        // The third child of a filter row is its label.
        assertEquals("Sepia", ((TextView) ((ViewGroup) selected).getChildAt(2)).getText().toString());
        // An unselected row hides its check with INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, checkOf(unselected));
        assertEquals(View.VISIBLE, checkOf(selected));

        StickerAdapter stickers = new StickerAdapter();
        stickers.setNewInstance(new ArrayList<>(Arrays.asList(new CheckModel(R.drawable.sticker1, true))));
        assertEquals(View.VISIBLE, checkOf(bind(stickers, 0)));

        ColorAdapter colors = new ColorAdapter();
        colors.setNewInstance(new ArrayList<>(Arrays.asList(new ColorModel("#FF0081FF", false), new ColorModel("#FFE54D42", true))));
        // A colour swatch has no background until it is selected.
        assertNull(bind(colors, 0).getBackground());
        assertNotNull(bind(colors, 1).getBackground());

        BackgroundAdapter patterns = new BackgroundAdapter();
        patterns.setNewInstance(new ArrayList<>(Arrays.asList(new BackgroundModel(R.drawable.graffiti_1, false), new BackgroundModel(R.drawable.graffiti_2, true))));
        assertNull(bind(patterns, 0).getBackground());
        assertNotNull(bind(patterns, 1).getBackground());
    }

    private static int checkOf(View item) {
        // The first child of a row is the check mark.
        return ((ViewGroup) item).getChildAt(0).getVisibility();
    }
}
