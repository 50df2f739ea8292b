/*
 * Builds a platform ShortcutInfo from the fields set on this object: id, intents, short label,
 * optional icon and extras. The shortcut has rank 0 and is marked long-lived.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutBuilder {
    public Context context;
    public String shortcutId;
    public Intent[] intents;
    public CharSequence shortLabel;
    public IconCompat icon;
    public PersistableBundle extras;

    public final ShortcutInfo buildShortcut() {
        ShortcutInfo.Builder intents = new ShortcutInfo.Builder(this.context, this.shortcutId).setShortLabel(this.shortLabel).setIntents(this.intents);
        IconCompat iconCompat = this.icon;
        if (iconCompat != null) {
            // The icon is converted to a platform icon using the context.
            intents.setIcon(IconCompat.a.f(iconCompat, this.context));
        }
        if (!TextUtils.isEmpty(null)) {
            intents.setLongLabel(null);
        }
        if (!TextUtils.isEmpty(null)) {
            intents.setDisabledMessage(null);
        }
        intents.setRank(0);
        PersistableBundle extras = this.extras;
        if (extras != null) {
            intents.setExtras(extras);
        }
        // From API 29 on, the builder's long-lived setting is used. Below that, the flag goes into
        // the extras as extraLongLived, and a bundle is created if none was set.
        if (Build.VERSION.SDK_INT >= 29) {
            ShortcutHelper.setLongLived(intents);
        } else {
            if (this.extras == null) {
                // This writes into this.extras itself, so the caller's bundle gains the key, and a
                // later build reuses it.
                this.extras = new PersistableBundle();
            }
            this.extras.putBoolean("extraLongLived", true);
            // Extras are set again so the bundle holding the flag replaces any earlier setExtras.
            intents.setExtras(this.extras);
        }
        return intents.build();
    }
}
