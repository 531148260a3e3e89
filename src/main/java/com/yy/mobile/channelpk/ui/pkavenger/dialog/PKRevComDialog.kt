/*
 * Shows a one-button notice that holds either a lone title or a title with content, chosen by
 * arguments set through one of the two title() builders. onCreate reads those arguments,
 * onViewCreated shows the matching views, and the OK button hides the dialog, so title() has to be
 * called before the dialog is created.
 */
package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yy.mobile.plugin.telleren.R

class PKRevComDialog : BasePKAveDialog() {

    companion object {
        const val PARAMS_TITLE = "PARAMS_TITLE"
        const val PARAMS_CONTENT = "PARAMS_CONTENT"
        const val PARAMS_IS_ONLY_TITLE = "PARAMS_IS_ONLY_TITLE"

        fun newInstance() = PKRevComDialog()
    }

    private var mTitle = ""
    private var mContent = ""
    /**
     * Defaults to false, so with no arguments the title-and-content layout shows with empty text.
     */
    private var mIsOnlyTitle = false

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_com
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mTitle = it.getString(PARAMS_TITLE, "")
            mContent = it.getString(PARAMS_CONTENT, "")
            mIsOnlyTitle = it.getBoolean(PARAMS_IS_ONLY_TITLE, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // title and content show together in two-part mode, while title1 shows alone in title-only
        // mode; hidden views stay INVISIBLE and keep their space.
        view.findViewById<TextView>(R.id.title).also {
            it.visibility = if (mIsOnlyTitle) View.INVISIBLE else View.VISIBLE
            it.text = mTitle
        }

        view.findViewById<TextView>(R.id.title1).also {
            it.visibility = if (mIsOnlyTitle) View.VISIBLE else View.INVISIBLE
            it.text = mTitle
        }

        view.findViewById<TextView>(R.id.content).also {
            it.visibility = if (mIsOnlyTitle) View.INVISIBLE else View.VISIBLE
            it.text = mContent
        }


        view.findViewById<View>(R.id.ok_btn).setOnClickListener {
            hide()
        }

    }

    /**
     * Title-only mode: replaces any earlier arguments, sets the flag to true and returns this
     * dialog so show can be chained, as PKAveInvitationDialog does for its failure notice.
     */
    fun title(title: String) = this.apply {
        arguments?.clear()
        arguments = Bundle().apply {
            putString(PARAMS_TITLE, title)

            putBoolean(PARAMS_IS_ONLY_TITLE, true)
        }
    }

    /**
     * Sets both texts and an explicit false flag, again replacing any earlier arguments.
     */
    fun title(title: String, content: String) = this.apply {
        arguments?.clear()
        arguments = Bundle().apply {
            putString(PARAMS_TITLE, title)
            putString(PARAMS_CONTENT, content)

            putBoolean(PARAMS_IS_ONLY_TITLE, false)
        }
    }
}
