package com.belvolor.common.events;

/**
 * Holds no state; subscribers react to its type alone.
 */
public class RefreshLawyerSettingsEvent {

    /**
     *  Dummy event to refresh the lawyer settings.
     */
    public RefreshLawyerSettingsEvent(){

    }
}
