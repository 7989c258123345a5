// Shrunk name of androidx.appcompat.app.AppCompatActivity.
package b.b.k;

import androidx.appcompat.app.AppCompatActivity;

public class h_2 extends AppCompatActivity {
}
