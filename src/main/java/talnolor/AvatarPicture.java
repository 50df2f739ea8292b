/*
 * Wraps a Drawable together with a string id, sets the drawable's bounds to its intrinsic size,
 * and makes equality and hashing depend on the id alone.
 */
package talnolor;

import android.graphics.drawable.Drawable;

import java.util.Random;

public final class AvatarPicture {

    public final String id;
    public final Drawable drawable;

    public AvatarPicture(Drawable drawable, String id) {
        // Without an id, one is built from the current time and a random int, so two such pictures
        // compare unequal unless those strings happen to match.
        this.id = (id == null)
                ? "avatarPicture" + System.currentTimeMillis() + ":" + new Random().nextInt()
                : id;
        this.drawable = drawable;
        // Bounds start at the origin and use the intrinsic size; a null drawable throws a
        // NullPointerException here.
        drawable.setBounds(
                0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof AvatarPicture && ((AvatarPicture) obj).id.equals(id);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }

    public AvatarPicture() {
        throw null;
    }
}
