/*
 * Keeps the cloud login state in static fields shared by every caller. init must run once first:
 * before it, getProfile and loadProfile return null, while login and saveProfile throw
 * CloudException. Being logged in means only that the "cloud.userToken" key exists in the
 * prefs-backed store. Profiles live in that same store as byte entries whose keys end in "." plus
 * a profile id: the token for the logged-in user, and "null" for the trial profile. login and
 * logout change the stored token and then give each registered listener the current profile
 * through getProfile.
 */
package talnolor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.cloud.model.CloudRequest;
import de.talnolor.cloud.model.CloudResult;
import de.talnolor.cloud.model.LoginRequestData;
import de.talnolor.cloud.model.UserDto;
import de.talnolor.cloud.model.ValidType;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.userid.UserIdHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import lombok.SneakyThrows;

public final class CloudSession {

	public static boolean initialized;

	public static LinkedList<CloudListener> listeners = new LinkedList<>();
	public static CloudClient cloudClient;
	public static KeyValueStore cloudStorage;
	public static CloudProfile profile;
	/**
	 * Loaded only when the CLOUD_TRIAL_MODE_ENABLED config flag is true; otherwise it stays null
	 * and is what getProfile returns while logged out.
	 */
	public static CloudProfile trialProfile;

	/**
	 * get the cloud profile manager
	 *
	 * @return the instance or null if {@link #init(Context)} has not been called before
	 */
	public static synchronized CloudProfile getProfile() {
		if (!initialized) return null;
		if (!isLoggedIn()) return trialProfile;
		// A cached profile wins. Otherwise a profile is rebuilt from storage with the token as id,
		// but it is not cached here, so each call repeats the key scan until login assigns the
		// field.
		return profile != null ? profile : loadProfile(cloudStorage.getString("cloud.userToken"));
	}

	/**
	 * Load the specified profile from storage.
	 *
	 * @param profileId the id of the profile to load
	 * @return the loaded profile instance or null if not initialized
	 */
	public static CloudProfile loadProfile(String profileId) {
		if (!initialized) return null;

		HashMap<String, byte[]> data = new HashMap<>();
		CloudProfile profile = new CloudProfile(data);
		// Only keys ending in "." plus the profile id are gathered, so a null id matches keys
		// ending in ".null"; they are kept without that ending, as saveProfile adds it again.
		for (String key : (HashSet<String>) cloudStorage.getKeys()) {
			if (key.endsWith("." + profileId)) {
				// For id "abc", the key "alarm.abc" is stored as "alarm", because the 4-character
				// suffix ".abc" is cut off.
				data.put(key.substring(0, key.length() - ("." + profileId).length()), cloudStorage.getBytes(key));
			}
		}
		return profile;
	}

	@SneakyThrows
	public static void init(Context context) {
		// A second call throws CloudException(0) instead of reloading storage.
		if (initialized) throw new CloudException(0);

		context.getApplicationContext();

		String userId = UserIdHelper.getDeviceID(context, true);

		cloudClient = new CloudClient(userId);
		cloudStorage = LocationConverter.openPrefsStorage("TALNOLOR_CLOUD");

		// Must be set before loadProfile(null) below, which returns null while the session is
		// uninitialized.
		initialized = true;

		if (MainConfig.instance.getBoolean("CLOUD_TRIAL_MODE_ENABLED", false)) {
			trialProfile = loadProfile(null);
		}

		// Cleared so that the next getProfile reads the logged-in profile from storage.
		profile = null;

		// A token kept from an earlier run already counts as logged in, so listeners hear about it
		// at once.
		if (isLoggedIn()) notifyListeners();
	}

	/**
	 * check if the user is logged in at the cloud.
	 *
	 * @return true if logged in, false otherwise.
	 */
	public static boolean isLoggedIn() {
		return initialized && cloudStorage.contains("cloud.userToken");
	}

