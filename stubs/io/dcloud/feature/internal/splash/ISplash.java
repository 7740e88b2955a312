// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.feature.internal.splash;

import android.graphics.Bitmap;

public interface ISplash {
    void setImageBitmap(Bitmap bitmap);

    void setNameText(String text);
}
