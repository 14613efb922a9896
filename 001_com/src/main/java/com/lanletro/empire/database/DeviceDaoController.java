/*
 * Manages the device record in the Device table: tag, device id, model number, type, region, url,
 * the initialized (linked) flag, and onboarding settings. Nearly every method reads the first row
 * from loadAll, so the table is used as a single record. saveDeviceTag, saveEnvironment and the
 * insertOrReplace methods can create a row; saveDeviceId and setDeviceInitialized only change an
 * existing one. Several methods copy device fields into the error-reporting context, catching and
 * printing any failure so the database result is unaffected.
 */
package com.lanletro.empire.database;

import android.os.Build;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.DeviceDao;
import com.lanletro.empire.events.AccountLinkedEvent;
import com.lanletro.empire.preferences.SharedPrefManager;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.AppUtils;
import com.lanletro.empire.utils.Constants;

import io.sentry.Sentry;
import io.sentry.event.UserBuilder;

import java.util.List;

public class DeviceDaoController extends GreenDaoController{
    private static DeviceDaoController instance;

    private static final  String TAG = "DeviceDaoController";

    public static DeviceDaoController getInstance() {
        if (instance == null ) {
            instance = new DeviceDaoController();
        }
        return instance;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////
    ////
    ////    Start of Device table operations
    ////
    ////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public Device getDevice() {
        // Returns null on an empty table.
        Device device = null;
        List<Device> deviceList = null;
        deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() > 0 ){
            device = deviceList.get(0);
        }
        return device;
    }

    public Device getDeviceInfo() {
        // Does the same single-row read as getDevice, but through a limit-1 query instead of
        // loading every row.
        Device device = getDaoSession().getDeviceDao().queryBuilder().limit(1).unique();
        return device;
    }

    public String getDeviceID() {
        // Returns an empty string, not null, when there is no row. The stored id itself may still
        // be null.
        String deviceId = "";
        List<Device> deviceList = null;

        deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() == 0 ){
            Log.d(TAG, "device id does not exist");
        }else if(deviceList != null && deviceList.size() > 0 ){
            Device device = deviceList.get(0);
            deviceId = device.getDeviceId();
            Log.d(TAG, "device Id: " + deviceId);

        }

        return deviceId;
    }


    public String getDeviceTag() {
        // Returns an empty string when there is no row or its tag is null.
        String tag = "";
        List<Device> deviceList = null;

        deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() > 0 ){
            Device device = deviceList.get(0);
            if(device.getTag()!=null)
                tag = device.getTag();
        }

        return tag;
    }

    public boolean checkIfAccountIsLinked() {

        boolean alreadyLinked = false;
        List<Device> deviceList = null;

        deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() > 0 ) {
            Device  device = deviceList.get(0);

            try {
                Sentry.getContext().setUser(new UserBuilder().setId(device.getTag()).build());
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (device.getIsInitialized() == null) {
                alreadyLinked = false;
            } else {
                alreadyLinked = device.getIsInitialized() ? true : false;
            }
        }
        Log.d("WelcomePresenter", "checkIfAccountIsLinked: " + alreadyLinked);

        return alreadyLinked;
    }

    public boolean isDeviceConfigured() {

        boolean isConfigured = false;
        List<Device> deviceList = null;

        deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() > 0 ) {
            Device  device = deviceList.get(0);

            // Only a non-empty tag on the first row counts as configured. A null tag, an empty tag
            // or no row gives false.
            if (device.getTag() == null || device.getTag().isEmpty()) {
                isConfigured = false;
            } else {
                isConfigured = true;
            }
        }
        return isConfigured;
    }


    public boolean isDeviceInitialized() {

        boolean isInitialized = false;
        List<Device> deviceList = null;

        deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() > 0 ) {
            Device device = deviceList.get(0);

            // The reporting tags are refreshed from the row on every call. Any exception here is
            // printed and the flag is still returned.
            try {
                Sentry.getContext().setUser(new UserBuilder().setId(device.getTag()).build());
                Sentry.getContext().addTag("DeviceId", device.getDeviceId());
                Sentry.getContext().addTag("DeviceID", device.getTag());
                Sentry.getContext().addTag("ProductType", device.getProductType());
                Sentry.getContext().addTag("Region", device.getRegion());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (device.getIsInitialized() == null) {
                isInitialized = false;
            } else {
                isInitialized = device.getIsInitialized() ? true : false;
            }
        }
        return isInitialized;
    }

    public void setDeviceInitialized(String deviceName) {
        Log.d(TAG, "setDeviceInitialized: " +deviceName);
        DeviceDao deviceDao = getDaoSession().getDeviceDao();
        List<Device> deviceList = null;

        deviceList = deviceDao.loadAll();
        if(deviceList != null && deviceList.size() > 0 ) {
            Device  device = deviceList.get(0);

            // Only the change from unset or false to true writes the row and publishes
            // AccountLinkedEvent. A later call keeps the stored device name and publishes nothing,
            // but still refreshes the tags below. On an empty table the method does nothing.
            if (device.getIsInitialized() == null || !(device.getIsInitialized())) {
                Log.d("DEVICE", "device is NOT initailized, or linked" );
                device.setIsInitialized(true);
                device.setDeviceName(deviceName);
                deviceDao.update(device);
                AccountLinkedEvent accoutLinked = new AccountLinkedEvent();
                PresenterFactory.INSTANCE.publishEvent(accoutLinked);
            } else {
                Log.d("DEVICE","device is already initailized, linked" );
            }

            try {
                Sentry.getContext().addTag("DeviceId", device.getDeviceId());
                Sentry.getContext().addTag("DeviceType", device.getDeviceType());
                Sentry.getContext().addTag("DeviceID", device.getTag());
                Sentry.getContext().addTag("ProductType", device.getProductType());
                Sentry.getContext().addTag("Region", device.getRegion());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return;

    }


    public void saveDeviceIdInDb(String deviceId) {
        // The new entity carries only the tag; every other column is left unset when it is written
        // with insertOrReplace.
        Device mDevice = new Device();
        mDevice.setTag(deviceId);
        getDaoSession().insertOrReplace(mDevice);
    }

    public String getCurrentDeviceModelNumber() {
        // Returns null on an empty table; otherwise it returns the first row's model number.
        List<Device> deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() == 0) {
            return null;
        } else {
            Device device = deviceList.get(0);
            return device.getModelnumber();
        }
    }

    /**
     * The device type depends on the platform: KITKAT or older gives JALTEVEX, otherwise ZK or Link
     * per AppUtils.isZk.
     */
    public void saveDeviceTag(String tag,String modelNumber) {
        List<Device> deviceList ;

        DeviceDao deviceDao = getDaoSession().getDeviceDao();

        deviceList = deviceDao.loadAll();
        // Both branches set the tag, model number and device type in the same way and differ only
        // in insert versus update. For example, above KITKAT, when AppUtils.isZk() is true, the
        // stored type is ZK.
        if(deviceList != null && deviceList.size() == 0){
            Device mDevice = new Device();
            mDevice.setTag(tag);
            mDevice.setModelnumber(modelNumber);
            if(android.os.Build.VERSION.SDK_INT<= android.os.Build.VERSION_CODES.KITKAT){
                mDevice.setDeviceType("JALTEVEX");
            }  else {
                if(AppUtils.isZk()){
                    mDevice.setDeviceType("ZK");
                }else{
                    mDevice.setDeviceType("Link");
                }
            }
            deviceDao.insert(mDevice);
        }else{
            Device mDevice = deviceList.get(0);
            mDevice.setTag(tag);
            mDevice.setModelnumber(modelNumber);
            if(android.os.Build.VERSION.SDK_INT<= android.os.Build.VERSION_CODES.KITKAT){
                mDevice.setDeviceType("JALTEVEX");
            }  else {
                if(AppUtils.isZk()){
                    mDevice.setDeviceType("ZK");
                }else{
                    mDevice.setDeviceType("Link");
                }
            }
            deviceDao.update(mDevice);
            // The url is read only for the log line.
            String url = mDevice.getUrl();
            Log.d(TAG, "tag: " + mDevice.getTag() + "url: " +url);
        }
        return;
    }

    public Constants.REGION getRegion() {
        List<Device> deviceList = getDaoSession().getDeviceDao().loadAll();
        if(deviceList != null && deviceList.size() == 0) {
            //use US region as default
            return Constants.REGION.US;
        } else {
            Device device = deviceList.get(0);
            // Without a url the region column is not read, and US is returned. With a url, only
            // the exact enum names UK and CANADA select those regions. The check is
            // case-sensitive, so uk, an empty value or any other text falls back to US.
            if(device.getUrl() != null){
                Log.d(TAG, "device.getUrl(): " +device.getUrl());

                if(device.getRegion() != null && !device.getRegion().isEmpty() && !device.getRegion().equals(Constants.REGION.US.name())) {
                    if(device.getRegion().equals(Constants.REGION.UK.name()))
                     return Constants.REGION.UK;
                    else if(device.getRegion().equals(Constants.REGION.CANADA.name()))
                        return Constants.REGION.CANADA;
                    else
                        return Constants.REGION.US;

                } else {
                    return Constants.REGION.US;
                }
            }else {
                return Constants.REGION.US;
            }
        }
    }

    public void saveDeviceId(String deviceId, boolean isInitialized){
        List<Device> deviceList;

        DeviceDao deviceDao = getDaoSession().getDeviceDao();

        deviceList = deviceDao.loadAll();
        // No row is created here, so on an empty table the id and flag are dropped after the log
        // line.
        if(deviceList != null && deviceList.size() == 0){
            Log.d(TAG, "device id does not exist");
        }else{
            Device mDevice = deviceList.get(0);
            mDevice.setDeviceId(deviceId);
            mDevice.setIsInitialized(isInitialized);
            deviceDao.update(mDevice);
            Log.d(TAG, "tag: " + mDevice.getTag() + "device Id: " +deviceId);
        }

        return;
    }

    public void saveEnvironment(Device device) {
        // Inserts the entity as given and sets the showSyncOnBoarding preference to true.
        // updateEnvironment does not touch that preference.
        getDaoSession().insert(device);
        SharedPrefManager.setBooleanPrefVal(AppContext.getAppContext().getApplicationContext(),"showSyncOnBoarding",true);
        Log.d(TAG, "url: " + device.getUrl());
        Log.d(TAG, "region: " + device.getRegion());
        return;
    }

    public void updateEnvironment(Device device) {
        getDaoSession().update(device);
        Log.d(TAG, "url: " + device.getUrl());
        Log.d(TAG, "region: " + device.getRegion());
        return;
    }

    public void insertOrReplaceDeviceIdInDb(Device device) {
        // Writes the caller's entity whether or not a row with its key already exists.
        getDaoSession().insertOrReplace(device);
        return;
    }

    public long getCurrentTimeFromDb() {
        Device device = DeviceDaoController.getInstance().getDevice();
        // Returns 0 when there is no device row; otherwise it returns the getTime() value of the
        // stored device time.
        long currentTimeFromDb = 0;
        if (device!=null) {
            currentTimeFromDb = device.getDeviceTime().getTime();
        }
        return currentTimeFromDb;
    }

    public boolean shouldAdminPinBeConfigured() {
        Device device = DeviceDaoController.getInstance().getDevice();

        // This becomes true only when the onboarding admin pin flag is true and the stored pin
        // equals the fixed value compared below. A null flag or no device row gives false.
        boolean shouldAdminPinBeConfigured = false;

        if (device!=null) {

            if(device.getOnBoardAdminPinSetup()!=null && device.getOnBoardAdminPinSetup()) // onboarding admin pin setup is enabled
            {
                Log.d(TAG, "device.getAdminPin():" + device.getAdminPin());
                if(device.getAdminPin().equals("253928")) // default pin was not changed
                   shouldAdminPinBeConfigured = true;
            }
        }


        Log.d(TAG, "shouldAdminPinBeConfigured:" + shouldAdminPinBeConfigured);
        return shouldAdminPinBeConfigured;
    }

}
