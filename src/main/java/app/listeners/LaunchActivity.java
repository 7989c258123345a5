/*
 * Activity whose only work is to pass itself to Constant.initActivity once the base onCreate has
 * finished.
 */
package app.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlefen.randomcall.freetalk.Constant;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance and lasts as long as the process.
     */
    public static int retryCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Constant.initActivity(LaunchActivity.this);

    }
}
