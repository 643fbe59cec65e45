/*
 * Shows the splash layout, logs every launch extra and keeps the "google.message_id" extra, then
 * after a 1.5 second delay opens StartActivity with that value as "message" and closes itself. The
 * delayed step lives in a Runnable field posted to a Handler in onCreate and removed again in
 * onDestroy.
 */
package com.obvalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class SplashActivity extends Activity
{
    private static final String TAG = "notification";
    private Dialog internetDialog;
    private Handler handler;
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);

            // Extras exist only when the launching intent carried some; each one is read with
            // getString and logged under the notification tag.
            if (getIntent().getExtras() != null)
            {
                for (String key : getIntent().getExtras().keySet())
                {
                    Object value = getIntent().getExtras().getString(key);
                    Log.e("notification", "Key: " + key + " Value: " + value);
                }
            }
            // Null when the key is absent; the value is passed on unchanged to StartActivity by
            // the runnable.
            message= getIntent().getStringExtra("google.message_id");

            handler = new Handler();
            // The runnable is a field initialised at construction, so it already exists when it is
            // posted here.
            handler.postDelayed(runnable, 1500);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the pending callback keeps StartActivity from opening after the splash is gone,
        // for example when the user backs out during the 1500 ms delay.
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            Intent intent=new Intent(SplashActivity.this, StartActivity.class);
            intent.putExtra("message",message);
            startActivity(intent);
            finish();
            // Called right after startActivity and finish so the fade animations replace the
            // default transition.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    };
}
