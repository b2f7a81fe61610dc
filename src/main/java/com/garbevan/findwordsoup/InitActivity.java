/*
 * Splash activity that schedules a reminder notification, switches to full-screen mode and loads
 * sounds. It then prepares the bundled database in a background AsyncTask. On success it finishes
 * itself and opens StartActivity; on a SQLiteException it shows an error dialog whose button
 * closes the activity.
 */
package com.garbevan.findwordsoup;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class InitActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every launch, so every launch moves the pending reminder back (see
        // scheduleDailyPush).
        scheduleDailyPush();
        setContentView(R.layout.init_activity);

        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars. IMMERSIVE_STICKY lets them reappear briefly after
        // a swipe and then hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Stores the launch time in Constant.lastAdvertTime.
        Constant.lastAdvertTime = Constant.GetNowTime();

        CustomSoundPool.InitSound(this);
        AppInitializerTask appInitializerTask = new AppInitializerTask();
        // Copies the database off the main thread; the result comes back to onPostExecute on the
        // UI thread.
        appInitializerTask.execute((Void)null);
    }


    /**
     * Cancels every "dailyPush" job before enqueuing, so only one reminder is ever pending and
     * each launch restarts its two-day delay. For example, a user who opens the app every day
     * never receives it.
     */
    private void scheduleDailyPush() {

        // PushWorker reads this text from the "message" key in its constructor.
        String messageText = "Получи ежедневный бонус и угадай больше слов!";
        Data inputData = new Data.Builder()
                .putString("message", messageText)
                .build();

        WorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(PushWorker.class)
                .setInitialDelay(2, TimeUnit.DAYS)
                .setInputData(inputData)
                .addTag("dailyPush")
                .build();
        WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("dailyPush");
        WorkManager.getInstance(getApplicationContext()).enqueue(myWorkRequest);

    }

    /**
     * Dismissing the dialog also finishes the activity, so a failed setup leaves the screen.
     */
    private void showInitErrorDialog(String message){
        new AlertDialog.Builder(this)
                .setTitle("Ошибка =(")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(message)
                .setNegativeButton("Ok", (dialog, which) -> {
                    dialog.cancel();
                    finish();
                }).create().show();
    }

    private void startMainActivity(){
        Intent startMainActivity = new Intent(this, StartActivity.class);
        startActivity(startMainActivity);
        // Zero transition animations make the switch from the splash instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from background unloading or Constant cleanup are swallowed so they do not
        // escape onDestroy.
        try {
            ((App) this.getApplication()).unloadBackground(findViewById(R.id.init_head));
            Constant.onDestroy(this);
        } catch (Exception e) {
        }
    }

    private class AppInitializerTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... unused) {

            try {
                SQLhelper.Initialize();
            }catch (SQLiteException ex){
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Finishing before starting StartActivity keeps the splash out of the back stack.
            if (success) {
                InitActivity.this.finish();
                startMainActivity();
            } else {
                showInitErrorDialog("Сбой инициализации приложения");
            }
        }
    }
}
