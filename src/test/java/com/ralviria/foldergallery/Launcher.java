/*
 * Runs one app screen inside a Robolectric test from a plain main method. main passes its
 * arguments to the test through a system property and picks native graphics on x86_64 machines. It
 * then runs Start with JUnit, prints any failure traces and exits with 0 on success or 1
 * otherwise. Start copies the files, registers the media provider, grants storage when needed and
 * builds the activity with the given extras. It then waits about three seconds and reports the
 * window.
 */
package com.ralviria.foldergallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubs.media.MediaProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here:
 * {@code Launcher <folder> [ActivityName] [EXTRA=value ...]}. The folder's files are copied into the emulated
 * external storage, the MediaStore stand-in is registered, and the storage permission is granted when the app
 * asks. The screen is laid out at phone size, its texts are printed, and where the machine has native graphics
 * (x86_64) a PNG of the window is written to target/screen.png.
 */
public class Launcher {

    public static void main(String[] args) {
        // JUnit creates the test class itself and passes it nothing, so the arguments travel
        // joined by newlines; no argument may contain a newline.
        System.setProperty("launcher.args", String.join("\n", args));
        // Start checks this same property later to decide whether it can draw a PNG.
        if (System.getProperty("os.arch").matches("amd64|x86_64")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * 360x640 dp at xxhdpi, three pixels per dp, lays the window out at 1080x1920 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Start {

        @Test
        public void start() throws Exception {
            String[] args = System.getProperty("launcher.args").split("\n");
            Path source = new File(args[0]).toPath();
            Path storage = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(source)) {
                // Files.walk visits a folder before its contents and the source folder first of
                // all; relativize gives an empty path for it, which resolves to the storage root.
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = storage.resolve(source.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // Registers MediaProvider under the authority that MediaStore queries use, so the
            // app's media lookups reach it.
            Robolectric.setupContentProvider(MediaProvider.class, "media");
            Application app = RuntimeEnvironment.getApplication();
            // The second argument names a class in the app's activity package; when it is absent,
            // MainActivity is started.
            Class<? extends Activity> screen = Class.forName("com.ralviria.foldergallery.activity."
                    + (args.length > 1 ? args[1] : "MainActivity")).asSubclass(Activity.class);
            if (!screen.getSimpleName().equals("MainActivity")) {
                // The user granted it when the launcher asked, at an earlier start.
                grantStorage(app);
            }
            Intent intent = new Intent(app, screen);
            for (int i = 2; i < args.length; i++) {
                // The limit of two keeps any later '=' in the value. /sdcard is replaced only as a
                // whole path segment: /sdcard/DCIM/a.jpg becomes <storage>/DCIM/a.jpg, while
                // /sdcard2/a.jpg is kept as it is.
                String[] extra = args[i].split("=", 2);
                // As on a device, /sdcard is the external storage.
                intent.putExtra(extra[0], extra[1].replaceFirst("^/sdcard(?=/|$)", storage.toString()));
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
            // peek leaves the request queued; get, a step later, takes it off so that
            // DexterActivity is built from the same intent.
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
                // The user allows the request that the app shows.
                grantStorage(app);
                Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            }
            // Thirty rounds of 100 ms, about three seconds in all: the looper runs posted work and
            // the sleep gives other threads real time.
            for (int i = 0; i < 30; i++) {
                // Lets delayed work and what loads in the background arrive.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            View window = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(window);
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                File png = new File("target/screen.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Window written to " + png.getAbsolutePath());
            }
        }

        private static void grantStorage(Application app) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        /**
         * Walks depth first in child order. A view that is invisible or gone hides its whole
         * subtree, and each TextView, subclasses included, prints one indented line when it has
         * text.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
