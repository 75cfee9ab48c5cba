/*
 * A Robolectric test used as a launcher. It resolves which activity to start, builds it through
 * setup() and advances the main looper's clock. It then walks the decor view to print the visible
 * texts and draws the view into a bitmap that is saved as a PNG. The qualifiers give a 360x640dp
 * xhdpi screen, so the screenshot is 720x1280 pixels, and NATIVE graphics mode makes drawing
 * produce real pixels.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README): starts the launcher activity of the manifest, or the one
 * named by -Dactivity, lets the main looper run for -Dseconds (3), prints the texts on screen
 * and saves a screenshot as target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A name that starts with "." is taken relative to the app package; for example,
        // ".MainActivity" becomes the package name followed by ".MainActivity".
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        // The launcher entry is an alias: start the activity it stands for.
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // targetActivity is set only when the resolved entry is an alias; otherwise name is the
        // activity class itself.
        Class<? extends Activity> screen = Class.forName(info.targetActivity != null ? info.targetActivity : info.name)
                .asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // before they are drawn.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // -Dseconds defaults to 3; idling runs the posted tasks and the delayed messages that fall
        // due within that time.
        shadowOf(context.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 3)));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        File file = new File("target", "screen-" + screen.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks the ancestors, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
