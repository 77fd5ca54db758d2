/*
 * Retrofit service for account, PIN voucher, key, certificate, webhook, nearby, push and
 * call-token endpoints. Each method ends in a Continuation, so Kotlin calls it as a suspend
 * function. Retrofit decodes the JSON body into the named type and throws on a non-2xx status,
 * while methods typed Response<Unit> hand back the response so callers check the status
 * themselves. Path parameters fill the id or room segments.
 */
package app.zenveren.net;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ZenverenApi {
    /**
     * createPin and redeemPinVoucher send the same request type and get the same reply type,
     * differing only by path.
     */
    @POST("api/accounts/pin/voucher")
    Object createPin(@Body PinVoucherRequest pinVoucherRequest, Continuation<? super VoucherResponse> continuation);

    /**
     * Account deletion uses POST with a body rather than DELETE; only the status is returned.
     */
    @POST("api/accounts/delete")
    Object deleteAccount(@Body DeleteAccountRequest deleteAccountRequest, Continuation<? super Response<Unit>> continuation);

    @DELETE("api/webhooks/{id}")
    Object deleteWebhook(@Path("id") String id, Continuation<? super Response<Unit>> continuation);

    @GET("api/turn/credentials")
    Object fetchTurnCredentials(Continuation<? super TurnCredentials> continuation);

    @GET("api/certificate")
    Object getCertificate(Continuation<? super CertificateResponse> continuation);

    @GET("api/certificate/trust-root")
    Object getTrustRoot(Continuation<? super TrustRootResponse> continuation);

    @GET("api/accounts/license")
    Object getLicense(Continuation<? super LicenseResponse> continuation);

    /**
     * The same id segment serves both the pre-key bundle and the identity lookup.
     */
    @GET("api/keys/{id}")
    Object getPreKeyBundle(@Path("id") String id, Continuation<? super KeyBundleResponse> continuation);

    @GET("api/keys/count")
    Object getKeyCount(Continuation<? super CountResponse> continuation);

    @POST("api/accounts/pin/new")
    Object issuePin(Continuation<? super PinResponse> continuation);

    /**
     * POST to this path submits a location; removeNearby sends DELETE to the same path.
     */
    @POST("api/nearby")
    Object nearby(@Body NearbyRequest nearbyRequest, Continuation<? super NearbyResponse> continuation);

    @POST("api/accounts/recover")
    Object recover(@Body RecoverRequest recoverRequest, Continuation<? super AccountResponse> continuation);

    @POST("api/accounts/pin/redeem")
    Object redeemPinVoucher(@Body PinVoucherRequest pinVoucherRequest, Continuation<? super VoucherResponse> continuation);

    @POST("api/accounts/register")
    Object register(@Body RegisterRequest registerRequest, Continuation<? super AccountResponse> continuation);

    /**
     * Both refreshAccount and groupCallToken decode a TokenResponse.
     */
    @POST("api/accounts/refresh")
    Object refreshAccount(Continuation<? super TokenResponse> continuation);

    @POST("api/push/token")
    Object registerPushToken(@Body PushTokenRequest pushTokenRequest, Continuation<? super PushTokenResponse> continuation);

    /**
     * Distinct from register: it posts to a different path and returns only the status.
     */
    @POST("api/accounts/registration")
    Object registration(@Body RegistrationRequest registrationRequest, Continuation<? super Response<Unit>> continuation);

    @POST("api/reports")
    Object report(@Body ReportRequest reportRequest, Continuation<? super Response<Unit>> continuation);

    @GET("api/keys/{id}/identity")
    Object fetchIdentity(@Path("id") String id, Continuation<? super IdentityResponse> continuation);

    @POST("api/accounts/web-link")
    Object webLink(Continuation<? super WebLinkResponse> continuation);

    @POST("api/keys/bundles")
    Object uploadBundles(@Body BundlesRequest bundlesRequest, Continuation<? super BundlesResponse> continuation);

    @POST("api/keys/upload")
    Object uploadKeys(@Body KeyUploadRequest keyUploadRequest, Continuation<? super UploadResponse> continuation);

    /**
     * createWebhook and listWebhooks share a path, told apart by POST versus GET; deleteWebhook
     * adds the id.
     */
    @POST("api/webhooks")
    Object createWebhook(@Body WebhookCreateRequest webhookCreateRequest, Continuation<? super WebhookCreateResponse> continuation);

    @GET("api/webhooks")
    Object listWebhooks(Continuation<? super WebhookListResponse> continuation);

    @POST("api/accounts/lookup")
    Object lookup(@Body LookupRequest lookupRequest, Continuation<? super LookupResponse> continuation);

    @DELETE("api/nearby")
    Object removeNearby(Continuation<? super Response<Unit>> continuation);

    @GET("api/accounts/{id}/profile")
    Object profile(@Path("id") String id, Continuation<? super ProfileResponse> continuation);

    /**
     * room is put into the path as given, and Retrofit URL-encodes path values by default.
     */
    @POST("api/calls/{room}/token")
    Object groupCallToken(@Path("room") String room, Continuation<? super TokenResponse> continuation);
}
