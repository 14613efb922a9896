/*
 * Extends NullView and adds no members of its own.
 */
package com.lanletro.empire.views;

public interface FingerUSBView extends NullView {

}
