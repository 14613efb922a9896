/*
 * Binds IdleView to a presenter whose handler has no methods and whose run does nothing.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.IdleView;

/*
Implementation class for idle_view.
 */

public class IdlePresenter extends BasePresenter {

    IdleView.IdleHandler handler = new IdleView.IdleHandler(){//Dummy handler added as base Handler interface requires this.

    };

    IdleView view;

    @Override
    public Class<? extends BaseView> forView() {
        return IdleView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast relies on the view being the IdleView type that forView reports.
        this.view = (IdleView)view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }

}
