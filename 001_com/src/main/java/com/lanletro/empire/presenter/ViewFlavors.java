package com.lanletro.empire.presenter;

/**
 * The look a view class is written for; ViewFactory only hands out views of the app's flavour.
 */
public enum ViewFlavors {
    Empire
}
