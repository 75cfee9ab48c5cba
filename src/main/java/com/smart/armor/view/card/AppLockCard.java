/*
 * Result-page card suggesting app lock. bindView fills the shared general layout with a fixed
 * icon, title and button text and lists the labels of the apps in its data; onAction starts
 * AppLockerActivity. createView must have set rootView before bindView reads it.
 */
package com.smart.armor.view.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;
import com.supo.applock.activity.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

import app.feature.AppLockCardData;
import app.feature.BaseCardView;

/**
 * Card suggesting to lock some of the installed apps; its button opens the app lock screen.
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
        // The new-task flag lets the start work when the card's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void bindView() {
        // Labels are joined with a comma and a space, so Mail and Maps show as Mail, Maps; an
        // empty list gives empty text.
        List<String> labels = new ArrayList<String>();
        for (AppInfo app : data.getApps()) {
            labels.add(app.getAppLabel());
        }
        ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.card_bottom_applock);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.main_applock_tips);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(TextUtils.join(", ", labels));
        TextView button = (TextView) rootView.findViewById(R.id.btn_action);
        button.setText(R.string.push_locker_protected);
        actOnClick(button);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated without attaching, so parent only supplies layout params; bindView later finds
        // its views in this rootView.
        rootView = inflater.inflate(R.layout.card_general, parent, false);
    }
}
