/*
 * Hides the soft keyboard for whichever view holds focus in an activity. It can also focus a text
 * box and ask the input method service to show the keyboard for that box.
 */
package com.alnero.yatrans.tool.soft_keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class SoftKeyboardUtil {
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Focuses the text box and shows the keyboard for it. */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The box is made focusable in both modes first, because requestFocus does nothing for a
        // view that cannot take focus. SHOW_IMPLICIT asks for an implicit show rather than a
        // forced one.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
