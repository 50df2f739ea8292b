/*
 * Handles clicks in the tariff search screen. Mode 0 opens a location search for the target,
 * prefilled with the current target's name. Any other mode sets the view model's now mode
 * according to an app setting.
 */
package talnolor

import android.view.View
import de.talnolor.data.Location
import de.talnolor.spf.R
import talnolor.LocationSearchConfiguration as LocationSearchParams
import talnolor.LocationSearchFragment as LocationSearchScreen

class TariffSearchClickListener(private val fragment:TariffSearchScreen,private val mode:Int):View.OnClickListener{

    override fun onClick(view: View?) {
        when(mode){
            0 -> {
                val params = LocationSearchParams()
                params.showCurrentPosition = false
                val value: Location? = fragment.viewModel.targetLocation.value
                params.initialText = value?.name
                params.hint = fragment.requireContext().getString(R.string.haf_hint_target)
                val screen = LocationSearchScreen()
                screen.title = fragment.requireContext().getString(R.string.haf_hint_target)
                LocationSearchArguments.prepare(screen, params, "tariffSearchInput", 1)
                NavigationUtils.getNavigation(fragment).showViewAt(screen, 7)
            }

            else -> {
                // A missing setting counts as true, so null is posted. postValue delivers the
                // value asynchronously on the main thread.
                if (AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE",true)) {
                    fragment.viewModel.nowMode.postValue(null)
                } else {
                    fragment.viewModel.nowMode.postValue(TalnolorDateTime())
                }
            }
        }
    }
}
