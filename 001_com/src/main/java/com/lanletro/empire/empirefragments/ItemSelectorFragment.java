/*
 * Shows a list of strings for the user to pick from, plus a done button. The handler supplies the
 * entries through setList and hears about each pick by list position and each tap on done. Item
 * clicks are only wired once setList has run, so the list does nothing before that. The handler is
 * stored through addHandlerToView and checked for null before each callback.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ItemSelectorView;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class ItemSelectorFragment extends AppBaseFragment implements ItemSelectorView,View.OnTouchListener, AdapterView.OnItemClickListener {


    ItemSelectorHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_spinner_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.drop_down_list);
        mDoneButton = (TextView) rootView.findViewById(R.id.done);
        mDoneButton.setOnTouchListener(this);
        initializePresenter();
        return rootView;
    }

    @Override
    public void addHandlerToView(ItemSelectorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setList(List<String> list) { //TODO: Move this to the presenter?
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_1, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return ItemSelectorView.class;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        switch (v.getId()) {
            case R.id.done:
                if (null != handler) {
                    handler.onDone();
                }
                break;

        }
        return false;
    }
    ListView listView;
    TextView mDoneButton;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("ItemSelectorFragment","position : "+position+" id: "+id);
        if (null!=handler)
            handler.onItemSelected(position);
    }
}
