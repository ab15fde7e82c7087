/*
 * Common base for these activities; it only passes onCreate(Bundle) on to BaseNoModelActivity.
 */
package flc.ast.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.base.BaseNoModelActivity;

public abstract class BaseAC<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
