/*
 * Exposes a tariff list as LiveData, seeded at construction from the connection's current tariff.
 * When the configured refresh mode is the tariff screen, update refreshes the connection online
 * inside the screen's lifecycle scope. It then republishes the converted tariff and runs the base
 * update. In any other mode, update only runs the base update.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.utils.TariffUtils
import kotlinx.coroutines.launch

class TariffLoaderImpl(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    talnolorViewNavigation: FragmentPagerState,
    connection: ConnectionInfo
) : TalnolorViewModel(context, talnolorViewNavigation, connection.tariff) {

    private val screenLifecycleOwner: LifecycleOwner

    private val connection: Connection

    private val tariffLiveData: ValueLiveData<TariffList>

    override fun getTariffLiveData(): LiveData<TariffList> {
        return tariffLiveData
    }

    override fun update() {
        // In the refresh path, the base update runs inside the coroutine after the new tariff is
        // published. This keeps that order, and the coroutine is cancelled with the screen's
        // lifecycle.
        if (MainConfig.instance.getTariffRefreshMode() == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
            // Reload the connection online first so the shown tariff is current
            screenLifecycleOwner.lifecycleScope.launch {
                loading.setValue(true)

                // A failed refresh yields null, which leaves the old tariff in place.
                val tariffConnection: Connection? = HciConnectionDataSource(context).refreshConnection(connection, null, null).getOrNull();
                if (tariffConnection != null) connection.setTariff(tariffConnection.getTariff());
                // The tariff is converted again even when the refresh failed, so observers get a
                // value on every update in this mode.
                tariffLiveData.value = TariffUtils.convertTariff(context, connection.tariff, false, connection)

                super@TariffLoaderImpl.update()
            }
        } else
            super.update()
    }

    init {
        screenLifecycleOwner = lifecycleOwner
        this.connection = connection
        // Gives observers a converted tariff before update is ever called.
        tariffLiveData = ValueLiveData(TariffUtils.convertTariff(context, connection.tariff, false, connection))
    }
}
