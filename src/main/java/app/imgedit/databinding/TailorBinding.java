/*
 * Collects the crop screen's four identified views plus its root into a five-slot array and passes
 * them to TailorBaseBinding. No variables are bound: setVariable accepts anything, onFieldChange
 * reports no change, and executeBindings only clears the flag set by invalidateAll.
 */
package app.imgedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.theartofdev.edmodo.cropper.CropImageView;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRelativeLayout;

import xun.image.magic.R;

public class TailorBinding extends TailorBaseBinding {

    /**
     * Slots 1 to 4 map to these ids; slot 0 is the root StkLinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTailorBack, 1);
        sViewsWithIds.put(R.id.ivTailorConfirm, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.cropImageView, 4);
    }

    public long mDirtyFlags = -1;

    public TailorBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 5, null, sViewsWithIds));
    }

    private TailorBinding(DataBindingComponent b, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order: container (slot 3), crop view
        // (slot 4), back (slot 1), confirm (slot 2).
        super(b, root,
                0,
                (StkRelativeLayout) bindings[3],
                (CropImageView) bindings[4],
                (ImageView) bindings[1],
                (ImageView) bindings[2]
        );
        StkLinearLayout llroot = (StkLinearLayout) bindings[0];
        llroot.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a pass, so hasPendingBindings stays true until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id; nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
