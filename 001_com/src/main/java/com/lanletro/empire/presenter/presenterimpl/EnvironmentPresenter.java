/*
 * Lets an operator point the device at a QA, production or smoke back end. Picking an environment
 * makes the view show a product-type dialog. setEnvironment then wipes local data, stores a Device
 * whose base address and region are chosen from product type, environment and region, sets the
 * locale and publishes a theme update. getEnvironment works the other way, matching the stored
 * address against the same URL fields to report the current choice. Those fields are filled when
 * the object is built and reassigned in run according to AppUtils.isCitadelApp. A separate path
 * resends all stored fingerprint templates after a delay.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.adapters.LocaleManager;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.events.DeleteAllFingerprintsEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.SyncTemplatesEvent;
import com.lanletro.empire.events.SyncTemplatesResponseEvent;
import com.lanletro.empire.events.UpdateProductThemeEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.AppUtils;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EnvironmentView;

import java.util.ArrayList;

public class EnvironmentPresenter extends BasePresenter {
    /**
     * Cleared by the handler's onDestroy; some handler methods check it before use.
     */
    EnvironmentView view;
    private static final String TAG = "Environment";
    /**
     * Three groups of base addresses (default, UK and CP) used both to pick an address in
     * setCurrentRegion and to recognise it in getEnvironment, so changing one value affects both
     * directions.
     */
    private String QA_URL = "https://clocka-qa.example:";
    private String PROD_URL = "https://clocka.example:";

    private String SMOKE_URL = "https://clocka-smoke.example:";

    private String QA_UK_URL = "https://clocka-qa-uk.example:";
    private String PROD_UK_URL = "https://clocka-uk.example:";
    private String SMOKE_UK_URL = "https://clocka-smoke-uk.example:";

    private String QA_URL_CP = "https://clockb-qa.example:";
    private String PROD_URL_CP = "https://clockb.example:";
    private String SMOKE_URL_CP = "https://clockb-smoke.example:";



    @Override
    public Class<? extends BaseView> forView() {
        return EnvironmentView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (EnvironmentView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        // Sync responses are subscribed only so they can be logged.
        events.add(SyncTemplatesResponseEvent.class);
        return events;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        // With no view attached, every event, including the ones the base class handled, stops
        // here.
        if (view == null)
            return;
        if (event instanceof SyncTemplatesResponseEvent) {
            Log.d(TAG, "SyncTemplatesResponseEvent");
        }
    }

    @Override
    public void run() {
        // A Citadel app reassigns the default and UK groups; any other app reassigns only the CP
        // group, with the same strings as the field initializers.
        if (AppUtils.isCitadelApp()) {
            setUrl();
            setUKUrl();
        } else {
            setUrl_CP();
        }
    }

    private void setUrl_CP() {
        QA_URL =  "https://clockb-qa.example:";
        PROD_URL =  "https://clockb.example:";
        SMOKE_URL =  "https://clockb-smoke.example:";
    }

    private void setUrl() {
        QA_URL = "https://clocka-qa.example:";
        PROD_URL = "https://clocka.example:";

        SMOKE_URL = "https://clocka-smoke.example:";
    }

    private void setUKUrl() {
        QA_UK_URL = "https://clocka-qa-uk.example:";
        PROD_UK_URL = "https://clocka-uk.example:";
        SMOKE_UK_URL = "https://clocka-smoke-uk.example:";
    }

    EnvironmentView.EnvironmentHandler handler = new EnvironmentView.EnvironmentHandler() {
        @Override
        public void onBackPressed() {

        }

        @Override
        public void onDestroy() {
            view = null;
        }

        // Each environment button opens the product-type dialog for its environment on the UI
        // thread; only this one checks for a detached view.
        @Override
        public void onQASelected() {
            if (view != null)
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showProductTypeDialog(Constants.ENVIRONMENT.QA);
                    }
                });
        }

        @Override
        public void onProdSelected() {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showProductTypeDialog(Constants.ENVIRONMENT.PRODUCTION);
                }
            });


        }

        @Override
        public void onSmokeSelected() {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showProductTypeDialog(Constants.ENVIRONMENT.SMOKE);
                }
            });
        }

        @Override
        public Constants.ENVIRONMENT getEnvironment() {
            // Maps the stored address back to an environment, for example an address equal to
            // PROD_UK_URL gives PRODUCTION. No device, no address or an address matching nothing
            // gives QA. The UK QA address is not in the first test and reaches QA through that
            // fallback.
            Device device = DeviceDaoController.getInstance().getDevice();
            if (device != null) {
                if (device.getUrl() != null) {
                    Log.d(TAG, "device.getUrl(): " + device.getUrl());
                    if (device.getUrl().equals(QA_URL) || device.getUrl().equals(QA_URL_CP))
                        return Constants.ENVIRONMENT.QA;
                    else if (device.getUrl().equals(PROD_URL)
                            ||  device.getUrl().equals(PROD_UK_URL)
                            ||  device.getUrl().equals(PROD_URL_CP))
                        return Constants.ENVIRONMENT.PRODUCTION;
                    else if (device.getUrl().equals(SMOKE_URL)
                            || device.getUrl().equals(SMOKE_UK_URL)
                            || device.getUrl().equals(SMOKE_URL_CP))
                        return Constants.ENVIRONMENT.SMOKE;
                    else
                        return Constants.ENVIRONMENT.QA;
                } else {
                    return Constants.ENVIRONMENT.QA;
                }
            } else {
                return Constants.ENVIRONMENT.QA;
            }
        }

        @Override
        public Constants.REGION getRegion() {
            // Read straight from the DAO rather than derived from the stored address.
            return DeviceDaoController.getInstance().getRegion();
        }

        @Override
        public void syncFingerprints() {
            // Marks registration as in progress, then copies all templates into a new list now, so
            // templates saved during the delay are not included.
            if (view == null)
                return;
            FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(true);
            final ArrayList templatesToUpdate = new ArrayList<>(TemplateDaoController.getInstance().getAllTemplates());

            // publish the sync after a short delay
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SyncTemplatesEvent event = new SyncTemplatesEvent();
                    event.setTemplates(templatesToUpdate);
                    event.setTemplateSync(true);
                    PresenterFactory.INSTANCE.publishEvent(event);
                }
            }, 4000);
        }

        @Override
        public Configuration setLanguage(int assignedlanguageInDevice) {
            // Always returns null; no language change happens here.
            return null;
        }

        @Override
        public void onRemoveBottomBar() {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showAlertDialog();
                }
            });
        }

        @Override
        public void setEnvironment(Constants.ENVIRONMENT envType, int regionType, Constants.PRODUCT_TYPE productType) {
            // Local data is wiped before the device is read. Product type is set before
            // setCurrentRegion because that method branches on it.
            deleteCurrentDatabase();

            Device currentDevice = DeviceDaoController.getInstance().getDevice();
            // A new Device also gets fixed PINs and the onboarding admin-PIN flag and is saved. An
            // existing one keeps its onboarding flag, has its PINs reset and is updated instead.
            if (currentDevice == null) {
                currentDevice = new Device();
                currentDevice.setProductType(productType.name());
                currentDevice.setSuperAdminPin("<SUPER_ADMIN_PIN>");
                currentDevice.setAdminPin("<ADMIN_PIN>");
                currentDevice.setOnBoardAdminPinSetup(true);
                Device device =setCurrentRegion(envType, regionType, currentDevice);
                DeviceDaoController.getInstance().saveEnvironment(device);
            } else {
                currentDevice.setProductType(productType.name());
                Device device = setCurrentRegion(envType, regionType, currentDevice);
                device.setSuperAdminPin("<SUPER_ADMIN_PIN>");
                device.setAdminPin("<ADMIN_PIN>");
                DeviceDaoController.getInstance().updateEnvironment(device);
                Log.d(TAG, "url: " + device.getUrl());
                Log.d(TAG, "region: " + device.getRegion());
            }
            // Refreshes the view's shown environment, then publishes the product type so the theme
            // can change to match.
            if(view != null)
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setCurrentEnvironment();
                    }
                });

            UpdateProductThemeEvent event = new UpdateProductThemeEvent();
            event.setProductType(productType);
            PresenterFactory.INSTANCE.publishEvent(event);
        }
    };

    /**
     * Sets the locale, then picks the address from product type, environment and region. For
     * example, CITADEL, SMOKE and UK gives SMOKE_UK_URL and region UK. Any environment other than
     * PRODUCTION or SMOKE takes the QA branch. Canada always gets the default group's address,
     * even for a non-Citadel product, and UK always gets the UK group. A region value that matches
     * none of US, UK or Canada leaves the address and region unchanged. getProductType must not be
     * null here.
     */
    private Device setCurrentRegion(Constants.ENVIRONMENT envType, int regionType, Device currentDevice)
    {
        setCulture(regionType);
        Log.d(TAG, "currentDevice.getProductType():" + currentDevice.getProductType());
        if (currentDevice.getProductType().equals(Constants.PRODUCT_TYPE.CITADEL.name())) {
            Log.d(TAG, "citadel app");
            if (envType.equals(Constants.ENVIRONMENT.PRODUCTION)) {
                if (regionType == Constants.REGION.US.getRegionValue()) {
                    currentDevice.setUrl(PROD_URL);
                    currentDevice.setRegion(Constants.REGION.US.name());
                } else if (regionType == Constants.REGION.UK.getRegionValue()) {
                    currentDevice.setUrl(PROD_UK_URL);
                    currentDevice.setRegion(Constants.REGION.UK.name());
                }

                if (regionType == Constants.REGION.CANADA.getRegionValue()) {
                    currentDevice.setUrl(PROD_URL);
                    currentDevice.setRegion(Constants.REGION.CANADA.name());
                }
            } else if (envType.equals(Constants.ENVIRONMENT.SMOKE)) {
                if (regionType == Constants.REGION.US.getRegionValue()) {
                    currentDevice.setUrl(SMOKE_URL);
                    currentDevice.setRegion(Constants.REGION.US.name());
                } else if (regionType == Constants.REGION.UK.getRegionValue()) {
                    currentDevice.setUrl(SMOKE_UK_URL);
                    currentDevice.setRegion(Constants.REGION.UK.name());
                }

                if (regionType == Constants.REGION.CANADA.getRegionValue()) {
                    currentDevice.setUrl(SMOKE_URL);
                    currentDevice.setRegion(Constants.REGION.CANADA.name());
                }
            } else {
                if (regionType == Constants.REGION.US.getRegionValue()) {
                    currentDevice.setUrl(QA_URL);
                    currentDevice.setRegion(Constants.REGION.US.name());
                } else if (regionType == Constants.REGION.UK.getRegionValue()) {
                    currentDevice.setUrl(QA_UK_URL);
                    currentDevice.setRegion(Constants.REGION.UK.name());
                }

                if (regionType == Constants.REGION.CANADA.getRegionValue()) {
                    currentDevice.setUrl(QA_URL);
                    currentDevice.setRegion(Constants.REGION.CANADA.name());
                }
            }
        } else {
            Log.d(TAG, "cloud punch app");
            if (envType.equals(Constants.ENVIRONMENT.PRODUCTION)) {
                if (regionType == Constants.REGION.US.getRegionValue()) {
                    currentDevice.setUrl(PROD_URL_CP);
                    currentDevice.setRegion(Constants.REGION.US.name());
                } else if (regionType == Constants.REGION.UK.getRegionValue()) {
                    currentDevice.setUrl(PROD_UK_URL);
                    currentDevice.setRegion(Constants.REGION.UK.name());
                }

                if (regionType == Constants.REGION.CANADA.getRegionValue()) {
                    currentDevice.setUrl(PROD_URL);
                    currentDevice.setRegion(Constants.REGION.CANADA.name());
                }
            } else if (envType.equals(Constants.ENVIRONMENT.SMOKE)) {
                if (regionType == Constants.REGION.US.getRegionValue()) {
                    currentDevice.setUrl(SMOKE_URL_CP);
                    currentDevice.setRegion(Constants.REGION.US.name());
                } else if (regionType == Constants.REGION.UK.getRegionValue()) {
                    currentDevice.setUrl(SMOKE_UK_URL);
                    currentDevice.setRegion(Constants.REGION.UK.name());
                }

                if (regionType == Constants.REGION.CANADA.getRegionValue()) {
                    currentDevice.setUrl(SMOKE_URL);
                    currentDevice.setRegion(Constants.REGION.CANADA.name());
                }
            } else {
                if (regionType == Constants.REGION.US.getRegionValue()) {
                    currentDevice.setUrl(QA_URL_CP);
                    currentDevice.setRegion(Constants.REGION.US.name());
                } else if (regionType == Constants.REGION.UK.getRegionValue()) {
                    currentDevice.setUrl(QA_UK_URL);
                    currentDevice.setRegion(Constants.REGION.UK.name());
                }

                if (regionType == Constants.REGION.CANADA.getRegionValue()) {
                    currentDevice.setUrl(QA_URL);
                    currentDevice.setRegion(Constants.REGION.CANADA.name());
                }
            }
        }
        return currentDevice;
    }

    private void setCulture(int regionType) {
        // US gives en_US and UK gives en_GB. Any other region, such as Canada, keeps the en_US
        // default. The view must be attached because its context is passed to LocaleManager.
        String language = "en_US";
        if (regionType == Constants.REGION.US.getRegionValue()) {
            language = "en_US";
        } else if (regionType == Constants.REGION.UK.getRegionValue()) {
            language = "en_GB";
        }
        LocaleManager.setLanguage(view.getContext(), language);
    }

    /**
     * Deletes every database and resets the last-update markers for the two person tables. It then
     * blanks the stored company name with a synchronous commit. Last, it publishes an event to
     * delete all fingerprints, which needs the view's parent activity, so the view must be
     * attached.
     */
    private void deleteCurrentDatabase() {
        Log.d(TAG, "delete current data!");
        AppContext context = AppContext.getApplication();
        context.deleteAllDatabase();
        AppContext.resetDatabaseLastUpdateDate("PERSON");
        AppContext.resetDatabaseLastUpdateDate("PERSON_CREDENTIAL");

        SharedPreferences prefs = AppContext.getAppContext().getSharedPreferences("Device", Context.MODE_PRIVATE);
        SharedPreferences.Editor settings_editor = prefs.edit();
        settings_editor.putString("CompanyName", "").commit();

        DeleteAllFingerprintsEvent event = new DeleteAllFingerprintsEvent();
        event.setActivity(view.getParentActivity());
        PresenterFactory.INSTANCE.publishEvent(event);
        Log.d(TAG, "DeleteAllFingerprintsEvent called");
    }
}
