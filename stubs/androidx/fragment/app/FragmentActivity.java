/*
 * Stand-in for androidx.fragment's FragmentActivity, which is served only as Android archives that
 * Maven puts on no class path. The callers use only android.app.Activity's members.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
