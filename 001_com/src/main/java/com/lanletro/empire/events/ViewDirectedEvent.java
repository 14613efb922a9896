/*
 * Event type that names, through forView, the BaseView subclass it is meant for.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;

public interface ViewDirectedEvent extends Event
{
    Class<? extends BaseView> forView();
}
