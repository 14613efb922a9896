/*
 * Shows a titled message box as a support-library dialog fragment with one OK button that
 * dismisses it. Callers set the header and body text through the two setters before the fragment's
 * view is built. onViewCreated reads those fields once, applies the Gotham fonts from FontUtils
 * and binds the text. Whenever the fragment pauses, it publishes a DialogOverlayEvent with show
 * set to false through PresenterFactory.
 */
package com.lanletro.empire.customViews;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.events.DialogOverlayEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.FontUtils;

public class CitadelPopup extends DialogFragment {

    int mNum;
    private TextView dialog_text;
    private String headerText;
    private String errorText;
    private TextView headetText;
    private Button ok;
    boolean showDivider = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title bar, since the layout carries its own header
        // TextView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppCompatAlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.citadel_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headetText = (TextView) view.findViewById(R.id.dialog_header_text);
        dialog_text = (TextView) view.findViewById(R.id.dialog_text);
        ok = (Button) view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only when a dialog exists and is still visible, so a click that
                // arrives after it is gone does nothing.
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });
        Typeface tfGothamBook = FontUtils.getGothamBook(getContext());
        Typeface tfGothamBold = FontUtils.getGothamBold(getContext());
        headetText.setTypeface(tfGothamBold);
        dialog_text.setTypeface(tfGothamBook);
        // Text is bound only here, so calling setErrorText or setHeaderText after the view exists
        // will not change what is shown. A field never set leaves its TextView empty.
        dialog_text.setText(errorText);
        headetText.setText(headerText);
        ok.setTypeface(tfGothamBook);
    }

    @Override
    public void onPause() {
        // Because this runs on every pause and not only on dismissal, the show-false event also
        // fires when the host goes to the background while the popup is open.
        DialogOverlayEvent alertEvent = new DialogOverlayEvent();
        alertEvent.setShow(false);
        PresenterFactory.INSTANCE.publishEvent(alertEvent);
        super.onPause();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
