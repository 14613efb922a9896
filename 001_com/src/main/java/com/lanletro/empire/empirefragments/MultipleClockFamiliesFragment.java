/*
 * Shows a header and an OK button for the multiple clock families case, and hands timing and the
 * OK action to a MultipleClockFamiliesHandler received through addHandlerToView. The lifecycle
 * drives that handler: onResume starts its close timer, onPause stops it, and onDestroy passes
 * this fragment to it. closeFragment publishes a hide event for the main zone, followed by an
 * idle-screen event. removeAllFragments pops the activity's whole back stack.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.MultipleClockFamiliesView;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class MultipleClockFamiliesFragment extends AppBaseFragment implements MultipleClockFamiliesView, View.OnClickListener{

    private static String TAG = "MultiFamilies";

    /**
     * Used without a null check in onResume, onPause, onDestroy and onClick, so addHandlerToView
     * must have run before any of them.
     */
    MultipleClockFamiliesHandler handler;

    private TextView headerText;
    private RelativeLayout okButton;

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return MultipleClockFamiliesView.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.multiple_clock_families_layout, container, false);

        headerText = (TextView) view.findViewById(R.id.header_text);
        okButton = (RelativeLayout)view.findViewById(R.id.button_layout);
        okButton.setOnClickListener(this);
        // The OK button listener is set before presenter setup and the fonts after it. setupFonts
        // needs headerText to be assigned already.
        initializePresenter();

        setupFonts();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.startCloseFragmentTimer();

    }

    @Override
    public void onPause() {
        // The timer is stopped before super.onPause runs.
        handler.stopCloseFragmentTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.onDestroy(MultipleClockFamiliesFragment.this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.button_layout){
            handler.onOkClicked();

        }
    }

    @Override
    public void addHandlerToView(MultipleClockFamiliesHandler handler) {
          this.handler = handler;
    }

    @Override
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        // Unlike the missed-punch screen, a detached or removing fragment here returns before
        // either event, so no idle-screen event is sent.
        if(isDetached() || isRemoving()) return;

        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;

        }

        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        if (fragmentList == null) return;

        FragmentEvent fragmentEvent = new FragmentEvent();
        fragmentEvent.setShow(false);
        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        // The hide event uses the partial-width dimension.
        fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(MultipleClockFamiliesView.class));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            // The idle event is inside the try, so a failed ViewFactory lookup skips both events.
            Log.d(TAG, "IdleScreenEvent");
            IdleScreenEvent event = new IdleScreenEvent();
            event.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }


    public void removeAllFragments() {
        Log.d(TAG,"removeAllFragments");

        // getActivity must not be null here, because its fragment manager is read without a check.
        FragmentManager manager = getActivity().getSupportFragmentManager();

        // pop from the top so every entry is removed while the count shrinks
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; --i) {
            // Since each pop shrinks the count by one, index i is always the current top entry.
            // Example: with 3 entries the loop logs indexes 2, 1 and 0 and pops three times.
            Log.d(TAG,"stack: " + manager.getBackStackEntryAt(i).toString());
            manager.popBackStackImmediate();
        }

    }

    /**
     * Applies the bold typeface from FontUtils to the header text only.
     */
    void setupFonts() {
        Typeface boldFont = FontUtils.getGothamBold(getContext());
        headerText.setTypeface(boldFont);
    }
}
