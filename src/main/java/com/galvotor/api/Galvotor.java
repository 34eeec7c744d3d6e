/*
 * Builds a Retrofit GalvotorService on each getInstance call, each with its own OkHttp client
 * derived from one shared base client and an interceptor that reads the given ApiConfig on every
 * request. The custom call adapter makes methods returning Response run the HTTP call at once on
 * the calling thread and throw GalvotorError for a non-2xx answer or an I/O failure. Callers
 * therefore run them off the main thread. The shared Gson is reused by SessionManager.
 */
package com.galvotor.api;

import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.config.Constants;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API client for one ApiConfig: adds the auth, exhibitor and language headers and the conference
 * query to every request, and runs each call at once.
 */
public class Galvotor {
    /**
     * LOWER_CASE_WITH_UNDERSCORES maps firstName to first_name and loginHelpLink to
     * login_help_link, for both requests and responses.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final GalvotorService mService;

    private Galvotor(final ApiConfig apiConfig) {
        // newBuilder shares the base client's connection pool and dispatcher while adding this
        // instance's interceptor.
        OkHttpClient client = BASE_CLIENT.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl.Builder url = request.url().newBuilder();
            // -1 marks no conference; any other id, such as 12, is appended as the
            // CONFERENCE_ID_PARAM_KEY query parameter with value 12.
            if (apiConfig.getConferenceId() != -1) {
                url.addQueryParameter(Constants.CONFERENCE_ID_PARAM_KEY, String.valueOf(apiConfig.getConferenceId()));
            }
            // header replaces any value already set, so these three always carry the ApiConfig's
            // values.
            Request.Builder builder = request.newBuilder().url(url.build())
                    .header(Constants.ACCEPT_HEADER_KEY, "application/json")
                    .header(Constants.ACCEPT_LANGUAGE_KEY, apiConfig.getLanguage())
                    .header(Constants.USER_AGENT_HEADER_KEY, apiConfig.getUserAgent());
            if (apiConfig.getToken() != null) {
                builder.header(Constants.TOKEN_HEADER_KEY, apiConfig.getToken());
            }
            if (apiConfig.getExhibitorId() != null) {
                builder.header(Constants.EXHIBITOR_HTTP_HEADER, String.valueOf(apiConfig.getExhibitorId()));
            }
            return chain.proceed(builder.build());
        }).build();

        mService = new Retrofit.Builder()
                .baseUrl(apiConfig.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(new ImmediateCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build()
                .create(GalvotorService.class);
    }

    public static Galvotor getInstance(ApiConfig apiConfig) {
        return new Galvotor(apiConfig);
    }

    public GalvotorService getService() {
        return mService;
    }

    /**
     * Adapts service methods returning Response&lt;T&gt; by executing the call, so a caller gets the
     * answer or a GalvotorError.
     */
    private static class ImmediateCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its other adapter factories for return types that
            // are not Response.
            if (getRawType(returnType) != Response.class) {
                return null;
            }
            // The return type must be parameterized: Response<List<MeetingDTO>> gives
            // List<MeetingDTO> as the type Gson decodes.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Response<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Response<Object> adapt(Call<Object> call) {
                    Response<Object> response;
                    try {
                        // execute blocks the calling thread until the answer arrives.
                        response = call.execute();
                        if (response.isSuccessful()) {
                            return response;
                        }
                        // Reading the error body can itself throw IOException, which then becomes
                        // a GalvotorError with code 0.
                        throw new GalvotorError(response.code(),
                                response.errorBody() == null ? null : response.errorBody().string(), null);
                    } catch (IOException e) {
                        throw new GalvotorError(0, null, e);
                    }
                }
            };
        }
    }
}
