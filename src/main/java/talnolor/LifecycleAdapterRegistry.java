/*
 * Classifies each observer class as type 2, when adapter constructors can be found for it, or type
 * 1 otherwise, and caches the answer. getObserverType first looks for a generated adapter class in
 * the observer's package. It then scans the class for annotated methods. Last, it derives type 2
 * from observer superclasses and interfaces, merging their constructor lists. createAdapter later
 * builds one adapter from such a constructor.
 */
package talnolor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import androidx.lifecycle.LifecycleObserver;

public final class LifecycleAdapterRegistry {
    /**
     * Maps a Class to its computed type, 1 or 2. Every normal return of getObserverType stores
     * into it, so each class is analysed once; a thrown exception leaves no entry.
     */
    public static HashMap observerTypeCache = new HashMap();
    /**
     * Maps a Class to its list of adapter constructors. Only type 2 classes get an entry, which
     * the recursive ancestor checks rely on when they read it back.
     */
    public static HashMap adapterInfos = new HashMap();

    // 1 = no generated adapter, 2 = generated adapter constructors cached in adapterInfos
    public static int getObserverType(Class klass) {
        Integer type = (Integer) observerTypeCache.get(klass);
        if (type != null) {
            return type;
        }
        int observerType = 1;
        // Anonymous and local classes have no canonical name and stay type 1.
        if (klass.getCanonicalName() != null) {
            Constructor constructor = null;
            try {
                Package pkg = klass.getPackage();
                String name = klass.getCanonicalName();
                String packageName = pkg != null ? pkg.getName() : "";
                // For a.b.Outer.Inner in package a.b, this gives Outer.Inner, and so the lookup
                // name a.b.Outer_Inner_LifecycleAdapter. A class in the default package keeps its
                // whole name.
                String fullPackage = !packageName.isEmpty() ? name.substring(packageName.length() + 1) : name;
                String adapterClassName = adapterName(fullPackage);
                String qualifiedName = !packageName.isEmpty() ? packageName + "." + adapterClassName : adapterClassName;

                Class<?> aClass = Class.forName(qualifiedName);
                // The adapter must declare a constructor taking exactly the observer class; a
                // found class without one is rethrown as an unchecked error.
                constructor = aClass.getDeclaredConstructor(klass);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // means there is no generated class. Ignoring
            } catch (NoSuchMethodException e) {
                // this should not happen
                throw new RuntimeException(e);
            }
            if (constructor != null) {
                adapterInfos.put(klass, Collections.singletonList(constructor));
                observerType = 2;
            } else {
                // With no generated adapter, the Boolean map b_3 of androidx.lifecycle.b.c is
                // consulted by class before the declared methods are scanned.
                androidx.lifecycle.b infoCache = androidx.lifecycle.b.c;
                Boolean cachedValue = (Boolean) infoCache.b_3.get(klass);
                boolean hasLifecyleMethods;
                if (cachedValue == null) {
                    Method[] methods;
                    try {
                        methods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                e);
                    }
                    hasLifecyleMethods = false;
                    for (Method method : methods) {
                        // The first method carrying the androidx.lifecycle.i annotation hands all
                        // declared methods to infoCache.a and ends the scan; only a negative
                        // result is stored directly as FALSE.
                        if (method.getAnnotation(androidx.lifecycle.i.class) != null) {
                            infoCache.a(klass, methods);
                            hasLifecyleMethods = true;
                            break;
                        }
                    }
                    if (!hasLifecyleMethods) {
                        infoCache.b_3.put(klass, Boolean.FALSE);
                    }
                } else {
                    hasLifecyleMethods = cachedValue;
                }
                // A class without annotated methods of its own can still be type 2, but only if
                // every observer ancestor is.
                if (!hasLifecyleMethods) {
                    List<Constructor<? extends androidx.lifecycle.c>> constructors = null;
                    Class superclass = klass.getSuperclass();
                    if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {

                        // A single type 1 ancestor makes the whole class type 1 at once.
                        if (getObserverType(superclass) == 1) {
                            observerTypeCache.put(klass, observerType);
                            return observerType;
                        }
                        // Copying the superclass list means that appending interface constructors
                        // never alters the superclass's cached entry.
                        constructors = new ArrayList((Collection) adapterInfos.get(superclass));
                    }
                    for (Class intrface : klass.getInterfaces()) {
                        if (intrface != null && LifecycleObserver.class.isAssignableFrom(intrface)) {

                            if (getObserverType(intrface) == 1) {
                                observerTypeCache.put(klass, observerType);
                                return observerType;
                            }

                            if (constructors == null) {
                                constructors = new ArrayList<>();
                            }
                            // If the superclass contributes one constructor and two observer
                            // interfaces contribute one each, the class ends with three
                            // constructors in that order.
                            constructors.addAll((Collection) adapterInfos.get(intrface));
                        }
                    }
                    // constructors stays null when there is no observer superclass or interface,
                    // which leaves the class type 1.
                    if (constructors != null) {
                        adapterInfos.put(klass, constructors);
                        observerType = 2;
                    }
                }
            }
        }
        observerTypeCache.put(klass, observerType);
        return observerType;
    }

    public static String adapterName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    /**
     * Every reflective failure, including an exception thrown inside the adapter constructor, is
     * rethrown unchecked.
     */
    public static androidx.lifecycle.c createAdapter(Constructor<? extends androidx.lifecycle.c> constructor, Object object) {
        try {
            return constructor.newInstance(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
