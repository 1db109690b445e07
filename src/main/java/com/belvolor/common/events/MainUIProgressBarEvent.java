/*
 * Event carrying one boxed flag, showProgress, which may therefore be null.
 */
package com.belvolor.common.events;

public class MainUIProgressBarEvent {

    private Boolean showProgress;
    public MainUIProgressBarEvent(Boolean showProgress){
        this.showProgress = showProgress;
    }

    public Boolean getShowProgress(){
        return this.showProgress;
    }
}
