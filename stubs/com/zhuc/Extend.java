// Stand-in for the channel SDK's extension functions, which can't be had here: the config lists
// the ids that the channel supports.
package com.zhuc;

import android.app.Activity;
import android.util.Log;

import com.zhuc.utility.AppConfig;

import java.util.Arrays;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int id) {
        String ids = AppConfig.getInstance().getConfigValue("supported_functions");
        return ids != null && Arrays.asList(ids.split(",")).contains(String.valueOf(id));
    }

    /** Runs a function that isFunctionSupported accepted and gives its result as text. */
    public String callFunction(Activity activity, int id) {
        // The channel's own function isn't rebuilt: running it is logging that it ran.
        Log.i("Extend", "function " + id + " run for " + activity);
        return "success";
    }
}
