package com.lanletro.empire.views;

/**
 * Contract for system settings. The only handler callback is onDestroy.
 */
public interface SystemSettingsView extends BaseView{

    /**
     * Method name spelled as it is here; implementers must match it.
     */
    void addHandlerToVIew(SystemSettingsHandler handler);

    interface SystemSettingsHandler{

        void onDestroy();
    }
}
