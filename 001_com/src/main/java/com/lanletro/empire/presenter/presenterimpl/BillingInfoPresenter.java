/*
 * Presenter for the billing info screen, wired to its view the same way as the other presenters;
 * the handler's two callbacks and run contain no statements, so view actions return without
 * effect.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.BillingInfoView;

public class BillingInfoPresenter extends BasePresenter {

    BillingInfoView view;

    BillingInfoView.BillingInfoHandler handler = new BillingInfoView.BillingInfoHandler() {
        @Override
        public void onNext() {
        }


        @Override
        public void getBillingCountries() {

        }

    };

    @Override
    public Class<? extends BaseView> forView() {
        return BillingInfoView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast requires a BillingInfoView, the class forView reports.
        this.view = (BillingInfoView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }


}
