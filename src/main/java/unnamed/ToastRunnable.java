/*
 * Shows a short toast of the given message on the application context when run, so it can be
 * posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.modolabs.kurogo.core.application.KurogoApplication;

final class ToastRunnable implements Runnable {
    
    ToastRunnable(String message)
    {
	this.message = message;
	this.duration = Toast.LENGTH_SHORT;
    }

    @Override
    public void run() 
    {
	Toast.makeText(KurogoApplication.getInstance(), message, duration).show();
    }

    final String message;
    final int duration;
}
