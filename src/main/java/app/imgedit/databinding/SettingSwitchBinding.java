/*
 * Binds a small layout with a back icon, a container and a switch icon to fields of its base
 * class, with no data variables. The constructor fills a four-slot array from the id table and
 * passes the views on, and the rebind methods only set and clear mDirtyFlags.
 */
package app.imgedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import xun.image.magic.R;

public class SettingSwitchBinding extends PersonalityBinding {

    /**
     * Slots 1 to 3 come from these ids; slot 0 is the tagged root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivSettingBack, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.ivSettingSwitch, 3);
    }

    public long mDirtyFlags = -1;

    public SettingSwitchBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 4, null, sViewsWithIds));
    }

    private SettingSwitchBinding(DataBindingComponent b, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not the slot order: container (slot
        // 2), back (slot 1), switch (slot 3).
        super(b, root,
                0,
                (RelativeLayout) bindings[2],
                (ImageView) bindings[1],
                (ImageView) bindings[3]
        );
        LinearLayout llroot = (LinearLayout) bindings[0];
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
        // Accepts any id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so clearing the flag ends the pending state.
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
