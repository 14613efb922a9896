/*
 * Callback that receives the text and position of the chosen popup item.
 */
package com.lanletro.empire.listeners;

public interface PopupItemSelectedListener {

    public void onItemSelected(String item, int position);
}
