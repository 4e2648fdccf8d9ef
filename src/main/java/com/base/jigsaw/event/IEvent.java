package com.base.jigsaw.event;

/**
 * The owner of a page, told after a component's action handler has run.
 */
public interface IEvent {
    void callBack(BaseEvent baseEvent);
}
