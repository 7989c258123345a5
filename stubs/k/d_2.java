// Renamed retrofit2 Call (hands on to retrofit2): J = enqueue, answered on Retrofit's callback executor.
package k;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class d_2<T> {
    public final Call<T> call;
    public final Executor executor;

    public d_2(Call<T> call, Executor executor) {
        this.call = call;
        this.executor = executor;
    }

    public void J(f_2<T> callback) {
        call.enqueue(new Callback<T>() {
            public void onResponse(Call<T> c, Response<T> response) {
                executor.execute(() -> callback.a(d_2.this, new c0<>(response)));
            }

            public void onFailure(Call<T> c, Throwable t) {
                executor.execute(() -> callback.b(d_2.this, t));
            }
        });
    }

    // Lets ApiService methods return d_2<T>.
    public static class Factory extends CallAdapter.Factory {
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != d_2.class) return null;
            Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, d_2<Object>>() {
                public Type responseType() {
                    return type;
                }

                public d_2<Object> adapt(Call<Object> call) {
                    return new d_2<>(call, retrofit.callbackExecutor());
                }
            };
        }
    }
}
