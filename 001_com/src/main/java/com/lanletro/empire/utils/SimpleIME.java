/*
 * A soft keyboard input method that switches one shared KeyboardView among four theme-selected
 * layouts: letters, capitals, numbers and a second symbol set. It writes key presses into the
 * focused editor's InputConnection. onCreateInputView builds the view and every layout.
 * onStartInputView then saves the editor's action id and label and calls resetKeyBoard, which
 * either hides the keyboard or sets the done key's icon to match the action. After each layout
 * switch, onKey re-runs onStartInputView with the saved EditorInfo so the new layout gets the same
 * treatment.
 */
package com.lanletro.empire.utils;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.lanletro.empire.R;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;

import java.util.List;

public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    private static final String TAG = "SimpleIME";
    /**
     * Static so the static show and hide methods can reach it; it stays null until
     * onCreateInputView runs.
     */
    private static KeyboardView kv;
    /**
     * Built once in onCreateInputView; keyboard is the lowercase base layout and the only one
     * whose shifted state is updated.
     */
    private Keyboard keyboard, number_keyboard, symbol2_keyboard, caps_keyboard;
    /**
     * Scratch value shared by every theme lookup; each resolveAttribute call overwrites it, so
     * resourceId must be read right after the lookup that filled it.
     */
    TypedValue outValue;
    /**
     * True while shift is active; the default branch of onKey clears it after one letter, so shift
     * is one-shot.
     */
    private boolean caps = false;
    /**
     * Toggled by the number key and cleared by the alphabet and symbol keys, so the next number
     * press always shows the number layout.
     */
    private boolean isNumberKeyboard = false;
    private KeyEvent keyEvent;
    /**
     * Copied from EditorInfo.actionId in onStartInputView; resetKeyBoard decides what to show from
     * it.
     */
    private int ACTION_ID = 0;
    private CharSequence ACTION_LABEL;
    private int INPUT_TYPE = 1;


    public static final int CodeCancel = -3;

    /**
     * onKey matches these codes before its default branch, so a key carrying one switches layout
     * instead of typing a character.
     */
    public static final int CodeNumberKeyBoard = 55000;
    public static final int CodeSymbol2KeyBoard = 55002;
    public static final int CodeAlphabetKeyBoard = 55001;
    /**
     * Last editor seen; onKey passes it back to onStartInputView after layout switches, and
     * showWindow reads its label.
     */
    EditorInfo info = null;

    /**
     * Does nothing before onCreateInputView has created the view.
     */
    public static void hideCustomKeyboard() {
        if (kv != null) {
            kv.setVisibility(View.GONE);
        }
    }

    public static void showCustomKeyboard() {
        if (kv != null) {
            kv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when the input view is being shown and input has started on
     * a new editor.  This will always be called after {onCreateInputView},
     * whereas {onStartInput} is only called when the input view will be
     * shown if it needs to be (that is if the user has not selected a
     * hard keyboard, or our input view has already been created and we are
     * re-displaying it).
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        Log.d(TAG, "onStartInputView");

        info = attribute;
        // A previous editor or a cancel or done press may have hidden the view; resetKeyBoard
        // below can hide it again.
        if(kv.getVisibility() == View.GONE){
            kv.setVisibility(View.VISIBLE);
            kv.setEnabled(true);
        }

        Log.d(TAG, "action id: " + attribute.actionId);
        ACTION_ID = attribute.actionId;
        ACTION_LABEL = attribute.actionLabel;// login, done ...
        // Must come after ACTION_ID and ACTION_LABEL are set, because resetKeyBoard reads both.
        resetKeyBoard();

        super.onStartInputView(attribute, restarting);
    }


    /**
     * Called by the framework when your view for creating input needs to
     * be generated.  This will be called the first time your input method
     * is displayed, and every time it needs to be re-created such as due to
     * a configuration change.
     */
    @Override
    public View onCreateInputView() {
        Log.d(TAG, "onCreateInputView");

        // create view
        outValue = new TypedValue();
        // onStartInputView uses kv without a null check and relies on this method having run
        // first.
        kv = (KeyboardView)getLayoutInflater().inflate(R.layout.keyboard, null);
        // A single ENTER down event is reused for every done press; a matching up event is derived
        // from it.
        keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);

        // theme keyboard
        getApplicationContext().getTheme().resolveAttribute(R.attr.qwerty,outValue,true);
        // The current theme's qwerty attribute decides which layout resource is used. Each layout
        // is built straight after its own lookup because the next lookup reuses outValue.
        keyboard = new Keyboard(this,outValue.resourceId);

        getApplicationContext().getTheme().resolveAttribute(R.attr.caps_qwerty,outValue,true);
        caps_keyboard = new Keyboard(this,outValue.resourceId);

        getApplicationContext().getTheme().resolveAttribute(R.attr.number_keyboard,outValue,true);
        number_keyboard = new Keyboard(this, outValue.resourceId);

        getApplicationContext().getTheme().resolveAttribute(R.attr.symbols2_keyboard,outValue,true);
        symbol2_keyboard = new Keyboard(this, outValue.resourceId);


        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        kv.setPreviewEnabled(false);
        return kv;
    }


    @Override
    public boolean onEvaluateFullscreenMode() { return false; }

    @Override
    public void onPress(int primaryCode) {
        Log.d(TAG, "onPress" );
    }

    @Override
    public void onRelease(int primaryCode) {
        Log.d(TAG, "onRelease");
    }

    /**
     * Picks a sound by code: 32 (space) plays the spacebar sound, KEYCODE_DONE and '\n' both play
     * the return sound, and every other code plays the standard click.
     */
    private void playClick(int primaryCode) {
        Log.d(TAG, "playClick" + primaryCode);
        AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case '\n':
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                break;
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Log.d(TAG, "onKey" + primaryCode);
        // Every key press, including layout switches, records the current time before it is
        // handled.
        WebServicePresenter.setLastTouch(System.currentTimeMillis());
        InputConnection ic = getCurrentInputConnection();

        playClick(primaryCode);
        switch(primaryCode){
            case Keyboard.KEYCODE_DELETE :
                // Removes one character before the cursor; at the start of the field nothing is
                // deleted.
                ic.deleteSurroundingText(1, 0);

                break;
            case Keyboard.KEYCODE_SHIFT:
                // Shift flips caps and shows the capital layout, while the base layout's shifted
                // flag is kept in step with caps.
                caps = !caps;
                keyboard.setShifted(caps);
                kv.invalidateAllKeys();
                // change keyboard
                if (caps) {
                    kv.setKeyboard(caps_keyboard);
                } else {
                    kv.setKeyboard(keyboard);
                }
                // Re-runs the editor setup with restarting true so the new layout's done key
                // receives the action icon; each Keyboard has its own key objects.
                onStartInputView(info, true);
                break;
            case Keyboard.KEYCODE_CANCEL:
                hideCustomKeyboard();
                break;
            case Keyboard.KEYCODE_DONE:
                // Sends ENTER down and then the matching up event so the editor receives a
                // complete key press; the keyboard is hidden afterwards.
                ic.sendKeyEvent(keyEvent);
                ic.sendKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
                hideCustomKeyboard();
                break;

            case CodeAlphabetKeyBoard:// change keyboard
                kv.invalidateAllKeys();
                kv.setKeyboard(keyboard);
                isNumberKeyboard = false;
                onStartInputView(info, true);
                break;
            case CodeNumberKeyBoard:// change keyboard
                // Toggle: the first press shows numbers and a second press returns to letters, for
                // example letters → numbers → letters.
                isNumberKeyboard = !isNumberKeyboard;
                kv.invalidateAllKeys();
                if (isNumberKeyboard){
                    kv.setKeyboard(number_keyboard);
                }
                else {
                    kv.setKeyboard(keyboard);
                }
                onStartInputView(info, true);
                break;
            case CodeSymbol2KeyBoard:// change keyboard
                kv.invalidateAllKeys();
                kv.setKeyboard(symbol2_keyboard);
                isNumberKeyboard = false;
                onStartInputView(info, true);
                break;
            default:
                // Any other code is committed as a single char. When caps is on and the char is a
                // letter, it is uppercased and caps is cleared: shift, 'a', 'b' commits "A" then
                // "b". A non-letter keeps caps on, so shift, '1', 'a' commits "1" then "A".
                char code = (char)primaryCode;
                if(Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                    caps = !caps;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();

                    // change keyboard
                    if (caps) {
                        kv.setKeyboard(caps_keyboard);
                    } else {
                        kv.setKeyboard(keyboard);
                    }

                }
                // A newCursorPosition of 1 places the cursor just after the committed text.
                ic.commitText(String.valueOf(code),1);
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Applies the saved action to the currently set layout only. NEXT, DONE and GO with a login or
     * join label change the icon on every key whose codes include KEYCODE_DONE. NONE, UNSPECIFIED,
     * or a label equal to the none_key string hide and disable the view. GO with any other label
     * leaves the icon unchanged.
     */
    private void resetKeyBoard(){
        Log.d(TAG, "resetKeyBoard");
        if(this.ACTION_ID == EditorInfo.IME_ACTION_NEXT){
            // Scans every code of every key, so a key with several codes still matches if any of
            // them is KEYCODE_DONE.
            List<Keyboard.Key> keyList = kv.getKeyboard().getKeys();
            Keyboard.Key key;
            for (int i = 0; i<keyList.size(); i++) {
                key = keyList.get(i);
                for (int keyCode :key.codes){
                    if (keyCode == Keyboard.KEYCODE_DONE){
                        Log.d(TAG, "IME_ACTION_NEXT");
                        kv.destroyDrawingCache();
                        // The next icon is a fixed drawable; the done, login and join icons are
                        // resolved through theme attributes.
                        key.icon = getApplicationContext().getResources().getDrawable(R.drawable.next_keyboard_btn);
                        kv.invalidateAllKeys();
                        updateInputViewShown();
                    }
                }

            }
        }

        if(ACTION_LABEL != null) {
            // Compared with the none_key string resource; showWindow compares with the literal
            // "none" instead.
            if(ACTION_LABEL.equals(getString(R.string.none_key))){
                kv.setVisibility(View.GONE);
                kv.setEnabled(false);
            }
        }

        if(ACTION_ID == EditorInfo.IME_ACTION_NONE){
            kv.setVisibility(View.GONE);
            kv.setEnabled(false);
        }

        // An unspecified action is treated like NONE: the view is hidden and disabled.
        if(ACTION_ID == EditorInfo.IME_ACTION_UNSPECIFIED){
            kv.setVisibility(View.GONE);
            kv.setEnabled(false);
        }
        if(ACTION_ID == EditorInfo.IME_ACTION_DONE){
            List<Keyboard.Key> keyList = kv.getKeyboard().getKeys();
            Keyboard.Key key;
            for (int i = 0; i<keyList.size(); i++) {
                key = keyList.get(i);
                for (int keyCode :key.codes){
                    if (keyCode == Keyboard.KEYCODE_DONE){
                        Log.d(TAG, "IME_ACTION_DONE");
                        kv.destroyDrawingCache();
                        // Theme lookup first, then resourceId is read from the same shared
                        // outValue.
                        getApplicationContext().getTheme().resolveAttribute(R.attr.done_keyboard_btn,outValue,true);

                        key.icon = getApplicationContext().getResources().getDrawable(outValue.resourceId);
                        kv.invalidateAllKeys();
                        updateInputViewShown();
                    }
                }

            }
        }
        // GO chooses its icon by label: login_key gives the login icon and join_key gives the join
        // icon, checked separately below.
        if (ACTION_ID == EditorInfo.IME_ACTION_GO && ACTION_LABEL != null &&
                ACTION_LABEL.equals(getString(R.string.login_key))){
            List<Keyboard.Key> keyList = kv.getKeyboard().getKeys();
            Keyboard.Key key;
            for (int i = 0; i<keyList.size(); i++) {
                key = keyList.get(i);
                for (int keyCode :key.codes){
                    if (keyCode == Keyboard.KEYCODE_DONE){
                        Log.d(TAG, "IME_ACTION_GO");
                        kv.destroyDrawingCache();
                        getApplicationContext().getTheme().resolveAttribute(R.attr.login_keyboard_btn,outValue,true);

                        key.icon = getApplicationContext().getResources().getDrawable(outValue.resourceId);
                        kv.invalidateAllKeys();
                        updateInputViewShown();
                    }
                }

            }
        }
        if (ACTION_ID == EditorInfo.IME_ACTION_GO && ACTION_LABEL != null &&
                ACTION_LABEL.equals(getString(R.string.join_key))){
            List<Keyboard.Key> keyList = kv.getKeyboard().getKeys();
            Keyboard.Key key;
            for (int i = 0; i<keyList.size(); i++) {
                key = keyList.get(i);
                for (int keyCode :key.codes){
                    if (keyCode == Keyboard.KEYCODE_DONE){
                        Log.d(TAG, "IME_ACTION_GO");
                        kv.destroyDrawingCache();
                        getApplicationContext().getTheme().resolveAttribute(R.attr.join_keyboard_btn,outValue,true);

                        key.icon = getApplicationContext().getResources().getDrawable(outValue.resourceId);
                        kv.invalidateAllKeys();
                        updateInputViewShown();
                    }
                }

            }
        }
    }

    /**
     * Makes the view visible each time the window is shown, unless the saved editor's label is the
     * literal "none", in which case it stays hidden.
     */
    @Override
    public void showWindow(boolean showInput) {
        if (kv != null) {
            if (kv.getVisibility() == View.GONE){
                kv.setVisibility(View.VISIBLE);
            }
        }
        if (info != null && info.actionLabel != null && info.actionLabel.equals("none")){
            kv.setVisibility(View.GONE);
        }
        super.showWindow(showInput);
    }

    @Override
    public void onViewClicked(boolean focusChanged) {
        super.onViewClicked(focusChanged);
    }

    @Override
    public void updateInputViewShown() {
        super.updateInputViewShown();
    }

    /**
     * Shows and enables the view, then asks InputMethodManager to hide the soft input tied to v's
     * window; the hide request is skipped when v is null.
     */
    public void showCustomKeyboard(View v) {
        kv.setVisibility(View.VISIBLE);
        kv.setEnabled(true);
        if( v!=null) ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Writes the theme's value for id into the caller's TypedValue, resolving references.
     */
    public void resolveAttribute(TypedValue value,int id){
        getApplicationContext().getTheme().resolveAttribute(id, value, true);
    }
}
