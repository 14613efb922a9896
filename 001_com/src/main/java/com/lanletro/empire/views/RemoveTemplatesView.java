/*
 * Lists templates for removal. The handler loads them with getFidTemplates and deletes one by its
 * id string. The view shows them through setTemplates or reCreatePager.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.Templates;

import java.util.List;

public interface RemoveTemplatesView extends BaseView {

    void addHandlerToView(RemoveTemplatesHandler handler);

    interface RemoveTemplatesHandler{

        void getFidTemplates();

        void delete(String templateID);

        void onDestroy();
    }

    void reCreatePager(List<Templates> mTemplates);

    void setTemplates(List<Templates> mTemplates);

    void showDialog(String paraErrorTitle, int i);
}
