/*
 * Stand-in for FMOD's audio device, whose native audio engine cannot be had here. It plays nothing
 * and only logs when it starts and stops.
 */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {
    private static final String TAG = "FMODAudioDevice";

    public void start() {
        Log.d(TAG, "start");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }
}
