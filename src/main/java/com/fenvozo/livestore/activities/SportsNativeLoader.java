package com.fenvozo.livestore.activities;

import helpers.RealmManager;

/** Downloads the game schedule for the catalogue and hands it to the view on the UI thread. */
public class SportsNativeLoader implements Runnable {
    private final SportsNativeView view;

    public SportsNativeLoader(SportsNativeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            String body = RealmManager.get(HomeSportsStripView.FEED);
            view.post(() -> view.setData(body));
        } catch (Throwable e) {
            view.post(() -> view.setError("Could not load the game schedule."));
        }
    }
}
