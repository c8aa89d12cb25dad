/*
 * Signs in through SignInActivity with the first user of stubs/data.json and follows the activity
 * it starts into MainActivity. It then prints every non-empty text under the drawer. The
 * credentials are read from the same file handed to setUp. After the click, the test waits for the
 * sign-in screen to finish, then builds MainActivity from the intent that screen started. Before
 * printing, it waits for two signs that the main screen is ready: the productDate preference is
 * set and the container has children.
 */
package ir.dranovia.dranovia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.dranovia.dranovia.activity.MainActivity;
import ir.dranovia.dranovia.application.Application;
import ir.dranovia.dranovia.activity.SignInActivity;

import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as the README runs it: the stub server, the launcher, a sign-in with the data's
 * first user, and the texts of the main screen printed. The test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppTestSupport.setUp("stubs/data.json");
        // Takes users[0] of the file. If the users array is empty, Gson's get(0) throws before any
        // activity is created.
        JsonObject user = new JsonParser().parse(new FileReader("stubs/data.json")).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.user_name)).setText(user.get("userName").getAsString());
        ((EditText) signIn.findViewById(R.id.password)).setText(user.get("password").getAsString());
        signIn.findViewById(R.id.sign_in).performClick();
        // The sign-in request does not complete inside performClick. The activity finishing is the
        // sign that the credentials were accepted and the next activity was started.
        AppTestSupport.waitFor(() -> signIn.isFinishing());
        Intent next = shadowOf(signIn).getNextStartedActivity();
        // MainActivity is built from the exact intent SignInActivity started, so it receives
        // whatever extras that intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> !Application.getPref("productDate").isEmpty());
        AppTestSupport.waitFor(() -> ((ViewGroup) main.findViewById(R.id.container)).getChildCount() > 0);
        System.out.println("Main screen:");
        print(main.findViewById(R.id.drawer));
        AppTestSupport.stopServer();
    }

    /**
     * Walks the tree depth first, in child order. A TextView with empty text prints nothing. Any
     * other view that is not a ViewGroup is skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
