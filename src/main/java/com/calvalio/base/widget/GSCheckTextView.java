package com.calvalio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** A text with a check state that a tap toggles (the terms box of the SDK's forms). */
public class GSCheckTextView extends CheckedTextView {
    public GSCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener replaces this one, and the tap then no longer toggles.
        setOnClickListener(v -> toggle());
    }
}
