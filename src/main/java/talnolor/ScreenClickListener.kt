/*
 * Routes clicks by viewId: 0 refreshes the owner's controller, if any, in a coroutine; other ids
 * run the owner's details handler.
 */
package talnolor

import android.view.View
import kotlinx.coroutines.launch

class ScreenClickListener(val owner: TariffFragment, val viewId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(viewId) {
            0 -> owner.controller?.let { controller ->
                ScopeUtils.scopeOf(controller.scopeOwner).launch { controller.refresh() }
            }
            else -> owner.detailsHandler().handle()
        }

    }
}
