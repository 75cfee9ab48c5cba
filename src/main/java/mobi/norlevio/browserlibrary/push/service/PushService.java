package mobi.norlevio.browserlibrary.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs the push work PushReceiver hands over: the check of each push alarm, the opening of a tapped
 * notification's wrapped intent, and the count of a dismissed push.
 */
public class PushService extends IntentService {

    public PushService() {
        super("PushService");
    }

    /**
     * extras may be null.
     */
    public static void start(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        throw new UnsupportedOperationException("FILL");
    }
}
