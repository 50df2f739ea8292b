package talnolor

import android.view.MenuItem

/** The home (up) item of a screen's menu, handed to the activity like a selected menu item. */
interface HomeMenuItem : MenuItem
