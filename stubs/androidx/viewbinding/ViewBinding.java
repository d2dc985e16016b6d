// Stand-in for androidx.viewbinding (not served by any registry): the binding interface that
// PowerMenu's generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
