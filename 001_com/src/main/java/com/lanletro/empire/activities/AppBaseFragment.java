package com.lanletro.empire.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;

import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;

/**
 * Base of the app's fragments: binds the fragment, a BaseView, to its presenter and runs
 * presenter callbacks on the UI thread while the fragment is attached.
 */
public abstract class AppBaseFragment extends Fragment {

    private static final String TAG = "AppBaseFragment";

    /**
     * Runnables posted while the fragment is detached are dropped, and errors from posting are
     * logged, as EmpireLanding does for itself.
     */
    public void safeRunOnUIThread(Runnable runnable) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                activity.runOnUiThread(runnable);
            }
        } catch (Exception e) {
            Log.e(TAG, "safeRunOnUIThread", e);
        }
    }

    /**
     * Resolves a theme attribute of the product's theme, as EmpireLanding does.
     */
    public void resolveAttribute(TypedValue typedValue, int attributeId) {
        getContext().getTheme().resolveAttribute(attributeId, typedValue, true);
    }

    /**
     * Binds this view to its presenter at once, so the handler is set when this returns.
     */
    protected void initializePresenter() {
        PresenterFactory.INSTANCE.bindView((BaseView) this);
    }
}
