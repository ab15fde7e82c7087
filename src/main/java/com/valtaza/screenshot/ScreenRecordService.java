/*
 * Concrete ScreenRecordBase subclass that adds no members, so all of its behaviour comes from the
 * base class.
 */
package com.valtaza.screenshot;

import screenrec.ScreenRecordBase;

public class ScreenRecordService extends ScreenRecordBase {
}
