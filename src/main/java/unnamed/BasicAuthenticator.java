/*
 * Supplies HTTP Basic credentials to two kinds of caller: java.net connections through
 * getPasswordAuthentication, and web view challenges, which pass an HttpAuthHandler to
 * requestCredentials. requestCredentials answers from the "host:prompt" cache when it can.
 * Otherwise it returns a PendingAuth whose dialog collects a username and password on the UI
 * thread. A connection thread then blocks in waitForCredentials, polling the PendingAuth until the
 * dialog's Ok or cancel sets its flags, while a web view's handler is answered directly from the
 * dialog. The Ok listener fills both caches, and buildAuthHeaders later turns the per-URL entry
 * into an Authorization header.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that answers Basic auth both for URLConnection (getPasswordAuthentication) and for
 * WebView (HttpAuthHandler). It caches credentials per "host:prompt" key and per exact URL string.
 */
public final class BasicAuthenticator extends Authenticator {
    /**
     * Created lazily by the first getInstance call; the private constructor makes this the only
     * instance, so all callers share the caches below.
     */
    private static BasicAuthenticator instance;
    /**
     * Counts consecutive requestCredentials calls that carried the same prompt as lastPrompt; a
     * call with a different prompt restarts it.
     */
    private int failCount = 0;
    private String lastPrompt = null;

    public static BasicAuthenticator getInstance() {
        if(instance == null) {
            instance = new BasicAuthenticator();
        }
        return instance;
    }

    /**
     * Each value is a two-element {username, password} array; credentialsByHost is keyed by
     * "host:prompt", credentialsByUrl by the exact URL string.
     */
    private final HashMap<String, String[]> credentialsByHost = new HashMap();
    private final HashMap<String, String[]> credentialsByUrl = new HashMap();

    /**
     * Keyed by prompt alone, so challenges from any host with the same prompt text share one
     * PendingAuth and its dialog.
     */
    private final HashMap<String, PendingAuth> pendingRequests = new HashMap();

    /**
     * "host:prompt" keys whose credentials markCredentialsUsed confirmed as used; these are never
     * cleared by the failure count below.
     */
    private final ArrayList<String> usedHosts = new ArrayList();

    private BasicAuthenticator() {
    }

    /**
     * Returns an empty map when no credentials are stored for this exact URL string. For username
     * "a" and password "b" the header value is "Basic YTpi", encoded without line breaks.
     */
    public static HashMap<String, List<String>> buildAuthHeaders(String url) {
        HashMap<String, List<String>> headers = new HashMap();
        BasicAuthenticator instance = BasicAuthenticator.getInstance();
        String[] credentials = instance.credentialsByUrl.get(url);
        if(credentials != null) {
            ArrayList list = new ArrayList();
            list.add("Basic " + Base64.encodeToString((credentials[0] + ":" + credentials[1]).getBytes(), Base64.NO_WRAP));
            headers.put("Authorization", list);
        }
        return headers;
    }

    /**
     * Worked sequence for one prompt: the first call sets failCount to 1 and the next two raise it
     * to 2 and 3. The fourth sees 3 > 2, so it drops the cached credentials and the pending
     * request for that prompt, unless markCredentialsUsed recorded the key. It then starts again
     * at 1, so the lookup below finds nothing and a new request is created.
     */
    public final PendingAuth requestCredentials(HttpAuthHandler handler, String url, String host, String prompt) {
        // For host "h" and prompt "Realm" the key is "h:Realm"; a null host becomes the text
        // "null" in the key.
        String hostKey = host + ':' + prompt;
        if(this.lastPrompt != null && prompt.equals(this.lastPrompt)) {
            if(failCount > 2 && !usedHosts.contains(hostKey)) {
                this.credentialsByHost.remove(hostKey);
                this.pendingRequests.remove(prompt);
                this.failCount = 0;
                this.lastPrompt = null;
            }
        }else {
            this.failCount = 0;
        }

        this.lastPrompt = prompt;
        this.failCount++;

        // Looked up after any reset above, so credentials cleared there are not reused on this
        // call.
        String[] credentials = this.credentialsByHost.get(hostKey);

        PendingAuth pendingAuth;
        // Cached credentials are also recorded under this URL (first entry wins) for
        // buildAuthHeaders, and the handler is answered at once. A null return means there is
        // nothing to wait for; a connection (no handler) gets them as an already submitted request.
        if(credentials != null) {
            if(this.credentialsByUrl.get(url) == null) {
                this.credentialsByUrl.put(url, credentials);
            }

            if(handler != null) {
                handler.proceed(credentials[0], credentials[1]);
                pendingAuth = null;
            }else {
                pendingAuth = new PendingAuth(url, host, prompt);
                pendingAuth.username = credentials[0];
                pendingAuth.password = credentials[1];
                pendingAuth.submitted = true;
            }
        }else {
            // A reused request has its cancelled flag cleared, so a new wait does not end
            // immediately, and takes the handler of a web view's challenge, so that the dialog's
            // answer reaches it.
            PendingAuth existing = this.pendingRequests.get(prompt);
            if(existing == null) {
                PendingAuth created = new PendingAuth(url, host, prompt);
                created.handler = handler;
                this.pendingRequests.put(prompt, created);
                pendingAuth = created;
            }else {
                existing.cancelled = false;
                if(handler != null) {
                    existing.handler = handler;
                }
                pendingAuth = existing;
            }
        }

        return pendingAuth;
    }

