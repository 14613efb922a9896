/*
 * Shows a list of strings in a full-width popup at the bottom of the screen and reports the tapped
 * entry, with its index, to the listener given at construction. setList rebuilds the adapter and
 * the list that onItemClick reads, and the constructor calls it once with the initial list. The
 * popup closes when an entry is chosen or when the done button is pressed.
 */
package com.lanletro.empire.popups;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.listeners.PopupItemSelectedListener;

import java.util.List;

public class ItemSelectorPopup extends PopupWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {

    private final View view;
    private final Context ctx;
    private final TextView mDoneButton;
    private final ListView listView;
    private View root;
    private PopupItemSelectedListener listener;

    private List<String> list;

    public ItemSelectorPopup(Context ctx, List<String> list, PopupItemSelectedListener listener) {
        this.ctx = ctx;
        this.listener = listener;
        this.list = list;
        LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.custom_spinner_layout, null, false);
        root = view.getRootView();
        listView = ((ListView) view.findViewById(R.id.drop_down_list));
        mDoneButton = ((TextView) view.findViewById(R.id.done));
        // The popup itself handles touches on the done button, through onTouch.
        mDoneButton.setOnTouchListener(this);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setSystemUiVisibility(View.GONE);
        root.setSystemUiVisibility(View.GONE);

        this.setContentView(view);

        setList(this.list);
        // Focusable, so the list and the done button receive input while the popup is shown.
        this.setFocusable(true);

    }

    public void showPopUp() {
        setFocusable(true);
        // Gravity.BOTTOM with zero offsets puts the popup along the bottom edge. Because the popup
        // is full width, its horizontal position does not matter.
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    public void setList(List<String> list) {
        // Each call replaces the adapter and the list in the field used by onItemClick.
        this.list = list;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ctx, R.layout.list_item_1, list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The popup reacts on ACTION_DOWN, so it closes as soon as the done button is pressed.
        // Returning false leaves the event for other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.done:
                    dismissPopUp();
                    break;
            }
        }
        return false;
    }

    private void dismissPopUp() {

        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds are checked against the list most recently given to setList.
        if (list != null && list.size() > 0 && list.size() > position) {
            // The listener is notified before the popup is dismissed.
            listener.onItemSelected(list.get(position), position);
            dismissPopUp();
        }
    }
}
