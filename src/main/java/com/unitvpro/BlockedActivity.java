package com.unitvpro;

import android.os.Bundle;
import android.widget.TextView;

import app.ui.ActivityContext;

/** Shown when the panel, the reseller or this device is blocked: the server's message and an exit button. */
public class BlockedActivity extends ActivityContext {
    public static final int REQUEST_CODE = 0;
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        ((TextView) findViewById(R.id.tvBlockedMessage)).setText(message != null && !message.isEmpty()
                ? message : "Domain/panel blocked by the master administrator.");
        findViewById(R.id.btnBlockedExit).setOnClickListener(v -> finishAffinity());
    }
}
