/*
 * Lists four zones; their ordinal values follow the declared order, with Main first.
 */
package com.lanletro.empire.models;

public enum Zone {
    Main,
    ControlPannel,
    ExtendedLeftSection,
    FullScreen
}
