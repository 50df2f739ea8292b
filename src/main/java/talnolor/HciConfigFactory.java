/*
 * Builds HCI request clients and builders from MainConfig options, app resources and app metadata.
 * Each of the four public builders reads the same HCI version and language string. Each also calls
 * createAuthentication, createConfiguration and createClient anew, so every builder gets fresh
 * objects. createOptionsRequest also passes the option handlers, which loadOptionHandlers parses
 * once from a raw JSON resource with Gson and keeps in a static field. Missing required options
 * surface as IllegalArgumentException from the create methods.
 */
package talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;
import de.talnolor.utils.UserAgentUtils;

import haf.CustomHciAuthenticatedClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.regex.Pattern;

public final class HciConfigFactory {
    /**
     * Cache filled by loadOptionHandlers; it stays null until a parse succeeds.
     */
    public static Map<String, HciOptionHandler<?>> requestOptionHandlers;

    /**
     * Requires HCI_AUTH_TYPE to be present and throws otherwise; HCI_AUTH_AID may be absent, which
     * leaves the aid null.
     */
    public static HciInterfaceAuthentication createAuthentication() {
        HciInterfaceAuthentication hciInterfaceAuthentication = new HciInterfaceAuthentication();
        if (!MainConfig.instance.hasOption("HCI_AUTH_TYPE")) {
            throw new IllegalArgumentException("missing configuration for: HCI_AUTH_TYPE");
        }
        hciInterfaceAuthentication.setType(MainConfig.instance.getString("HCI_AUTH_TYPE", "AID"));
        hciInterfaceAuthentication.setAid(MainConfig.instance.getString("HCI_AUTH_AID", null));
        return hciInterfaceAuthentication;
    }

    /**
     * Fills in the client id, app name, optional layout and version data; only HCI_CLIENT_ID is
     * mandatory here.
     */
    public static HciInterfaceClient createClient(Context context) {
        HciInterfaceClient hciInterfaceClient = new HciInterfaceClient();
        if (!MainConfig.instance.hasOption("HCI_CLIENT_ID")) {
            throw new IllegalArgumentException("missing configuration for: HCI_CLIENT_ID");
        }
        hciInterfaceClient.setClientID(MainConfig.instance.getString("HCI_CLIENT_ID", null));
        // A configured HCI_CLIENT_NAME wins; otherwise the app's version label serves as the name.
        if (MainConfig.instance.getString("HCI_CLIENT_NAME", null) != null) {
            hciInterfaceClient.setAppname(MainConfig.instance.getString("HCI_CLIENT_NAME", null));
        } else {
            hciInterfaceClient.setAppname(AppUtils.getVersionLabel());
        }
        // With the debug flag hci_layout_override_enable set, the debug preference replaces
        // HCI_CLIENT_L as the layout source. When the chosen value is null or empty, no layout is
        // set and no error is raised; otherwise the value is read again from the same source
        // before it is set.
        String preference = DebugPreferencesKt.isFlagSet("hci_layout_override_enable") ? DebugPreferencesKt.getPreference("hci_layout_override_value") : MainConfig.instance.getString("HCI_CLIENT_L", null);
        if (!TextUtils.isEmpty(preference)) {
            if (DebugPreferencesKt.isFlagSet("hci_layout_override_enable")) {
                preference = DebugPreferencesKt.getPreference("hci_layout_override_value");
            } else {
                preference = MainConfig.instance.getString("HCI_CLIENT_L", null);
            }
            if (!TextUtils.isEmpty(preference)) {
                hciInterfaceClient.setClientLayout(preference);
            } else {
                throw new IllegalArgumentException("missing configuration for: HCI_CLIENT_L");
            }
        }
        // User agent and version data come from the context and AppUtils each time a client is
        // built.
        hciInterfaceClient.setUseragent(UserAgentUtils.getUserAgent(context));
        hciInterfaceClient.setVersionCode(AppUtils.getVersionCode());
        hciInterfaceClient.setVersionName(AppUtils.getAppVersionName(true));
        return hciInterfaceClient;
    }

