/*
 * Host stand-in: starts the app under Robolectric from its manifest launcher, on the backend stand-in, and prints what
 * each screen shows as a user goes from the welcome screen to the login screen. Run it with the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import backend.Backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs as a JUnit test under Robolectric, which supplies the app's Application, resources and main
 * looper used by run() and the helpers below.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Answers are registered before any activity is built, since a screen may call the backend
        // while it starts. Each line of start.answers is split at its first two spaces, so "POST
        // /a {"x": 1}" gives POST, /a and {"x": 1}; a line with fewer than three parts makes the
        // indexing throw.
        Backend backend = Backend.get();
        for (String line : Files.readAllLines(Paths.get("stubs/host/host/start.answers"), StandardCharsets.UTF_8)) {
            String[] part = line.split(" ", 3);
            backend.answer(part[0], part[1], part[2]);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
        // The guide pager is optional: when the first screen has none, the guide steps are skipped
        // and the run goes straight to the video.
        if (pager != null) {
            // Each page is selected without animation and the looper is idled, so that page is
            // laid out and its posted work done before the next one.
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                idle();
            }
            System.out.println("  (the guide has " + pager.getAdapter().getCount() + " pages; swiped to the last)");
            print(screen);
            // Only the first child with a click listener is tapped; if none has one, nothing is
            // tapped and the screen prints again as before.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    System.out.println("  (tap on the last guide page)");
                    pager.getChildAt(i).performClick();
                    break;
                }
            }
            print(screen);
        }
        // The first screen is expected to hold a VideoView; its completion listener is called
        // directly with a null MediaPlayer, as if the video had played to its end.
        VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
        System.out.println("  (the welcome video " + shadowOf(video).getVideoURIString() + " plays to its end)");
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        // The screen started by the completion handler is read from the shadow's queue of started
        // intents and built like the first one.
        start(shadowOf(screen).getNextStartedActivity());
        for (Backend.Request request : backend.requests()) {
            System.out.println("backend got: " + request);
        }
    }

    /**
     * Builds the activity named by the intent's component through setup() (create, start, resume,
     * show), drains the main looper so posted work runs, then prints its views.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        print(activity);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth first; a view that is not visible is skipped with all its children. Children keep the
     * parent's indent, so the output is flat. EditText is tested before TextView because it is a
     * TextView too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            System.out.println(indent + "[input " + name + "] " + ((EditText) view).getText() + " (hint: " + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + " " + name + "] " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + "[ImageView " + name + "] " + (image > 0 ? view.getResources().getResourceEntryName(image) : ""));
        } else if (view instanceof VideoView || !(view instanceof ViewGroup) && !name.isEmpty()) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + " " + name + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * Returns the view itself or the first matching descendant in depth-first order, or null when
     * none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
