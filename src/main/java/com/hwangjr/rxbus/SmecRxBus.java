/*
 * Lazily creates one shared Bus and hands the same instance to every caller. The bus is built with
 * ThreadEnforcer.ANY and the name "default", and its Finder passes each lookup of producers and
 * subscribers to the static methods of SmecAnnotatedFinder.
 */
package com.hwangjr.rxbus;

import com.hwangjr.rxbus.entity.EventType;
import com.hwangjr.rxbus.entity.ProducerEvent;
import com.hwangjr.rxbus.entity.SubscriberEvent;
import com.hwangjr.rxbus.finder.Finder;
import com.hwangjr.rxbus.thread.ThreadEnforcer;

import java.util.Map;
import java.util.Set;

/**
 * 使用RxBus的默认实例
 *
 */
public final class SmecRxBus{

    private SmecRxBus() {
        // No instances.
    }

    /**
     * Stays null until the first get() call and is never replaced afterwards.
     */
    private static Bus sBus;

    /**
     * get RxBus default instance
     */
    public static synchronized Bus get() {
        // get() is synchronized, so two threads racing here cannot each build a separate Bus.
        if (sBus == null) {
            sBus = new Bus(ThreadEnforcer.ANY, "default", new Finder() {

                @Override
                public Map<EventType, ProducerEvent> findAllProducers(Object object) {
                    // The anonymous Finder keeps no state of its own, so both lookups depend only
                    // on the object passed in.
                    return SmecAnnotatedFinder.findAllProducers(object);
                }

                @Override
                public Map<EventType, Set<SubscriberEvent>> findAllSubscribers(Object object) {
                    return SmecAnnotatedFinder.findAllSubscribers(object);
                }
            });
        }
        return sBus;
    }
    
}
