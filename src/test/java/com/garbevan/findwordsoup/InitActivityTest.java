/*
 * Drives start-up end to end by launching InitActivity twice. It checks the copied database's
 * version and that only one tagged daily reminder is enqueued. It also checks that InitActivity
 * finishes after starting StartActivity. Both screens are drawn into PNG files; native graphics
 * mode makes the bitmaps hold real pixels.
 */
package com.garbevan.findwordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app from InitActivity. Run alone, it is how the app starts here: each screen is written to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InitActivityTest extends AppTest {

    @Test
    public void launchCopiesDatabaseSchedulesOneReminderAndOpensGame() throws Exception {
        // This first launch lets the second one show that starting again does not enqueue another
        // reminder.
        launch();
        ActivityController<InitActivity> init = launch();
        screenshot(init.get(), "init_activity");

        File database = RuntimeEnvironment.getApplication().getDatabasePath("com.facebook.katana.jar");
        // Opened read-only, so the check leaves the file as InitActivity wrote it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(10, db.getVersion());
        }
        List<WorkInfo> reminders = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("dailyPush").get();
        // Only ENQUEUED work counts, so finished or cancelled requests with the same tag are left
        // out.
        assertEquals(1, reminders.stream().filter(work -> work.getState() == WorkInfo.State.ENQUEUED).count());

        assertTrue(init.get().isFinishing());
        Intent next = shadowOf(init.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Built from the exact intent InitActivity started, so whatever that intent carries
        // reaches the game screen.
        StartActivity game = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Lets the posted placeLetters run, so the letters are on the circle before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(game, "start_activity");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view has its size once setup has run, and the bitmap takes that size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        // mkdirs creates the folder, relative to the working directory, on the first run.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
