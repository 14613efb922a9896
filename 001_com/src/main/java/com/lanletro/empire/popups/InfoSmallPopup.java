/*
 * Shows a small, non-focusable popup from the info_layout layout, with a header text and an image
 * that callers set through setHeader and setImage. showPopUp places it at a fixed offset from the
 * screen rectangle that locateView computes for the inflated view.
 */
package com.lanletro.empire.popups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletro.empire.R;

public class InfoSmallPopup extends PopupWindow {

    private final View view;
    private final Context ctx;
    private final ImageView imageView;
    private final TextView headerText;

    private final View rootView;

    public InfoSmallPopup(Context ctx) {
        this.ctx = ctx;
        LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.info_layout, null, false);

        headerText = ((TextView) view.findViewById(R.id.text));
        imageView = ((ImageView) view.findViewById(R.id.image));
        // Captured before the view has a parent, so this is the inflated view itself.
        rootView = view.getRootView();
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setSystemUiVisibility(View.GONE);
        rootView.setSystemUiVisibility(View.GONE);

        // Not focusable, so the popup does not take key input away from the activity beneath it.
        this.setFocusable(false);

        this.setContentView(view);
    }

    /**
     * Get rect for given view. Used for positioning poup windows
     *
     * @param v View
     * @return Rect
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    public void setHeader(int resource) {
        headerText.setText(ctx.getText(resource));
    }

    public void setImage(int resource) {
        imageView.setImageResource(resource);
    }

    public void showPopUp() {
        setFocusable(false);
        // Outside touches are enabled and a background is set on the next lines, so a touch
        // outside the window reaches the popup and dismisses it.
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        Rect parentLoc = locateView(rootView);
        View anchor = ((Activity) ctx).getWindow().getDecorView();
        // The context must be an Activity. If the content's left edge is at 100 and its bottom at
        // 130, the popup's top-left corner is placed at (320, 140) from the decor view's top-left.
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, parentLoc.left + 220, parentLoc.bottom + 10);
    }
}
