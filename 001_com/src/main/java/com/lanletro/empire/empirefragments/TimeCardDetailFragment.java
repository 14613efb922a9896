/*
 * Shows one workday at a time as a date label above a cover-flow gallery of all the workdays. On
 * each resume the handler supplies the list and the starting position, and a new gallery adapter
 * is built from them. Choosing an item in the gallery comes back through the adapter's callback,
 * which moves the label, the cover flow's selection and scroll, and the adapter's highlighted item
 * to the same index. The back icon hands control to the activity's back handling.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.TimeCardGalleryAdapter;
import com.lanletro.empire.adapters.TimeCardGridAdapter;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TimeCardDetailView;
import com.lanletro.empire.webservices.models.WorkDays;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class TimeCardDetailFragment extends AppBaseFragment implements TimeCardDetailView, View.OnTouchListener {

    /**
     * Set only through addHandlerToView; while it is null, onResume leaves the gallery and label
     * as inflated.
     */
    TimeCardDetailView.TimeCardDetailHandler handler;
    TimeCardGalleryAdapter galleryAdapter;
    TimeCardGridAdapter timeCardGridAdapter;
    private static final String TAG = "TimeCardDetail";
    private View rootView;
    private TextView date_label;
    private ViewPager gallery;
    private FeatureCoverFlow coverFlow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.time_card_detail_fragment, container, false);
        Log.d(TAG, "onCreateView");
        // initView must run first because onResume and setTimeCardForDay write to coverFlow and
        // date_label, which are bound there.
        initView(rootView);
        initializePresenter();
        return rootView;
    }

    private void initView(View rootView) {
        ImageView backFragment = (ImageView) rootView.findViewById(R.id.back);
        coverFlow = (FeatureCoverFlow) rootView.findViewById(R.id.coverflow);
        date_label = (TextView) rootView.findViewById(R.id.date_label);
        backFragment.setOnTouchListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is rebuilt on every resume from the handler's current list and position, so
        // returning to this screen shows whatever selection the handler holds at that moment.
        if (handler != null) {
            List<WorkDays> workDaysList = handler.getWorkdayList();
            int position = handler.getSelectedItemPosition();

            if(workDaysList != null) {
                galleryAdapter = new TimeCardGalleryAdapter(getContext(), workDaysList, position, new TimeCardGalleryAdapter.TimeCardGalleryInterface() {
                    @Override
                    public void onItemSelected(List<WorkDays> workDays, int position) {
                        setTimeCardForDay(workDays, position);
                        coverFlow.setSelection(position);
                        galleryAdapter.setSelectedItem(position);
                        coverFlow.scrollToPosition(position);
                    }
                });
                // The label is filled before the adapter is attached, so position must already be
                // a valid index into workDaysList.
                setTimeCardForDay(workDaysList, position);
                coverFlow.setAdapter(galleryAdapter);
                coverFlow.setSelection(position);
                coverFlow.scrollToPosition(position);
                coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                    @Override
                    public void onScrolledToPosition(int position) {
                        Log.d(TAG, "scrolled to position" + position);
                    }

                    @Override
                    public void onScrolling() {

                    }
                });
            }
        }
    }

    private void setTimeCardForDay(List<WorkDays> workDaysList, int position) {
        // An empty list or an out-of-range position makes get throw IndexOutOfBoundsException;
        // otherwise the in-time string is reformatted as abbreviated weekday then
        // month/day/two-digit year.
        WorkDays workDay = workDaysList.get(position);
        String timeIn = workDay.getInTime();
        String date = DateUtils.getDateInFormat("EEE MM/dd/yy", timeIn);
        date_label.setText(date);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d(TAG, "onTouch");
        // Acting on ACTION_DOWN makes back fire on press rather than release; returning false
        // leaves the event unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.back:
                        getActivity().onBackPressed();
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public void addHandlerToView(TimeCardDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return TimeCardDetailView.class;
    }
}
