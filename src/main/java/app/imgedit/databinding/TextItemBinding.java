/*
 * Binds one TextItemModel to a row with a check mark, an image and a text label. setVariable with
 * id 1 stores the model and sets dirty bit 1, invalidateAll sets bit 2, and the scheduled
 * executeBindings takes and clears the bits under the lock. It then shows the check mark for a
 * selected model, loads the img resource into the image with Glide and puts the name on the label.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bumptech.glide.Glide;

import app.imgedit.base.ItemBaseBinding;
import app.imgedit.bean.TextItemModel;

import flc.ast.view.TypefaceTextView;

public class TextItemBinding extends ItemBaseBinding {

    public long mDirtyFlags = -1;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final TypefaceTextView txtLabel;

    public TextItemBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root,
                0,
                1);
        // mapBindings returns four tagged views: the root at index 0, the check mark at 1, the
        // image at 2 and the label at 3.
        Object[] bindings = mapBindings(b, root, 4, null, null);
        LinearLayout llroot = (LinearLayout) bindings[0];
        llroot.setTag(null);
        ivCheck = (ImageView) bindings[1];
        ivCheck.setTag(null);
        ivImage = (ImageView) bindings[2];
        ivImage.setTag(null);
        txtLabel = (TypefaceTextView) bindings[3];
        txtLabel.setTag(null);
        setRootTag(root);
        // The first pass, before any model is set, hides the check mark, loads resource 0 and sets
        // a null label text.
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
        // Any other id is left untouched and returns false.
        if (1 == variableId) {
            this.item = (TextItemModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(1);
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
        // Copying and resetting as one step under the lock means a bit set in the meantime waits
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = false;
        // Starts at 0, so a null model loads resource 0; unlike the other item bindings, no
        // safeUnbox call is made here.
        int img = 0;
        String name = null;
        TextItemModel model = (TextItemModel) this.item;
        // Mask 0x3 is 1 after setVariable and 2 after invalidateAll, and either value refreshes
        // all three views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                selected = model.selected;
                img = model.img;
                name = model.name;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            Glide.with(this.ivImage).load(img).into(this.ivImage);
            // TextViewBindingAdapter.setText returns without setting anything when the new text
            // has the same contents as the current text.
            TextViewBindingAdapter.setText(this.txtLabel, name);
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
