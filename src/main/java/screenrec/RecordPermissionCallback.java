package screenrec;

import android.content.Intent;

/**
 * The answer to a screen-capture request: code and data as the system's consent screen returned them.
 */
public interface RecordPermissionCallback {

    void onPermissionResult(boolean result, Integer code, Intent data);
}
