/*
 * Base class for the activity and notification tests. Before each test it starts WorkManager
 * through the app's startup provider. After each test it nulls the WorkManager and startup
 * singletons and the shared sound pool, since statics outlive one test's application. launch and
 * waitFor are shared helpers that drive InitActivity and the main looper.
 */
package com.garbevan.findwordsoup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Starts WorkManager through the manifest's provider, as the host does, and resets what outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startWorkManager() {
        // InitializationProvider runs the startup initializers registered under this authority,
        // WorkManager among them.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garbevan.findwordsoup.androidx-startup");
    }

    @After
    public void resetStatics() {
        // Without this, WorkManager.getInstance in the next test would hand back the instance
        // built for the previous test's application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        CustomSoundPool.soundPool = null;
    }

    /** Launches InitActivity and runs its start-up task to the end. */
    static ActivityController<InitActivity> launch() {
        PausedExecutorService executor = new PausedExecutorService();
        // With the paused executor, AsyncTask work waits until runAll, so setup() finishes create,
        // start and resume first.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).setup();
        executor.runAll();
        // Runs what the finished task posted back to the main thread, such as its onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
        return init;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 20 ms sleep, so one that already holds returns at
        // once; 500 rounds make the ten-second limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reports the final state rather than throwing, so callers assert on it.
        return condition.getAsBoolean();
    }
}
