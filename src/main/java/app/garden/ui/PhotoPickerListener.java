/*
 * Callbacks for enabled-state changes and for the Uri of a picked image.
 */
package app.garden.ui;

import android.net.Uri;

public interface PhotoPickerListener {

    void onEnabledChanged(boolean enabled);

    void onImagePicked(Uri uri);
}
