/*
 * Lets observers subscribe to named events and receive published data maps. Observers are held
 * only through weak references, so the registry does not keep them alive. Each observer has at
 * most one live holder: subscribing again deactivates the previous one, so the observer then hears
 * only the latest event it subscribed to. Unsubscribed or collected holders are not removed at
 * once; they are pruned from an event's list the next time that event is published.
 */
package app.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ObserverRegistry {
  public static final HashMap<String, List<WeakObserver>> observersByEvent = new HashMap<>();
  public static final WeakHashMap<Observer, WeakObserver> observerHolders = new WeakHashMap<>();

  public static final boolean publish(String event, Map<String, ?> data) {
    synchronized (ObserverRegistry.class) {
      HashMap<String, List<WeakObserver>> map = observersByEvent;
      List<WeakObserver> list = (List) map.get(event);
      // Returns false for an event that nobody ever subscribed to or whose list is empty.
      if (list != null && !list.isEmpty()) {
        Iterator<WeakObserver> it = new ArrayList<>(list).iterator();
        while (it.hasNext()) {
          WeakObserver ref = it.next();
          boolean active;
          synchronized (ref) {
            active = ref.active && (ref.get() != null);
          }
          // drop observers that were unsubscribed or collected
          if (!active) {
            synchronized (ObserverRegistry.class) {
              list.remove(ref);
            }
            continue;
          }
          // Each observer gets its own copy of data, so changes one observer makes are not seen by
          // the next.
          HashMap<String, Object> map2 = new HashMap<>(data);
          Observer listener = ref.get();
          if (listener != null) {
            // Callbacks run while the class lock is held. A callback that subscribes to the same
            // event modifies the list, not the snapshot being iterated.
            listener.onEvent(map2);
          }
        }
        // The result is true when holders remain for the event after pruning: one live and one
        // collected holder yields true, while only collected holders yield false.
        boolean result = !list.isEmpty();
        return result;
      }
      return false;
    }
  }

  public static final synchronized void subscribe(String event, Observer observer) {
    Intrinsics.checkNotNullParameter(observer, "observer");
    WeakObserver holder = new WeakObserver(observer);
    // Keyed weakly by observer, so the entry disappears once the observer is collected.
    WeakObserver oldHolder = observerHolders.put(observer, holder);
    if (oldHolder != null) {
      synchronized (oldHolder) {
        oldHolder.active = false;
        oldHolder.clear();
      }
    }
    HashMap<String, List<WeakObserver>> map = observersByEvent;
    List<WeakObserver> list = (List) map.get(event);
    if (list == null) {
      list = new LinkedList<>();
      map.put(event, list);
    }
    list.add(holder);
  }

  public static final synchronized boolean unsubscribe(Observer observer) {
    boolean result;
    Intrinsics.checkNotNullParameter(observer, "observer");
    WeakObserver holder = observerHolders.remove(observer);
    if (holder != null) {
      synchronized (holder) {
        holder.active = false;
        holder.clear();
      }
      result = true;
    } else {
      result = false;
    }
    return result;
  }


  public static abstract class Observer {
    public abstract void onEvent(Map<String, ?> data);
  }

  public static final class WeakObserver extends WeakReference<Observer> {
    /**
     * Read and written only while holding this holder's own lock, in publish, subscribe and
     * unsubscribe.
     */
    public boolean active = true;

    public WeakObserver(Observer referent) {
      super(referent);
    }
  }
}
