/*
 * Callback for a tap on an adapter item, with its view and position.
 */
package listener;

import android.view.View;

import baseadapter.BaseItemAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position);
}
