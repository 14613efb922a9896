/*
 * Carries a NetworkSetting as an Event. The setting is null until setSetting is called and is
 * stored by reference.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.NetworkSetting;

public class WifiConfigurationEvent implements Event
{
    public NetworkSetting getSetting()
    {
        return setting;
    }

    public void setSetting(NetworkSetting setting)
    {
        this.setting = setting;
    }

    private NetworkSetting setting;
}
