/*
 * Locates the sticker screen's views through an id-to-slot table and passes them to
 * StickerBaseBinding, with no bound variables. Construction maps the views, clears the root's tag,
 * registers the binding on the root and schedules a first pass; later passes only clear
 * mDirtyFlags.
 */
package app.imgedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtaza.imgedit.view.StickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

import xun.image.magic.R;

public class StickerBinding extends StickerBaseBinding {

    /**
     * There are seven slots in all: slot 0 for the tagged root and slots 1 to 6 from these ids.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivStickerBack, 1);
        sViewsWithIds.put(R.id.ivStickerConfirm, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.ivStickerImage, 4);
        sViewsWithIds.put(R.id.stickerView, 5);
        sViewsWithIds.put(R.id.rvSticker, 6);
    }

    public long mDirtyFlags = -1;

    public StickerBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        // Mapping happens first so that the array can supply the arguments of the super call.
        this(b, root, mapBindings(b, root, 7, null, sViewsWithIds));
    }

    private StickerBinding(DataBindingComponent b, View root, Object[] bindings) {
        // The order follows StickerBaseBinding's parameters, for example the container from slot 3
        // and the sticker list from slot 6, so changing the table means changing these casts too.
        super(b, root,
                0,
                (StkRelativeLayout) bindings[3],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (ImageViewTouch) bindings[4],
                (StkRecycleView) bindings[6],
                (StickerView) bindings[5]
        );
        StkLinearLayout llroot = (StkLinearLayout) bindings[0];
        llroot.setTag(null);
        // Lets the binding be looked up from the root view later.
        setRootTag(root);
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
        // Reports any variable as set without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since no view here depends on data.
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
