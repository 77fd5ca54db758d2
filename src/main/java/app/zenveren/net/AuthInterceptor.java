package app.zenveren.net;

import a4.HttpRequestBuilder;
import ae.RealInterceptorChain;
import app.zenveren.ui.MessengerGetter;
import vd.Interceptor;
import vd.Response;

public final class AuthInterceptor implements Interceptor {
    public final MessengerGetter tokenProvider;

    public AuthInterceptor(MessengerGetter tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Response intercept(RealInterceptorChain chain) {
        // The token is fetched on every request; when it is null the request goes out with no
        // Authorization header.
        String token = (String) this.tokenProvider.run();
        HttpRequestBuilder builder = chain.request.newBuilder();
        if (token != null) {
            builder.header("Authorization", "Bearer ".concat(token));
        }
        // Added whether or not a token exists.
        builder.header("X-Zenveren-Version", "1.0.24 (98)");
        return chain.proceed(builder.build());
    }
}
