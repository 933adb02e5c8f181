// Stand-in for the channel SDK's entry point, a sign-in and payment service that isn't rebuilt:
// it keeps the product's code and ends the game on exit.
package com.zhuc;

import android.app.Activity;
import android.util.Log;

public class Sdk {
    private static final Sdk instance = new Sdk();
    private String productCode;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        Log.i("Sdk", "SDK started for product " + productCode);
    }

    public void exit(Activity activity) {
        Log.i("Sdk", "SDK exited for product " + productCode);
        activity.finish();
    }
}
