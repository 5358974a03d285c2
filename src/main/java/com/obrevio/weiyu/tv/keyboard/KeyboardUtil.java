/*
 * Drives an in-app KeyboardView that types into one EditText. It loads five layouts, shows the
 * keyboard when the field is touched, and handles every key in onKey. Editing keys change the
 * field's text at the cursor, and the shift and mode-change keys swap layouts. The public flags
 * record which layout is showing, so the flags and the visible layout must change together. Mode
 * change cycles wy, then the small English layout, then symbols, then back to the small wy layout,
 * while shift toggles small and large within the current family.
 */
package com.obrevio.weiyu.tv.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obrevio.weiyu.tv.R;

/**
 * 键盘工具类
 */
public class KeyboardUtil {
    /**
     * Each layout is built once in the constructor and reused; switching only calls setKeyboard,
     * so no layout is rebuilt per key.
     */
    private Keyboard wyKeyboard, wyKeyboardLarge, englishKeyboard,keyNumber,englishKeyboardLarge;
    /**
     * isWyMode true means the wy layouts are active. iswykeyboard and isenglish pick the small
     * or large variant. isSymbols marks the symbols layout.
     */
    public boolean iswykeyboard = true, isWyMode = true, isSymbols = false,isenglish = false;
    private KeyboardView keyboardView;
    private EditText ed;
    private Context ctx;
    private Activity act;

    /**
     * The activity's layout must already contain R.id.keyboard_view, because the looked-up view is
     * used at once with no null check.
     */
    public KeyboardUtil(Activity act, Context ctx, EditText edit){
        this.act = act;
        this.ctx = ctx;
        this.ed = edit;
        wyKeyboard = new Keyboard(ctx, R.xml.wy_keyboard1);
        wyKeyboardLarge = new Keyboard(ctx, R.xml.wy_keyboard2);
        englishKeyboard = new Keyboard(ctx, R.xml.qwertys);
        englishKeyboardLarge = new Keyboard(ctx, R.xml.qwerty_large);
        keyNumber = new Keyboard(ctx, R.xml.symbols);
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        // The starting layout matches the initial flags (isWyMode and iswykeyboard true), which
        // shift and mode change rely on when picking the next layout.
        keyboardView.setKeyboard(wyKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(listener);

        edit.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                showKeyboard();
                // Returning false lets the EditText handle the touch as usual, so focus and cursor
                // placement still happen after the keyboard is shown.
                return false;

            }
        });
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // 获取输入框中的内容
            Editable editable = ed.getText();
            // 获取光标位置
            int start = ed.getSelectionStart();
            // 如果按了完成键，即primaryCode值为-3
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // 隐藏键盘
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) { // 如果按了退格键，即primaryCode值为-5
                // 如果输入框中有内容
                if (editable != null && editable.length() > 0) {
                    // 光标的起始位置大于0，即光标不在最前面
                    if (start > 0) {
                        // 删掉光标前面一个字符
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) { //切换大小写
                // Outside wy mode, shift toggles only between the two English layouts; isSymbols is
                // left unchanged.
                if (!isWyMode) {
                    if (isenglish) {
                        isenglish = false;
                        keyboardView.setKeyboard(englishKeyboard);
                    } else {
                        isenglish = true;
                        keyboardView.setKeyboard(englishKeyboardLarge);
                    }
                } else {
                    if (iswykeyboard) {
                        iswykeyboard = false;
                        keyboardView.setKeyboard(wyKeyboardLarge);
                    } else {
                        iswykeyboard = true;
                        keyboardView.setKeyboard(wyKeyboard);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) { //切换键盘符号数字
                // From wy mode the first press always lands on the small English layout, resetting
                // isenglish so the next shift picks the large one.
                if (isWyMode) {
                    isWyMode = false;
                    isenglish = false;
                    keyboardView.setKeyboard(englishKeyboard);
                } else {
                    // isWyMode is already false in this branch, so only isSymbols decides.
                    if (isSymbols && !isWyMode) {
                        isSymbols = false;
                        isWyMode = true;
                        iswykeyboard = true;
                        keyboardView.setKeyboard(wyKeyboard);
                    } else {
                        if (!isSymbols && !isWyMode) {
                            isSymbols = true;
                            keyboardView.setKeyboard(keyNumber);
                        }
                    }
                }
            }else if (primaryCode == 57419)
            {
                // go left
                if (start > 0)
                {
                    // Moves the caret one character left without editing; at position 0 nothing
                    // happens.
                    ed.setSelection(start - 1);
                }
            }else if (primaryCode == 57421)
            {
                // go right
                if (start < ed.length())
                {
                    // Moves the caret one character right, stopping at the end of the text.
                    ed.setSelection(start + 1);
                }
            } else { // 如果都不是，则输入相应的值
                // Any other code is inserted as a single char at the selection start; an existing
                // selection is not replaced.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }
    };

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Showing works from both GONE and INVISIBLE, so whatever hid the view, one call makes it
        // visible.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // GONE rather than INVISIBLE frees the keyboard's layout space while it is hidden.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }
}
