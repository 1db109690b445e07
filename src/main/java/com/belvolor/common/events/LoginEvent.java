/*
 * Event pairing a HaoUser with the Retrofit Response it came with, so subscribers can read both;
 * each is set once in the constructor.
 */
package com.belvolor.common.events;

import com.belvolor.common.core.HaoUser;

import retrofit.client.Response;

public class LoginEvent {
    private final HaoUser haoUser;
    private final Response response;

    public LoginEvent(HaoUser haoUser, Response response){

        this.haoUser = haoUser;
        this.response = response;
    }

    public HaoUser getHaoUser(){
        return this.haoUser;
    }
    public Response getResponse(){
        return this.response;
    }
}
