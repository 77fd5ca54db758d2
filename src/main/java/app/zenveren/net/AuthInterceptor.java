/*
 * OkHttp interceptor that rebuilds each outgoing request with a fixed version header and, when a
 * token exists, a bearer Authorization header, then sends it down the chain.
 */
package app.zenveren.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public final MessengerGetter tokenProvider;

    public AuthInterceptor(MessengerGetter tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        // Read per request, so a refreshed token applies to the next call; null sends no
        // Authorization.
        String token = this.tokenProvider.get();
        Request.Builder builder = chain.request().newBuilder();
        if (token != null) {
            builder.header("Authorization", "Bearer ".concat(token));
        }
        builder.header("X-Zenveren-Version", "1.0.24 (98)");
        return chain.proceed(builder.build());
    }
}
