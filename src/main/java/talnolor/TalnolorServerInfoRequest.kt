/*
 * Asks the server for server info, limited to the parts chosen in the params, and passes the reply
 * to a result handler. configure first builds an HCI request from the version, language key,
 * authentication, configuration and client, then fills a server-info request from the params. It
 * runs the request on the IO dispatcher with a timeout of 10000. Any exception thrown while
 * executing or handling the request is returned as a failed Result.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import de.talnolor.utils.hciVersion

object TalnolorServerInfoRequest {
	suspend fun configure(context: Context, zs: ServerInfoParams): Result<Unit> {
		val hciRequestBuilder = object : HciRequestBuilder(
			hciVersion,
			context.resources.getString(R.string.haf_config_language_key3),
			HciConfigFactory.createAuthentication(),
			HciConfigFactory.createConfiguration(),
			HciConfigFactory.createClient(context)
		) {}

		val request = HCIServiceRequest_ServerInfo().apply {
			// Copies the properties into a new list rather than passing the params' collection on.
			val symbolsColors = ArrayList(zs.properties)
			setGetContentStyleTpl(zs.contentStyleTpl)
			setGetProperties(symbolsColors)
			setGetRegions(zs.regions)
			setGetConGroups(zs.conGroups)
			setGetEventGroups(zs.eventGroups)
			setGetMapLayerConfig(zs.mapLayerConfig)
			setGetNetworkMaps(zs.networkMaps)
			setGetClientFilter(zs.clientFilter)
		}

		// This is built outside runCatching, so failures here are thrown to the caller instead of
		// being returned as a failed Result.
		val hciRequest: HCIRequest = hciRequestBuilder.buildServiceRequest(request, HCIServiceMethod.SERVER_INFO)

		return withContext(Dispatchers.IO) {
			kotlin.runCatching {
				val resultHandler = ServerInfoResultHandler()
				val requestExecutor = HciRequestExecutor(context)
				requestExecutor.timeout = 10000L
				val result: HCIResult = requestExecutor.executeRequest(hciRequest)
				resultHandler.handleResult(result, context)
			}
		}
	}
}
