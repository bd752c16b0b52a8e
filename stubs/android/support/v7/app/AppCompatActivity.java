// Stand-in for the old support library's AppCompatActivity, which no registry here serves.
// The app calls nothing of AppCompat's own, so a plain Activity does the work.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty, unlike the real one, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
