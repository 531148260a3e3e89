// Stand-in for the host's memory-recycling EditText: a plain EditText.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class YYEditText extends EditText {

    public YYEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
