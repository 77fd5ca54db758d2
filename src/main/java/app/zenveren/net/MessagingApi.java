/*
 * Retrofit service for sealed-message delivery to one recipient, to a batch or to a group, plus
 * account activation and the latest-release lookup; Retrofit decodes each reply into the response
 * type named in the Continuation.
 */
package app.zenveren.net;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Same suspend style as ZenverenApi, and only fetchLatestVersion is a GET.
 */
public interface MessagingApi {
    @POST("api/messages/sealed")
    Object fanOut(@Body SealedRequest sealedRequest, Continuation<? super AcceptedResponse> continuation);

    @GET("api/app/latest")
    Object fetchLatestVersion(Continuation<? super ReleaseResponse> continuation);

    @POST("api/activation")
    Object setupAccount(@Body ActivationRequest activationRequest, Continuation<? super ActivationResponse> continuation);

    /**
     * Batch and group sends share the RecipientResults reply type.
     */
    @POST("api/messages/sealed/batch")
    Object submitBatch(@Body BatchRequest batchRequest, Continuation<? super RecipientResults> continuation);

    @POST("api/messages/sealed/group")
    Object submitGroup(@Body GroupSealedRequest groupSealedRequest, Continuation<? super RecipientResults> continuation);
}
