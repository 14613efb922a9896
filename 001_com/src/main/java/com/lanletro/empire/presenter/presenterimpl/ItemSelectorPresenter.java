/*
 * Backs the item selector screen. The presenter attaches a handler to its ItemSelectorView, and
 * the handler routes the done action to closeFragment. Item selection, run and closeFragment have
 * empty bodies. Event subscriptions and event handling pass straight through to BasePresenter.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.events.Event;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ItemSelectorView;
import com.lanletro.empire.webservices.models.TimeZoneItem;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectorPresenter extends BasePresenter{

    ItemSelectorView view;
    private List<TimeZoneItem> list;

    ItemSelectorView.ItemSelectorHandler handler = new ItemSelectorView.ItemSelectorHandler(){

        @Override
        public void onDone() {
            closeFragment();
        }

        @Override
        public void onItemSelected(int position) {

        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return ItemSelectorView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The view must be an ItemSelectorView, matching forView, or the cast throws
        // ClassCastException.
        this.view = (ItemSelectorView)view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds no subscriptions of its own, so this presenter receives only what BasePresenter
        // registers.
        return super.getEventSubscriptions();
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
    }

    private void closeFragment(){
    }
}
