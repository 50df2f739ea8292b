/*
 * Checks the settings' rules under Robolectric with the app's Host application: the option values
 * a ConnectionRequest accepts, the range an IntRequestOption checks, what
 * RequestOptionMap.optimize drops, how RequestProfileRepository stores, restores and activates
 * profiles, and how the emergency contact limit counts. request builds a plain station-to-station
 * request, and repository waits until a new repository has published its stored profiles. until
 * polls the repository's storage for writes that show up later.
 */
package talnolor

import com.google.gson.Gson
import de.talnolor.data.Location
import de.talnolor.data.request.options.model.BoolRequestOption
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.model.RequestOptionMap
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Rules of the settings: which option values a request takes (the configured options of
 * haf_connection_options, a range option, the map's clean-up of disabled options and their constraints), how request
 * profiles are kept (stored and read again, the undo of a deleted active profile, an unknown
 * profile made active) and the emergency contacts' limit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class SettingsRulesTest {
    private fun request() = ConnectionRequest(Location(name = "Westend", type = Location.TYPE_STATION),
        Location(name = "Rathaus", type = Location.TYPE_STATION), TalnolorDateTime())

    private fun until(cond: () -> Boolean) {
        // Polls up to 100 times with 20 ms pauses, about two seconds, without running the main
        // looper. If cond never holds it returns silently, and the assertions after it fail
        // instead.
        for (i in 1..100) { if (cond()) return; Thread.sleep(20) }
    }

    /** A repository whose stored profiles are read (its loader has published them). */
    private fun repository() = RequestProfileRepository(RequestProfileSerializer()).also { repo ->
        settle { repo.profilesLiveData.value != null }
    }

    @Test
    fun aRequestTakesOnlyValuesItsOptionAllowsAndFallsBackToTheDefault() {
        val request = request()
        // 4 is not a value maxChangeCount allows here, so the set is ignored: the option reads
        // null without the fallback and the default 5 with it. Setting null later clears the
        // accepted 3 back to that default.
        request.setOption("maxChangeCount", 4, true)
        assertNull(request.getOption("maxChangeCount", false))
        assertEquals(5, request.getOption("maxChangeCount", true))
        request.setOption("maxChangeCount", 3, true)
        assertEquals(3, request.getOption("maxChangeCount", true))
        request.setOption("maxChangeCount", null, true)
        assertEquals(5, request.getOption("maxChangeCount", true))
    }

    @Test
    fun aRangeOptionTakesIntegersWithinItsBounds() {
        val range = Gson().fromJson("""{"key":"walkSpeed","minValue":50,"maxValue":200}""", IntRequestOption::class.java)
        assertTrue(range.checkValue(50) && range.checkValue(200))
        // Both bounds are inclusive, and a numeric string such as "100" is refused too.
        assertFalse(range.checkValue(49) || range.checkValue(201) || range.checkValue("100"))
        // Without maxValue only the lower bound applies, so 100000 passes.
        val open = Gson().fromJson("""{"key":"maxWalk","minValue":0}""", IntRequestOption::class.java)
        assertTrue(open.checkValue(100000))
    }

    @Test
    fun disabledOptionsAndConstraintsOnAMissingOptionOrWithoutValueAreDropped() {
        val map = RequestOptionMap()
        fun bool(json: String) = Gson().fromJson(json, BoolRequestOption::class.java).also { map[it.key] = it }
        bool("""{"key":"off","enabled":false}""")
        val onOff = bool("""{"key":"onOff","constraint":{"option":"off","value":true}}""")
        val noValue = bool("""{"key":"noValue","constraint":{"option":"on"}}""")
        bool("""{"key":"on"}""")
        val onOn = bool("""{"key":"onOn","constraint":{"option":"on","value":true}}""")
        // optimize removes the disabled option off. It clears onOff's constraint because the
        // option it names is gone, and noValue's because it names no value. It keeps onOn's
        // constraint, and onOn alone ends up in constrainedOptions.
        map.optimize()
        assertEquals(setOf("onOff", "noValue", "on", "onOn"), map.keys)
        assertNull(onOff.constraint)
        assertNull(noValue.constraint)
        assertEquals("on", onOn.constraint.option)
        assertEquals(setOf("onOn"), map.constrainedOptions)
    }

    @Test
    fun storedProfilesAndTheActiveOneAreReadAgain() {
        val first = repository()
        val profile = RequestProfile(request().apply { setOption("directConnection", true, true) }).apply { name = "Direct" }
        first.saveProfile(profile, true)
        first.setActiveProfile(profile)
        // Waits for both the profile's id and the activeRequestProfile key, so that the second
        // repository also reads the active choice.
        until { first.storage.contains(profile.id) && first.storage.contains("activeRequestProfile") }

        val again = repository()
        val read = again.profiles.single { it.id == profile.id }
        assertEquals(profile.id to "Direct", read.id to read.name)
        assertEquals(true, read.settings.getOption("directConnection", false))
        assertEquals(profile.id, again.getActiveProfile()?.id)
        assertTrue(again.hasProfileNamed("Direct"))
    }

    @Test
    fun aDeletedActiveProfileIsNoLongerActiveAndItsUndoBringsItBackInactive() {
        val profiles = repository()
        val profile = RequestProfile(request()).apply { name = "Home" }
        profiles.saveProfile(profile, true)
        profiles.setActiveProfile(profile)
        // Deleting the active profile hides it by name and clears the active profile at once.
        // clearPendingProfile then brings it back by name, still inactive, and its id turns up in
        // storage.
        profiles.deleteProfile(profile)
        assertFalse(profiles.hasActiveProfile())
        assertFalse(profiles.hasProfileNamed("Home"))

        profiles.clearPendingProfile()
        assertTrue(profiles.hasProfileNamed("Home"))
        assertFalse(profiles.hasActiveProfile())
        until { profiles.storage.contains(profile.id) }
        assertTrue(profiles.storage.contains(profile.id))
        // a profile that is not kept cannot become the active one
        profiles.setActiveProfile(RequestProfile(request()))
        assertFalse(profiles.hasActiveProfile())
    }

    @Test
    fun theContactLimitAllowsAddingUpToTheConfiguredCount() {
        // With the limit on and a maximum of 2, a list of one contact still allows adding and a
        // list of two does not.
        AppSettings.instance.properties.properties.setProperty("EMERGENCY_CONTACT_LIMIT_ENABLED", "1")
        AppSettings.instance.properties.properties.setProperty("EMERGENCY_CONTACT_MAX_COUNT", "2")
        val check = EmergencyContactLimitViewModel.ContactLimitCheck()
        val contact = EmergencyContact("Anna", "0301234", null)
        assertTrue(check.apply(listOf(contact)))
        assertFalse(check.apply(listOf(contact, contact)))
    }
}
