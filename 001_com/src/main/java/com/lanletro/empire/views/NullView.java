/*
 * Adds nothing to BaseView; RFIDView and WebServiceView extend it as marker types.
 */
package com.lanletro.empire.views;

public interface NullView extends BaseView {
}
