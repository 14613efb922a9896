/*
 * Runs the screen that links this device to an existing account. The view's calls reach the
 * handler, which publishes events through PresenterFactory: one to fetch time zones and one
 * carrying the account details. handleEvents receives the answers. The time zone list has to
 * arrive before the picker popup can open. A zone has to be picked before Go submits anything.
 * After a successful response, the next Go closes the screen and shows the idle screen instead of
 * submitting again. The fields timeZoneItems, timezoneList, selectedTimeZone, existingAccountInfo
 * and isSuccess carry state between these callbacks.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.AddExisitngDeviceResponseEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetTimeZonesEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.SupportEvent;
import com.lanletro.empire.events.TimeZoneEvent;
import com.lanletro.empire.listeners.PopupItemSelectedListener;
import com.lanletro.empire.models.AddExistingDeviceEvent;
import com.lanletro.empire.models.ExistingAccountInfo;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.popups.ItemSelectorPopup;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DeviceIDAssocoationView;
import com.lanletro.empire.webservices.models.TimeZoneItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceIDAssociationPresenter extends BasePresenter {

    /**
     * Set by addViewToPresenter and cleared to null by the handler's onDestroy, so a response that
     * arrives after the screen is gone skips the UI work.
     */
    DeviceIDAssocoationView view;

    @Override
    public Class<? extends BaseView> forView() {
        return DeviceIDAssocoationView.class;
    }

    /**
     * Attaching the handler is what routes the view's button and lifecycle calls into this
     * presenter.
     */
    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (DeviceIDAssocoationView)view;
        this.view.addHandlerToView(handler);
    }


    /**
     * Built fresh on each valid Go press and read later by onAccountAdded for the confirmation
     * text and the database writes. It is null until the first submit.
     */
    ExistingAccountInfo existingAccountInfo = null;

    /**
     * The base subscriptions are kept and two types are appended, so handleEvents also receives
     * time zone lists and add-device responses.
     */
    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(TimeZoneEvent.class);
        events.add(AddExisitngDeviceResponseEvent.class);
        return events;
    }

    /**
     * Raw items from the last TimeZoneEvent. Popup indices are used directly against this list, so
     * it must stay in the same order as timezoneList.
     */
    private List<TimeZoneItem> timeZoneItems;

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        // Stops the spinner that getTimeZones started. The display list is rebuilt only when a
        // view is attached. A null or empty list gives an empty timezoneList, so the popup will
        // not open.
        if(event instanceof TimeZoneEvent) {
            stopProgress();
            timeZoneItems = ((TimeZoneEvent) event).getTimeZoneList();
            if(view != null)
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeZoneItems != null && timeZoneItems.size() > 0)
                        setTimeZones(timeZoneItems);
                        else
                        setTimeZones(null);
                    }
                });
        }

        // A missing response counts as a failure, the same as one whose isSuccess is false.
        if(event instanceof AddExisitngDeviceResponseEvent)
        {
            stopProgress();
            AddExisitngDeviceResponseEvent addExisitngDeviceResponseEvent = (AddExisitngDeviceResponseEvent) event;
            if(addExisitngDeviceResponseEvent.getResponse() != null)
            {
                if(addExisitngDeviceResponseEvent.getResponse().isSuccess()) {
                    onAccountAdded(true);
                } else {
                    onAccountAdded(false);
                }
            }
            else
            {
                onAccountAdded(false);
            }
        }
    }



    /**
     * Once true, the next Go press closes the screen rather than sending another request.
     */
    private boolean isSuccess                    = false;

    /**
     * Records the result first, so it holds even with no view. The confirmation and the database
     * writes both run inside the UI runnable, so with the view gone nothing is saved. On success
     * the device id and the time clock name are taken from the info built at submit time.
     */
    private void onAccountAdded(final boolean success) {
        isSuccess = success;
        if(view != null)
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showConfirmationMessage(success, existingAccountInfo);
                    if(success)
                    {
                        DeviceDaoController.getInstance().saveDeviceIdInDb(existingAccountInfo.getDeviceId());
                        DeviceDaoController.getInstance().setDeviceInitialized(existingAccountInfo.getTimeClockName());
                    }
                }
            });
    }

    /**
     * Returns a fixed literal whatever the database holds; the handler's getDeviceID hands this
     * value to the view.
     */
    public String getDefaultDeviceIDFromDb() {
        return "OB-deviceID1";
    }


    /**
     * Asks for this screen's fragment to be hidden in the Main zone at the partial-fragment width.
     * The view must be attached because its context supplies that dimension. If ViewFactory
     * throws, the trace is printed and no event is published.
     */
    public void closeFragment()
    {
        final FragmentEvent fragmentEvent = new FragmentEvent();
        fragmentEvent.setShow(false);
        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        fragmentEvent.setFragmentSize( view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
        try {
            fragmentEvent.setFragment((AppBaseFragment)ViewFactory.INSTANCE.getView(DeviceIDAssocoationView.class));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives every user action from the view; the empty methods do nothing for those actions.
     */
    DeviceIDAssocoationView.DeviceIDAssocaitionHandler handler = new DeviceIDAssocoationView.DeviceIDAssocaitionHandler() {
        @Override
        public void onInfoSelected() {

        }

        @Override
        public void onGoClicked() {
            // Second press after a successful association: close the screen and show the idle
            // screen with the touch image.
            if(isSuccess == true)
            {
                closeFragment();
                IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
                idleScreenEvent.setShowTouchImage(true);
                PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
                return;
            }
            if(view == null)
                return;
            String deviceId = view.getDeviceId();
            String accountId = view.getAccountId();
            String timeClockName = view.getTimeClockName();
            String timeZone = view.getTimeZone();

            // The time clock name may be null, but the other three fields and a picked zone are
            // required; if any is missing this press publishes nothing.
            if(selectedTimeZone != null && timeZone != null && deviceId != null && accountId != null)
            {
                // the spinner runs only while the request is out; a missing value shows its field's error
                startProgress();
                view.showTimeZoneError(false);

                existingAccountInfo = new ExistingAccountInfo();
                existingAccountInfo.setDeviceId(deviceId);
                existingAccountInfo.setAccountId(accountId);
                existingAccountInfo.setTimeClockName(timeClockName);
                // Both zone fields take the picked item's value, not the view's text, so the
                // request matches the list the server sent.
                existingAccountInfo.setTimeZone(selectedTimeZone.getValue());
                existingAccountInfo.setTimeZoneName(selectedTimeZone.getValue());

                AddExistingDeviceEvent event = new AddExistingDeviceEvent();
                event.setExistingAccountInfo(existingAccountInfo);
                // The answer comes back as AddExisitngDeviceResponseEvent and is handled in
                // handleEvents, which stops the spinner.
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        }

        @Override
        public void showSupport() {
            SupportEvent event = new SupportEvent();
            event.setShow(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void onBackPressed() {

        }

        @Override
        public void onDestroy() {
            // Later events and runnables check this null and skip the UI.
            view = null;
        }

        @Override
        public void onSupportClicked() {

        }

        @Override
        public String getDeviceID() {

            // The view gets the fixed default id from getDefaultDeviceIDFromDb.
            return getDefaultDeviceIDFromDb();
        }

        // Builds the same hide request as closeFragment, but the idle screen event is published
        // even if the fragment lookup throws.
        @Override
        public void gotoIdleScreen() {
            //close this fragment
            final FragmentEvent fragmentEvent = new FragmentEvent();
            try {
                fragmentEvent.setFragment((AppBaseFragment)ViewFactory.INSTANCE.getView(DeviceIDAssocoationView.class));
                fragmentEvent.setShow(false);
                fragmentEvent.setZone(Zone.Main);
                fragmentEvent.setAllowBack(true);
                fragmentEvent.setFragmentSize( view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            //Show idle screen
            IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
            idleScreenEvent.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
        }

        @Override
        public void showTimeZoneFragment() {
            // Opens the picker only after a non-empty TimeZoneEvent has filled timezoneList;
            // otherwise nothing is shown.
            if(timezoneList != null && timezoneList.size() > 0)
            {
                new ItemSelectorPopup(view.getContext(), timezoneList, new PopupItemSelectedListener() {
                    @Override
                    public void onItemSelected(final String timezone, final int index)
                    {
                        // The index selects from timeZoneItems because timezoneList was built in
                        // the same order. For example, index 2 picks the third item, and its ID is
                        // parsed with Long.valueOf, which throws NumberFormatException if the ID
                        // is not numeric.
                        long valueId = Long.valueOf(timeZoneItems.get(index).getID());
                        selectedTimeZone = timeZoneItems.get(index);
                        if(view != null)
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setTimeZone(timezone,valueId);
                                }
                            });
                    }
                }).showPopUp();
            }
        }

        @Override
        public void getTimeZones() {
            // The spinner stays up until the TimeZoneEvent arrives and handleEvents stops it.
            startProgress();
            GetTimeZonesEvent event = new GetTimeZonesEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }
    };

    /**
     * Publishes a ProgressEvent with show set to false, the partner of startProgress.
     */
    void stopProgress() {
        ProgressEvent event = new ProgressEvent();
        event.setShow(false);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    void startProgress() {
        ProgressEvent event = new ProgressEvent();
        event.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    @Override
    public void run() {

    }


    private List<String> timezoneList;
    private TimeZoneItem selectedTimeZone;

    /**
     * Maps each item to its getValue string, in order, so three items give three strings at the
     * same indices. Null gives an empty list.
     */
    private void setTimeZones(List<TimeZoneItem> timezone) {
        List<String> timeZones = new ArrayList<>();
        if (timezone != null) {
            for (int index = 0; index < timezone.size(); index++)
                timeZones.add(timezone.get(index).getValue());
        }

        this.timezoneList = timeZones;
    }
}
