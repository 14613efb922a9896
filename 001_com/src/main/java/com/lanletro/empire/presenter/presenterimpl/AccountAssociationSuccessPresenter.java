/*
 * Presenter for the screen shown after an account is associated: on attach it shows the company
 * name saved in shared preferences. When the user continues, it marks the stored device as having
 * onboard admin PIN setup and then opens the PIN-creation screen for the admin PIN. Navigation
 * publishes a FragmentEvent from the UI thread and is skipped once the handler's onDestroy has
 * cleared the view.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.models.ExistingAccountInfo;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AccountAssociationSuccessView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreatePinView;

public class AccountAssociationSuccessPresenter extends BasePresenter {
    private static final String TAG = AccountAssociationSuccessPresenter.class.getSimpleName();
    private AccountAssociationSuccessView view;
    ExistingAccountInfo existingAccountInfo = null;
    private String deviceId = "";
    
    /**
     * Loads the current Device record, sets its onboard admin PIN flag to true and writes it back
     * through insertOrReplaceDeviceIdInDb. The flag is set to true whatever argument is passed.
     * This relies on getDevice returning a record.
     */
    private void saveOnBoardAdminPinInDb(boolean isSetupComplete) {

        Device device = DeviceDaoController.getInstance().getDevice();
        device.setOnBoardAdminPinSetup(true);

        DeviceDaoController.getInstance().insertOrReplaceDeviceIdInDb(device);

    }
    private AccountAssociationSuccessView.AccountAssociationSuccessHandler handler = new AccountAssociationSuccessView.AccountAssociationSuccessHandler() {
        @Override
        public void onDestroy() {
            view = null;
        }

        @Override
        public void onContinueSelected() {
            // The flag is persisted before navigation starts, so it is saved even if building the
            // next screen fails.
            saveOnBoardAdminPinInDb(true);
            gotoCreateAdminPin();
        }

    };

    @Override
    public Class<? extends BaseView> forView() {
        return AccountAssociationSuccessView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (AccountAssociationSuccessView) view;
        this.view.addHandlerToView(handler);

        if(view!=null){
            // The client name is pushed on the UI thread because setClientName changes the view.
            view.safeRunOnUIThread(new Runnable() {
               @Override
               public void run() {
                   ((AccountAssociationSuccessView)view).setClientName(getClientName());
               }
           });
        }
    }

    private String getClientName() {

        // Reads the "CompanyName" entry from the private "Device" preferences file; when the entry
        // is absent, the result is an empty string.
        SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("Device", Context.MODE_PRIVATE);
        String companyName = preferences.getString("CompanyName", "");
        Log.d(TAG, "companyName");

        return companyName;
    }

    private void gotoCreateAdminPin(){
        // The whole event is built inside the UI-thread runnable; if the view is already gone,
        // nothing is published.
        if(view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {

                    FragmentEvent event = new FragmentEvent();
                    event.setShow(true);
                    // Back navigation is disabled for the PIN screen, unlike the other account
                    // screens, which allow it.
                    event.setAllowBack(false);
                    event.setZone(Zone.Main);
                    int partialWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
                    event.setFragmentSize(partialWidth);
                    try {
                        Bundle arguments = new Bundle();
                        // The argument key is the fully qualified AdminPinType class name and the
                        // value is the constant name "ADMIN_PIN", so the receiving fragment can
                        // map it back with AdminPinType.valueOf.
                        arguments.putString(AdminPinType.class.getName(), AdminPinType.ADMIN_PIN.name());

                        AppBaseFragment fragment = (AppBaseFragment) ViewFactory.INSTANCE.getView(CreatePinView.class);
                        // Arguments are attached before the event is published, so they are
                        // already set on the fragment when it is shown.
                        fragment.setArguments(arguments);

                        event.setFragment(fragment);
                        PresenterFactory.INSTANCE.publishEvent(event);
                    } catch (IllegalAccessException e) {

                        e.printStackTrace();
                    } catch (InstantiationException e) {

                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void run() {

    }
}
