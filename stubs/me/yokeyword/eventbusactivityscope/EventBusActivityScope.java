/*
 * Stand-in for EventBusActivityScope: one real org.greenrobot EventBus per activity, so fragments
 * of the same activity talk on their own bus. Held weakly: it goes with its activity once its
 * subscribers have unregistered.
 */
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

public class EventBusActivityScope {

    private static final Map<Activity, EventBus> sBuses = new WeakHashMap<>();

    public static synchronized EventBus getDefault(Activity activity) {
        EventBus bus = sBuses.get(activity);
        if (bus == null) {
            bus = new EventBus();
            sBuses.put(activity, bus);
        }
        return bus;
    }
}
