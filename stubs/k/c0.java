// Renamed retrofit2 Response (hands on to retrofit2): b is the body.
package k;

import retrofit2.Response;

public class c0<T> {
    public T b;

    public c0(Response<T> response) {
        b = response.body();
    }
}
