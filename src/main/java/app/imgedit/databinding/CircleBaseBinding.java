/*
 * Abstract binding base that holds the circle layout view and the ColorModel a subclass binds into
 * it, passing the local field count on to ViewDataBinding.
 */
package app.imgedit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.imgedit.bean.ColorModel;

import stark.common.basic.view.CircleRelativeLayout;

public abstract class CircleBaseBinding extends ViewDataBinding {

  public final CircleRelativeLayout circleLayout;
    public ColorModel colorInfo;

    public CircleBaseBinding(Object b, View root, int localFieldCount, CircleRelativeLayout circleLayout) {
        super(b, root, localFieldCount);
        this.circleLayout = circleLayout;
  }
}
