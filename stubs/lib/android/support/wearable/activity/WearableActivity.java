// Stand-in for the wearable support library's WearableActivity (not served by any registry here):
// a plain Activity with the ambient-mode calls the watch screens use. This host has no ambient
// (always-on, low-power) display mode, so the activity never enters it.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

    public void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }
}
