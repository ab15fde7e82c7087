/*
 * Locates a text editing screen's views through an id-to-slot table and passes them to
 * TextBaseBinding, binding no data. The eight-slot array holds the root at slot 0 and the seven
 * identified views at slots 1 to 7. After construction, the rebind cycle only sets mDirtyFlags in
 * invalidateAll and clears it in executeBindings.
 */
package app.imgedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtaza.imgedit.view.TextStickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import flc.ast.view.TypefaceTextView;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

import xun.image.magic.R;

public class TextBinding extends TextBaseBinding {

    /**
     * The index values must stay within 1 to 7 to fit the eight-slot array built in the public
     * constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTextBack, 1);
        sViewsWithIds.put(R.id.ivTextConfirm, 2);
        sViewsWithIds.put(R.id.ivTextImage, 3);
        sViewsWithIds.put(R.id.txtStickerView, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.tvTextAdd, 6);
        sViewsWithIds.put(R.id.rvTextColor, 7);
    }

    public long mDirtyFlags = -1;

    public TextBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        // Eight slots: one for the root plus the seven ids.
        this(b, root, mapBindings(b, root, 8, null, sViewsWithIds));
    }

    private TextBinding(DataBindingComponent b, View root, Object[] bindings) {
        // The arguments follow TextBaseBinding's parameter order, for example the container from
        // slot 5, the add label from slot 6 and the colour list from slot 7.
        super(b, root,
                0,
                (StkRelativeLayout) bindings[5],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (ImageViewTouch) bindings[3],
                (StkRecycleView) bindings[7],
                (TypefaceTextView) bindings[6],
                (TextStickerView) bindings[4]
        );
        StkLinearLayout llroot = (StkLinearLayout) bindings[0];
        // The root is untagged but not kept.
        llroot.setTag(null);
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
        // Any variable id is accepted and then dropped.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view reads data here, so a pass only ends the pending state.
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
