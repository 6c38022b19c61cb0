package com.lw.revolutionarylauncher4.customkeyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The in-app keyboard: the activity's keyboard view with the given key layout, typing into the
 * registered text field that has the focus. Keys: letters and symbols insert themselves,
 * Keyboard.KEYCODE_DELETE erases, Keyboard.KEYCODE_DONE hides the keyboard.
 */
@SuppressWarnings("deprecation")
public class CustomKeyboard {

    private final Activity activity;
    private final KeyboardView keyboardView;

    public CustomKeyboard(Activity activity, int keyboardViewId, int xmlLayoutId) {
        this.activity = activity;
        this.keyboardView = activity.findViewById(keyboardViewId);
        keyboardView.setKeyboard(new Keyboard(activity, xmlLayoutId));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                View focus = CustomKeyboard.this.activity.getWindow().getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    return;
                }
                EditText edit = (EditText) focus;
                Editable text = edit.getText();
                int start = Math.max(edit.getSelectionStart(), 0);
                int end = Math.max(edit.getSelectionEnd(), 0);
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (start != end) {
                        text.delete(Math.min(start, end), Math.max(start, end));
                    } else if (start > 0) {
                        text.delete(start - 1, start);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    hideCustomKeyboard();
                } else {
                    text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /** The field types with this keyboard instead of the system's. */
    public void registerEditText(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }

    public void showCustomKeyboard(View field) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && field != null) {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
    }

    public void hideCustomKeyboard() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public boolean isCustomKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
