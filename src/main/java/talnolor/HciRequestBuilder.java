/*
 * Builds HCI request objects from version, language, authentication, client and configuration data
 * that are checked when the builder is constructed. The constructor rejects a missing language,
 * configuration, authentication or client with IllegalArgumentException, and parses the version
 * and auth type through fromValue. buildRequest assembles the shared request header: version,
 * language, auth, client description and the optional extension. buildServiceRequest wraps one
 * service request and method in a frame with a GPA polyline config, and buildRequestWithFrames
 * attaches a list of frames to a freshly built header.
 */
package talnolor;

import android.os.Build;

import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIAuthType;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.hci.model.HCIClientType;
import de.talnolor.hci.model.HCIExtension;
import de.talnolor.hci.model.HCIPolylineEncoding;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIVersion;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Base class for concrete implementations for the creation of HCIRequest objects
 */
public abstract class HciRequestBuilder {

    public final HCIVersion version;
    public final String language;
    public final HCIAuthType authType;
    public final String authAid;
    public final String authHash;
    public final HciInterfaceClient client;
    public HciInterfaceConfiguration configuration;

    public HciRequestBuilder(String version, String language, HciInterfaceAuthentication authentication, HciInterfaceConfiguration configuration, HciInterfaceClient client) {
        // The version is parsed first and gets no null check here, while language, configuration,
        // authentication and client are each required below.
        this.version = HCIVersion.fromValue(version);

        if (language != null) {
            this.language = language;
        } else {
            throw new IllegalArgumentException("missing language");
        }

        if (configuration != null) {
            this.configuration = configuration;
        } else {
            throw new IllegalArgumentException("missing configuration");
        }

        if (authentication != null) {
            // Only the auth type string is parsed here. Aid and hash are stored as given and may
            // be null; buildRequest checks them against the type.
            this.authType = HCIAuthType.fromValue(authentication.getType());
            this.authAid = authentication.getAid();
            this.authHash = authentication.getHash();
        } else {
            throw new IllegalArgumentException("missing authentication");
        }

        if (client != null) {
            this.client = client;
        } else {
            throw new IllegalArgumentException("missing client");
        }
    }

    /**
     * Each call returns a new config, and the only setting made here is the GPA polyline encoding.
     */
    public static HCIRequestConfig createRequestConfig() {
        HCIRequestConfig requestConfig = new HCIRequestConfig();
        requestConfig.setPolyEnc(HCIPolylineEncoding.GPA);
        return requestConfig;
    }


    public final HCIRequest buildRequest() {
        HCIRequest request = new HCIRequest();

        request.setVer(version);
        request.setLang(language);

        HCIAuth auth = new HCIAuth();
        auth.setType(authType);
        auth.setAid(authAid);
        auth.setHash(authHash);

        // Only the AID and HASH types demand their matching credential. Any other type passes with
        // whatever aid and hash were stored.
        switch (auth.getType()) {
            case AID:
                if (authAid == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
            case HASH:
                if (authHash == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
        }

        request.setAuth(auth);

        HCIClient hciClient = new HCIClient();
        hciClient.setId(HCIClientId.fromValue(client.getClientID()));
        hciClient.setName(client.getAppname());
        hciClient.setUa(client.getUseragent());
        // The client type is fixed to Android, and the OS string is "Android " followed by the
        // device's release string.
        hciClient.setType(HCIClientType.AND);
        hciClient.setOs("Android " + Build.VERSION.RELEASE);
        hciClient.setL(client.getClientLayout());
        hciClient.setV(client.getVersionCode());

        // The resolution is sent as width x height, so bounds 1080 wide and 2340 high give
        // "1080x2340". It is left out when no bounds are known.
        if (client.getBounds() != null) {
            hciClient.setRes(client.getBounds().width() + "x" + client.getBounds().height());
        }

        request.setClient(hciClient);

        // The extension is set only when the configuration names one.
        if (configuration.getExtension() != null) {
            request.setExt(HCIExtension.fromValue(configuration.getExtension()));
        }

        return request;
    }

    /**
     * Wraps a single request in a new frame, and each call creates a fresh GPA config for that
     * frame.
     */
    public final HCIRequest buildServiceRequest(HCIServiceRequest request, HCIServiceMethod method) {
        HCIServiceRequestFrame requestFrame = new HCIServiceRequestFrame();
        requestFrame.setCfg(createRequestConfig());
        requestFrame.setMeth(method);
        requestFrame.setReq(request);

        return buildRequestWithFrames(Collections.singletonList(requestFrame));
    }

    /**
     * Each call builds a new header through buildRequest and then attaches the given frames list
     * to it.
     */
    public final HCIRequest buildRequestWithFrames(List<HCIServiceRequestFrame> frames) {
        HCIRequest request = buildRequest();

        request.setSvcReqL(frames);

        return request;
    }

    public final HCITariffRequest createTariffRequest() {
        return null;
    }
}
