package com.belvolor.common.events;

/**
 * Holds no state; subscribers react to its type alone.
 */
public class TimerTickEvent {

    /**
     *  Dummy event posted once a second by TimerService.
     */
    public TimerTickEvent(){

    }
}
