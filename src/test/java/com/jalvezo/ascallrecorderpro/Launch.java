/*
 * Runs as a single Robolectric test that starts one activity and prints its visible text to
 * standard output. The activity comes from the package's launch intent, or from the "activity"
 * system property. A bare name such as DropboxActivity gets the package prefix, and a name
 * containing a dot is used as given. After setup, it prints the activity and application class
 * names and the title, then walks every visible view depth-first.
 */
package com.jalvezo.ascallrecorderpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: under Robolectric, the app's host here, it launches the
 * manifest's launcher activity as the phone's launcher would (or the activity named by the system
 * property "activity") with the app's own App, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.contains(".") ? name : context.getPackageName() + "." + name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName() + " (application " + activity.getApplication().getClass().getSimpleName() + ")");
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, because this return also skips its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This check comes before the TextView one because a CompoundButton is also a TextView, so
        // switches and radio buttons print as [x] or [ ] followed by their label.
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            System.out.println(indent + (button.isChecked() ? "[x] " : "[ ] ") + button.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list rather than a
                // nested one.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
