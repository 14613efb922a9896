/*
 * Drives the welcome screen. It registers a handler with the view: the handler's next action
 * chooses which screen follows, and its language actions store the chosen language and switch the
 * app locale. Screen changes are not made directly but published as fragment and idle-screen
 * events through the presenter factory, as are progress show and hide events. The view must be
 * attached through addViewToPresenter before any handler call, since every path reads the view or
 * its context.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.listeners.PopupItemSelectedListener;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.popups.ItemSelectorPopup;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.OnboardingUpdateFirmwareView;
import com.lanletro.empire.views.WelcomeView;

import java.util.ArrayList;
import java.util.Locale;

public class WelcomePresenter extends BasePresenter {

    /**
     * Set only by addViewToPresenter; every fragment event and every language save reads its
     * context, so it must be set first.
     */
    WelcomeView view;


    private WelcomeView.WelcomeHandler handler = new WelcomeView.WelcomeHandler() {
        @Override
        public void onNext() {
            // Progress is shown before the network check and hidden after whichever branch runs.
            showProgress();
            // Queries network status before the static isOnline check on the next line is read.
            new NetworkUtilities().getNetworkStatus();
            // Online and linked goes to the idle screen; online and not linked goes to the
            // firmware update screen; offline opens network selection.
            if (NetworkUtilities.isOnline()) {

                boolean isAccountLinked = DeviceDaoController.getInstance().checkIfAccountIsLinked();

                if (isAccountLinked) {
                    Log.d("WelcomePresenter", "account is  linked !!");
                    gotoIdleScreen();
                } else {
                    Log.d("WelcomePresenter", "account is not linked yet");
                    checkForUpdatesFragment();
                }
            } else {
                addChooseNetworkFragment();
            }

            hideProgress();
        }


        @Override
        public void showLanguageOptions(final ArrayList<String> list) {


            // The popup shows the same list that saveLanguage later indexes, so the list order
            // decides which locale a choice gives.
            ItemSelectorPopup langPopUp = new ItemSelectorPopup(view.getContext(), list, new PopupItemSelectedListener() {
                @Override
                public void onItemSelected(final String language, int position) {

                    // The selection is applied on the UI thread, and dropped if no view is
                    // attached.
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setSelectedLanguage(language);
                                saveLanguage(language, list);
                            }
                        });

                    }
                }
            });

            langPopUp.showPopUp();
        }


        @Override
        public void saveLang(String language, ArrayList<String> langList) {
            saveLanguage(language, langList);
        }


    };

    private void showProgress() {
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(progressEvent);
    }

    private void hideProgress() {
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setShow(false);
        PresenterFactory.INSTANCE.publishEvent(progressEvent);
    }


    /**
     * Stores the choice under the LANGUAGE key of the Language preferences, then maps its position
     * in list to a locale: entries 0 to 4 give US English, UK English, Australian English,
     * Canadian French and Spanish. For example, with five entries, choosing the third sets en_AU.
     * A choice equal to none of these leaves the locale as it was but still reapplies the
     * configuration. The list must hold at least as many entries as are compared before a match.
     */
    public void saveLanguage(String toSetLang, ArrayList<String> list) {

        SharedPreferences languagePref = view.getContext().getSharedPreferences("Language", 0);
        SharedPreferences.Editor languagePrefsEditor = languagePref.edit();
        languagePrefsEditor.putString("LANGUAGE", toSetLang);
        // apply writes in the background, so the preference may not be on disk yet when the locale
        // switches below.
        languagePrefsEditor.apply();

        Resources res = view.getContext().getResources();
// Change locale settings in the app.
        Log.d("LOCALE", "language before: " + res.getConfiguration().locale.getLanguage());
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        Log.d("LOCALE", "" + Locale.CANADA_FRENCH);
        // Entries are compared in order, so if two entries are equal the earlier position wins.
        if (list.get(0).equals(toSetLang)) {
            conf.locale = Locale.US;
        } else if (list.get(1).equals(toSetLang)) {
            conf.locale = Locale.UK;
        } else if (list.get(2).equals(toSetLang)) {
            // This Locale is built from a language and country pair.
            conf.locale = new Locale("en", "AU");
        } else if (list.get(3).equals(toSetLang)) {
            conf.locale = Locale.CANADA_FRENCH;
        } else if (list.get(4).equals(toSetLang)) {
            conf.locale = new Locale("es".toLowerCase());
        }


        // Pushes the edited configuration into the app's resources so later lookups use the new
        // locale.
        res.updateConfiguration(conf, dm);

        Log.d("LOCALE", "language after: " + res.getConfiguration().locale.getLanguage());

    }


    /**
     * Publishes a request to show network selection in the main zone at the partial fragment
     * width, with back allowed. If the factory cannot create the view, the error is printed and
     * nothing is published.
     */
    void addChooseNetworkFragment() {
        FragmentEvent fragmentEvent = new FragmentEvent();
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class));
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));

            fragmentEvent.setAllowBack(true);
            fragmentEvent.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as the network screen, for account association.
     */
    public void showAccountAssociationScreen() {
        FragmentEvent fragmentEvent = new FragmentEvent();
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AccountAssociationView.class));
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setAllowBack(true);
            fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same request shape, for the firmware update screen, used when online but no account is
     * linked.
     */
    private void checkForUpdatesFragment() {

        FragmentEvent fragmentEvent = new FragmentEvent();
        try {

            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(OnboardingUpdateFirmwareView.class));
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setAllowBack(true);
            fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));


            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the welcome fragment, then asks for the idle screen with its touch image shown.
     */
    private void gotoIdleScreen() {


        Log.d("welcome", "gotoIdleScreen");
        FragmentEvent fragmentEvent = new FragmentEvent();
        try {

            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(WelcomeView.class));
            fragmentEvent.setShow(false);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));

            fragmentEvent.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }


        // Published even if the hide request failed to build, so the idle screen is still
        // requested.
        IdleScreenEvent idlescreenEvent = new IdleScreenEvent();
        idlescreenEvent.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idlescreenEvent);
    }


    /**
     * Does nothing; work starts from the handler callbacks instead.
     */
    @Override
    public void run() {
    }


    @Override
    public Class<? extends BaseView> forView() {
        return WelcomeView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast assumes the factory passes a WelcomeView; registering the handler here is what
        // makes its callbacks reachable.
        this.view = (WelcomeView) view;
        this.view.addHandler(handler);
    }


}
