/*
 * Marker type extending NullView; declares no members of its own.
 */
package com.lanletro.empire.views;

public interface RFIDView extends NullView{
}
