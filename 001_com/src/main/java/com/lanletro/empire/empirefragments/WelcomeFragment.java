/*
 * Shows the welcome screen; its only wired control, the welcome button, forwards a click to the
 * attached WelcomeHandler's onNext. The handler arrives through addHandler, and until one is set,
 * clicks do nothing.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.WelcomeView;

import java.util.ArrayList;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class WelcomeFragment extends AppBaseFragment implements WelcomeView, View.OnClickListener {
    private EditText languageText;
    private WelcomeHandler handler;
    private ArrayList<String> languageList;

    public WelcomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        getResources().getStringArray(R.array.languages);
        rootView.findViewById(R.id.welcome_bt).setOnClickListener(this);
        // Button listener is attached before the presenter is initialized, and clicks before a
        // handler exists are ignored by startClick.
        initializePresenter();
        return rootView;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return WelcomeView.class;
    }

    /**
     * Null check lets the button be tapped safely before addHandler has been called.
     */
    public void startClick() {
        if (handler != null)
            handler.onNext();
    }

    @Override
    public void addHandler(WelcomeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setSelectedLanguage(String language) {
        // the layout has no language field, so languageText stays unset and nothing is shown
        if (languageText != null)
            languageText.setText(language);
    }

    @Override
    public void onClick(View v) {
        // Only the welcome button is dispatched; clicks from any other view are ignored.
        if (v.getId() == R.id.welcome_bt)
            startClick();
    }
}
