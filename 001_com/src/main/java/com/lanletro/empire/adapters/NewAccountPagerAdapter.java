/*
 * Builds the pages of an account-setup ViewPager and gives callers access to the controls on those
 * pages by tag. instantiateItem maps each position through NewAccountPageList to a layout,
 * inflates it and stores the root in pages. It then wires every tagged touchable view to pass its
 * tag string to the ItemClickHandler. getValue, getListView, getView, both setValue methods and
 * setVisibility all search pages with findViewWithTag, so they only see pages the pager has
 * already instantiated. resetPage hides the ImageViews that carry one page's error tags, and the
 * two toggle handlers switch between the credit card and e-check layouts.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanletro.empire.R;
import com.lanletro.empire.model.TextTag;
import com.lanletro.empire.models.NewAccountPageList;

import java.util.ArrayList;
import java.util.HashMap;

public class NewAccountPagerAdapter extends PagerAdapter {
    private static final String TAG = "NewAccountPagerAdapter";

    /**
     * Receives the tag string of a tapped control; this is how clicks leave the adapter.
     */
    public interface ItemClickHandler {
        void onClick(String string);
    }

    /**
     * Root views keyed by pager position. instantiateItem fills this map and destroyItem does not
     * remove entries, so lookups also search pages the pager has taken out of its container.
     * Iteration follows HashMap order, so if two pages hold the same tag, which page a lookup
     * finds first is not fixed.
     */
    final HashMap<Integer, View> pages = new HashMap<>();
    Context context;
    /**
     * May be null, and then clicks are dropped. Listeners read this field at click time, so
     * setHandler takes effect on views that are already wired.
     */
    private ItemClickHandler handler;

    public NewAccountPagerAdapter(Context context, ItemClickHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns the text of the first EditText tagged key across the pages, or "" when there is
     * none. A match that is not an EditText is skipped, and the search moves on to the next page.
     */
    public String getValue(String key) {
        String val = "";
        for (View v : pages.values()) {
            View cv = v.findViewWithTag(key);
            if (cv == null) {
                continue;
            } else if (cv instanceof EditText) {
                val = ((EditText) cv).getText().toString();
                break;
            }
        }
        return val;
    }

    /**
     * Uses the same search for a ListView and returns null when no instantiated page holds one
     * with that tag.
     */
    public ListView getListView(String tag) {
        ListView lv = null;
        for (View v : pages.values()) {
            View cv = v.findViewWithTag(tag);
            if (cv != null) {
                if (cv instanceof ListView) {
                    lv = (ListView) cv;
                    break;
                }
            }
        }
        return lv;
    }

    /**
     * Returns the first view tagged tag, whatever its type, because the View branch accepts
     * anything the earlier branches did not; returns null if no page holds the tag. Callers cast
     * the result, so the tag must sit on a view of the class they expect.
     */
    public View getView(String tag) {
        View view = null;
        for (View v : pages.values()) {
            View cv = v.findViewWithTag(tag);
            if (cv == null) {
                continue;
            } else if (cv instanceof LinearLayout) {
                view = (LinearLayout) cv;
                break;
            } else if (cv instanceof TextView) {
                view = (TextView) cv;
                break;
            } else if (cv instanceof EditText) {
                view = (EditText) cv;
                break;
            } else if (cv instanceof View) {
                view = cv;
                break;
            } else if (cv instanceof ToggleButton) {
                view = (ToggleButton) cv;
                break;
            }
        }
        return view;
    }

    public HashMap<Integer, View> getPages() {
        return pages;
    }

    /**
     * Writes value into the first EditText or TextView tagged key and stops there; matches of
     * other types are passed over.
     */
    public void setValue(String key, String value) {
        for (View v : pages.values()) {
            View cv = v.findViewWithTag(key);
            if (cv == null) {
                continue;
            } else if (cv instanceof EditText) {
                ((EditText) cv).setText(value);
                break;
            } else if (cv instanceof TextView) {
                ((TextView) cv).setText(value);
                break;
            }
        }
    }

    /**
     * Returns the text of the first EditText tagged key, or "", using the same search as getValue;
     * nothing is written.
     */
    public String setValue(String key) {
        String val = "";
        for (View v : pages.values()) {
            View cv = v.findViewWithTag(key);
            if (cv == null) {
                continue;
            } else if (cv instanceof EditText) {

                val = ((EditText) cv).getText().toString();
                break;
            }
        }
        return val;
    }

    /**
     * Sets every ImageView tagged tag to VISIBLE or GONE. Unlike the other lookups it does not
     * stop at the first match, so the change applies on every instantiated page. Views of other
     * types that carry the tag are left alone.
     */
    public void setVisibility(String tag, boolean visibility) {
        for (View v : pages.values()) {
            View cv = v.findViewWithTag(tag);
            ImageView imageView = null;
            if (cv == null) {
                continue;
            } else if (cv instanceof ImageView) {
                imageView = (ImageView) cv;

                if (visibility) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }


    /**
     * Hides the error ImageViews of the page at position. Nothing changes when fromInt returns
     * null, or for ADD_TIME_CLOCK, ADD_EDIT_ADMIN and CHOOSE_PLAN, which have no case here.
     */
    public void resetPage(int position) {
        Log.d(TAG, "resetPage: " + position);
        NewAccountPageList pages = NewAccountPageList.fromInt(position);
        if (pages == null) {
            return;
        }
        switch (pages) {
            case COMPANY_DETAILS:
                resetCompanyDetails();
                break;
            case TIME_CLOCK_INFO:
                resetTimeClockInfoPage();
                break;
            case ADD_TIME_CLOCK_INFO:
                resetNewTimeClockInfoPage();
                break;
            case ADMIN_INFO:
                resetAdminInfo();
                break;
            case NEW_ADMIN_INFO:
                resetNewAdminInfo();
                break;
            case BILLING_INFO:
                resetBillingInfo();
                break;
            case BILLING_USER_DETAILS:
                resetUserDetails();
                break;
            case PAYMENT_INFO:
                resetPaymentInfo();
                break;
        }
    }

    /**
     * Each reset helper lists the error tags of one page and hides them through setVisibility.
     * That call only acts on ImageViews, and only on pages already instantiated.
     */
    private void resetCompanyDetails() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.COMPANY_NAME_ERROR.toString());
        tags.add(TextTag.COMPANY_URL_ERROR.toString());
        tags.add(TextTag.DEALER_ID_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    private void resetTimeClockInfoPage() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.TIME_ZONE_ERROR.toString());
        tags.add(TextTag.TIME_CLOCK_NAME_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    private void resetNewTimeClockInfoPage() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.NEW_TIME_ZONE_ERROR.toString());
        tags.add(TextTag.NEW_DEVICE_ID_ERROR.toString());
        tags.add(TextTag.NEW_TIME_CLOCK_NAME_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    private void resetAdminInfo() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.ADMIN_FIRST_NAME_ERROR.toString());
        tags.add(TextTag.ADMIN_LAST_NAME_ERROR.toString());
        tags.add(TextTag.ADMIN_EMAIL_ERROR.toString());
        tags.add(TextTag.USERNAME_ERROR.toString());
        tags.add(TextTag.PASSWORD_ERROR.toString());
        tags.add(TextTag.CONFIRM_PASSWORD_ERROR.toString());
        tags.add(TextTag.ADMIN_COUNTRY_ERROR.toString());
        tags.add(TextTag.ADMIN_WORK_PHONE_ERROR.toString());
        tags.add(TextTag.ADMIN_TIME_ZONE_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    private void resetNewAdminInfo() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.NEW_ADMIN_FIRST_NAME_ERROR.toString());
        tags.add(TextTag.NEW_ADMIN_LAST_NAME_ERROR.toString());
        tags.add(TextTag.NEW_ADMIN_EMAIL_ERROR.toString());
        tags.add(TextTag.NEW_ADMIN_WORK_PHONE_ERROR.toString());
        tags.add(TextTag.ADMIN_NEW_TIME_ZONE_ERROR.toString());
        tags.add(TextTag.NEW_USERNAME_ERROR.toString());
        tags.add(TextTag.NEW_PASSWORD_ERROR.toString());
        tags.add(TextTag.NEW_CONFIRM_PASSWORD_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    /**
     * Clears the BILLING_USER_* error tags for BILLING_INFO; instantiateItem inflates
     * billing_user_details for that same enum value.
     */
    private void resetBillingInfo() {

        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.BILLING_USER_FIRST_NAME_ERROR.toString());
        tags.add(TextTag.BILLING_USER_LAST_NAME_ERROR.toString());
        tags.add(TextTag.BILLING_USER_EMAIL_ERROR.toString());
        tags.add(TextTag.BILLING_USER_PHONE_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    private void resetUserDetails() {

        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.BILLING_ADDRESS_ERROR.toString());
        tags.add(TextTag.BILLING_ADDRESS2_ERROR.toString());
        tags.add(TextTag.BILLING_CITY_ERROR.toString());
        tags.add(TextTag.BILLING_STATE_ERROR.toString());
        tags.add(TextTag.BILLING_ZIP_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    /**
     * Covers both the credit card and the e-check tags, so the errors are hidden whichever layout
     * is showing.
     */
    private void resetPaymentInfo() {

        ArrayList<String> tags = new ArrayList<>();
        tags.add(TextTag.CREDIT_CARD_NAME_ERROR.toString());
        tags.add(TextTag.CREDIT_CARD_NUMBER_ERROR.toString());
        tags.add(TextTag.CREDIT_CARD_EXPIRY_YEAR_ERROR.toString());
        tags.add(TextTag.CREDIT_CARD_EXPIRY_MONTH_ERROR.toString());
        tags.add(TextTag.CREDIT_CARD_CVV_ERROR.toString());
        tags.add(TextTag.ECHECK_NAME_ERROR.toString());
        tags.add(TextTag.ECHECK_ROUTING_NUMBER_ERROR.toString());
        tags.add(TextTag.ECHECK_ACCOUNT_NUMBER_ERROR.toString());
        tags.add(TextTag.ECHECK_ACCOUNT_TYPE_ERROR.toString());
        for (int i = 0; i < tags.size(); i++) {
            setVisibility(tags.get(i), false);
        }
    }

    /**
     * Only logs; no view changes and the handler is not called.
     */
    public void infoClicked(View v) {
        Log.d(TAG, "onInfoClicked");
    }

    public void onTimeZoneClicked(View v) {
        Log.d(TAG, "onTimeZoneClicked");
    }


    /**
     * The pager asks instantiateItem for positions 0 through 10, one for each case in its switch.
     */
    @Override
    public int getCount() {
        return 11;
    }

    /**
     * instantiateItem returns the root view itself as the page key, so an identity comparison is
     * enough to match a view to its page.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public ItemClickHandler getHandler() {
        return handler;
    }

    public void setHandler(ItemClickHandler handler) {
        this.handler = handler;
    }

    /**
     * Makes the two payment toggles act as a pair. If the e-check toggle is unchecked when this
     * runs, as after a tap on it while it was already on, it is set back to checked. The e-check
     * layout is then shown and the credit card toggle is cleared. Nothing happens unless both
     * toggles are found on an instantiated page.
     */
    public void onECheckToggleClicked() {
        ToggleButton mECheckToggleBt = (ToggleButton) getView(TextTag.CHECK_TOGGLE.toString());
        ToggleButton mCreditCardToggleBt = (ToggleButton) getView(TextTag.CREDIT_TOGGLE.toString());
        if (mCreditCardToggleBt != null) {
            if (mECheckToggleBt != null) {
                if (!mECheckToggleBt.isChecked()) {
                    mECheckToggleBt.setChecked(true);
                }
                Log.d(TAG, "onECheckToggleClicked : mCreditCardToggleBt : " + mCreditCardToggleBt.isChecked());
                Log.d(TAG, "onECheckToggleClicked : mECheckToggleBt : " + mECheckToggleBt.isChecked());
                showECheck();
                mCreditCardToggleBt.setChecked(false);
            }
        }
    }

    /**
     * Both layouts must be found, or the setVisibility calls throw. After switching layouts, it
     * rewires click forwarding on every tagged touchable view of every page. getTouchables only
     * collects views whose ancestors are visible, so controls inside a layout that was hidden when
     * its page was built get a listener only once that layout is shown. These listeners replace
     * the ones set in instantiateItem and pass the tag on without closing the soft keyboard.
     */
    private void showECheck() {
        LinearLayout mCreditCardLayoutLl = (LinearLayout) getView(TextTag.CREDIT_CARD_LAYOUT.toString());
        LinearLayout mECheckLayoutLl = (LinearLayout) getView(TextTag.ECHECK_LAYOUT.toString());
        mCreditCardLayoutLl.setVisibility(View.GONE);
        mECheckLayoutLl.setVisibility(View.VISIBLE);
        for (View v : pages.values()) {
            for (View cv : v.getTouchables()) {
                if (cv.getTag() != null && cv.getTag() != "") {
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (handler != null)
                                handler.onClick(view.getTag().toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * Unlike showECheck, this does not rewire any click listeners.
     */
    private void showCreditCard() {
        LinearLayout mCreditCardLayoutLl = (LinearLayout) getView(TextTag.CREDIT_CARD_LAYOUT.toString());
        LinearLayout mECheckLayoutLl = (LinearLayout) getView(TextTag.ECHECK_LAYOUT.toString());
        mCreditCardLayoutLl.setVisibility(View.VISIBLE);
        mECheckLayoutLl.setVisibility(View.GONE);
    }


    /**
     * Mirrors onECheckToggleClicked: keeps the credit card toggle checked, shows the credit card
     * layout and clears the e-check toggle, again only when both toggles are found.
     */
    public void onCreditCardToggleClicked() {
        ToggleButton mCreditCardToggleBt = (ToggleButton) getView(TextTag.CREDIT_TOGGLE.toString());
        ToggleButton mECheckToggleBt = (ToggleButton) getView(TextTag.CHECK_TOGGLE.toString());
        if (mCreditCardToggleBt != null) {
            if (mECheckToggleBt != null) {
                if (!mCreditCardToggleBt.isChecked()) {
                    mCreditCardToggleBt.setChecked(true);
                }
                Log.d(TAG, "onCreditCardToggleClicked : mCreditCardToggleBt : " + mCreditCardToggleBt.isChecked());
                Log.d(TAG, "onCreditCardToggleClicked : mECheckToggleBt : " + mECheckToggleBt.isChecked());
                showCreditCard();
                mECheckToggleBt.setChecked(false);
            }
        }
    }

    /**
     * The NewAccountPageList value picks the layout for position. The root is inserted at index 0
     * of the pager and stored in pages before listeners are wired, so tag lookups can reach it
     * from then on. The returned root is the object that isViewFromObject and destroyItem later
     * receive.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container
                .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int resId = -1;
        NewAccountPageList page = NewAccountPageList.fromInt(position);
        switch (page) {
            case COMPANY_DETAILS:
                resId = R.layout.company_details;
                break;
            case TIME_CLOCK_INFO:
                resId = R.layout.time_clock_info;
                break;
            case ADD_TIME_CLOCK_INFO:
                resId = R.layout.new_time_clock;
                break;
            case ADMIN_INFO:
                resId = R.layout.admin_info;
                break;
            case NEW_ADMIN_INFO:
                resId = R.layout.new_admin_info;
                break;
            // The pairing crosses here: BILLING_INFO inflates billing_user_details and
            // BILLING_USER_DETAILS inflates billing_info_layout.
            case BILLING_INFO:
                resId = R.layout.billing_user_details;
                break;
            case BILLING_USER_DETAILS:
                resId = R.layout.billing_info_layout;
                break;
            case PAYMENT_INFO:
                resId = R.layout.payment_info;
                break;
            case ADD_TIME_CLOCK:
                resId = R.layout.add_time_clock;
                break;
            case ADD_EDIT_ADMIN:
                resId = R.layout.add_edit_administrators;
                break;
            case CHOOSE_PLAN:
                resId = R.layout.choose_plan;
                break;
        }
        ViewGroup rootView = (ViewGroup) inflater.inflate(resId, container, false);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        ((ViewPager) container).addView(rootView, 0);
        pages.put(position, rootView);
        // Every touchable view that has a tag gets a listener that sends the tag string to
        // handler. Views inside sections hidden at this point are not returned by getTouchables
        // and get no listener here.
        for (View v : rootView.getTouchables()) {
            if (v.getTag() != null && v.getTag() != "") {
                if (v.getTag().equals("TIME_ZONE")) {
                    InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (handler != null) {
                            // For time zone, country, state, expiry and account type tags, the
                            // soft keyboard is closed before the handler runs; other tags reach
                            // the handler with the keyboard left as it is.
                            if (view.getTag().equals(TextTag.TIME_ZONE.toString()) ||
                                    view.getTag().equals(TextTag.NEW_TIME_ZONE.toString()) ||
                                    view.getTag().equals(TextTag.ADMIN_NEW_TIME_ZONE.toString()) ||
                                    view.getTag().equals(TextTag.ADMIN_TIME_ZONE.toString()) ||
                                    view.getTag().equals(TextTag.COUNTRY.toString()) ||
                                    view.getTag().equals(TextTag.ADMIN_COUNTRY.toString()) ||
                                    view.getTag().equals(TextTag.BILLING_COUNTRY.toString()) ||
                                    view.getTag().equals(TextTag.NEW_ADMIN_COUNTRY.toString()) ||
                                    view.getTag().equals(TextTag.CREDIT_CARD_EXPIRY_MONTH.toString()) ||
                                    view.getTag().equals(TextTag.CREDIT_CARD_EXPIRY_YEAR.toString()) ||
                                    view.getTag().equals(TextTag.ECHECK_ACCOUNT_TYPE.toString()) ||
                                    view.getTag().equals(TextTag.BILLING_STATE.toString())) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            handler.onClick(view.getTag().toString());
                        }
                    }
                });
            }
        }
        return rootView;
    }
}
