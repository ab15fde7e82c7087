package app.imgedit.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the list item bindings: item is the model that setVariable hands in.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {

    public Object item;

    public ItemBaseBinding(Object b, View root, int localFieldCount, int itemType) {
        super(b, root, localFieldCount);
    }
}