	@SneakyThrows
	public static int login(String user, String passwd) {
		if (!initialized) throw new CloudException();
		// Blank or whitespace-only credentials return 501 without sending any request.
		if (user == null || user.trim().length() == 0) return 501;
		if (passwd == null || passwd.trim().length() == 0) return 501;

		ValidationStatus loginResult = null;
		// Locking cloudClient keeps this request from running alongside a remote logout, which
		// takes the same lock.
		synchronized (cloudClient) {
			if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(passwd)) {
				try {
					LoginRequestData data = new LoginRequestData.Builder()
							.setUser(user)
							.setPasswd(passwd)
							.setMobile(Boolean.TRUE)
							.setClientName(Build.MODEL)
							.setSwVersion(AppUtils.getAppVersionName(true))
							.setdId(cloudClient.getDeviceId())
							.setInterVersion(cloudClient.getInterfaceVersion())
							.setSwName(cloudClient.getApplicationName())
							.setPlatform(CloudClient.Companion.getPLATFORM())
							.create();
					// Any exception in this block is swallowed and leaves loginResult null,
					// including a missing login response or a null user id failing at intValue.
					CloudResult result = cloudClient.sendRequest(new CloudRequest(data));
					if (result != null) {
						UserDto userDto = result.getLoginResp().getUserDto();
						ValidType validType = userDto.getValidType();
						String token = userDto.getUserToken();
						userDto.getId().intValue();
						loginResult = new ValidationStatus(validType, token);
					}
				} catch (Exception ignored) {
				}
			}
			// failed or incomplete logins are reported as invalid
			if (loginResult == null) {
				loginResult = new ValidationStatus(ValidType.FALSE, null);
			}
		}

		// A null valid type returns 501 and leaves the stored token untouched.
		if (loginResult.validType != null) {
			// Only status codes 0 and 500 replace the session; any other code is returned with
			// nothing stored.
			if (loginResult.getStatusCode() == 0 || loginResult.getStatusCode() == 500) {
				// Clears the old token and version locally without a server call, and notifies
				// listeners.
				logout(false);
				String userToken = loginResult.message;
				profile = null;

				cloudStorage.putString("cloud.userToken", userToken);
				cloudStorage.putString("client.version", MainConfig.instance.getString("URL_CLOUD_CLIENT_VERSION", ""));

				// With the field null and the new token stored, this loads the profile kept under
				// that token.
				profile = getProfile();
				if (profile != null) {
					// Writes the trial data back under the ".null" keys; a null trialProfile
					// writes nothing.
					saveProfile(trialProfile, null);
					CloudProfile loggedInProfile = profile;
					synchronized (CloudSession.class) {
						if (!initialized) throw new CloudException();
						if (loggedInProfile == null) throw new IllegalArgumentException("profile may not be null");
						// Persists the logged-in profile under the new token while holding the
						// same class lock as getProfile.
						saveProfile(loggedInProfile, cloudStorage.getString("cloud.userToken"));
						profile = loggedInProfile;
						notifyListeners();
					}
				}

				// Runs even when no profile was loaded, so one successful login can notify
				// listeners several times.
				notifyListeners();
			}
			return loginResult.getStatusCode();
		}
		return 501;
	}

	public static void logout(boolean remote) {
		// The token is read before it is removed below, so a remote logout can still send it.
		String userToken = isLoggedIn() ? cloudStorage.getString("cloud.userToken") : null;
		if (!TextUtils.isEmpty(userToken)) {
			synchronized (cloudClient) {
				if (remote) {
					cloudClient.logout(userToken);
				}
			}
		}

		profile = null;
		cloudStorage.remove("cloud.userToken");
		cloudStorage.remove("client.version");

		notifyListeners();
	}

	public static void notifyListeners() {
		if (listeners != null) {
			// Each listener triggers its own getProfile call, which rescans storage every time
			// when no profile is cached.
			for (CloudListener listener : listeners) {
				listener.onProfileChanged(getProfile());
			}
		}
	}

	public static void saveProfile(final CloudProfile p, final String profileId) throws CloudException {
		if (!initialized) throw new CloudException();

		if (p != null) {

			final HashMap<String, byte[]> storage = p.data;
			for (Map.Entry<String, byte[]> entry : storage.entrySet()) {
				// Entries are only added or overwritten, and keys no longer in the map stay in
				// storage. A null profileId gives the ".null" suffix that loadProfile(null) reads.
				cloudStorage.putBytes(entry.getKey() + "." + profileId, entry.getValue());
			}
		}
	}
}
