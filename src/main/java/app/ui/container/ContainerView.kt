/*
 * Declares a single nullable View property that implementing classes supply.
 */
package app.ui.container

import android.view.View

interface ContainerView {
    val containerView: View?
}
