package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's system event listener. For onActivityResult the event data is
 * an Object[] of requestCode, resultCode and the returned Intent.
 */
public interface ISysEventListener {

    enum SysEventType {
        onActivityResult
    }

    boolean onExecute(SysEventType eventType, Object resultObj);
}
