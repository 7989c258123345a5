// Shrunk name of androidx.multidex.MultiDexApplication.
package b.t;

import androidx.multidex.MultiDexApplication;

public class b_2 extends MultiDexApplication {
}
