/*
 * Declares the API endpoints as Retrofit methods whose paths are relative to ApiConfig's base URL,
 * so they keep no leading slash. Form endpoints send url-encoded fields, body endpoints take a
 * RequestBody such as one from BaseForm.getBody. Sync-style endpoints return raw JsonObject lists
 * for the caller to decode.
 */
package com.galvotor.api;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.api.dto.UserDTO;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The conference API; each call runs at once and throws GalvotorError for a non-2xx answer.
 */
public interface GalvotorService {
    /**
     * Sends email and password as form fields; a wrong login surfaces as a GalvotorError, not an
     * unsuccessful Response.
     */
    @FormUrlEncoded
    @POST("login")
    Response<UserDTO> login(@Field("email") String email, @Field("password") String password);

    /**
     * Expects the form-encoded body of a UserForm, as ChangePasswordTask builds it.
     */
    @PUT("user/password")
    Response<UserDTO> updatePassword(@Body RequestBody form);

    @GET("users/{id}")
    Response<UserDTO> getUser(@Path("id") long id);

    @POST("leads")
    Response<LeadDTO> createLead(@Body RequestBody form);

    @FormUrlEncoded
    @POST("leads/lookup")
    Response<LeadDTO> lookupLead(@Field("email") String email);

    @GET("meetings")
    Response<List<MeetingDTO>> getMeetings();

    @POST("meetings")
    Response<MeetingDTO> createMeeting(@Body RequestBody form);

    @PUT("meetings/{id}")
    Response<MeetingDTO> updateMeeting(@Path("id") long id, @Body RequestBody form);

    @FormUrlEncoded
    @POST("sns_endpoints")
    Response<SnsEndpointDTO> createSnsEndpoint(@Field("token") String token);

    @GET("tags")
    Response<List<JsonObject>> getTags();

    /**
     * appId is a string path segment, unlike the numeric user and meeting ids.
     */
    @GET("conferences/{appId}")
    Response<ConferenceDTO> getConference(@Path("appId") String appId);

    @GET("menu_items")
    Response<List<JsonObject>> getMenuItems();

    @GET("theme")
    Response<JsonObject> getTheme();

    @GET("translations")
    Response<Map<String, String>> getTranslations();

    @GET("disabled_action_types")
    Response<List<JsonObject>> getDisabledActionTypes();

    @GET("ui_sections")
    Response<List<JsonObject>> getUiSections();

    /**
     * page and since are sent as query parameters; a null since is left out of the URL.
     */
    @GET("messages")
    Response<List<JsonObject>> getMessages(@Query("page") int page, @Query("since") String since);

    @GET("recommendations")
    Response<List<JsonObject>> getRecommendations(@Query("page") int page, @Query("since") String since);

    @GET("creatives")
    Response<List<JsonObject>> getCreatives(@Query("page") int page, @Query("since") String since);

    @GET("notifications")
    Response<List<JsonObject>> getNotifications(@Query("page") int page, @Query("since") String since);
}
