/*
 * Presenter for the screen shown when no account is found: its handler reports the device tag and
 * the app's version name, and it can open network selection. Network selection is started as an
 * Activity through an Intent for the class ViewFactory maps ChooseNetworkView to, not through a
 * FragmentEvent. Every path that uses the view checks for null first.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AccountNotDetectedView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;

public class AccountNotDetectedPresenter extends BasePresenter {


    AccountNotDetectedView view;
    AccountNotDetectedView.AccountNotDetectedHandler handler = new AccountNotDetectedView.AccountNotDetectedHandler() {
        @Override
        public void launchNetworkSettings() {

            startNetworkSettingsActivity();
        }

        @Override
        public String getDeviceId() {
            return DeviceDaoController.getInstance().getDeviceTag();
        }

        // Returns an empty string when no view is attached. Otherwise it asks PackageManager for
        // this package's info and propagates its NameNotFoundException to the caller.
        @Override
        public String getSoftwareVersion() throws PackageManager.NameNotFoundException {
            String versionName = "";
            if(view != null){
                versionName = view.getContext().getPackageManager()
                        .getPackageInfo(view.getContext().getPackageName(), 0).versionName;
            }
            return versionName;
        }
    };

    private void startNetworkSettingsActivity(){
        if(view != null){
            // getViewClass resolves the concrete class registered for ChooseNetworkView, and the
            // Intent is aimed at that class.
            Intent i = new Intent(view.getContext(), ViewFactory.INSTANCE.getViewClass(ChooseNetworkView.class));
            view.getContext().startActivity(i);
        }
    }

    @Override
    public Class<? extends BaseView> forView() {
        return AccountNotDetectedView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (AccountNotDetectedView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }
}
