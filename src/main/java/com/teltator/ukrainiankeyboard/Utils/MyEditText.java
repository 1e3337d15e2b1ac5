package com.teltator.ukrainiankeyboard.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The translator's input field. isSystemKeyboard is true while the system keyboard, rather than
 * the translator's own keyboard, is the one in use.
 */
public class MyEditText extends AppCompatEditText {
    public static boolean isSystemKeyboard = false;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
