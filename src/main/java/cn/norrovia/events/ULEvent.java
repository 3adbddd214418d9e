package cn.norrovia.events;

/**
 * One dispatch of an event: its data, handed to each listener in turn.
 */
public class ULEvent {

    public final Object data;
    boolean isStopped = false;

    ULEvent(Object data) {
        this.data = data;
    }

    /**
     * The listeners after this one are not called for this dispatch.
     */
    public void stopImmediatePropagation() {
        isStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
