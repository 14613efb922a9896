/*
 * Backs the template removal screen. The view asks its handler to load templates or to delete one
 * by id, and the presenter reads and deletes through TemplateDaoController by database version,
 * then pushes the resulting list back to the view on its UI thread. A SelectedFingerprintEvent
 * makes the view show a dialog for that fingerprint id.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.Templates;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.SelectedFingerprintEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.RemoveTemplatesView;

import java.util.ArrayList;
import java.util.List;

public class RemoveTemplatesPresenter extends BasePresenter {

    private  static final String TAG="RemTemplates";
    RemoveTemplatesView view;
    RemoveTemplatesView.RemoveTemplatesHandler handler = new RemoveTemplatesView.RemoveTemplatesHandler() {

        public void onDestroy() {
            view = null;
        }

        @Override
        public void getFidTemplates() {
            Log.d(TAG,"getFidTemplates");
            List<Templates> templateList = TemplateDaoController.getInstance().getTemplateListByDbVersion();
            // A null or empty list is not passed to the view, so the view keeps whatever it showed
            // before.
            if(templateList != null) {
                Log.d(TAG, "templateList size"+templateList.size());
                if(templateList.size() > 0) {
                    setTemplates(templateList);
                }
            }
        }
        @Override
        public void delete(String templateId) {

            // The list is read again after the delete, so the pager is rebuilt from what is
            // stored. Unlike getFidTemplates, an empty list is passed on here.
            TemplateDaoController.getInstance().deleteTemplatesByDbVersion(templateId);

            final List<Templates> templateList = TemplateDaoController.getInstance().getTemplateListByDbVersion();
            if(templateList != null) {
                Log.d(TAG, "templateList size"+templateList.size());
                if(templateList.size() >= 0) {
                    view.safeRunOnUIThread(new Runnable() {
                        public void run() {
                            view.reCreatePager(templateList);
                        }
                    });
                }
            }
        }
    };

    private void setTemplates(final List<Templates> templateList){
        // Skips the update when the view has been destroyed; the list is handed over on the UI
        // thread.
        if (view != null){
            view.safeRunOnUIThread(new Runnable() {
                public void run() {
                    view.setTemplates(templateList);
                }
            });
        }
    }

    @Override
    public void run() {
    }

    @Override
    public Class<? extends BaseView> forView() {
        return RemoveTemplatesView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (RemoveTemplatesView) view;
        this.view.addHandlerToView(handler);
    }

    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
        subs.add(SelectedFingerprintEvent.class);
        return subs;
    }

    @Override
    public void handleEvents(final Event event)
    {
        super.handleEvents(event);
        if (event instanceof SelectedFingerprintEvent) {

            // The fid is captured in a final local so the runnable shows the id carried by this
            // event.
            final String fid = ((SelectedFingerprintEvent) event).getFID();
            Log.d(TAG,"SelectedFingerprintEvent fid: "+fid);
            if (view != null){
                view.safeRunOnUIThread(new Runnable() {
                    public void run() {
                        view.showDialog(fid,0);
                    }
                });
            }

        }
    }
}
