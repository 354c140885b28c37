// Stand-in for the support library's android.support.v7.app.AppCompatActivity (not on the class path).
package android.support.v7.app;

import android.app.Activity;

/**
 * The activity base class the app's activities extend. The framework Activity holds every member
 * the callers use.
 */
public class AppCompatActivity extends Activity {
}
