/*
 * Binds the result screen, a ScrollView root holding one image, ivRet. mapBindings gathers the
 * views into an array, the root at index 0 and ivRet at 1 as sViewsWithIds gives, and the
 * constructor pulls them out. mDirtyFlags tracks pending work: invalidateAll sets it to 1 and asks
 * for a rebind, and executeBindings sets it back to 0.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import xun.image.magic.R;

/**
 * Result screen binding with no variables. Rebinding only clears mDirtyFlags.
 */
public class ActivityShowRetBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index into the mapBindings array, with root at 0.
        sViewsWithIds.put(R.id.ivRet, 1);
    }

    /**
     * It starts at -1, which is non-zero, so the binding reports pending work even before the
     * constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final ImageView ivRet;

    public ActivityShowRetBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        // The 2 is the array size: the root plus ivRet.
        this(b, root, mapBindings(b, root, 2, null, sViewsWithIds));
    }

    private ActivityShowRetBinding(DataBindingComponent b, View root, Object[] bindings) {
        super(b, root, 0);
        ivRet = (ImageView) bindings[1];
        ScrollView svroot = (ScrollView) bindings[0];
        // The root's tag is cleared first, then setRootTag ties the root view to this binding so
        // the binding can be found from the view.
        svroot.setTag(null);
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
        // There are no variables, so any id and value are ignored and every call returns true.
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
