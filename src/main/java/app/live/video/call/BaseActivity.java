/*
 * Base activity holding one static counter that all instances share.
 */
package app.live.video.call;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public static int adCounter;
}
