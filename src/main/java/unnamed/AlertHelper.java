/*
 * Builds and shows an alert with one OK button and an optional message. It returns true only when
 * both context and title are non-null; otherwise nothing is built and it returns false.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertHelper
{
    public static boolean showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) 
    {
	boolean didShow = false;
	if (title != null && context != null) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);

	    if (message != null) {
		builder.setMessage(message);
	    }

	    // Without a listener, OK simply dismisses the dialog.
	    if (listener == null) {
		listener = new DialogInterface.OnClickListener() {			    
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		    }
		};		
	    }

	    builder.setPositiveButton(context.getString(android.R.string.ok), listener);
	    AlertDialog dialog = builder.create();
	    dialog.show();
	    didShow = true;
	}
	return didShow;
    }
}
