/*
 * Holds a person's name, icon, URI, key, bot flag and important flag, and converts to and from the
 * platform android.app.Person. A Builder collects the values and the constructor copies them over.
 * fromPerson fills a Builder from a Person, turning its Icon into an IconCompat by the icon's
 * type. toPerson builds a Person back through the platform builder, converting the icon only when
 * one is present.
 */
package talnolor;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonCompat {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean isBot;
    public boolean isImportant;

    /**
     * Copies field by field; the Builder has only public fields, which callers set directly before
     * passing it in.
     */
    public PersonCompat(Builder builder) {
        name = builder.name;
        icon = builder.icon;
        uri = builder.uri;
        key = builder.key;
        isBot = builder.isBot;
        isImportant = builder.isImportant;
    }

    public final static class Builder {
        public CharSequence name;
        public IconCompat icon;
        public String uri;
        public String key;
        public boolean isBot;
        public boolean isImportant;
    }

    public static final class PersonCompatApi {
        public static PersonCompat fromPerson(Person person) {
            PersonCompat.Builder builder = new PersonCompat.Builder();
            builder.name = person.getName();
            Icon personIcon = person.getIcon();
            // Stays null when the Person has no icon, so toPerson later calls setIcon(null).
            IconCompat iconCompat = null;
            if (personIcon != null) {
                Icon icon = person.getIcon();
                PorterDuff.Mode tintMode = IconCompat.k;
                // These getClass() calls discard their result; their only effect is a
                // NullPointerException if the value is null.
                icon.getClass();
                // type 2 is built from the resource package and id, types 4 and 6 from the icon's URI
                int type = IconCompat.a.c(icon);
                if (type != 2) {
                    if (type != 4) {
                        if (type != 6) {
                            // Any other icon type keeps the platform Icon object itself, stored in
                            // an IconCompat created with -1.
                            iconCompat = new IconCompat(-1);
                            iconCompat.b_3 = icon;
                        } else {
                            Uri iconUri = IconCompat.a.d(icon);
                            iconUri.getClass();
                            String uriString = iconUri.toString();
                            uriString.getClass();
                            // Same as the type 4 branch except for the type passed to IconCompat;
                            // both store the URI as a string.
                            iconCompat = new IconCompat(6);
                            iconCompat.b_3 = uriString;
                        }
                    } else {
                        Uri iconUri = IconCompat.a.d(icon);
                        iconUri.getClass();
                        String uriString = iconUri.toString();
                        uriString.getClass();
                        iconCompat = new IconCompat(4);
                        iconCompat.b_3 = uriString;
                    }
                } else {
                    iconCompat = IconCompat.a(null, IconCompat.a.b(icon), IconCompat.a.a(icon));
                }
            }
            builder.icon = iconCompat;
            builder.uri = person.getUri();
            builder.key = person.getKey();
            builder.isBot = person.isBot();
            builder.isImportant = person.isImportant();
            return new PersonCompat(builder);
        }

        public static Person toPerson(PersonCompat personCompat) {
            // Each setter returns the builder, so the chain builds the Person in one expression,
            // and a null URI or key is passed through unchanged.
            Person.Builder name = new Person.Builder().setName(personCompat.name);
            IconCompat iconCompat = personCompat.icon;
            Icon icon = null;
            if (iconCompat != null) {
                iconCompat.getClass();
                icon = IconCompat.a.f(iconCompat, null);
            }
            return name.setIcon(icon).setUri(personCompat.uri).setKey(personCompat.key).setBot(personCompat.isBot).setImportant(personCompat.isImportant).build();
        }
    }
}
