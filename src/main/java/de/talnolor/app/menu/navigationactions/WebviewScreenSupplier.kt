/*
 * Holds an activity and, on each call, builds a new web view with AppInfoUtils and returns it as a
 * ShowView transition.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.utils.AppInfoUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.Navigation

class WebviewScreenSupplier(private val activity: BaseActivity) : () -> Navigation.ViewTransition {
    override fun invoke(): Navigation.ViewTransition {
        return Navigation.ViewTransition.ShowView(AppInfoUtils.createWebview(activity))
    }
}
