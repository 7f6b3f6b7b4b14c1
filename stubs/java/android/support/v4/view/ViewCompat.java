// Stand-in for support-v4's android.support.v4.view.ViewCompat (not served): the one method
// android-process-button 1.0.4 calls, delegating to androidx.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
