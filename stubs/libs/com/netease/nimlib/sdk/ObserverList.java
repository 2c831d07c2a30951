// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk;

import java.util.ArrayList;
import java.util.List;

/** The registered observers of one event kind; post calls each in turn. */
public class ObserverList<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    public void register(Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) observers.add(observer);
    }

    public void post(T event) {
        for (Observer<T> o : new ArrayList<>(observers)) o.onEvent(event);
    }
}
