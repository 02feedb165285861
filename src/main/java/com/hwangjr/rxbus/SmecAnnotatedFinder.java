package com.hwangjr.rxbus;

import com.hwangjr.rxbus.annotation.Produce;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.entity.EventType;
import com.hwangjr.rxbus.entity.ProducerEvent;
import com.hwangjr.rxbus.entity.SubscriberEvent;
import com.hwangjr.rxbus.thread.EventThread;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the {@link Subscribe} and {@link Produce} methods of a registered object, in its class
 * and the app's superclasses, one event type per tag and parameter (or return) type.
 */
final class SmecAnnotatedFinder {

    private SmecAnnotatedFinder() {
    }

    static Map<EventType, ProducerEvent> findAllProducers(Object listener) {
        Map<EventType, ProducerEvent> producers = new HashMap<>();
        for (Method method : methodsOf(listener.getClass())) {
            Produce produce = method.getAnnotation(Produce.class);
            if (produce == null) {
                continue;
            }
            if (method.getParameterTypes().length != 0 || method.getReturnType() == void.class) {
                throw new IllegalArgumentException("Producer " + method
                        + " must take no argument and return a value.");
            }
            for (String tag : tagsOf(produce.tags())) {
                EventType type = new EventType(tag, box(method.getReturnType()));
                if (producers.containsKey(type)) {
                    throw new IllegalArgumentException("Producer for " + type + " already registered.");
                }
                producers.put(type, new ProducerEvent(listener, method, produce.thread()));
            }
        }
        return producers;
    }

    static Map<EventType, Set<SubscriberEvent>> findAllSubscribers(Object listener) {
        Map<EventType, Set<SubscriberEvent>> subscribers = new HashMap<>();
        for (Method method : methodsOf(listener.getClass())) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1) {
                throw new IllegalArgumentException("Subscriber " + method
                        + " must take exactly one argument.");
            }
            EventThread thread = subscribe.thread();
            for (String tag : tagsOf(subscribe.tags())) {
                EventType type = new EventType(tag, box(parameters[0]));
                Set<SubscriberEvent> events = subscribers.get(type);
                if (events == null) {
                    events = new HashSet<>();
                    subscribers.put(type, events);
                }
                events.add(new SubscriberEvent(listener, method, thread));
            }
        }
        return subscribers;
    }

    /**
     * Public and non-synthetic methods declared by the class and its superclasses, up to the
     * framework's own classes; a method overridden lower down is taken once.
     */
    private static Set<Method> methodsOf(Class<?> clazz) {
        Set<Method> methods = new HashSet<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = clazz; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isBridge() || method.isSynthetic()
                        || !Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                String signature = method.getName() + java.util.Arrays.toString(method.getParameterTypes());
                if (seen.add(signature)) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static String[] tagsOf(Tag[] tags) {
        if (tags.length == 0) {
            return new String[]{Tag.DEFAULT};
        }
        String[] names = new String[tags.length];
        for (int i = 0; i < tags.length; i++) {
            names[i] = tags[i].value();
        }
        return names;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
