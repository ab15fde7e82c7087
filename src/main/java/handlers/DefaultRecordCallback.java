/*
 * Gives permission requests a ready-made callback, a method reference, so callers don't have to
 * build their own.
 */
package handlers;

import com.valtaza.screenshot.ScreenShotEntry;

import screenrec.RecordPermissionCallback;

public class DefaultRecordCallback {

    /**
     * Passes the screen-capture answer to ScreenShotEntry.onPermissionResult.
     */
    public static final RecordPermissionCallback defaultCallback = ScreenShotEntry::onPermissionResult;
}
