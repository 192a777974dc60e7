/*
 * AppCompatTextView subclass with the three standard constructors, so layouts can inflate it;
 * setAllCap only forwards to setAllCaps.
 */
package com.dallerex.kidsgame.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the app's lists, buttons and dialogs use.
 */
public class KDListItemTextView extends AppCompatTextView {

    public KDListItemTextView(Context context) {
        super(context);
    }

    public KDListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDListItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllCap(boolean allCaps) {
        setAllCaps(allCaps);
    }
}
