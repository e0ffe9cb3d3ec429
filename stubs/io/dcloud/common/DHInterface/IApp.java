package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's app: keeps listeners per system event type, and hands each
 * event (such as an activity result) to them.
 */
public interface IApp {
    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
