/*
 * Stand-in for androidx.core's ActivityCompat, which no reachable registry serves: the one
 * permission check the library calls, answered by the Context.
 */
package androidx.core.app;

import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;

public class ActivityCompat {
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
