package talnolor

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Shows the emergency contacts on their own, opened by the emergency action of the options menu.
 */
class EmergencyActivity : AppCompatActivity() {

    /** The SMS message sent to a contact from the list. */
    val messageModel: EmergencyMessageViewModel by lazy {
        ViewModelProvider(this).get(EmergencyMessageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = de.talnolor.android.R.id.content_frame
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, EmergencyContactsFragment())
                .commit()
        }
    }
}
