/*
 * Lets a host record which fragment it came from and expose the current fragment.
 */
package com.lanletro.empire.interfaces;

import android.support.v4.app.Fragment;

public interface FragmentHandlerInterface {


    public void setFromFragment(String fragment);

    public String getFromFragment();

    public Fragment getCurrentFragment();

}
