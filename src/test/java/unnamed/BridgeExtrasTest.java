/*
 * Runs BridgeRequest directly on kgobridge uris for calendar/add and people/add. Each test reads
 * the intent that the request starts for a result, then feeds a result back and checks which
 * status callbacks the activity recorded. The tests cover how query values become intent extras:
 * seconds turned into milliseconds, the all-day flag, the url joined to the description, and a
 * contact name built from its parts.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BridgeExtrasTest {
    private RecordingModuleActivity activity;

    @Before
    public void setUp() {
        // The activity is only built, not set up: the tests need something that starts intents and
        // records results, not a screen on display.
        activity = Robolectric.buildActivity(RecordingModuleActivity.class).get();
    }

    private ShadowActivity.IntentForResult run(String uri) {
        BridgeRequest.create(Uri.parse(uri), activity).execute();
        // Robolectric returns null here if the request started nothing.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // Delivers the result under the request code the request used; idling then runs any work
        // it posts before the results are read.
        shadowOf(activity).callOnActivityResult(started.requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calendarEventIsPrefilledInMilliseconds() {
        // start is given in seconds, so 2000000000 becomes 2000000000000 ms; end=0 leaves out the
        // end time, and the url follows the description after a blank line.
        ShadowActivity.IntentForResult started = run("kgobridge://calendar/add?statusCallback=4&start=2000000000&end=0"
                + "&title=Talk&location=Hall%201&allday=1&description=About&url=http%3A%2F%2Fex.example%2Fe");
        Intent i = started.intent;
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, i.getData());
        assertEquals(2000000000000L, i.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, -1));
        assertFalse(i.hasExtra(CalendarContract.EXTRA_EVENT_END_TIME));
        assertEquals("Talk", i.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Hall 1", i.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertTrue(i.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        assertEquals("About\n\nhttp://ex.example/e", i.getStringExtra(CalendarContract.Events.DESCRIPTION));

        answer(started, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("4 {\"added\":true} "), activity.results);

        // allday counts only when it is 1, so yes sets nothing; with no description, the
        // description is just the url.
        ShadowActivity.IntentForResult other = run("kgobridge://calendar/add?statusCallback=5&allday=yes&url=u");
        assertFalse(other.intent.hasExtra(CalendarContract.EXTRA_EVENT_ALL_DAY));
        assertEquals("u", other.intent.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // Without data the calendar added nothing.
        answer(other, Activity.RESULT_OK, null);
        assertEquals(1, activity.results.size());
    }

    @Test
    public void contactNameAndDetailsArePrefilled() {
        ShadowActivity.IntentForResult started = run("kgobridge://people/add?statusCallback=6&firstname=Ada&lastname=Lovelace"
                + "&email=ada%40ex.example&phone=555&title=Countess");
        Intent i = started.intent;
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, i.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, i.getType());
        assertEquals("Ada Lovelace", i.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("ada@ex.example", i.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("555", i.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Countess", i.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
        assertTrue(i.getBooleanExtra("finishActivityOnSaveCompleted", false));
        // Unlike the calendar, the contact insert reports added even when the result has null
        // data.
        answer(started, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("6 {\"added\":true} "), activity.results);

        // A full name parameter wins over firstname.
        ShadowActivity.IntentForResult full = run("kgobridge://people/add?statusCallback=7&name=Full&firstname=X");
        assertEquals("Full", full.intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // A cancelled insert reports nothing.
        answer(full, Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, activity.results.size());
        // With only a last name, the name is that name alone, with no leading space.
        assertEquals("Only", run("kgobridge://people/add?statusCallback=8&lastname=Only").intent
                .getStringExtra(ContactsContract.Intents.Insert.NAME));
    }
}
