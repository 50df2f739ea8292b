/*
 * Loads a route for one section of a data source in the background and fills a target with the
 * server's polyline, navigation items, messages and altitudes. onPreExecute runs the preconditions
 * and records an error code. doInBackground skips the request if a code is set; otherwise it
 * builds a GIS route request for the section's routeId, waits for it, and converts the result into
 * the target. onPostExecute then reports success or the error code to the optional callback.
 * errorCode is the state passed between these three steps.
 */
package talnolor

import android.content.Context
import android.os.AsyncTask
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_GisRoute
import talnolor.ErrorCode.Kind as ErrorCode
import talnolor.ErrorCode as ErrorInfo
import de.talnolor.utils.hciVersion
import de.talnolor.utils.isDeviceOnline
import kotlinx.coroutines.runBlocking
import java.util.Vector
import talnolor.FootwaySection
import talnolor.FootwaySection as RouteSection

class RouteLoadTask(
    private val context: Context,
    private val dataSource: HciConnection,
    private val index: Int,
    private val target: RouteTarget,
    private val loadCallback: LoadDataCallback?
) : AsyncTask<Void?, Void?, Boolean?>() {
    private var routeId: String? = null
    private var errorCode: ErrorCode? = null

    /**
     * The checks run in order, and each failing check overwrites the code set by an earlier one,
     * so the last failure decides the reported error. For example, an offline device with an empty
     * routeId reports REQUEST_INCOMPLETE.
     */
    override fun onPreExecute() {
        if (!MainConfig.instance.getBoolean("USE_REALGRAPH", false) && target !is FootwaySection) {
            errorCode = ErrorCode.REQUEST_UNSUPPORTED
        }

        val section = dataSource.getSection(index)
        if (section !is RouteSection) {
            errorCode = ErrorCode.REQUEST_INVALID
        }

        if (!context.isDeviceOnline()) {
            errorCode = ErrorCode.DEVICE_OFFLINE
        }
        if (section is RouteSection) {
            routeId = section.gisContext
        }
        // This also holds whenever the section was not a RouteSection, because routeId then stays
        // null, so REQUEST_INCOMPLETE replaces REQUEST_INVALID.
        if (routeId == null || routeId!!.isEmpty()) {
            errorCode = ErrorCode.REQUEST_INCOMPLETE
        }

        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        // Skip remaining steps if we already have an error
        if (errorCode != null) {
            return false
        }

        try {
            val resources = context.resources
            val requestBuilder = GisRouteClient(
                hciVersion,
                resources.getString(R.string.haf_config_language_key3),
                HciConfigFactory.createAuthentication(),
                HciConfigFactory.createConfiguration(),
                HciConfigFactory.createClient(context)
            )
            val polyline = target.polyline
            // The map part (route description) and the result part (polyline) are requested when
            // the server offers them; with no polyline both are requested.
            val requestMap = polyline == null || polyline.getDescr
            val requestResult = polyline == null || polyline.getPoly
            // If a polyline has both getDescr and getPoly false, nothing is fetched and the load
            // still counts as a success.
            if (!requestMap && !requestResult) {
                // Nothing to request
                return true
            }
            val r = requestBuilder.buildRequest(routeId, requestMap, requestResult)
            val requestExecutor = HciRequestExecutor(context)
            val job = requestExecutor.RequestJob(r)
            // Blocks this background thread until the request job finishes; an exception thrown
            // while waiting ends up in the outer catch as CGI_FAIL.
            val result: HCIResult = runBlocking { job.job.await() }
            if (requestResult) {
                target.setResult(GisRouteConverter.convertResult(result))
            }
            if (requestMap && target is ItemHolder) {
                (target as ItemHolder).setItems(GisRouteConverter.getSegments(result) as Vector<NavigationElement>?)
            }
            if (target is GisRouteTarget) {
                val gisRoute = GisRouteConverter.findGisRoute(result)
                var commonContext: HCICommon? = null
                // If the result does not have the expected frame and GIS route shape,
                // commonContext stays null instead of failing the whole load.
                try {
                    commonContext =
                        ((result.svcResL[0] as HCIServiceResultFrame).res as HCIServiceResult_GisRoute).common
                } catch (nt: Throwable) {
                    // ignore
                }
                // When no GIS route is found, nothing is added to the target's sections.
                val messages: List<Message>? = if (gisRoute != null) {
                    val sections: MutableList<Message> = ArrayList()
                    val msgList = GisRouteConverter.collectMessages(gisRoute)
                    HciConverters.addMessages(sections, msgList, commonContext, false, null)
                    sections
                } else null
                (target as GisRouteTarget).sections.addAll(messages.orEmpty())

                // Each altitude falls back to -1 when no GIS route is found or the route has no
                // value for it.
                val minAlt = GisRouteConverter.findGisRoute(result)?.minAlt ?: -1
                val maxAlt = GisRouteConverter.findGisRoute(result)?.maxAlt ?: -1
                val posAlt = GisRouteConverter.findGisRoute(result)?.posAlt ?: -1
                val negAlt = GisRouteConverter.findGisRoute(result)?.negAlt ?: -1

                (target as GisRouteTarget).setAltitudes(minAlt, maxAlt, posAlt, negAlt)
            }

            return true
        } catch (e: Throwable) {
            errorCode = ErrorCode.CGI_FAIL
            return false
        }
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (loadCallback != null) {
            // result is asserted non-null. A false result is reported with the recorded code,
            // falling back to CGI_FAIL.
            if (result!!) {
                loadCallback.onLoadingComplete()
            } else {
                if (errorCode != null) {
                    loadCallback.onLoadingError(ErrorInfo(errorCode, null, null))
                } else {
                    loadCallback.onLoadingError(ErrorInfo(ErrorCode.CGI_FAIL, null, null))
                }
            }
        }
    }
}
