package de.talnolor.app.menu.navigationactions

import de.talnolor.utils.AppInfoUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.Navigation

class WebviewScreenSupplier(private val activity: BaseActivity) : () -> Any {
    override fun invoke(): Any {
        // The web view is built from the captured activity at invoke time, not at construction.
        return Navigation.ScreenChange.ShowView(AppInfoUtils.createWebview(activity))
    }
}
