package talnolor

import de.talnolor.utils.ConnectionRequestParamsAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class ConnectionRequestParamsViewModel(dataSource: Mapper<ConnectionRequest>) : RequestParamsViewModel<ConnectionRequest>(dataSource) {

	override fun transformParams(params: ConnectionRequest): ConnectionRequest {
		return ConnectionRequest(params)
	}

	/** The current request for the option screens; a cleared (null) request is not passed on. */
	val connectionRequest: androidx.lifecycle.LiveData<ConnectionRequest> = androidx.lifecycle.MediatorLiveData<ConnectionRequest>().apply {
		addSource(params) { if (it != null) value = it }
	}

	/** Changes the current request (a copy of it, as [modifyParams] does) through [modification]. */
	fun updateConRequest(modification: ConnectionRequest.() -> Unit) {
		modifyParams { it.modification() }
	}

	/**
	 * These SerialName strings are the stored type names; renaming the classes keeps saved data
	 * readable, but changing the strings does not.
	 */
	@Serializable
	@SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope")
	sealed class Scope {
		abstract val descriptor: Mapper<ConnectionRequest>
		abstract val scopeKey: String

		@Serializable
		@SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope.CurrentGlobalRequest")
		object CurrentGlobalRequest : Scope() {
			override val descriptor: Mapper<ConnectionRequest> = ConnectionRequestHolder
			/**
			 * A fixed key, so every use of this scope shares one global parameter set.
			 */
			override val scopeKey: String = "de.talnolor.global.currentrequestparams"
		}

		@Serializable
		@SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope.Local")
		class Local(
			override val scopeKey: String,
			@Serializable(with = ConnectionRequestParamsAsStringSerializer::class)
			val initialValue: ConnectionRequest
		) : Scope() {
			// A new mapper is created on every access, each copying the initial value
			override val descriptor: Mapper<ConnectionRequest>
				get() = Mapper(initialValue, ::ConnectionRequest)
		}
	}
}
