/*
 * Turns a list of journey ids into one batched server request and reads the journey details back
 * out of the server's answer. The factory takes the interface version, the configured language,
 * and the authentication, configuration and client from HciConfigFactory, and hands them to a
 * JourneyListRequestBuilder. buildJourneyRequest packs the ids into JOURNEY_DETAILS frames, and
 * resultParser turns the answer into journeys.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Journey
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import de.talnolor.utils.hciVersion

/**
 * Builds the request that loads the details of several journeys at once, one frame per journey id.
 */
object HciRequestBuilderFactory {
    @JvmStatic
    fun create(context: Context): JourneyListRequestBuilder = JourneyListRequestBuilder(
        hciVersion,
        context.resources.getString(R.string.haf_config_language_key3),
        HciConfigFactory.createAuthentication(),
        HciConfigFactory.createConfiguration(),
        HciConfigFactory.createClient(context),
    )
}

class JourneyListRequestBuilder(
    version: String?,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : HciRequestBuilder(version, language, authentication, configuration, client) {

    val resultParser = JourneyListResultParser()

    fun buildJourneyRequest(journeyIdParams: List<JourneyIdParam>): HCIRequest {
        // An empty list gives no frames.
        val frames = journeyIdParams.mapIndexed { index, param ->
            HCIServiceRequestFrame().apply {
                cfg = HciRequestBuilder.createRequestConfig()
                meth = HCIServiceMethod.JOURNEY_DETAILS
                req = HCIServiceRequest_JourneyDetails().apply { jid = param.journeyId }
                // The frame id is the id's index in journeyIdParams, as text. For three ids the
                // frames are "0", "1" and "2".
                id = index.toString()
            }
        }
        return buildRequestWithFrames(frames)
    }
}

class JourneyListResultParser {
    /** The journeys of all details results that carry journey and common data, in frame order. */
    fun parseJourneys(result: HCIResult): List<Journey> =
        result.svcResL.mapNotNull { frame ->
            val res = frame.res as? HCIServiceResult_JourneyDetails
            val journey = res?.journey
            val common = res?.common
            // A frame is dropped when its result is of another type or lacks journey or common
            // data, so the list can be shorter than the request's frames.
            if (journey != null && common != null) JourneyDetailsResult(common, journey) else null
        }
}
