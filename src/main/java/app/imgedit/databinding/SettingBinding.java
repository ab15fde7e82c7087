/*
 * Connects a settings screen layout to typed fields without binding any data. A static table maps
 * view ids to slots, and the constructor collects the views into those slots and passes them to
 * the base class. The rebind methods only manage the dirty flag, and executeBindings clears it
 * without touching any view, so this binding never changes a view itself.
 */
package app.imgedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import stark.common.basic.view.container.StkRelativeLayout;

import xun.image.magic.R;

public class SettingBinding extends SettingBaseBinding {
    /**
     * Maps each view id to its index in the array returned by mapBindings, for example
     * R.id.container to slot 2; slot 0 is the tagged root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivSettingBack, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.ivSettingShare, 3);
        sViewsWithIds.put(R.id.ivSettingFeedback, 4);
        sViewsWithIds.put(R.id.ivSettingPraise, 5);
        sViewsWithIds.put(R.id.ivSettingPrivacy, 6);
        sViewsWithIds.put(R.id.ivSettingProtocol, 7);
        sViewsWithIds.put(R.id.ivMineSetting, 8);
        sViewsWithIds.put(R.id.container5, 9);
    }

    public long mDirtyFlags = -1;

    public SettingBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        // Ten slots cover the root plus the nine ids in sViewsWithIds.
        this(b, root, mapBindings(b, root, 10, null, sViewsWithIds));
    }

    private SettingBinding(DataBindingComponent b, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects in that position, so the slot
        // order here must match the table above.
        super(b, root,
                0,
                (StkRelativeLayout) bindings[2],
                (RelativeLayout) bindings[9],
                (ImageView) bindings[8],
                (ImageView) bindings[1],
                (ImageView) bindings[4],
                (ImageView) bindings[5],
                (ImageView) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[3]
        );
        ScrollView llroot = (ScrollView) bindings[0];
        // The root ScrollView is only untagged; it is not stored.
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
        // Returns true for any id and stores nothing; executeBindings reads no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag, so hasPendingBindings becomes false; no view is touched.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A value of 1 is enough to keep hasPendingBindings true until the scheduled pass
            // runs.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
