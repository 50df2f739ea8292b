/*
 * Builds a ServerInfoConfig from app settings, has ServerInfoLoader fetch the server info it asks
 * for, then reads the product filter JSON file into ConfigFiles.productFilters. When product
 * filters are requested and a fetch is forced or the file is missing, the task waits for the load.
 * In that case it shows a non-cancelable progress dialog once loading passes half a second.
 * Otherwise the load runs on without being awaited and the file is read at once.
 */
package talnolor

import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import android.widget.ProgressBar
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.talnolor.app.menu.NavigationActionProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import de.talnolor.data.ProductFilter as ProductFilterConfiguration

internal class ServerInfoTask(private val forceServerFetch: Boolean) : StartupTask(TaskType.SERVER_INFO_REQUEST) {
    private val serverInfoConfigKey = "SERVER_INFO_KEYS"

    override suspend fun run(context: TaskContext) {
        val settings = AppSettings.getInstance()
        val config = ServerInfoConfig()

        // Any count other than exactly one cached entry (zero or two, say) clears the cached files
        // and makes the loader reload.
        if (ConfigFiles.settingsCache.size != 1) {
            ConfigFiles.clear()
            config.reload = true
        }

        if (settings.hasOption(serverInfoConfigKey) && !TextUtils.isEmpty(settings.getString(serverInfoConfigKey, null))) {
            // The setting holds a comma-separated list, so "a,b" asks for the keys a and b.
            val requiredServerInfos = settings.getString(serverInfoConfigKey, null).split(",").toTypedArray()
            for (requiredServerInfo in requiredServerInfos) {
                config.keys.add(requiredServerInfo)
            }
        }

        // Event categories are asked for only if the filter setting is on (default true) and an
        // "events" navigation action exists.
        if (AppSettings.getInstance().getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true) && NavigationActionProvider.getAction("events") != null) {
            config.eventCategories = true
        }

        if (AppSettings.getInstance().getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            config.mapLayers = true
        }

        if (AppSettings.getInstance().getBoolean("PRODUCTS_USE_SERVER_FILTER", true)) {
            config.productFilters = true
        }

        config.serverInfoLevels = true

        config.navigation = true

        val requestProgress = config.productFilters && (forceServerFetch || !File(context.filesDir, "product_filter_config.json").exists())

        val scope = context.lifecycleScope
        // The 500 ms delay means a fast load never shows the dialog. awaitCancellation keeps the
        // dialog open until the load cancels this job, and the finally block dismisses it.
        val progressDialog = if (requestProgress) scope.launch(Dispatchers.Main) {
            delay(500)

            val dialog = AlertDialog.Builder(context).apply {
                setCancelable(false)
                setView(ProgressBar(context))
            }.create()
            dialog.show()

            try {
                awaitCancellation()
            } finally {
                dialog.dismiss()
            }
        } else null

        // The join runs only when progress was requested, so only then does the file read below
        // wait for the load.
        scope.launch {
            ServerInfoLoader.load(context, config)
            progressDialog?.cancel()
        }.takeIf {
            requestProgress
        }?.join()

        // String literals are interned, so every block locking on this same literal shares one
        // lock.
        synchronized("product_filter_config.json") {
            val type: Type = object : TypeToken<List<ProductFilterConfiguration>>() {}.type
            // A missing, unreadable or malformed file gives null, which becomes an empty filter
            // list.
            val filters: List<ProductFilterConfiguration>? = try {
                InputStreamReader(context.openFileInput("product_filter_config.json")).use { reader ->
                    Gson().fromJson<List<ProductFilterConfiguration>>(reader, type)
                }
            } catch (e: IOException) {
                null
            } catch (e: JsonIOException) {
                null
            } catch (e: JsonSyntaxException) {
                null
            }
            ConfigFiles.productFilters = filters ?: emptyList()
        }
    }
}
