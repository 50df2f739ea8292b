package talnolor

import android.app.Application
import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler

/**
 *  Pauses or resumes push notifications unless the shown state already matches the stored one,
 *  then updates the user's push settings and the scheduled alerts.
 */
suspend fun pausePush(viewModel: PushSubscriptionListViewModel, callback: PausePushCallback) {
	// Nothing to do when the shown state already matches the stored one.
	if (viewModel.pushActive.value == viewModel.pushSettings.isPushActive()) {
		return
	}

	callback.showProgress()
	// The pause flag follows the shown value, not the stored setting.
	val result = viewModel.pushRepository.value.setPaused("", viewModel.pushActive.value != true, false)
	if (result is PushRepository.Result.Error) {
		val application = viewModel.getApplication<Application>()
		callback.showError(result.message.get(application))
	} else {
		callback.hideProgress()
		val settings = viewModel.pushSettings
		val pause = !settings.isPushActive()
		val userId = PushRegistrationHandler.instance.getUserId(settings.context as Context)
		val userSettings = PushUserStorage.load(userId)
		if (userSettings != null) {
			userSettings.setPushActive(!pause)
			PushUserStorage.save(userId, userSettings)
		}
		val alertManager = AlertManager.getInstance(settings.context as Context)
		// Pausing cancels the connection and check-out alarms of every alert. Resuming reschedules
		// them and re-adds a check-out reminder only for unexpired alerts that have none stored.
		for (alert in alertManager.getAlerts()) {
			if (pause) {
				synchronized(alertManager) {
					ConnectionAlarms.cancel(alertManager.context, alert.data)
					CheckOutAlarms.cancel(alertManager.context, alert.data)
				}
			} else {
				synchronized(alertManager) {
					alertManager.schedule(alert, true, false)
					if (!AlertManager.isExpired(alert) && !LocationConverter.openPrefsStorage("mapCheckOutReminders").contains(alert.data.getId())) {
						alertManager.addCheckOutReminder(alert)
					}
				}
			}
		}
	}

	// The shown state is resynced to the stored setting after both success and error.
	viewModel.pushActive.postValue(viewModel.pushSettings.isPushActive())
}
