/*
 * Ties a text field to a list Filter. Every edit resets the touch timer of the given
 * OnTouchInterface. After each change, the whole text is lowercased, logged and handed to the
 * Filter.
 */
package com.lanletro.empire.customViews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Filter;

import com.lanletro.empire.interfaces.OnTouchInterface;

public class CustomTextWatcher implements TextWatcher {

    Context context;
    Filter mFilter;
    OnTouchInterface onTouch;
    private final String TAG="RegisterFP";

    public CustomTextWatcher(Context c, Filter filter, OnTouchInterface adapterInterface) {

        context=c;
        mFilter=filter;
        onTouch=adapterInterface;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTouch.resetTouchTimer();
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG, "entered string: "+s.toString().toLowerCase());
        // Filter.filter works asynchronously, so results are published later and a newer query
        // supersedes one still pending.
        mFilter.filter(s.toString().toLowerCase());
    }
}
