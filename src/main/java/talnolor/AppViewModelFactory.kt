/*
 * Subclasses ConnectionOverviewViewModel, passing the application and a fixed true flag.
 */
package talnolor

import android.app.Application

class AppViewModelFactory(application: Application) :
    ConnectionOverviewViewModel(application, true)
