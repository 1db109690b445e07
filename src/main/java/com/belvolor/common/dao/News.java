/*
 * Data holder filled by Retrofit's converter from /news.json. Field names match the JSON keys,
 * which is why pic_url and created_at keep underscores.
 */
package com.belvolor.common.dao;

/**
 * A news item as the server sends it.
 */
public class News {

    private String name;
    private String kind;
    private String pic_url;
    private String created_at;

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getCreated_at() {
        return created_at;
    }
}
