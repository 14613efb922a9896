/*
 * Binds a SystemSettingsView to a handler whose onDestroy does nothing, so the view reference
 * stays set after the view is destroyed; no events or other behaviour are added beyond the base
 * presenter.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.SystemSettingsView;

public class SystemSettingsPresenter extends BasePresenter {

    SystemSettingsView view;

    SystemSettingsView.SystemSettingsHandler handler = new SystemSettingsView.SystemSettingsHandler() {
        @Override
        public void onDestroy() {

        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return SystemSettingsView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {

        this.view = (SystemSettingsView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }
}
