/*
 * Builds the display state for the message list of one push subscription, chosen by the id and
 * type in the bundle. A repository flow picked by that type becomes LiveData, and every other
 * field is derived from it through ExternalContentMapper.map, either from the subscription
 * (currentAbo) or from the whole notification record (pushEvents). Each has* flag is true when its
 * text or list is non-empty. alertText rebuilds one formatted string whenever any of its four text
 * sources changes.
 */
package de.talnolor.ui.notification.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.proguard.Keep
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.PushUtils
import de.talnolor.utils.livedata.BitOperationLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MediatorLiveData as AppLiveData
import talnolor.AppSettings
import androidx.core.content.ContextCompat
import talnolor.ExternalContentMapper
import talnolor.PushAbo
import talnolor.NotificationEnumNames
import talnolor.PushAboViews
import talnolor.PushRepository
import talnolor.ReqParamsProvider
import talnolor.TimedItem

/**
 * The view model is built from a Bundle, and all derived state is wired once in init. The class
 * keeps no mutable fields of its own.
 */
@Keep
class PushMessageListViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {

    val icon: AppLiveData<Drawable?>
    val currentAbo: AppLiveData<PushAbo?>
    val startLocation: AppLiveData<String?>
    val destination: AppLiveData<String?>
    val addInfo: AppLiveData<String?>
    val hasAddInfo: AppLiveData<Boolean>
    val intervalText: AppLiveData<String?>
    val hasIntervalText: AppLiveData<Boolean>
    val optionDescription: AppLiveData<CharSequence?>
    val hasOptionDescription: AppLiveData<Boolean>
    val statusText: AppLiveData<String?>
    val hasStatusText: AppLiveData<Boolean>
    val pushEvents: AppLiveData<List<TimedItem<PushAbo>>>
    val hasPushEvents: AppLiveData<Boolean>
    val showDetailsButton: AppLiveData<Boolean>
    val showAlternativesButton: AppLiveData<Boolean>
    /**
     * Built from the two button flags, so both button visibilities can be observed together.
     */
    val buttonVisibility: BitOperationLiveData
    val alertText: AppLiveData<String>

