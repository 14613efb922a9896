/*
 * Template update screen paired with a handler interface that declares no methods.
 */
package com.lanletro.empire.views;

public interface UpdateTemplatesView extends BaseView{

    void addHandlerToView(UpdateTemplatesHandler handler);

    interface UpdateTemplatesHandler {

    }

}
