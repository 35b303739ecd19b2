/*
 * Callback contract for reacting to a click on a question view.
 */
package com.lorneza.trade.view.interfaces

import android.view.View

interface QuestionClickListener {

    fun onQuestionClicked(view: View)
}
