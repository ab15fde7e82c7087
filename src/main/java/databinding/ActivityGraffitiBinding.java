/*
 * Binds the graffiti screen's views into typed fields: back and confirm buttons, an event
 * container, a zoomable image, the drawing view, two tab labels, an eraser button and two lists
 * for colors and bitmaps. sViewsWithIds gives each id a slot, mapBindings fills an array from the
 * root, and the constructor casts each slot. Only mDirtyFlags changes after construction.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.imgedit.view.GraffitiView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.container.StkRecycleView;

import xun.image.magic.R;

/**
 * Graffiti screen binding with no variables; only the dirty flag is tracked.
 */
public class ActivityGraffitiBinding extends ViewDataBinding {

    /**
     * Each view id's slot in the mapBindings array; ids take slots 1 to 10, and the root takes
     * slot 0.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivGraffitiBack, 1);
        sViewsWithIds.put(R.id.ivGraffitiConfirm, 2);
        sViewsWithIds.put(R.id.eventContainer, 3);
        sViewsWithIds.put(R.id.ivGraffitiImage, 4);
        sViewsWithIds.put(R.id.mosaicView, 5);
        sViewsWithIds.put(R.id.tvGraffitiColor, 6);
        sViewsWithIds.put(R.id.tvGraffitiBitmap, 7);
        sViewsWithIds.put(R.id.ivGraffitiEraser, 8);
        sViewsWithIds.put(R.id.rvGraffitiColor, 9);
        sViewsWithIds.put(R.id.rvGraffitiBitmap, 10);
    }

    @NonNull
    public final ImageView ivGraffitiBack;
    @NonNull
    public final ImageView ivGraffitiConfirm;
    @NonNull
    public final FrameLayout eventContainer;
    @NonNull
    public final ImageViewTouch ivGraffitiImage;
    /**
     * Typed as GraffitiView even though the id is mosaicView.
     */
    @NonNull
    public final GraffitiView mosaicView;
    @NonNull
    public final TextView tvGraffitiColor;
    @NonNull
    public final TextView tvGraffitiBitmap;
    @NonNull
    public final ImageView ivGraffitiEraser;
    @NonNull
    public final StkRecycleView rvGraffitiColor;
    @NonNull
    public final StkRecycleView rvGraffitiBitmap;

    /**
     * Begins at -1, a nonzero value, so the binding counts as pending until executeBindings runs.
     */
    public long mDirtyFlags = -1;

    public ActivityGraffitiBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root, 0);
        // Size 11 is the root at index 0 plus the ten mapped ids.
        Object[] bindings = mapBindings(b, root, 11, null, sViewsWithIds);
        // Every cast relies on the layout holding a view of exactly this type under the matching
        // id; a mismatch throws ClassCastException here.
        ivGraffitiBack = (ImageView) bindings[1];
        ivGraffitiConfirm = (ImageView) bindings[2];
        eventContainer = (FrameLayout) bindings[3];
        ivGraffitiImage = (ImageViewTouch) bindings[4];
        mosaicView = (GraffitiView) bindings[5];
        tvGraffitiColor = (TextView) bindings[6];
        tvGraffitiBitmap = (TextView) bindings[7];
        ivGraffitiEraser = (ImageView) bindings[8];
        rvGraffitiColor = (StkRecycleView) bindings[9];
        rvGraffitiBitmap = (StkRecycleView) bindings[10];
        // The root in slot 0 must be a LinearLayout for this cast to hold.
        LinearLayout llroot = (LinearLayout) bindings[0];
        // Clears the tag the layout put on the root; setRootTag then records this binding on the
        // root so it can be looked up from the view.
        llroot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Taken under the lock that also guards every write of the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so any value is dropped; the result is true for every id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, this only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The flag is set before requestRebind, so the rebind it schedules sees pending work.
        requestRebind();
    }
}
