/*
 * Creates app components listed in manifest metadata, once each, with their dependencies created
 * first. discoverInitializers picks the ComponentInitializer classes whose metadata value equals
 * the startup string and passes each to initializeComponent. That method builds dependencies depth
 * first, caches each created object in components, and detects cycles with a set of classes still
 * in progress. One static lock guards both the singleton and the cache.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import a.LocalizedStrings;

import a9.SuspendException;

import app.zenveren.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer
{
    public final Context appContext;
    public final HashSet discovered;
    public final HashMap components;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();

    public AppInitializer(Context context)
    {
        // Stores the application context, which is the context every initializer's create
        // receives.
        appContext = context.getApplicationContext();
        discovered = new HashSet();
        components = new HashMap();
    }

    public static AppInitializer getInstance(Context context)
    {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }

        return instance;
    }

    public final void discoverInitializers(Bundle bundle)
    {
        // Collect the initializer classes whose metadata value is the startup marker.
        String string;
        string = appContext.getString(R.string.androidx_startup);
        if (bundle != null) try {
            // All top-level calls share one in-progress set; each successful initialization
            // removes its class again, so the set is empty between them.
            final HashSet dependencies = new HashSet();
            for (Iterator it = bundle.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                String value = bundle.getString(key, null);
                if (string.equals(value)) {
                    Class<?> type = Class.forName(key);
                    if (ComponentInitializer.class.isAssignableFrom(type)) {
                        discovered.add(type);
                    }
                }
            }

            // Create discovered ComponentInitializers
            Iterator it = discovered.iterator();
            while (it.hasNext()) {
                Class type = (Class) it.next();
                initializeComponent(type, dependencies);
            }
        } catch (ClassNotFoundException exception) {
            // A metadata key that names no loadable class makes the whole discovery fail.
            throw new SuspendException(exception);
        }
    }

    public final Object initializeComponent(Class component, HashSet dependencies)
    {
        final HashMap components = this.components;
        final boolean traceEnabled = LocalizedStrings.isTraceEnabled();

        try {
            if (traceEnabled) {
                Trace.beginSection(LocalizedStrings.traceName(component.getSimpleName()));
            }

            // Classes still being initialized up the call chain.
            if (dependencies.contains(component)) {
                StringBuilder failure = new StringBuilder();
                failure.append("Cannot initialize ");
                failure.append(component.getName());
                failure.append(". Cycle detected.");
                throw new IllegalStateException(failure.toString());
            }

            Object result;
            // Java monitors are reentrant, so the recursive calls for dependencies take this same
            // lock again without blocking.
            synchronized (lock) {
            if (!components.containsKey(component)) {
                dependencies.add(component);
                try {
                    final ComponentInitializer initializer =
                            (ComponentInitializer) component.getDeclaredConstructor().newInstance();
                    // Dependencies not yet cached are created before this component, so create
                    // runs only after they exist.
                    final List dependent = initializer.dependencies();
                    if (!dependent.isEmpty()) {
                        for (Iterator it = dependent.iterator(); it.hasNext();) {
                            final Class clazz = (Class) it.next();
                            if (!components.containsKey(clazz)) {
                                initializeComponent(clazz, dependencies);
                            }
                        }
                    }

                    result = initializer.create(appContext);
                    dependencies.remove(component);
                    components.put(component, result);
                } catch (Throwable exception) {
                    // Any failure is wrapped, including the cycle error from a nested call. For
                    // example, if A needs B and B needs A, B's check for A throws, and both B's
                    // frame and A's frame wrap the error again.
                    throw new SuspendException(exception);
                }
            } else {
                result = components.get(component);
            }
            }

            return result;
        } finally {
            Trace.endSection();
        }
    }
}
