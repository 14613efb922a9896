/*
 * Pairs UpdateTemplatesView with a presenter whose handler implements no callbacks and whose run
 * does nothing.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.UpdateTemplatesView;

public class UpdateTemplatesPresenter extends BasePresenter {

	@Override
	public void run() {

	}

	UpdateTemplatesView view;

	private UpdateTemplatesView.UpdateTemplatesHandler handler = new UpdateTemplatesView.UpdateTemplatesHandler() {

	};

	@Override
	public Class<? extends BaseView> forView() {
		return UpdateTemplatesView.class;
	}

	@Override
	public void addViewToPresenter(BaseView view) {
		this.view = (UpdateTemplatesView) view;
		// The cast throws ClassCastException for any other view type.
		this.view.addHandlerToView(handler);
	}

}
