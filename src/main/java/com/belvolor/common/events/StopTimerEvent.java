package com.belvolor.common.events;

/**
 * Holds no state; subscribers react to its type alone.
 */
public class StopTimerEvent {

    /**
     *  Dummy event to stop the countdown timer.
     */
    public StopTimerEvent(){

    }
}
