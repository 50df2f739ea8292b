/*
 * View model for station table request options, built on the shared request params view model over
 * a mapper data source. transformParams returns a new RequestOptions object constructed from the
 * given one, not the same instance. Scope identifies where params are kept by a name and a
 * departure request kind, and CurrentGlobalRequest is its single case.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import talnolor.RequestParamsViewModel as RequestViewModel

class StationTableRequestParamsViewModel
constructor(
    dataSource: Mapper<RequestOptions>
) : RequestViewModel<RequestOptions>(dataSource) {

    override fun transformParams(params: RequestOptions): RequestOptions =
        RequestOptions(params as RequestOptions)

    /**
     * Scope under which request parameters are kept, identified by a name and a request kind.
     */
    @Serializable
    @SerialName("de.talnolor.ui.viewmodel.StationTableRequestParamsViewModel.Scope")
    sealed class Scope {

        abstract val name: String

        abstract val kind: DepartureRequestOptions

        // The fixed SerialName keeps the serialized type name independent of this class's package
        // and name.
        @Serializable
        @SerialName("de.talnolor.ui.viewmodel.StationTableRequestParamsViewModel.Scope.CurrentGlobalRequest")
        object CurrentGlobalRequest : Scope() {

            override val name: String = "de.talnolor.global.currentrequestparams"

            override val kind = DepartureRequestOptions.instance

        }

        companion object
    }

}
