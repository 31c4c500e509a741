package uk.lansadex.lifesimulatorpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launch screen shown for a fixed delay before handing over to GenderSelect.
 */
public class Splash extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
    public Intent intent;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public String label = "", subtitle = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // Posted on the main looper so startActivity runs on the UI thread. GenderSelect itself
        // forwards to MainActivity when a character exists. The splash then leaves the back stack.
        handler.postDelayed(() -> {
            startActivity(new Intent(getApplicationContext(), GenderSelect.class));
            finish();
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        // A splash left or rotated within the delay drops its pending hand-over.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
