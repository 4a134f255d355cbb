// Stand-in for Icepick (not served): finds the "<Class>$$Icepick" helper by class name and runs it.
package icepick;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Icepick {
    private static final Injector.Object<Object> NONE = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new ConcurrentHashMap<>();

    public static void saveInstanceState(Object target, Bundle state) {
        injector(target.getClass()).save(target, state);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        injector(target.getClass()).restore(target, state);
    }

    /** The helper of the nearest class, from target's own upwards, that has one; else one that does nothing. */
    @SuppressWarnings("unchecked")
    private static Injector.Object<Object> injector(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        try {
            injector = (Injector.Object<Object>) Class.forName(cls.getName() + "$$Icepick")
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // Icepick stops at android. and java. classes, but this stub tries Class.forName on
            // every superclass up to Object.
            injector = cls.getSuperclass() == null ? NONE : injector(cls.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create the Icepick helper of " + cls.getName(), e);
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
