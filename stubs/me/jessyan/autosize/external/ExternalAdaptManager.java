// Stand-in for AndroidAutoSize (not served): keeps the activity classes left out of screen-size adaptation.
package me.jessyan.autosize.external;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ExternalAdaptManager {
    private final Set<Class<?>> cancelAdaptClasses = new CopyOnWriteArraySet<>();

    /**
     * Nothing in this stub reads the set, while AndroidAutoSize checks it for each activity.
     */
    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
        cancelAdaptClasses.add(activityClass);
        return this;
    }
}
