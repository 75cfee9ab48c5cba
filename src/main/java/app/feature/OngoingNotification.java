/*
 * Builds and shows the permanent shortcut notification: a custom layout with six tap areas, a
 * badge, a flashlight icon and a drawn ring showing a percentage. show calls createNotification,
 * which gets the layout from createRemoteViews. That in turn calls createPendingIntent once per
 * area, and each call wraps the area's target in a broadcast to PushReceiver. The item always uses
 * the shared persistent id, so posting again replaces the notification already shown. onShown runs
 * before notify and asks the push manager to refresh.
 */
package app.feature;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.activity.ResultSafetyActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.service.BackgroudWorkService;

import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

import org.dragonboy.alog.ALog;

public class OngoingNotification extends PushItem {

    /**
     * When true, the top-right badge is shown and the first area gets request code 1007 instead of
     * 1008; the state is also reported as "1" or "0" on each build.
     */
    private boolean redStatus = false;

    /**
     * redStatus controls the badge at top right and which request code the first tap area gets.
     */
    public OngoingNotification(boolean redStatus) {
        this.redStatus = redStatus;
        // Using the shared persistent id means a new instance replaces the notification already on
        // screen.
        notificationId = PushManager.PERSIST_NOTIFICATION_ID;
    }

    @Override
    public String getPushType() {
        return "OnGoingNotify";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_NOTIFY_PERSIST";
    }

    @Override
    public Intent createIntent(Context context) {
        // There is no single content intent; taps are handled per area through
        // createPendingIntent.
        return null;
    }

    @Override
    public void onShown(Context context) {
        PushTracker.track("" + notificationId, title);
        PushManager.getInstance(context).refresh();
    }

