/*
 * Declares the user-account HTTP endpoints as a Retrofit interface, and the RestAdapter generates
 * its implementation. Sign-in, sign-up, password reset and verification codes post form fields
 * under bracketed user[...] keys, while profile reads and updates target /users/{userId}.json.
 * Methods that take a Callback run asynchronously and hand back a HaoUser, Remain or String. The
 * two methods that return a value block the calling thread until the reply is converted.
 */
package com.belvolor.common.core;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface UserService {
    /**
     * The remember_me flag is sent as a string form field next to name and password.
     */
    @POST("/users/sign_in.json")
    @FormUrlEncoded
    public void authenticate(@Field("user[name]") String name,
                             @Field("user[password]") String password,
                             @Field("user[remember_me]") String rememberme,
                             Callback<HaoUser> callback);

    @POST("/users.json")
    @FormUrlEncoded
    public void signUp(@Field("user[name]") String name,
                             @Field("user[password]") String password,
                       @Field("user[phone]") String phone,
                       @Field("user[verify_code]") String verify_code,
                             Callback<HaoUser> callback);


    @POST("/users/reset_password.json")
    @FormUrlEncoded
    public void resetPassword(@Field("user[phone]") String phone,
                           @Field("user[password]") String password,
                           @Field("user[verify_code]") String verify_code,
                           Callback<HaoUser> callback);

    /**
     * Blocking call that returns the converted list, so on Android it must run off the main
     * thread.
     */
    @GET("/users/mylawyers.json")
    public List<HaoUser> getMyLawyers();

    @GET("/users/remain.json")
    public void getRemain(Callback<Remain> callback);

    // "{userId}" is replaced with the value of the "userId" parameter.
    @GET("/users/{userId}.json")
    public HaoUser getUserSync(@Path("userId") String userId);

    @GET("/users/{userId}.json")
    public void getUser(@Path("userId") String userId,
                           Callback<HaoUser> callback);

    /**
     * Multipart POST: the image is the user[preview] part and apply is sent in the query string.
     */
    @POST("/users/{userId}/avatar_update.json")
    @Multipart
    void updateAvatar(@Path("userId") String userId,
                      @Query("apply") Boolean apply,
                      @Part("user[preview]") TypedFile file,
                      Callback<HaoUser> callback);


    /**
     * Uses the same PUT path as updateInfo, but sends the file as a multipart part instead of a
     * JSON body.
     */
    @PUT("/users/{userId}.json")
    @Multipart
    void updateCertification(@Path("userId") String userId,
                             @Part("user[certification]") TypedFile certification,
                             Callback<HaoUser> callback);

    @PUT("/users/{userId}.json")
    @Headers("Content-type: application/json")
    void updateInfo(@Path("userId") String userId,
                    @Body HaoUser haoUser,
                  Callback<HaoUser> callback);

    @POST("/users/send_verify_code.json")
    @FormUrlEncoded
    void sendVerifyCode(@Field("user[phone]") String phone, Callback<String> callback);
}
