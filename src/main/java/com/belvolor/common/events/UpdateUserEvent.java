/*
 * Event that carries a single HaoUser, fixed at construction, to EventBus subscribers.
 */
package com.belvolor.common.events;

import com.belvolor.common.core.HaoUser;

public class UpdateUserEvent {
    private final HaoUser haoUser;

    public UpdateUserEvent(HaoUser haoUser){

        this.haoUser = haoUser;
    }

    public HaoUser getHaoUser(){
        return this.haoUser;
    }
}
