/*
 * Base for scan screens: it keeps the source id from the launching intent and from each later
 * intent, then calls handSelftIntent for subclass handling. finishGoBack reopens the main screen
 * first when the screen came from either push source, picking NewMainActivity or MainActivity by
 * what MyApp reports, and always finishes.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.smart.armor.MyApp;
import com.smart.armor.constant.Constant;

public class BaseScanActivity extends ThemableActivity{
    /**
     * -1 when no source extra was given.
     */
    int sourceFromId = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source is read first so that handSelftIntent overrides can use sourceFromId.
        handIntentSource(getIntent());
        handSelftIntent(getIntent());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handIntentSource(intent);
        handSelftIntent(intent);

    }
    protected void handSelftIntent(Intent intent) {

    }

    private void handIntentSource(Intent intent) {
        if(intent != null) {
            // A new intent without the extra resets the id to -1.
            sourceFromId = intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
        }
    }

    protected void finishGoBack() {
        if(sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.frompush){
            if(MyApp.getInstance().getMainActivityClass() == NewMainActivity.class){
                NewMainActivity.startMainActivity(this);
            }else{
                MainActivity.startMainActivity(this);
            }
        }
        if(sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.persistPush){
            if(MyApp.getInstance().getMainActivityClass() == NewMainActivity.class){
                NewMainActivity.startMainActivity(this);
            }else{
                MainActivity.startMainActivity(this);
            }
        }
        finish();
    }
}
