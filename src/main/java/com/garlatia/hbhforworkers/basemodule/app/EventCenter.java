package com.garlatia.hbhforworkers.basemodule.app;

/**
 * The EventBus message of the program: a code (usually a request tag or an action such as
 * "actionRefreshTodayFragment", "Error" + view tag) and an optional payload.
 */
public class EventCenter<T> {

    private final String eventCode;
    private final T data;

    public EventCenter(String eventCode) {
        this(eventCode, null);
    }

    public EventCenter(String eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public String getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
