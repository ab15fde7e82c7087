/*
 * Binds one CheckModel to a row with an image and a check mark. setVariable with id 5 stores the
 * model and sets dirty bit 1, invalidateAll sets bit 2, and the scheduled executeBindings consumes
 * both bits under the lock before it updates the views. The check mark is visible only when the
 * model is selected, and the image is loaded from the model's resource id through Glide.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;

import app.imgedit.base.ItemBaseBinding;
import app.imgedit.bean.CheckModel;

public class CheckItemBinding extends ItemBaseBinding {

    public long mDirtyFlags = -1;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final ImageView ivImage;

    public CheckItemBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root,
                0,
                4);
        // mapBindings returns three tagged views: the root layout at index 0, the check icon at 1
        // and the image at 2.
        Object[] bindings = mapBindings(b, root, 3, null, null);
        LinearLayout llroot = (LinearLayout) bindings[0];
        // The root layout is only untagged; it is not kept in a field.
        llroot.setTag(null);
        ivCheck = (ImageView) bindings[1];
        ivCheck.setTag(null);
        ivImage = (ImageView) bindings[2];
        ivImage.setTag(null);
        setRootTag(root);
        // Until a model is set, this first pass hides the check mark and loads resource 0.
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
        // Any other id leaves the item alone and returns false.
        if (5 == variableId) {
            this.item = (CheckModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(5);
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
        // The snapshot and the reset happen together, so bits set by a concurrent setVariable are
        // not wiped out after being read.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer img = null;
        boolean selected = false;
        int imgUnboxed = 0;
        CheckModel model = (CheckModel) this.item;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                img = model.img;
                selected = model.selected;
            }
            // safeUnbox turns a null img into 0.
            imgUnboxed = ViewDataBinding.safeUnbox(img);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // INVISIBLE, unlike GONE, keeps the check mark's space, so the row layout does not
            // shift when the selection changes.
            this.ivCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            Glide.with(this.ivImage).load(imgUnboxed).into(this.ivImage);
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
