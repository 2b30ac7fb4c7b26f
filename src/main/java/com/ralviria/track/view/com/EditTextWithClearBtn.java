package com.ralviria.track.view.com;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The number field of the add tab; its clear button is the layout's btn_cleartext.
 */
public class EditTextWithClearBtn extends AppCompatEditText {
    /** The screen that holds the field, set by the add tab. */
    public static Context mcontext;

    public EditTextWithClearBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
