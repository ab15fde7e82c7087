package com.valtaza.screenshot;

/**
 * The commands a screen-recording service is sent through ScreenRecordBase.dispatch.
 */
public enum ScreenRecAction {
    SHOW_FLOAT,
    HIDE_FLOAT,
    START_REC,
    STOP_REC,
}
