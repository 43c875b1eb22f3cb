/*
 * Immutable wrapper around one integer lifecycle state, set once at construction.
 */
package com.renlevia.infiniti.connect.model.events;

public class LifeCycleEvent {
    private final int lifeCycleState;

    public LifeCycleEvent(int lifeCycleState) {
        this.lifeCycleState = lifeCycleState;
    }

    public int getLifeCycleState() {
        return lifeCycleState;
    }

}
