/*
 * Retrofit call that fetches the news list of one kind, blocking the calling thread until the
 * server answers.
 */
package com.belvolor.common.core;

import com.belvolor.common.dao.News;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

public interface NewsService {
    @GET("/news.json")
    List<News> getNews(@Query("kind") String kind);
}
