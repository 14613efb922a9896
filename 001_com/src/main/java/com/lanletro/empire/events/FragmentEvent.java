/*
 * Carries fragment display data as a plain mutable holder: the zone, the fragment instance, a show
 * flag, a size value and a back-permission flag. Each value is set and read through its own
 * accessor pair, with no checks between them.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.models.Zone;

/**
 * Bus Event to send Fragment info between different layers of app
 */

public class FragmentEvent implements Event {

    private Zone zone;

    private AppBaseFragment fragment;

    /**
     * Defaults to false, so isShow returns false unless setShow(true) is called.
     */
    private boolean show;

    /**
     * Defaults to 0 when never set, and any int is stored without a range check.
     */
    private int fragmentSize;

    private boolean allowBack;

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public AppBaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(AppBaseFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getFragmentSize() {
        return fragmentSize;
    }

    public void setFragmentSize(int fragmentSize) {
        this.fragmentSize = fragmentSize;
    }

    public boolean isAllowBack() {
        return allowBack;
    }

    public void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }
}
