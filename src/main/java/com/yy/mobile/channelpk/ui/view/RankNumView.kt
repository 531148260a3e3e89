/*
 * Centered, bold, white, 20sp single-line text showing a growth value. setNum puts a plus sign
 * before zero and positive values, and clearNum blanks the text.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.yy.mobile.util.log.MLog

/**
 * 段位结算动画上显示的成长值
 */
class RankNumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "RankNumView"
    }

    init {
        gravity = Gravity.CENTER
        setSingleLine(true)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        typeface = Typeface.DEFAULT_BOLD
    }

    fun setNum(num: Long) {
        MLog.debug(TAG, "setNum $num")
        // For example, 15 shows +15 and 0 shows +0, while -8 shows -8 from toString.
        text = if (num >= 0) "+$num" else num.toString()
    }

    fun clearNum() {
        text = ""
    }
}
