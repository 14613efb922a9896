/*
 * A bare Dialog subclass whose constructor only forwards its context; it adds no behavior.
 */
package com.lanletro.empire.customViews;

import android.app.Dialog;
import android.content.Context;

public class RequestDeviceIDDialog extends Dialog {

    public RequestDeviceIDDialog(Context context) {
        super(context);
    }
}
