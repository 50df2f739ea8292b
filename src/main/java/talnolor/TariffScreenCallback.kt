/*
 * Holds the context and fragment only through weak references, so a pending location resolve does
 * not keep them alive. When the resolve finishes, onError or onSuccess first checks that these are
 * still present. onSuccess passes the params and modal flag to a new TariffListScreen and hands it
 * to the navigator.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import java.lang.ref.WeakReference
import talnolor.Navigation as ViewNavigator
import talnolor.BaseFragment as ActionFragment

/**
 * A callback that opens the tariff list screen with the resolved request parameters
 * and shows errors as a toast while the fragment is visible.
 */
class TariffScreenCallback(
    context: Context?,
    navigator: ViewNavigator?,
    modal: Boolean,
    fragment: ActionFragment?
) : LocationResolveRunnable.LocationResolveCallback {
    private val contextRef: WeakReference<Context> = WeakReference<Context>(context)
    private val fragmentRef: WeakReference<ActionFragment>
    /** TariffActionHandler gives no fragment; then only the context has to be there. */
    private val hasFragment = fragment != null
    private val navigator: ViewNavigator?
    private val modal: Boolean
    /**
     * This is a var because the five-argument constructor sets it after the primary init;
     * otherwise it stays false.
     */
    private var secondary = false

    constructor(
        context: Context?,
        navigator: ViewNavigator?,
        modal: Boolean,
        fragment: ActionFragment?,
        secondary: Boolean
    ) : this(context, navigator, modal, fragment) {
        this.secondary = secondary
    }

    init {
        this.navigator = navigator
        this.modal = modal
        fragmentRef = WeakReference<ActionFragment>(fragment)
    }

    override fun onError(error: SearchError?) {
        val context = contextRef.get()
        if (context == null) {
            return
        }
        val fragment = fragmentRef.get()
        // Without a fragment, get() returns null, so errors are never shown as a toast, even
        // though onSuccess proceeds.
        if (fragment != null && fragment.isVisible()) {
            UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, error, null), Toast.LENGTH_LONG)
        }
    }

    override fun onSuccess(params: TalnolorTariffRequestParams) {
        // Stops if the context was collected, or if a fragment was given and has since been
        // collected.
        if (contextRef.get() == null || (hasFragment && fragmentRef.get() == null)) {
            return
        }
        val args = Bundle()
        args.putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_SEARCH_PARAMS", params)
        args.putBoolean("de.talnolor.tariff.TariffListScreen.EXTRA_MODAL", modal)
        val fragment = TariffListScreen()
        fragment.setArguments(args)
        // The third argument is 7 only when neither modal nor secondary is set; otherwise it is
        // 12, for example modal false with secondary true. A null navigator throws here.
        navigator!!.showView(fragment, null, if (!modal && !secondary) 7 else 12)
    }
}