    init {
        // A missing id becomes an empty string, which is still passed to the chosen watch call.
        val aboId = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", "")
        // a missing abo type falls back to the fourth type
        val aboType = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType")?.let {
            // pushTypeOrdinal gives 1 to 4 and throws for an unknown name; a 0 would be treated
            // like a missing type and also fall back to 4.
            NotificationEnumNames.pushTypeOrdinal(it)
        }.takeUnless { it == 0 } ?: 4
        // The type is 1-based and the watch methods are 0-based. For example, type 4 gives index 3
        // and selects watchType3, and type 1 selects watchType0.
        val notificationData = PushRepository.instance.let {
            // the 1-based type (1 to 4) picks its flow; any other type throws while the view model is
            // being constructed.
            when (aboType - 1) {
                0 -> it.dao.watchType0(aboId)
                1 -> it.dao.watchType1(aboId)
                2 -> it.dao.watchType2(aboId)
                3 -> it.dao.watchType3(aboId)
                else -> throw IllegalArgumentException()
            }
        }.asLiveData()
        // Null until the record exists, so every value derived from it must handle null.
        currentAbo = ExternalContentMapper.map(notificationData) { it?.subscription }
        // Only interval subscriptions get the interval icon. Any other subscription, and a null
        // one, gets the connection icon.
        icon = ExternalContentMapper.map(currentAbo) {
            ContextCompat.getDrawable(getApplication<Application>(),
                if (it is IntervalPushAbo) {
                    R.drawable.haf_ic_push_interval
                } else {
                    R.drawable.haf_ic_connection
                })
        }
        startLocation = ExternalContentMapper.map(currentAbo) { it?.startLocationName }
        destination = ExternalContentMapper.map(currentAbo) { it?.destinationLocationName }
        // No subscription yields null, and hasAddInfo is then false.
        addInfo = ExternalContentMapper.map(currentAbo) { it?.let { PushUtils.getAddInfo(getApplication(), it) } }
        hasAddInfo = ExternalContentMapper.map(addInfo) { !TextUtils.isEmpty(it) }
        // Only interval subscriptions have monitor flags to describe. For every other case the
        // text is null and hasIntervalText is false.
        intervalText = ExternalContentMapper.map(currentAbo) {
            if (it is IntervalPushAbo) {
                PushAboViews.describeMonitorFlags(getApplication(), it)
            } else {
                null
            }
        }
        hasIntervalText = ExternalContentMapper.map(intervalText) { !TextUtils.isEmpty(it) }
        // The description comes from the interval subscription's request parameters, read through
        // ConnectionOptionDescriptionProvider.
        optionDescription = ExternalContentMapper.map(currentAbo) {
            if (it is IntervalPushAbo) {
                OptionDescriptionView.getDescriptionText(ConnectionOptionDescriptionProvider(getApplication(), it.reqParams), getApplication<Application>().resources)
            } else {
                null
            }
        }
        hasOptionDescription = ExternalContentMapper.map(optionDescription) { !TextUtils.isEmpty(it) }
        // The status is matched by its ordinal position. For example, ordinal 5 gives the expired
        // text and hasStatusText true, while ordinal 0 gives null and hasStatusText false.
        statusText = ExternalContentMapper.map(currentAbo) {
            it?.let { abo ->
                getApplication<Application>().run {
                    // only some states carry a message, the others yield no text
                    when (abo.status.ordinal) {
                        1 -> getString(de.talnolor.spf.R.string.haf_push_invalid)
                        5 -> getString(de.talnolor.spf.R.string.haf_push_expired)
                        6 -> getString(de.talnolor.spf.R.string.haf_push_deactivated_by_user)
                        7 -> getString(de.talnolor.spf.R.string.haf_push_not_matching)
                        8 -> getString(de.talnolor.spf.R.string.haf_push_snoozed_today)
                        else -> null
                    }
                }
            }
        }
        hasStatusText = ExternalContentMapper.map(statusText) { !TextUtils.isEmpty(it) }
        // Each event becomes a TimedItem holding the subscription, message, receive time and new
        // flag. The remaining arguments are null.
        pushEvents = ExternalContentMapper.map(notificationData) {
            // A null notification or event list yields an empty list, so observers never see null.
            // Items are ordered by TimedItem's own comparison, not by arrival.
            it?.events?.map { event -> TimedItem(getApplication(), it.subscription, null, event.message, event.received, event.isNew, null) }?.sorted() ?: emptyList()
        }
        hasPushEvents = ExternalContentMapper.map(pushEvents) { it.isNotEmpty() }
        // A null subscription fails the type check, so the button is hidden. The setting can hide
        // it even when the subscription provides request parameters.
        showDetailsButton = ExternalContentMapper.map(currentAbo) {
            it is ReqParamsProvider && AppSettings.instance.getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true)
        }
        // Only connection subscriptions can show alternatives, and then only if the setting allows
        // it, which it does by default.
        showAlternativesButton = ExternalContentMapper.map(currentAbo) {
            it is ConnectionPushAbo && AppSettings.instance.getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true)
        }
        buttonVisibility = BitOperationLiveData(showDetailsButton, showAlternativesButton)
        // alertText has no value until one of the sources added below emits.
        alertText = AppLiveData()
        // Reads the current value of all four sources at call time, so a source that has not
        // emitted yet contributes an empty string. postValue lets the update be triggered from any
        // thread.
        val updateAlert = {
            alertText.postValue(
                getApplication<Application>().resources.getString(
                    de.talnolor.spf.R.string.haf_descr_push_connection_alert,
                    TalnolorTextUtils.nullToEmpty(startLocation.value),
                    TalnolorTextUtils.nullToEmpty(destination.value),
                    TalnolorTextUtils.nullToEmpty(addInfo.value),
                    TalnolorTextUtils.nullToEmpty(statusText.value)
                )
            )
        }
        // A change in any one source rebuilds the whole alert from the latest values of all four.
        // For example, a new status text is combined with the start, destination and extra info
        // already present.
        alertText.addSource(startLocation) { updateAlert() }
        alertText.addSource(destination) { updateAlert() }
        alertText.addSource(addInfo) { updateAlert() }
        alertText.addSource(statusText) { updateAlert() }
    }
}
