/*
 * Fragment for the idle screen: it inflates the idle layout, runs the shared presenter setup, and
 * stores the handler it is given, which nothing in this class calls.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.IdleView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class IdleFragment extends AppBaseFragment implements  IdleView{

    IdleHandler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.idle_layout, container, false);
        initializePresenter();
        return view;
    }


    @Override
    public void addHandlerToView(IdleHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return IdleView.class;
    }
}