    public static HciInterfaceConfiguration createConfiguration() {
        HciInterfaceConfiguration hciInterfaceConfiguration = new HciInterfaceConfiguration();
        // Defaults when unset: eco requests off, pass list and tariff requests on; the extension
        // is null unless HCI_EXT is present.
        hciInterfaceConfiguration.setEcoRequestAvailable(MainConfig.instance.getBoolean("HCI_CONFIG_ECO_ENABLED", false));
        hciInterfaceConfiguration.setPasslistRequestAvailable(MainConfig.instance.getBoolean("HCI_CONFIG_PLST_ENABLED", true));
        hciInterfaceConfiguration.setTariffRequestAvailable(MainConfig.instance.getBoolean("HCI_CONFIG_TARIFF_ENABLED", true));
        hciInterfaceConfiguration.setExtension(MainConfig.instance.hasOption("HCI_EXT") ? MainConfig.instance.getString("HCI_EXT", null) : null);
        return hciInterfaceConfiguration;
    }

    public static Map<String, HciOptionHandler<?>> loadOptionHandlers(Context context) {
        // Parses only while the cache is empty, so after one success later calls return the same
        // map. After a failed parse the error is logged, null is returned and the next call tries
        // again.
        if (requestOptionHandlers == null) {
            // The deserializer is built from the request options in MainConfig and registered for
            // the type given by OptionHandlerMapToken.
            RequestOptionMap optionMap = MainConfig.instance.requestOptions;
            Pattern pattern = HciRequestExecutor.TITLE_PATTERN;
            GsonBuilder builder = HciRequestExecutor.getJsonSupport().newBuilder();
            Type handlerType = new OptionHandlerMapToken().getType();
            builder.registerTypeAdapter(handlerType, new HciOptionMapDeserializer(optionMap));
            Gson mapper = builder.create();
            // Try-with-resources closes the reader over the raw resource
            // haf_hci_connection_options on success and on failure.
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_hci_connection_options))) {
                Type handlerMapType = new TypeToken<Map<String, HciOptionHandler<?>>>() {}.getType();
                // Trailing content after the map counts as a format error rather than being ignored
                // (fromJson on a Reader checks that the document is fully consumed).
                Object result = mapper.fromJson(reader, handlerMapType);
                requestOptionHandlers = (Map) result;
            } catch (IOException | JsonParseException e) {
                // Both read errors and malformed JSON end up here, leaving the cache untouched.
                Log.e("RequestOptions", "could not parse hci option handler", e);
            }
        }
        return requestOptionHandlers;
    }

    public static HciGeoClient createStandardRequest(Context context) {
        Resources resources = context.getResources();
        // Authentication, configuration and client are created on each call, so missing options
        // throw here.
        return new HciGeoClient(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthentication(), createConfiguration(), createClient(context));
    }

    public static JourneyRequestBuilder createNavigationRequest(Context context) {
        Resources resources = context.getResources();
        return new JourneyRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthentication(), createConfiguration(), createClient(context));
    }

    /**
     * Same as the other builders, plus the context and the package name that owns the haf_app_name
     * string.
     */
    public static CustomHciAuthenticatedClient createLocalizedRequest(Context context) {
        Resources resources = context.getResources();
        String resourcePackageName = resources.getResourcePackageName(R.string.haf_app_name);
        return new CustomHciAuthenticatedClient(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthentication(), createConfiguration(), createClient(context), context, resourcePackageName);
    }

    public static SubscriptionRequestBuilder createOptionsRequest(Context context) {
        Resources resources = context.getResources();
        // The handler map may be null if the options resource could not be parsed.
        return new SubscriptionRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthentication(), createConfiguration(), createClient(context), loadOptionHandlers(context));
    }
}
