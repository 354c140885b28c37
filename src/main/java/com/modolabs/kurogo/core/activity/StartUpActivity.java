package com.modolabs.kurogo.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.modolabs.kurogo.core.error.KurogoError;

import unnamed.AlertHelper;
import unnamed.ApiRequest;
import unnamed.LocationTracker;
import unnamed.Navigation;
import unnamed.NotificationRegistrar;
import unnamed.R;
import unnamed.Site;
import unnamed.SiteHelloRequest;

/**
 * Launcher. Shows the splash while saying hello to the site, then opens the site's home page in
 * ModuleActivity, or shows the error.
 */
public class StartUpActivity extends KGOCallbacksSuperActivity implements SiteHelloRequest.HelloListener {

    private TextView splashText;

    public static Intent createIntent(Context context) {
        return new Intent(context, StartUpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_startup);

        View splashBusyBox = findViewById(R.id.splashBusyBox);
        if (splashBusyBox != null && (splashBusyBox.getBackground() instanceof AnimationDrawable)) {
            ((AnimationDrawable) splashBusyBox.getBackground()).start();
        }
        splashText = (TextView) findViewById(R.id.splashTextView);
        splashText.setText(R.string.splashscreen_hello);

        // The location params are null unless geolocation is on and a fix is known
        Site.requestHello(this, LocationTracker.getInstance().getLocationParams());
    }

    @Override
    public void onSuccess(ApiRequest request, String path, String data) {
    }

    /**
     * The site wants a location first; the hello is sent again once one is known.
     */
    @Override
    public void onLocationRequired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashText.setText(R.string.splashscreen_location);
            }
        });
    }

    /**
     * The final result of the hello: a null error means the site answered, and the device registers
     * for push where the site has a notifications module.
     */
    @Override
    public void onFailure(Object result, final KurogoError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    NotificationRegistrar.startRegistrationService();
                    startActivity(new Intent(StartUpActivity.this, ModuleActivity.class));
                    finish();
                } else if (ErrorActivity.canHandle(error)) {
                    Navigation.showError(StartUpActivity.this, error);
                    finish();
                } else {
                    AlertHelper.showAlert(StartUpActivity.this, error.title, error.message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }
}
