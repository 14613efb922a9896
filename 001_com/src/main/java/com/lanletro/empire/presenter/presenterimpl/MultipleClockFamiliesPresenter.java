/*
 * Presenter for the multiple-clock-families screen. It closes the fragment when the user presses
 * OK, or when a one-shot java.util.Timer fires after Constants.MULTI_CLOCK_FAMILIES_TIMER
 * milliseconds. The view drives it through its handler: startCloseFragmentTimer creates the Timer
 * and TimerTask on demand and schedules the task. stopCloseFragmentTimer cancels both and sets
 * them to null so the next start builds new ones. Closing always goes through safeRunOnUIThread
 * and is skipped once the view has detached.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.MultipleClockFamiliesView;

import java.util.Timer;
import java.util.TimerTask;

public class MultipleClockFamiliesPresenter extends BasePresenter {
    private static final String TAG = MultipleClockFamiliesPresenter.class.getCanonicalName();
    MultipleClockFamiliesView view;
    /**
     * Timer and task are kept so stop can cancel them; both are null whenever no timer is pending.
     */
    Timer timer = null;
    TimerTask timerTask = null;

    MultipleClockFamiliesView.MultipleClockFamiliesHandler handler = new MultipleClockFamiliesView.MultipleClockFamiliesHandler() {
        @Override
        public void onDestroy(MultipleClockFamiliesView view) {
            if (MultipleClockFamiliesPresenter.this.view == view) {
                MultipleClockFamiliesPresenter.this.view = null;
            }

        }

        @Override
        public void onOkClicked() {
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.closeFragment();
                    }
                });
            }
        }

        @Override
        public void startCloseFragmentTimer() {
            Log.d(TAG, "startCloseFragmentTimer");
            if (timer==null) {
                timer = new Timer();
            }
            // Start must be paired with stop before starting again, because java.util.Timer
            // refuses to schedule a task that was already scheduled once.
            if (timerTask==null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's own thread; the view may have been destroyed
                        // meanwhile, so it is checked before posting to the UI thread.
                        if (view != null) {
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.closeFragment();
                                }
                            });
                        }
                    }
                };
            }
            timer.schedule(timerTask, Constants.MULTI_CLOCK_FAMILIES_TIMER);

        }

        @Override
        public void stopCloseFragmentTimer() {
            Log.d(TAG, "stopCloseFragmentTimer");
            if (timerTask!=null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer!=null) {
                // A cancelled Timer cannot take new tasks, so it is set to null and recreated by
                // the next start.
                timer.purge();
                timer.cancel();
                timer = null;
            }

        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return MultipleClockFamiliesView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (MultipleClockFamiliesView) view;
        this.view.addHandlerToView(this.handler);
    }

    @Override
    public void run() {

    }

}
