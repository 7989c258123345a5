// Shrunk name of androidx.multidex.MultiDex: hands on to it.
package b.t;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a_2 {

    public static void f(Context context) {
        MultiDex.install(context);
    }
}
