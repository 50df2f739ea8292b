/*
 * Sets up the app process: attachBaseContext prepares settings, logging, locale and the HTTP
 * context, then onCreate calls initialize, which builds the shared singletons the rest of the app
 * reads. Several collaborators are found at runtime by scanning R.string for fields with a fixed
 * name prefix, reading each value as a class name and instantiating classes that implement the
 * expected interface. initialize also wires menus, ticketing, payment services and tracking, and
 * queues a deferred WorkManager request. The companion functions are static so other entry points
 * can run the same setup or clear the menu provider.
 */
package de.talnolor.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.data.push.PushDatabase
import de.talnolor.data.rss.RssDatabase
import de.talnolor.ticketing.PaymentService
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.tracking.Webbug
import de.talnolor.utils.tryGetClass
import de.talnolor.utils.tryGetValue
import de.talnolor.utils.logger.RequestFileLogger
import de.talnolor.utils.logger.RequestLogger
import de.talnolor.widget.services.WidgetWorkaround
import talnolor.AppFeatures
import talnolor.AppSettings
import talnolor.BackendSelection
import talnolor.CallbackResult
import talnolor.CloudSession
import talnolor.CommonUtils
import talnolor.ConfigProperties
import talnolor.ConfigProvider
import talnolor.ContextHolder
import talnolor.Defaults
import talnolor.HttpClientFactory
import talnolor.JourneyHelper
import talnolor.ServiceLocator
import talnolor.LocationConverter
import talnolor.PushRepository
import talnolor.RssDataUpdater
import talnolor.RuntimeConfigProvider
import talnolor.ServiceRegistry
import talnolor.TicketConnectorHolder
import talnolor.Versions
import talnolor.isFlagSet
import java.util.concurrent.TimeUnit
import de.talnolor.utils.setDarkmodeIfAvailable

open class TalnolorApplication : Application() {

