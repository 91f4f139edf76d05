/*
 * Stand-in for androidx.viewbinding.ViewBinding (not served): the interface that generated
 * view bindings implement, giving the root view of their layout.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    @NonNull
    View getRoot();
}
