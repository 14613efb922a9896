/*
 * Shows the account landing screen, with a choice between creating a new account and using an
 * existing one. Both choices share onTouch, which maps the touched view's id to the handler's
 * onNewAccount or onHaveAccount.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.AccountSetupView;
import com.lanletro.empire.views.BaseView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class AccountSetupFragment extends AppBaseFragment implements AccountSetupView, View.OnTouchListener {

    RelativeLayout mNewAccount;
    RelativeLayout mExistingAccount;
    /**
     * Assigned by addHandlerToView; touches before that are ignored.
     */
    AccountSetupHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_landing, container, false);
        mNewAccount = (RelativeLayout) v.findViewById(R.id.new_account_Choice);
        mExistingAccount = (RelativeLayout) v.findViewById(R.id.existing_account_choice);
        mNewAccount.setOnTouchListener(this);
        mExistingAccount.setOnTouchListener(this);

        initializePresenter();

        return v;

    }



    @Override
    public void addHandlerToView(AccountSetupHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return AccountSetupView.class;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on the press itself (ACTION_DOWN), so the choice fires as soon as the finger lands,
        // before any release or cancel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.new_account_Choice:
                    if (null != handler) {
                        handler.onNewAccount();
                    }
                    break;
                case R.id.existing_account_choice:
                    if (handler != null) {
                        handler.onHaveAccount();
                    }
                    break;
            }



        }

        // Returning false leaves the event unconsumed, so the layouts' own touch handling still
        // runs.
        return false;
    }
}
