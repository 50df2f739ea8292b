/*
 * Holds an icon, title, intent, extras and flags, most of them fixed by the constructor. For
 * resource icons, the icon is kept both as an IconCompat and as iconResId. buildIcon rebuilds and
 * caches the IconCompat from iconResId when only the id is set.
 */
package talnolor;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationBuilder {
    public CharSequence title;
    public PendingIntent contentIntent;
    public boolean isGroupSummary;
    public final Bundle extras;
    public final RemoteInputSpec[] actions;
    public boolean allowGeneratedReplies;
    public final int priority;
    public IconCompat icon;
    @Deprecated
    public int iconResId;
    public boolean visible;
    public final boolean showsUserInterface;

    public NotificationBuilder(int icon, String title, PendingIntent intent) {
        // An icon id of 0 means no icon, which leaves both icon and iconResId unset.
        IconCompat iconCompat = icon == 0 ? null : IconCompat.createWithResource(null, "", icon);
        Bundle extras = new Bundle();
        this.visible = true;
        this.icon = iconCompat;
        if (iconCompat != null) {
            int type = iconCompat.mType;
            // When mType is -1, the type is read from the wrapped object through
            // Api23Impl.getType; the id is copied only when the type is 2.
            if ((type == -1 ? IconCompat.Api23Impl.getType(iconCompat.mObj1) : type) == 2) {
                this.iconResId = iconCompat.getResId();
            }
        }
        this.title = NotificationContentBuilder.limitCharSequenceLength(title);
        this.contentIntent = intent;
        this.extras = extras;
        this.actions = null;
        this.allowGeneratedReplies = true;
        this.priority = 0;
        this.visible = true;
        this.showsUserInterface = false;
        this.isGroupSummary = false;
    }

    public final IconCompat buildIcon() {
        IconCompat iconCompat;
        if (this.icon == null && this.iconResId != 0) {
            iconCompat = IconCompat.createWithResource(null, "", this.iconResId);
            this.icon = iconCompat;
        }
        iconCompat = this.icon;
        return iconCompat;
    }
}
