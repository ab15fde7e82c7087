// Stand-in for the androidx data-binding adapters' TextViewBindingAdapter: the setText adapter
// the generated bindings call.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        // Setting an equal text again would move the cursor and fire watchers for nothing.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
