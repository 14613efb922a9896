/*
 * The handler interface declares no methods; the view only accepts PinPunchResponse updates.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.PinPunchResponse;

public interface PunchInView extends BaseView {
    interface PunchInHandler {

    }

    void addHandlerToView(PunchInHandler punchInHandler);

    void updatePinPunchResponse(PinPunchResponse pinPunchResponse);
}
