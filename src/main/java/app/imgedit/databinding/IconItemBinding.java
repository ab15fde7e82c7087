/*
 * Binds one IconModel to a single icon image. setVariable with id 4 stores the model and sets
 * dirty bit 1, invalidateAll sets bit 2, and executeBindings reads and clears the bits under the
 * lock. When either bit is set, it loads the model's img resource into the icon with Glide.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;

import app.imgedit.base.ItemBaseBinding;
import app.imgedit.bean.IconModel;

public class IconItemBinding extends ItemBaseBinding {

    public long mDirtyFlags = -1;
    @NonNull
    public final ImageView ivIcon;

    public IconItemBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root,
                0,
                3);
        // mapBindings returns two tagged views: the root layout at index 0, kept only long enough
        // to clear its tag, and the icon at index 1.
        Object[] bindings = mapBindings(b, root, 2, null, null);
        LinearLayout llroot = (LinearLayout) bindings[0];
        llroot.setTag(null);
        ivIcon = (ImageView) bindings[1];
        ivIcon.setTag(null);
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
        boolean variableSet = true;
        // Any other id is ignored and returns false.
        if (4 == variableId) {
            this.item = (IconModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Unlike the other item bindings, img stays a boxed Integer and is passed to Glide as it
        // is, so a missing model passes null rather than 0.
        Integer img = null;
        IconModel model = (IconModel) this.item;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                img = model.img;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            Glide.with(this.ivIcon).load(img).into(this.ivIcon);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
