package com.modolabs.kurogo.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoError;

import unnamed.R;

/**
 * Full screen page that shows an error's title and description.
 */
public class ErrorActivity extends KGOCallbacksSuperActivity {

    /**
     * Connection failures get this page. A refused content type (5938) is not a failure to
     * connect: the page fragment opens that url outside the app instead.
     */
    public static boolean canHandle(KurogoError error) {
        return error instanceof KurogoConnectionError && error.code != 5938;
    }

    public static Intent createIntent(Context context, KurogoError error) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("title", error.title);
        intent.putExtra("description", error.getDescription());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        ((TextView) findViewById(R.id.errorActivityTitleText)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.errorActivityDescriptionText)).setText(getIntent().getStringExtra("description"));
    }
}
