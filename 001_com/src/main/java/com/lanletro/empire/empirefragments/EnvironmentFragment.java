/*
 * Android fragment screen for choosing the backend environment (QA, production or smoke), the
 * product type and the region. Each button reports a press through the single onTouch, which
 * forwards it to the EnvironmentHandler given in addHandlerToView. The choice then moves through a
 * chain of dialogs: showProductTypeDialog, then showRegionDialog, then the confirmation in
 * showDialog. Confirming calls handler.setEnvironment with all three values. setCurrentEnvironment
 * reads the handler's current environment and region into the label, so the label stays empty
 * unless a handler is present when onCreateView runs it.
 */
package com.lanletro.empire.empirefragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.customViews.CustomDialog;
import com.lanletro.empire.customViews.CustomDialogListener;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.HideBottomBarEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EnvironmentView;
import com.lanletro.empire.views.QCMenuView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements EnvironmentView so the handler can drive it, and View.OnTouchListener so every button
 * on the screen shares one touch callback.
 */
@SuppressWarnings("ALL")
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class EnvironmentFragment extends AppBaseFragment implements EnvironmentView, View.OnTouchListener {

    private static final String TAG = "Environment";
    private TextView mCurrentUrl;
    private RelativeLayout mQABt;
    private RelativeLayout mProdBt;
    /**
     * Set only through addHandlerToView; every use in this class checks it for null first, because
     * touches or dialogs can fire before it is attached.
     */
    EnvironmentHandler handler;
    /**
     * Kept, with productTypeDialog below, so that onDestroy can cancel a picker that is still
     * open.
     */
    private AlertDialog regionDialog;
    private AlertDialog productTypeDialog;
    private ImageView mBack;
    private LinearLayout mSignOut;
    private TextView mheaderTitle;
    private TextView mSignoutBtText;
    /**
     * Holds the most recent confirmation dialog; each showDialog call replaces it, and its button
     * callbacks dismiss whatever this field holds at that moment.
     */
    private  CustomDialog dialog;
    private TextView mQAText;
    private TextView mProdText;
    private Activity activity;
    private TextView mManage1;
    private TextView mManage2;
    private RelativeLayout smoke;

    /**
     * Logs the attach and keeps the host activity in a field; the other methods still call
     * getActivity() for their work.
     */
    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.environment, container, false);

        mQABt = (RelativeLayout) viewGroup.findViewById(R.id.qa);
        mProdBt = (RelativeLayout) viewGroup.findViewById(R.id.production);
        mCurrentUrl = (TextView) viewGroup.findViewById(R.id.current_base_url);
        mBack = (ImageView) viewGroup.findViewById(R.id.back);
        mSignOut = (LinearLayout) viewGroup.findViewById(R.id.signout_layout);
        mheaderTitle = (TextView) viewGroup.findViewById(R.id.header_text);
        mSignoutBtText = (TextView) viewGroup.findViewById(R.id.sign_out_text);
        mQAText = (TextView) viewGroup.findViewById(R.id.qa_txt);
        mProdText = (TextView) viewGroup.findViewById(R.id.production_txt);
        mManage1 = (TextView) viewGroup.findViewById(R.id.manage1);
        mManage2 = (TextView) viewGroup.findViewById(R.id.manage2);
        smoke = (RelativeLayout) viewGroup.findViewById(R.id.smoke);
        // The sync button is held only locally; it is forced visible here and wired to the same
        // touch listener as the other buttons.
        RelativeLayout syncBtn = (RelativeLayout) viewGroup.findViewById(R.id.sync_fp_button);
        // Touch listeners are used instead of click listeners, so onTouch reacts as soon as the
        // finger goes down, not on release.
        smoke.setOnTouchListener(this);
        mQABt.setOnTouchListener(this);
        mProdBt.setOnTouchListener(this);
        mBack.setOnTouchListener(this);
        mSignOut.setOnTouchListener(this);
        syncBtn.setVisibility(View.VISIBLE);
        syncBtn.setOnTouchListener(this);
        // The presenter is initialized before setCurrentEnvironment reads the handler, and
        // setFonts runs last because it needs every view found above.
        initializePresenter();
        setCurrentEnvironment();
        setFonts();
        return viewGroup;
    }

    /**
     * Returns early if either fine or coarse location is already granted; otherwise it asks for
     * both at once with request code 1, so the answer arrives in the fragment's permission result
     * callback.
     */
    private void requestAppPermissions() {

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("DB", "PERMISSION GRANTED");
            return;
        }

        requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);

    }

    /**
     * Cancels and clears any picker dialogs, dismisses the confirmation dialog and tells the
     * handler, so nothing keeps showing or acting once the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(regionDialog!=null){
            regionDialog.cancel();
            regionDialog = null;
        }
        if(productTypeDialog!=null){
            productTypeDialog.cancel();
            productTypeDialog = null;
        }
        if(dialog!=null){
            dialog.dismiss();
        }

        if(handler!=null){
            handler.onDestroy();
        }
    }

    /**
     * Gives the handler the host activity; this can be null while the fragment is detached.
     */
    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    /**
     * Uses bold for the header and sign-out text, book for the current-environment label and the
     * QA and production options, and medium for the two "manage" labels.
     */
    private void setFonts(){
        Typeface gothamBook = FontUtils.getGothamBook(getContext());
        Typeface gothamBold = FontUtils.getGothamBold(getContext());
        Typeface gothamMedium = FontUtils.getGothamMedium(getContext());
        mheaderTitle.setTypeface(gothamBold);
        mSignoutBtText.setTypeface(gothamBold);
        mCurrentUrl.setTypeface(gothamBook);
        mQAText.setTypeface(gothamBook);
        mProdText.setTypeface(gothamBook);
        mManage1.setTypeface(gothamMedium);
        mManage2.setTypeface(gothamMedium);
    }


    /**
     * Stores the handler that receives every button action and supplies the current environment
     * and region.
     */
    @Override
    public void addHandlerToView(EnvironmentHandler handler) {
        this.handler = handler;
    }



    /**
     * Last step of the selection chain. It shows a yes/cancel confirmation, and only the yes
     * button applies the chosen environment, region value and product type through the handler.
     */
    public void showDialog(final Constants.ENVIRONMENT environment, final int regionItem, final Constants.PRODUCT_TYPE productType){
        Log.d(TAG, "showDialog environment:"+ environment.name()+ " region item : "+ regionItem);
        dialog = new CustomDialog(getContext(), new CustomDialogListener() {
            @Override
            public void onDialogBtn1Clicked(String text) {
                // If no handler is attached, yes does nothing and the dialog stays open.
                if(handler!=null) {
                    handler.setEnvironment(environment, regionItem, productType);
                    Log.d(TAG, "language: " + Locale.getDefault().getDisplayLanguage());

                    if(dialog!=null)
                        dialog.dismiss();
                }
            }

            @Override
            public void onDialogBtn2Clicked(String text) {
                if(dialog!=null)
                    dialog.dismiss();
            }

            @Override
            public void onDialogBtn3Clicked(Object object) {

            }

            @Override
            public void onDialogCancelClicked() {

            }
        });
        String regionName;
        // The int is matched against each region's value; any value other than US or UK falls
        // through to CANADA, so the name shown is "US", "UK" or "CANADA".
        if(regionItem == Constants.REGION.US.getRegionValue()){
            regionName  = Constants.REGION.US.name();
        } else if(regionItem == Constants.REGION.UK.getRegionValue()){
            regionName  = Constants.REGION.UK.name();
        } else{
            regionName  = Constants.REGION.CANADA.name();
        }

        // One TypedValue is reused: each resolveAttribute call overwrites resourceId, so each
        // drawable must be read right after its own attribute is resolved.
        TypedValue outResource = new TypedValue();
        // Only the first button layout, the subtitle and the icon are shown; the title, second
        // subtitle, progress bar, date layout and cancel layout are hidden.
        dialog.setLayout1Visibility(true);
        dialog.setLayout2Visibility(false);
        dialog.setTitleVisibility(false);

        dialog.setSubTitleVisibility(true);
        dialog.setSubTitle2Visibility(false);
        dialog.setIconVisibility(true);
        dialog.setProgressBarVisibility(false);
        dialog.setDateLayoutVisibility(false);
        resolveAttribute(outResource,R.attr.yes_btn);
        dialog.setBtn1(getResources().getDrawable(outResource.resourceId));
        resolveAttribute(outResource,R.attr.cancel_btn);
        dialog.setBtn2(getResources().getDrawable(outResource.resourceId));
        resolveAttribute(outResource,R.attr.ok_btn);
        dialog.setBtn3(getResources().getDrawable(outResource.resourceId));
        dialog.showCancelLayout(false);
        dialog.setIcon(getResources().getDrawable(R.drawable.failed_icon));
        // Underscores become spaces for display, for example CLOUD_PUNCH becomes "CLOUD PUNCH".
        String productName = productType.name().replace("_", " ");
        String sub1Str = "<b>"+productName+" "+ regionName+ " "+environment+"</b> ";
        SpannableString styledString1 = new SpannableString("Are you sure you want to change to a " +regionName+ " " + environment+ " account");
        styledString1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),38,40,0);
        // The subtitle joins product, region and environment, for example "Are you sure you want
        // to change to a CITADEL UK ..." followed by the environment's string form and "account".
        dialog.setSubTitle("Are you sure you want to change to a " + Html.fromHtml(sub1Str)+ " account");
        dialog.showDialog();
    }

    /**
     * Builds the label from a region prefix plus a string resource chosen by environment. Any
     * region other than US or UK is shown as CANADA. An environment outside the three handled
     * leaves the label unchanged, and a null handler leaves it untouched.
     */
    @Override
    public void setCurrentEnvironment() {
        if(handler!=null){
            Constants.ENVIRONMENT environment = handler.getEnvironment();

            Constants.REGION region = handler.getRegion();

            Log.d(TAG, "region:"+region.name()+" environment: "+ environment.name());
            if(environment == Constants.ENVIRONMENT.PRODUCTION ) {
                if(region == Constants.REGION.US)
                    mCurrentUrl.setText("US REGION "+getString(R.string.prod_account));
                else if(region == Constants.REGION.UK)
                    mCurrentUrl.setText("UK REGION "+getString(R.string.prod_account));
                else{
                    mCurrentUrl.setText("CANADA REGION "+getString(R.string.prod_account));
                }
            }
            else if(environment == Constants.ENVIRONMENT.QA){
                if(region == Constants.REGION.US)
                    mCurrentUrl.setText("US REGION "+getString(R.string.qa_account));
                else if(region == Constants.REGION.UK)
                    mCurrentUrl.setText("UK REGION "+getString(R.string.qa_account));
                else{
                    mCurrentUrl.setText("CANADA REGION "+getString(R.string.qa_account));
                }
            }
            else if(environment == Constants.ENVIRONMENT.SMOKE){
                if(region == Constants.REGION.US)
                    mCurrentUrl.setText("US REGION "+getString(R.string.smoke_account));
                else if(region == Constants.REGION.UK)
                    mCurrentUrl.setText("UK REGION "+getString(R.string.smoke_account));
                else{
                    mCurrentUrl.setText("CANADA REGION "+getString(R.string.smoke_account));
                }
            }


        }
    }

    /**
     * CITADEL offers US, UK and CANADA; every other product type offers only US. List position
     * maps to region in that same order, so for non-CITADEL products only index 0 can be chosen.
     */
    public void showRegionDialog(final Constants.ENVIRONMENT environment, final Constants.PRODUCT_TYPE productType) {
        CharSequence[] charSequence = null;
        // Compares enum names as strings, which gives the same result as comparing the constants
        // themselves.
        if(productType.name().equals(Constants.PRODUCT_TYPE.CITADEL.name())){
            List<String> regions = Arrays.asList(Constants.REGION.US.name(),Constants.REGION.UK.name(),Constants.REGION.CANADA.name());
            charSequence = regions.toArray(new CharSequence[regions.size()]);
        } else{
            List<String> regions = Arrays.asList(Constants.REGION.US.name());
            charSequence = regions.toArray(new CharSequence[regions.size()]);
        }
        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setTitle(R.string.choose_region_title).setItems(charSequence, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Log.d(TAG, "item selected:"+item);
                    // The index follows the order of the list built above: 0 is US, 1 is UK, 2 is
                    // CANADA. Each one opens the confirmation with that region's value.
                    switch (item){
                        case 0:
                            Log.d(TAG, "item selected:"+Constants.REGION.US.name());
                            showDialog(environment, Constants.REGION.US.getRegionValue(), productType);
                            break;
                        case 1:
                            Log.d(TAG, "item selected:"+Constants.REGION.UK.name());
                            showDialog(environment, Constants.REGION.UK.getRegionValue(), productType);
                            break;
                            case 2:
                                Log.d(TAG, "item selected:"+Constants.REGION.CANADA.name());
                                showDialog(environment, Constants.REGION.CANADA.getRegionValue(), productType);
                                break;
                    }

                }
            })
                .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    // Cancel closes the picker without starting the next step.
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        // Stored so that onDestroy can cancel the picker if the fragment is destroyed while it is
        // open.
        regionDialog = builder.create();
        regionDialog.show();
    }

    /**
     * Asks whether to hide the bottom bar. The OK label sits on the negative button and publishes
     * a HideBottomBarEvent through PresenterFactory; the positive button is labelled cancel and
     * only dismisses.
     */
    @Override
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to hide the bottom bar? ");

        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                HideBottomBarEvent event = new HideBottomBarEvent();
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        });

        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    @Override
    public void showProductTypeDialog(final Constants.ENVIRONMENT environment) {
        CharSequence[] charSequence = null;

            List<String> types = Arrays.asList(Constants.PRODUCT_TYPE.CITADEL.name(), Constants.PRODUCT_TYPE.CLOUD_PUNCH.name().replace("_", " "));
            charSequence = types.toArray(new CharSequence[types.size()]);

        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setTitle(R.string.choose_product_type_title).setItems(charSequence, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Log.d(TAG, "item selected:"+item);
                // Index 0 is CITADEL and 1 is CLOUD_PUNCH, matching the order of the list above;
                // the display text with a space is not parsed back, because the enum is passed
                // directly.
                switch (item){
                    case 0:
                        Log.d(TAG, "item selected:"+Constants.PRODUCT_TYPE.CITADEL.name());
                        showRegionDialog(environment, Constants.PRODUCT_TYPE.CITADEL);
                        break;
                    case 1:
                        Log.d(TAG, "item selected:"+Constants.PRODUCT_TYPE.CLOUD_PUNCH);
                        showRegionDialog(environment, Constants.PRODUCT_TYPE.CLOUD_PUNCH);
                        break;
                }

            }
        })
                .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        // Kept in a field so onDestroy can cancel it.
        productTypeDialog = builder.create();
        productTypeDialog.show();
    }

    /**
     * Asks the host, through an event, to replace this screen with the menu view. It stops early
     * if the fragment is detached or being removed, has no activity, or the fragment manager
     * reports a null fragment list.
     */
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        if (isDetached() || isRemoving())
            return;
        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }
        if (null == getActivity().getSupportFragmentManager().getFragments()) {
            return;
        }

        // close this fragment and show the menu view
        FragmentEvent fragmentEvent = new FragmentEvent();
        fragmentEvent.setShow(false);
        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        // The event asks for a hidden, back-enabled change in the Main zone, sized to the full
        // fragment width dimension.
        fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        try {
            // ViewFactory creates the menu view reflectively. If creation throws an access or
            // instantiation error, the stack trace is printed and no event is published.
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(QCMenuView.class));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (java.lang.IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return EnvironmentView.class;
    }

    /**
     * Relaunches the current screen by finishing the activity and starting a new one with the same
     * intent that created it.
     */
    private void restartActivity(){
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d(TAG, "onTouch");
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()){
                    case R.id.smoke:
                        if(handler!=null){
                            handler.onSmokeSelected();
                        }
                        break;

                    case R.id.production:
                        if(handler!=null){
                            handler.onProdSelected();
                        }
                        break;
                    case R.id.qa:
                        if(handler!=null){
                            handler.onQASelected();
                        }
                        break;
                    case R.id.back:
                        // The handler is notified before the activity performs its own back
                        // navigation; with no handler, back does nothing.
                        if(handler!=null){
                            handler.onBackPressed();
                            getActivity().onBackPressed();
                        }
                        break;

                    case R.id.sync_fp_button:
                        if(handler!=null){
                            handler.syncFingerprints();
                        }
                        break;

                    // Sign-out needs no handler. It recreates the host activity and then asks to
                    // return to the menu view.
                    case R.id.signout_layout:
                        Log.d(TAG, "signout_layout");
                        getActivity().recreate();
                        closeFragment();
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }
}
