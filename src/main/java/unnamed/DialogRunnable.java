/*
 * Wraps a dialog so that its show call can be posted to another thread, for example through
 * runOnUiThread.
 */
package unnamed;

import android.app.Dialog;

public final class DialogRunnable implements Runnable 
{
    public DialogRunnable(Dialog dialog) 
    {
        this.dialog = dialog;
    }

    @Override
    public void run() 
    {
        dialog.show();
    }

    final Dialog dialog;
}
