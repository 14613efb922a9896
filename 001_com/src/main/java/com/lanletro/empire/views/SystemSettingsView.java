/*
 * Settings screen contract whose handler only needs an onDestroy callback.
 */
package com.lanletro.empire.views;

public interface SystemSettingsView extends BaseView{

    void addHandlerToView(SystemSettingsHandler handler);

    interface SystemSettingsHandler{

        void onDestroy();
    }
}
