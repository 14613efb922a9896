/*
 * Forwards each ScanResponseEvent to the attached ScanResponseView, which shows the event's
 * success flag, message and scan type on the UI thread.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.ScanResponseEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ScanResponseView;

import java.util.ArrayList;

public class ScanResponsePresenter extends BasePresenter {

    ScanResponseView view;
    ScanResponseView.ScanResponseHandler handler = new ScanResponseView.ScanResponseHandler() {
        @Override
        public void onDestroy(ScanResponseView fragment) {
            // Clears the reference only when the destroyed fragment is the one attached, so a
            // newer view attached in the meantime is kept.
            if (view == fragment)
                view = null;
        }
    };

    @Override
    public void run() {
    }

    @Override
    public Class<? extends BaseView> forView() {
        return ScanResponseView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (ScanResponseView) view;
        this.view.addHandlerToView(handler);
    }

    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
        subs.add(ScanResponseEvent.class);
        return subs;
    }

    @Override
    public void handleEvents(final Event event)
    {
        super.handleEvents(event);
        if (event instanceof ScanResponseEvent) {
            Log.d("ScanResponse"," ((ScanResponseEvent) event).getScanType():"+((ScanResponseEvent) event).getScanType());
            // Events that arrive with no attached view are logged and dropped.
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event's fields are read when the runnable runs on the UI thread, not
                        // at the moment the event arrives.
                        view.setScanResponse(((ScanResponseEvent) event).isSuccess(),((ScanResponseEvent) event).getMessage(),((ScanResponseEvent) event).getScanType());
                    }
                });
            }
        }
    }

}