    companion object {
        /**
         * Written only by initialize, which stores whatever it receives, including null from the
         * one-argument overload, and cleared by shutdown.
         */
        @JvmStatic
        var externalMenuProvider: NavigationMenuProvider? = null

        @JvmStatic
        fun handleConfigurationChange(context: Context, configuration: Configuration) {
            // Refreshes the system language list before setupLocale, the same order
            // initBaseContextDependents uses.
            LocaleUtils.initSystemLanguages(configuration)
            LocaleUtils.setupLocale(context)
        }

        /**
         * Initialisiert die vom Basis-Kontext abhängigen Komponenten.
         *
         * @param context Aktueller Kontext
         */
        @JvmStatic
        fun initBaseContextDependents(context: Context) {
            // The null checks make the second call cheap: attachBaseContext runs this with the
            // base context and initialize runs it again, yet AppSettings, the request logger and
            // the context holder are created once, while languages, locale and
            // HttpClientFactory.appContext are redone, leaving appContext on the last context
            // passed.
            if (AppSettings.instance == null){
                AppSettings.instance = AppSettings(context, ConfigProperties(context))
                RequestLogger.init(RequestFileLogger(context))
            }
            LocaleUtils.initSystemLanguages(context.resources.configuration)
            if (LocationConverter.contextHolder == null) {
                LocationConverter.contextHolder = ContextHolder.getInstance(context)
            }
            LocaleUtils.setupLocale(context)
            HttpClientFactory.appContext = context
        }

        @JvmStatic
        fun initialize(context: Context, externalMenuProvider: NavigationMenuProvider?) {
            context.applicationContext.apply {
                theme.applyStyle(R.style.mapDefaultStyle, true)

                // Each assignment happens under the companion object's lock, and each call to
                // initialize replaces the previous instance.
                synchronized(RssDataUpdater) {
                    RssDataUpdater.instance = RssDataUpdater(RssDatabase.getDatabase(context).rssDao())
                }
                synchronized(PushRepository) {
                    val database = PushDatabase.getInstance(context)
                    PushRepository.instance = PushRepository(database.pushDao())
                }
            }

            initBaseContextDependents(context)

            // Each public R.string field with this prefix is read statically (tryGetValue(null), 0
            // when that yields null), its string is loaded as a class name, and only classes whose
            // directly declared interfaces include ConfigProvider are kept, which is what the !!
            // below relies on.
            R.string::class.java.fields
                    .filter { it.name.startsWith("haf_class_name_runtime_config_provider_") }
                    .map { stringRes -> tryGetClass(context.getString((stringRes.tryGetValue(null) ?: 0) as Int)) }
                    .filter { clazz -> clazz?.interfaces?.any { it.name == ConfigProvider::class.java.name } == true }
                    .forEach { clazz ->
                        val provider = clazz!!.newInstance() as ConfigProvider<*>
                        // newInstance needs a public no-argument constructor; two providers with
                        // the same key leave only the later one registered.
                        RuntimeConfigProvider.providers[provider.key] = provider
                    }

            TalnolorApplication.externalMenuProvider = externalMenuProvider

            // The cloud login state (Login, Logout in the drawer) is opened once per process; init throws on a second call.
            if (!CloudSession.initialized) CloudSession.init(context.applicationContext)

            Webbug.tryEnableTracking(context.applicationContext)

            if (ServiceLocator.isTicketingFeatureEnabled(3)) {
                // Backend selection is shown only when the connector exists and the
                // user-selectable backend check and the selection requirement are both true.
                val ticketEosConnector: TicketEosConnector? = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
                if (ticketEosConnector != null
                        && ticketEosConnector.hasFeatureBackendSelectableByUser(context) && ticketEosConnector.isBackendSelectionRequired(context)) {
                    BackendSelection.show(context, ticketEosConnector)
                }
            }

            // The drawer menu is always built; the bottom one only when USE_BOTTOM_NAVIGATION is
            // true, default false.
            XmlBasedMenuFactory(context, "drawer").createNavigationMenuProvider()
            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                XmlBasedMenuFactory(context, "bottom").createNavigationMenuProvider()
            }

            if (AppFeatures.isTicketingEnabled()) {
                // Same discovery pattern as the config providers, but the instances form a list in
                // the order reflection returns the fields, which Java does not fix.
                CommonUtils.fetchers = R.string::class.java.fields
                        .filter { it.name.startsWith("haf_class_name_ticket_fetcher_") }
                        .map { stringRes -> tryGetClass(context.getString((stringRes.tryGetValue(null) ?: 0) as Int)) }
                        .filter { clazz -> clazz?.interfaces?.any { it.name == TicketFetcher::class.java.name } == true }
                        .map { clazz -> clazz!!.newInstance() as TicketFetcher }

                // The safe cast turns anything that is not a PaymentService into null, which
                // filterNotNull drops; each kept service gets onCreate(context) before it is
                // stored.
                LocationConverter.paymentServices = R.string::class.java.fields
                        .filter { it.name.startsWith("haf_class_name_payment_service_") }
                        .map { stringRes -> tryGetClass(context.getString((stringRes.tryGetValue(null) ?: 0) as Int)) }
                        .filter { clazz -> clazz?.interfaces?.any { it.name == PaymentService::class.java.name } == true }
                        .map { clazz ->
                            val item = clazz?.newInstance()
                            (item as? PaymentService)?.apply { onCreate(context) }
                        }.filterNotNull()
            }

            // Der Zugriff stößt die Initialisierung von Versions und Defaults an
            Versions.state
            Defaults.INSTANCE

            // Created again here, outside the ticketing check, and handed to the holder even when
            // null.
            val connector: TicketEosConnector? = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
            TicketConnectorHolder.init(context.applicationContext, connector)

            ServiceRegistry.callbackResult = CallbackResult(context)

            // WebView debugging is switched on only under this flag; otherwise it keeps the
            // platform default.
            if (isFlagSet("webview_debugging")) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            context.setDarkmodeIfAvailable()

            // WidgetWorkaround mit einer Verzögerung von 3650 Tagen einreihen
            WorkManager.getInstance(context).enqueue(
                    OneTimeWorkRequest.Builder(WidgetWorkaround::class.java)
                            .setInitialDelay(3650, TimeUnit.DAYS)
                            .setConstraints(
                                    Constraints.Builder()
                                            .setRequiresCharging(true)
                                            .build()
                            )
                            .build()
            )
        }

        @JvmStatic
        fun initialize(context: Context) {
            // Passes null, so a menu provider set earlier is cleared.
            initialize(context, null)
        }

        @JvmStatic
        fun shutdown(applicationContext: Context) {
            // Only the menu provider is dropped; the singletons set in initialize stay in place.
            externalMenuProvider = null
        }
    }

    final override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so settings and locale exist before initialize; super gets the
        // context returned by setupLocale rather than base itself.
        initBaseContextDependents(base)
        super.attachBaseContext(LocaleUtils.setupLocale(base))
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // super first, then the language list and locale are rebuilt from the new configuration.
        handleConfigurationChange(this, newConfig)
    }

    final override fun onCreate() {
        super.onCreate()
        // Uses the overload without a menu provider, so after startup externalMenuProvider is null
        // until initialize is called with one.
        initialize(this)
    }
}
