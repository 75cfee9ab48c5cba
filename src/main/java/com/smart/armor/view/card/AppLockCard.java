package com.smart.armor.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.supo.applock.activity.AppLockerActivity;

import app.feature.AppLockCardData;
import app.feature.BaseCardView;

/**
 * Card suggesting to lock some apps; tapping it opens the app lock screen.
 */
public class AppLockCard extends BaseCardView<AppLockCardData> {

    public AppLockCard(Context context, AppLockCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void bindView() {
        throw new UnsupportedOperationException("FILL");
    }

    @Override
    protected void createView(ViewGroup parent) {
        throw new UnsupportedOperationException("FILL");
    }
}
