package com.belvolor.common.events;

/**
 * Holds no state; subscribers react to its type alone.
 */
public class FinishMainEvent {

    /**
     *  Dummy event to finish the main screen.
     */
    public FinishMainEvent(){

    }
}
