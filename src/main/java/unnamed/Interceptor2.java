package unnamed;

import java.io.IOException;

public interface Interceptor2 {

    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        Response2 proceed(Request2 request) throws IOException;
    }
}
