/*
 * Starts MainActivity under Robolectric and prints the last loaded URL, the content view tree with
 * each view's id name and visibility, and whether the splash is still held.
 */
package org.merabet.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: Robolectric plays Android, starts MainActivity as the launcher would
 * and this prints what it shows. It is not part of the test run and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs only the main-looper tasks already due, so the delayed splash timeout is not among
        // them.
        ShadowLooper.idleMainLooper();
        System.out.println("Loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        print(activity, (ViewGroup) activity.findViewById(android.R.id.content), "");
        System.out.println("Splash held: " + activity.fileChooserCallback.shouldKeep());
    }

    private static void print(MainActivity activity, View view, String indent) {
        // Views without a positive id print no name, since getResourceEntryName needs a real
        // resource id.
        String name = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + (view.getVisibility() == View.VISIBLE ? " visible" : " gone"));
        // Recurses into ViewGroup children, indenting two spaces per level.
        for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) {
            print(activity, ((ViewGroup) view).getChildAt(index), indent + "  ");
        }
    }
}
