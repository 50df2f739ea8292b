package talnolor;

import android.content.Context;

import de.talnolor.app.menu.NavigationMenuProvider;

/**
 * Creates the navigation menu provider whose class a factory configuration names.
 */
public abstract class BaseMenuFactory {

    public final Context context;

    public BaseMenuFactory(Context context) {
        this.context = context;
    }

    /** Fully qualified name of the NavigationMenuProvider class to create. */
    public abstract String getProviderClassName();

    /**
     * A new instance of the configured provider class, created with its no-argument constructor.
     */
    public NavigationMenuProvider createNavigationMenuProvider() {
        String className = getProviderClassName();
        try {
            return (NavigationMenuProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Could not create navigation menu provider " + className, e);
        }
    }
}
