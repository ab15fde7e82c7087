/*
 * Holds typed references to the filter screen's back and confirm buttons, its event container, its
 * zoomable image and its filter list. sViewsWithIds gives each id a slot, mapBindings fills those
 * slots from the inflated root, and the constructor casts them into fields. The other methods only
 * set and clear mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.container.StkRecycleView;

import xun.image.magic.R;

/**
 * Filter screen binding with no variables; only the dirty flag is tracked.
 */
public class ActivityFilterBinding extends ViewDataBinding {

    /**
     * View id to array slot; slots run 1 to 5, and slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivFilterBack, 1);
        sViewsWithIds.put(R.id.ivFilterConfirm, 2);
        sViewsWithIds.put(R.id.eventContainer, 3);
        sViewsWithIds.put(R.id.ivFilterImage, 4);
        sViewsWithIds.put(R.id.rvFilter, 5);
    }

    @NonNull
    public final ImageView ivFilterBack;
    @NonNull
    public final ImageView ivFilterConfirm;
    @NonNull
    public final FrameLayout eventContainer;
    @NonNull
    public final ImageViewTouch ivFilterImage;
    @NonNull
    public final StkRecycleView rvFilter;

    /**
     * -1 is nonzero, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1;

    public ActivityFilterBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root, 0);
        // Size 6 is the root at index 0 plus the five mapped ids.
        Object[] bindings = mapBindings(b, root, 6, null, sViewsWithIds);
        // The types here must agree with the views the layout holds under these ids, or the cast
        // throws.
        ivFilterBack = (ImageView) bindings[1];
        ivFilterConfirm = (ImageView) bindings[2];
        eventContainer = (FrameLayout) bindings[3];
        ivFilterImage = (ImageViewTouch) bindings[4];
        rvFilter = (StkRecycleView) bindings[5];
        LinearLayout llroot = (LinearLayout) bindings[0];
        // Drops the root's layout tag; setRootTag then attaches this binding to the root view.
        llroot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock pairs this read with the writes in executeBindings and invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Having no expressions, running bindings only marks them done.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Sets the flag first, so the rebind that requestRebind schedules finds work pending.
        requestRebind();
    }
}