    /**
     * Marks every host:prompt key whose cached username and password match those stored for this
     * URL, exempting it from the failure reset.
     */
    public final void markCredentialsUsed(URL url) {
        String urlString = url.toString();
        String[] credentials = this.credentialsByUrl.get(urlString);
        if(credentials != null) {
            for(Map.Entry<String, String[]> entry: this.credentialsByHost.entrySet()) {
                String value = entry.getValue()[0];
                if(value.equals(credentials[0])) {
                    value = entry.getValue()[1];
                    if(value.equals(credentials[1])) {
                        String key = entry.getKey();
                        if(!usedHosts.contains(key)) {
                            usedHosts.add(key);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final synchronized PasswordAuthentication getPasswordAuthentication() {
        PasswordAuthentication result = null;
        URL url = this.getRequestingURL();
        String urlString;
        if(url != null) {
            urlString = url.toString();
        }else {
            urlString = "unknown_url";
        }

        // Passing no handler makes requestCredentials return a PendingAuth even on a cache hit,
        // already marked submitted, so waitForCredentials returns the cached pair without a
        // dialog.
        PendingAuth auth = this.requestCredentials(null, urlString, this.getRequestingHost(), this.getRequestingPrompt());

        if(auth != null) {
            result = auth.waitForCredentials();
        }else {
            Log.e("KurogoConnection", "Error creating basic auth dialog.");
        }

        return result;
    }

    /**
     * One outstanding credential request: the dialog writes username, password and the flags on
     * the UI thread, and waitForCredentials reads them from the connection's thread.
     */
    public final static class PendingAuth {
        String username = null;
        String password = null;
        final String url;
        final String host;
        final String prompt;
        HttpAuthHandler handler = null;

        public PendingAuth(String url, String host, String prompt) {
            this.url = url;
            this.host = host;
            this.prompt = prompt;
        }

        boolean submitted = false;
        boolean cancelled = false;
        boolean dialogOpen = false;

        /**
         * Returns null at once when KurogoApplication.isActive() is false. The calling thread
         * blocks until Ok or cancel, so it must not be the UI thread on which showDialog posts the
         * dialog.
         */
        protected final PasswordAuthentication waitForCredentials() {
            boolean ok = KurogoApplication.isActive();
            PasswordAuthentication result = null;
            if(ok) {
                // A request that is already showing its dialog or already answered (the cached
                // case in requestCredentials) only waits, so a reused request opens no second
                // dialog.
                if(!this.dialogOpen && !this.submitted) {
                    Activity activity = KGOCallbacksSuperActivity.currentActivity;
                    this.showDialog(activity);
                }

                synchronized(this) {
                    while(!this.submitted && !this.cancelled) {
                        try {
                            // The listeners set the flags without notify, so the 50 ms timeout is
                            // what lets the loop see them.
                            this.wait(50L);
                        }catch(InterruptedException e) {
                            // An interrupt is treated as a cancel, so the method returns null.
                            this.cancelled = true;
                        }
                    }
                }

                // A null result tells the connection that no credentials are available.
                if(!this.cancelled && this.submitted) {
                    result = new PasswordAuthentication(this.username, this.password.toCharArray());
                }
            }
            return result;
        }

        public final synchronized void showDialog(final Activity activity) {
            // Set before the dialog is posted, so a waitForCredentials call arriving before it
            // appears does not show another.
            dialogOpen = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    if(prompt != null) {
                        builder.setTitle(prompt);
                    }

                    // With host "h" the message reads "Please enter your credentials for h"; with
                    // no host it ends in a period instead.
                    String msg = "Please enter your credentials";
                    if(host != null) {
                        msg += " for " + host;
                    }else {
                        msg += '.';
                    }

                    builder.setMessage(msg);

                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.basic_auth_form, null);
                    final EditText usernameText = (EditText) dialogView.findViewById(R.id.basic_auth_username_text);
                    final EditText passwordText = (EditText) dialogView.findViewById(R.id.basic_auth_password_text);

                    // custom form view, cancelable dialog
                    builder.setView(dialogView);
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            String username = usernameText.getText().toString();
                            String password = passwordText.getText().toString();
                            PendingAuth.this.username = username;
                            PendingAuth.this.password = password;
                            // Set after username and password, so the waiting loop finds them
                            // filled when it sees submitted.
                            submitted = true;

                            BasicAuthenticator instance = BasicAuthenticator.getInstance();
                            String[] credentials = new String[] { username, password };
                            // Saved under "host:prompt", the key requestCredentials looks up, and
                            // under the URL so later requests can reuse them without a dialog.
                            String hostKey = host + ':' + prompt;
                            instance.credentialsByHost.put(hostKey, credentials);
                            // Overwrites any earlier entry for this URL, unlike
                            // requestCredentials, which only fills an empty one.
                            instance.credentialsByUrl.put(url, credentials);

                            if(handler != null) {
                                // A web view's challenge is answered here; a connection instead
                                // picks the values up in waitForCredentials.
                                handler.proceed(username, password);
                            }

                            dialogOpen = false;
                        }
                    });

                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            // Ends the waiting loop with a null result and tells a web view's
                            // handler to give up.
                            cancelled = true;
                            if(handler != null) {
                                handler.cancel();
                            }
                            dialogOpen = false;
                        }
                    };
                    builder.setOnCancelListener(cancelListener);

                    builder.create().show();
                }
            });
        }
    }
}
