/*
 * Shows two tappable tiles for a time card: the missed punch count and the total hours worked,
 * shown as hours:minutes. The handler supplies the numbers through setTimeCardInfo, which also
 * attaches the click listeners, so the tiles ignore taps until the first call. A click on either
 * tile is passed to the handler as a request for the missed punch list or the time card. The
 * handler is told when the fragment is destroyed.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ExtendedLeftFragmentView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class ExtendedLeftFragment extends AppBaseFragment implements ExtendedLeftFragmentView,View.OnClickListener{
    private static final String TAG = ExtendedLeftFragment.class.getCanonicalName();
    private TextView textView11;
    private TextView textView12;
    private TextView textView21;
    private TextView textView22;
    private ImageView missedPunchImage;
    private RelativeLayout button1;
    private RelativeLayout button2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.extended_left_fragment, container, false);
        Typeface typefaceNormal = FontUtils.getGothamMedium(getContext());
        textView11 = (TextView) view.findViewById(R.id.text11);
        textView12 = (TextView) view.findViewById(R.id.text12);
        textView21 = (TextView) view.findViewById(R.id.text21);
        textView22 = (TextView) view.findViewById(R.id.text22);
        textView12.setTypeface(typefaceNormal);
        textView22.setTypeface(typefaceNormal);
        missedPunchImage = (ImageView) view.findViewById(R.id.image11);
        button1 = (RelativeLayout) view.findViewById(R.id.button_1);
        button2 = (RelativeLayout) view.findViewById(R.id.button_2);
        Log.d(TAG, "onCreateView");
        initializePresenter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }
    @Override
    public void onDestroy() {
        // Detaches from the handler before the base class tears the fragment down; nothing happens
        // if no handler was attached.
        if(null!=handler){
            handler.onDestroy(this);
        }
        super.onDestroy();

    }
    ExtendedLeftFragmentView.ExtendedLeftFragmentHandler handler;
    @Override
    public void addHandlerToView(ExtendedLeftFragmentView.ExtendedLeftFragmentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setTimeCardInfo(long totalHours, long totalMinutes, long missedPunches) {
        Typeface typefaceNormal = FontUtils.getGothamMedium(getContext());
        textView12.setTypeface(typefaceNormal);
        textView22.setTypeface(typefaceNormal);

        if(missedPunches == 0){
            button1.setTag("Punches");
            button2.setTag("Hours");
            button1.setBackground(getResources().getDrawable(R.drawable.bottom_section));
            textView12.setText(getString(R.string.time_card_missed_punches));
            textView11.setText("" + missedPunches );

            button2.setBackground(getResources().getDrawable((R.drawable.top_section)));
            textView22.setText(getString(R.string.time_card_total_hours));
            String formatedMiniutes = String.format("%02d",totalMinutes);
            textView21.setText(String.valueOf(totalHours) + ":" + formatedMiniutes);
            TypedValue value = new TypedValue();
            // The theme attribute is resolved into value, whose resourceId is then used as the
            // image, so the checkmark follows the current theme.
            resolveAttribute(value, R.attr.missed_checkmark);
            missedPunchImage.setImageResource(value.resourceId);
        }
        else{
            button1.setTag("Punches");
            button2.setTag("Hours");
            button1.setBackground(getResources().getDrawable(R.drawable.bottom_section));
            textView12.setText(getString(R.string.time_card_missed_punches));
            textView11.setText("" + missedPunches );

            button2.setBackground(getResources().getDrawable((R.drawable.top_section)));
            textView22.setText(getString(R.string.time_card_total_hours));
            String formatedMiniutes = String.format("%02d",totalMinutes);
            textView21.setText(String.valueOf(totalHours) + ":" + formatedMiniutes);
            missedPunchImage.setImageResource(R.drawable.missed_punch_circle);
        }

        // Listeners are attached here and not in onCreateView, so taps before the first data
        // arrives do nothing.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return ExtendedLeftFragmentView.class;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.button_1:
                if(null!=handler) {
                    if(button2.getVisibility() == View.VISIBLE && button1.getTag().equals("Punches"))
                        handler.showMissedPunches();
                    else
                        handler.showTimeCard();
                }
                break;
            case R.id.button_2:
                if(null!=handler) {
                    handler.showTimeCard();
                }
                break;
        }
    }
}
