// Renamed retrofit2 Callback (hands on to retrofit2): a = response, b = failure.
package k;

public interface f_2<T> {
    void a(d_2<T> call, c0<T> response);

    void b(d_2<T> call, Throwable t);
}
