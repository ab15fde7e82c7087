/*
 * Gives typed references to the adjust screen's views, found once when the binding is built:
 * sViewsWithIds assigns each view id a slot, mapBindings fills an array with the views, and the
 * constructor casts every slot into its field. The other methods only keep mDirtyFlags, which is
 * nonzero while a rebind is pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import xun.image.magic.R;

/**
 * Adjust screen binding with no variables; only the dirty flag is tracked.
 */
public class ActivityAdjustBinding extends ViewDataBinding {

    /**
     * Maps each layout view id to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAdjustBack, 1);
        sViewsWithIds.put(R.id.ivAdjustConfirm, 2);
        sViewsWithIds.put(R.id.eventContainer, 3);
        sViewsWithIds.put(R.id.ivAdjustImage, 4);
        sViewsWithIds.put(R.id.tvBrightness, 5);
        sViewsWithIds.put(R.id.sbBrightness, 6);
        sViewsWithIds.put(R.id.tvSaturation, 7);
        sViewsWithIds.put(R.id.sbSaturation, 8);
        sViewsWithIds.put(R.id.tvContrast, 9);
        sViewsWithIds.put(R.id.sbContrast, 10);
    }

    @NonNull
    public final ImageView ivAdjustBack;
    @NonNull
    public final ImageView ivAdjustConfirm;
    @NonNull
    public final FrameLayout eventContainer;
    @NonNull
    public final ImageViewTouch ivAdjustImage;
    @NonNull
    public final TextView tvBrightness;
    @NonNull
    public final SeekBar sbBrightness;
    @NonNull
    public final TextView tvSaturation;
    @NonNull
    public final SeekBar sbSaturation;
    @NonNull
    public final TextView tvContrast;
    @NonNull
    public final SeekBar sbContrast;

    /**
     * Starts at -1, so a new binding already reports pending work before invalidateAll sets it to
     * 1.
     */
    public long mDirtyFlags = -1;

    public ActivityAdjustBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root, 0);
        // Size 11 is the root at index 0 plus the ten mapped ids.
        Object[] bindings = mapBindings(b, root, 11, null, sViewsWithIds);
        // Each cast must match the type of the view under that slot's id, or construction throws
        // ClassCastException.
        ivAdjustBack = (ImageView) bindings[1];
        ivAdjustConfirm = (ImageView) bindings[2];
        eventContainer = (FrameLayout) bindings[3];
        ivAdjustImage = (ImageViewTouch) bindings[4];
        tvBrightness = (TextView) bindings[5];
        sbBrightness = (SeekBar) bindings[6];
        tvSaturation = (TextView) bindings[7];
        sbSaturation = (SeekBar) bindings[8];
        tvContrast = (TextView) bindings[9];
        sbContrast = (SeekBar) bindings[10];
        // Slot 0 holds the root, which must be a LinearLayout for this cast.
        LinearLayout llroot = (LinearLayout) bindings[0];
        // Clears the root's tag from the layout; setRootTag then stores this binding on the root
        // so it can be found from the view.
        llroot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same instance lock that every write of the flag takes.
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
            // There is nothing to bind, so running bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings, which clears the flag set just above.
        requestRebind();
    }
}
