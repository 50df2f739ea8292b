package talnolor

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.common.R
import de.talnolor.hci.model.HCIServiceResult_TariffSearch
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.TariffUtils
import de.talnolor.utils.hciVersion
import kotlinx.coroutines.launch

/**
 * The tariffs of a tariff search: every load searches the server with [requestParams] (origin,
 * destination, date and the tariff context of the chosen variant). While the screen lives
 * ([lifecycleOwner]) the result replaces the shown tariff and its variants; a failed search shows its
 * error as the message and keeps the tariff shown before.
 */
class TariffLoaderSearch(
    activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val talnolorViewNavigation: FragmentPagerState,
    var requestParams: TalnolorTariffRequestParams,
    private val modal: Boolean
) : TariffLoader(activity) {

    private val stateData = MutableLiveData(TariffUtils.convertTariff(activity, null, false, null))

    private val itemsData = MutableLiveData<List<TariffVariant>?>(null)

    override val state: LiveData<TariffList>
        get() = stateData

    override val items: LiveData<List<TariffVariant>?>
        get() = itemsData

    override fun update() {
        val params = requestParams
        lifecycleOwner.lifecycleScope.launch {
            loading.value = true
            val result = runCatching { search(params) }
            result.onSuccess { tariff ->
                stateData.value = TariffUtils.convertTariff(context, tariff, false, null)
                itemsData.value = tariff.variantList
                message.value = null
            }.onFailure { error ->
                message.value = ErrorMessageFormatter.formatErrorForOutput(context, error).toString()
            }
            loading.value = false
        }
    }

    /** Searches again with [params] as the new request. */
    override fun load(params: TalnolorTariffRequestParams) {
        requestParams = params
        load()
    }

    private suspend fun search(params: TalnolorTariffRequestParams): Tariff {
        val client = TariffSearchClient(
            hciVersion ?: "",
            context.resources.getString(R.string.haf_config_language_key3),
            HciConfigFactory.createAuthentication(),
            HciConfigFactory.createConfiguration(),
            HciConfigFactory.createClient(context),
        )
        val result = HciRequestExecutor(context).execute(client.createTariffSearchRequest(params))
        HciConverters.getError(result, result.svcResL.firstOrNull()?.err)?.let { throw ServiceException(it) }
        val res = result.svcResL.firstOrNull()?.res as? HCIServiceResult_TariffSearch
        val tariffResult = res?.trfRes ?: throw ServiceException(ErrorCode.Kind.RESPONSE_EMPTY, "")
        return HciConverters.createTariff(tariffResult, null, null, res.common)
    }
}