    @Override
    public boolean show(Context context) {

        Notification notification = createNotification(context);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // onShown runs before notify, so tracking and refresh happen even if notify throws; errors
        // are only printed, and true is returned in every case.
        try {
            onShown(context);
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    protected PendingIntent createPendingIntent(Context context, int id) {
        Intent intent = null;
        // 1001 stays for an id that matches no area; the broadcast then carries no wrapped intent.
        int requestCode = 1001;

        Intent receiverIntent = new Intent(context, PushReceiver.class);
        if (id == R.id.ly_first) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            if (redStatus) {
                requestCode = 1007;
            } else {
                requestCode = 1008;
            }
        } else {
            if (id == R.id.ly_secend) {
                long cur = System.currentTimeMillis();

                // Boost opens only when the last boost is more than five minutes (300000 ms) old;
                // a missing time reads as 0, so the first boost is allowed.
                boolean canBoost = (cur - AppSettings.getInstance().getLongOrDefault("PHONE_BOOST_LAST_TIME", 0L)) > 5 * 60 * 1000;
                if (canBoost) {
                    intent = new Intent(context, PhoneBoostActivity.class);
                } else {
                    // Within those five minutes, the result screen opens instead, reporting zero
                    // freed space and zero memory.
                    intent = new Intent(context, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                }
                requestCode = 1002;
            } else if (id == R.id.ly_third) {
                // Same pattern as boost: the clean screen when cleaning is possible, otherwise the
                // result screen with zero space.
                if (CleanManager.getInstance().canClean()) {
                    intent = new Intent(context, CleanActivity.class);
                } else {
                    intent = new Intent(context, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                }
                requestCode = 1003;
            } else if (id == R.id.ly_fourth) {
                intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                requestCode = 1004;
                intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.smart.armor.INTNT_TYPE_OPEN_RECENT");


            } else if (id == R.id.ly_fifth) {
                // The flashlight area targets a service action rather than an activity.
                intent = new Intent(MyApp.getAppContext(), BackgroudWorkService.class);
                intent.setAction("com.smart.armor.service.action.ACTION_FLASH_LIGHT");
                requestCode = 1005;
            } else if (id == R.id.ly_six) {
                intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
                requestCode = 1006;
            }
        }
        // The target travels inside the broadcast under PUSH_INTENT_KEY, carrying the same request
        // code as its push id.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushConstants.PushKeys.PUSH_ID, requestCode);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.persistPush);

            receiverIntent.putExtra("PUSH_INTENT_KEY", intent);
        }
        receiverIntent.setAction(getAction());

        receiverIntent.putExtra(PushConstants.PushKeys.PUSH_ID, requestCode);
        receiverIntent.putExtra(PushConstants.PushKeys.ACTION_TYPE, "com.smart.armor.NOTIFICATION_SHOW_PERSIST_ACTION");
        // Each area needs its own request code. The broadcasts share component and action, and
        // extras do not tell PendingIntents apart, so with FLAG_UPDATE_CURRENT a shared code would
        // let one area overwrite another's extras.
        return PendingIntent.getBroadcast(context, requestCode, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected Intent createDeleteIntent(Context context) {
        // Removing the notification by swipe is reported to the receiver with the notification id.
        Intent rcvSwipeIntent = new Intent(context, PushReceiver.class);
        rcvSwipeIntent.setAction("com.smart.armor.ACTION_DELETE_PUSH");
        rcvSwipeIntent.putExtra(PushConstants.PushKeys.PUSH_ID, notificationId);
        return rcvSwipeIntent;
    }

    @Override
    protected RemoteViews createRemoteViews(Context context) {
        // The first five areas each get a tap target and a label; the sixth gets a tap target
        // only.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        PendingIntent pendingIntentFirst = createPendingIntent(context, R.id.ly_first);
        if (pendingIntentFirst != null) {
            contentView.setOnClickPendingIntent(R.id.ly_first, pendingIntentFirst);
            contentView.setTextViewText(R.id.tv_first, context.getText(R.string.home));
        }

        PendingIntent pendingIntentSecond = createPendingIntent(context, R.id.ly_secend);
        if (pendingIntentSecond != null) {
            contentView.setOnClickPendingIntent(R.id.ly_secend, pendingIntentSecond);
            contentView.setTextViewText(R.id.tv_secend,
                    context.getText(R.string.notifi_secend));
        }
        PendingIntent pendingIntentThird = createPendingIntent(context, R.id.ly_third);
        if (pendingIntentThird != null) {
            contentView.setOnClickPendingIntent(R.id.ly_third, pendingIntentThird);
            contentView.setTextViewText(R.id.tv_third, context.getText(R.string.notifi_third));
        }
        PendingIntent pendingIntentFourth = createPendingIntent(context, R.id.ly_fourth);
        if (pendingIntentFourth != null) {
            contentView.setOnClickPendingIntent(R.id.ly_fourth, pendingIntentFourth);
            contentView.setTextViewText(R.id.tv_fourth, context.getText(R.string.notifi_fourth));
        }

        PendingIntent pendingIntentFifth = createPendingIntent(context, R.id.ly_fifth);
        if (pendingIntentFifth != null) {
            contentView.setOnClickPendingIntent(R.id.ly_fifth, pendingIntentFifth);
            contentView.setTextViewText(R.id.tv_fifth, context.getText(R.string.notifi_fifth));
        }

        PendingIntent pendingIntentSixth = createPendingIntent(context, R.id.ly_six);
        if (pendingIntentSixth != null) {
            contentView.setOnClickPendingIntent(R.id.ly_six, pendingIntentSixth);
        }
        return contentView;
    }

    /**
     * Draws a square ring gauge from sizes given in dp. A dark-grey full circle comes first. An
     * arc then covers percent of 360 degrees, coloured blue under 60, yellow under 80 and red from
     * 80. The whole-number percentage is drawn as text in the centre.
     */
    public static Bitmap createNumberBitmap(int sizedip, int strokewidthdip, int strokemodewidthdip, float percent) {
        int size = DensityUtils.dp2px(MyApp.getAppContext(), sizedip);

        int strokewidth = DensityUtils.dp2px(MyApp.getAppContext(), strokewidthdip);
        int modestrokewidth = DensityUtils.dp2px(MyApp.getAppContext(), strokemodewidthdip);

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        ALog.e("getNumberBitmap", 2, canvas.getWidth()
                + "  "
                + canvas.getHeight()
                + "  "
                + size
                + "  "
                + strokewidth
                + "  " + modestrokewidth);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        float centerX = rect.centerX();
        float cx = new RectF(rect).centerX();
        float cy = new RectF(rect).centerY();

        // The radius leaves room for half the ring stroke plus the outer stroke: 30 px wide, with
        // a 4 px ring and a 2 px stroke, gives 15 - 2 - 2 = 11.
        int rad = (int) (centerX - modestrokewidth / 2 - strokewidth);

        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(modestrokewidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(cx, cy, rad, paint);

        int textSize = DensityUtils.sp2px(MyApp.getAppContext(), 8);

        Log.e("log", "" + centerX);
        int arcColor = -1;

        if (percent < 60) {
            arcColor = MyApp.getAppContext().getResources().getColor(R.color.nt_blue_main);
        } else if (percent < 80) {
            arcColor = MyApp.getAppContext().getResources().getColor(R.color.nt_yellow_main);
        } else {
            arcColor = MyApp.getAppContext().getResources().getColor(R.color.nt_red_main);
        }
        paint.setStrokeWidth(1);
        paint.setColor(arcColor);

        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The value is truncated to a whole number, so 72.9 shows as 72.
        int progress = (int) (percent / 100 * 100);

        String text = progress + "%";
        // The text is centred horizontally by half its measured width, and its baseline sits half
        // the text size below the centre; centerX serves both axes because the bitmap is square.
        float startx = centerX - paint.measureText(text) / 2;

        // At zero percent no text is drawn, only the grey ring.
        if (progress != 0) {
            canvas.drawText(progress + "%", startx, textSize / 2 + centerX, paint);
        }

        paint.setStrokeWidth(modestrokewidth);
        paint.setColor(arcColor);
        // The arc oval uses the same radius as the grey circle, so the coloured arc lies on top of
        // it.
        RectF oval = new RectF(centerX - rad, centerX - rad, rad + centerX, rad + centerX);
        paint.setStyle(Paint.Style.STROKE);

        // The arc starts at three o'clock and runs clockwise; 25 percent sweeps 90 degrees.
        canvas.drawArc(oval, 0, 360 * percent / 100, false, paint);

        return bitmap;
    }

    @Override
    public Notification createNotification(Context context) {
        Notification.Builder builder = newBuilder(context);
        RemoteViews contentView = createRemoteViews(context);
        String red = redStatus ? "1" : "0";
        EventRegistry.getInstance().report("app_nf_red_status", red);

        int visibleStatus = redStatus ? View.VISIBLE : View.GONE;
        contentView.setViewVisibility(R.id.iv_righttop, visibleStatus);

        boolean isFlashLightOpen = FlashLightController.getInstance(MyApp.getAppContext()).isOn();
        if (isFlashLightOpen) {
            contentView.setImageViewResource(R.id.iv_fifth, R.drawable.flash_light);
        } else {
            contentView.setImageViewResource(R.id.iv_fifth, R.drawable.flash_light_off);
        }
        try {
            // The ring for the second area is 25 dp wide, with 1 dp and 2 dp strokes; if anything
            // fails, the layout's own image stays.
            float percent = AppManager.getInstance().getProgressPercent();
            contentView.setImageViewBitmap(R.id.iv_secend, createNumberBitmap(
                    25
                    , 1
                    , 2
                    , percent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setContent(contentView);
        Intent rcvSwipeIntent = createDeleteIntent(context);

        if (rcvSwipeIntent != null) {
            // Its own delete action keeps this PendingIntent apart from the tap areas' broadcasts.
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, rcvSwipeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

        }

        builder.setWhen(System.currentTimeMillis());
        // A null content intent leaves every tap to the per-area targets.
        builder.setOngoing(isPersistent()).setAutoCancel(true).setContentIntent(null).
                setSmallIcon(R.drawable.notify_small_logo);
        Notification notification = builder.getNotification();
        // Assigning flags replaces every flag the builder set with ongoing and no-clear, so the
        // auto-cancel set above no longer applies and the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
