/*
 * Builds a popup from the no_dismiss_popup layout and fills it according to the runtime type of
 * the object passed in. A network-information object shows two label/value rows. A
 * connection-error object hides both the text rows and the image. A settings-info object shows the
 * image and starts its frame animation. The animation reference is state shared between the
 * constructor, which starts it, and dismiss, which stops it. showPopUp places the window at an
 * offset from the rectangle locateView computes, and hidePopUp clears the background before
 * dismissing.
 */
package com.lanletro.empire.popups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.models.NetworkConnectionError;
import com.lanletro.empire.models.NetworkInformation;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.webservices.models.NetworkSettingsInfo;

public class EmpireSmallPopupWindow extends PopupWindow {

    private final View view;
    private final Context ctx;
    private final ImageView mImage;

    private final RelativeLayout mTextLayouts;
    private final View rootView;
    private TextView mTitle;
    private RelativeLayout noDismissPopupLayout;
    private RelativeLayout errorSectionLayout;
    private TextView subTitle1;
    private TextView subText1;
    private TextView subTitle2;
    private TextView subText2;
    private ImageView closeErrorPageImage;
    private TextView errorTitle;
    private TextView errorTitleReason;
    private TextView errorDescription;
    /**
     * Set only in the NetworkSettingsInfo branch and left null for every other data type, which is
     * why dismiss checks it before stopping.
     */
    private AnimationDrawable animation;

    public EmpireSmallPopupWindow(Context ctx, Object dataObject) {
        this.ctx = ctx;
        LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.no_dismiss_popup, null, false);
        mTitle = ((TextView) view.findViewById(R.id.title));
        mTextLayouts = ((RelativeLayout) view.findViewById(R.id.textLayouts));
        mImage = ((ImageView) view.findViewById(R.id.image));
        // The view has no parent yet, so getRootView returns the inflated view itself, and
        // showPopUp later measures this same view.
        rootView = view.getRootView();


        this.noDismissPopupLayout = (RelativeLayout) view.findViewById(R.id.noDismissPopupId);
        this.errorSectionLayout = (RelativeLayout) view.findViewById(R.id.textLayoutsError);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setSystemUiVisibility(View.GONE);
        rootView.setSystemUiVisibility(View.GONE);

        // The content is attached before the type checks, so the branches below only change the
        // visibility and text of views already in the window.
        this.setContentView(view);


        /*Configure popup when showing Network Information*/
        if (dataObject instanceof NetworkInformation) {
            mTextLayouts.setVisibility(View.VISIBLE);
            mImage.setVisibility(View.GONE);
            errorSectionLayout.setVisibility(View.GONE);

            NetworkInformation networkInformation = (NetworkInformation) dataObject;

            mTitle.setTypeface(FontUtils.getGothamBold(ctx));

            subTitle1 = ((TextView) view.findViewById(R.id.subTitle1));
            subTitle1.setTypeface(FontUtils.getGothamBold(ctx));
            subText1 = ((TextView) view.findViewById(R.id.subText1));
            subTitle2 = ((TextView) view.findViewById(R.id.subTitle2));
            subText2 = ((TextView) view.findViewById(R.id.subText2));
            // setTitle also resets the title's margins, so it must run after mTitle has been found
            // above.
            setTitle(R.string.network_information);
            subTitle1.setText(ctx.getString(R.string.mac_adrress));
            Log.d("POPUP","mac: "+networkInformation.getMacAddress());
            subText1.setText(networkInformation.getMacAddress());
            subTitle2.setText(ctx.getString(R.string.ip_address));
            subTitle2.setTypeface(FontUtils.getGothamBold(ctx));
            subText2.setText(networkInformation.getIpAddress());
            subTitle2.setVisibility(View.VISIBLE);
            subText2.setVisibility(View.VISIBLE);
        }

        /*Configure the popup when network connection error*/
        if (dataObject instanceof NetworkConnectionError) {
            mTextLayouts.setVisibility(View.GONE);
            mImage.setVisibility(View.GONE);
        }

        /*Configure the popup when network settings information is displayed*/
        if (dataObject instanceof NetworkSettingsInfo) {
            mTextLayouts.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);
            NetworkSettingsInfo networkSettingsInfo = (NetworkSettingsInfo) dataObject;
            setTitle(R.string.network_settings_info_title);
            // Casts the image's background, so the layout must give the image an AnimationDrawable
            // background or this throws ClassCastException. The started animation keeps running
            // until dismiss.
            animation = (AnimationDrawable) mImage.getBackground();
            animation.start();
        }
    }

    /**
     * Get rect for given view. Used for positioning poup windows
     *
     * @param v View
     * @return Rect
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        // Returns null for a null view or when the location lookup throws NullPointerException, so
        // callers get either null or a full rectangle.
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        // Example: a 200x80 view whose top-left corner is at screen position (100, 50) gives left
        // 100, top 50, right 300 and bottom 130.
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * hides view
     */
    @Override
    public void dismiss() {
        // The window is dismissed first. Then the animation, if one was started, is stopped so it
        // does not keep running on a hidden image.
        super.dismiss();
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * Removes the content view from its parent and re-adds it at index 0, which makes it the first
     * child drawn so that its siblings draw over it. Does nothing while the view has no parent.
     */
    public void sendViewToBack() {
        final View child = view;
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            Log.i("popup", "sending view to back");
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    /**
     * Set the popup's image
     *
     * @param imageResource Resource pointing to image
     */
    private void setImage(int imageResource) {
        mImage.setImageResource(imageResource);
    }

    /**
     * Set the popup's title
     *
     * @param textResource Resource pointing to string
     */
    public void setTitle(int textResource) {

        mTitle.setText(ctx.getText(textResource));
        // The cast requires the title's parent layout to supply margin-capable parameters. The
        // margins are 40, 30, 40 and 0 pixels for left, top, right and bottom.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mTitle.getLayoutParams();
        marginParams.setMargins(40, 30, 40, 0);
    }

    /**
     * displays the popup near the root view
     */
    public void showPopUp() {
        setBackgroundDrawable(new BitmapDrawable());
        Rect parentLoc = locateView(rootView);
        // The context must be an Activity for this cast. With the example rectangle above, the
        // popup's top-left corner goes to x 100 + 192 = 292 and y 130 + 10 = 140 from the decor
        // view's top-left.
        showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, parentLoc.left + 192, parentLoc.bottom + 10);
    }

    public void hidePopUp() {
        Log.d("Error","************ ERROR -> We are in Hide");
        // The background is cleared before dismissing, and dismiss then also stops any running
        // animation.
        setBackgroundDrawable(null);
        dismiss();
    }
}
