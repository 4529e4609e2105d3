package android.support.v7.app;

/**
 * Stand-in: the shrunk name the files give the support library's AppCompatActivity.
 */
public class b extends AppCompatActivity {
}
