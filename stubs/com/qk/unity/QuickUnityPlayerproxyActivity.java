// Stand-in for the Unity engine's player with the channel SDK's proxy; the engine isn't rebuilt:
// a plain view stands where it would draw, and the SDK is started for the product.
package com.qk.unity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zhuc.Sdk;

public abstract class QuickUnityPlayerproxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View engineView = new View(this);
        engineView.setBackgroundColor(Color.DKGRAY);
        setContentView(engineView);
        Sdk.getInstance().init(this, getProductCode(), getProductKey());
    }

    public abstract String getProductCode();

    public abstract String getProductKey();
}
