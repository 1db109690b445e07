/*
 * Retrofit call that fetches the tools list, blocking the calling thread until the server answers.
 */
package com.belvolor.common.core;

import java.util.List;

import retrofit.http.GET;

public interface ToolsService {
    @GET("/tools.json")
    List<Tools> getTools();
}
