/*
 * Carries a list of Android Wi-Fi ScanResult entries as an Event. The setter and getter store and
 * return the same list instance.
 */
package com.lanletro.empire.events;

import android.net.wifi.ScanResult;

import java.util.ArrayList;

public class WifiScanEvent implements Event
{
    public ArrayList<ScanResult> getResults()
    {
        return results;
    }

    public void setResults(ArrayList<ScanResult> results)
    {
        this.results = results;
    }

    private ArrayList<ScanResult> results;
}
