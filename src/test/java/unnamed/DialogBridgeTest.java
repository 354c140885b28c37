package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBridgeTest {
    private RecordingModuleActivity activity;

    @Before
    public void setUp() {
        // The activity is only built, not taken through its lifecycle, which is enough for showing
        // dialogs and recording results.
        activity = Robolectric.buildActivity(RecordingModuleActivity.class).get();
    }

    private AlertDialog show(String uri) {
        // The url must resolve to a DialogBridge, or the checks below would test some other
        // handler.
        BridgeRequest request = BridgeRequest.create(Uri.parse(uri), activity);
        assertTrue(request instanceof DialogBridge);
        request.execute();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the posted callback so the result is recorded before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manyOtherButtonsBecomeAListUnderTitleAndMessage() {
        AlertDialog d = show("kgobridge://dialog/action?statusCallback=7&title=T&message=M&otherButtonTitles=A,B,C&cancelButtonTitle=No");
        // With more than one other button, title and message are joined by a newline into the
        // title, and the buttons become list items.
        assertEquals("T\nM", shadowOf(d).getTitle().toString());
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(shadowOf(d).getItems()));
        assertEquals("No", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        shadowOf(d).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing item index 2 reports button 2 under callback 7.
        assertEquals(Arrays.asList("7 {\"button\":2} "), activity.results);
    }

    @Test
    public void singleOtherButtonTakesPositiveOrNeutralSlot() {
        AlertDialog alone = show("kgobridge://dialog/alert?statusCallback=1&title=Hello&otherButtonTitles=OK");
        // Here the title is shown as the message.
        assertEquals("Hello", shadowOf(alone).getMessage().toString());
        assertEquals("OK", alone.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With no cancel title given, the negative button reads "Cancel".
        assertEquals("Cancel", alone.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(alone, AlertDialog.BUTTON_POSITIVE);

        String destructive = "kgobridge://dialog/action?statusCallback=2&message=Sure&destructiveButtonTitle=Delete&otherButtonTitles=Keep";
        AlertDialog d = show(destructive);
        // A destructive button takes the positive slot, which moves the single other button to
        // neutral.
        assertEquals("Delete", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Keep", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        click(d, AlertDialog.BUTTON_NEUTRAL);
        click(show(destructive), AlertDialog.BUTTON_POSITIVE);
        click(show(destructive), AlertDialog.BUTTON_NEGATIVE);

        // Other buttons report their index, while the destructive and cancel buttons report their
        // names.
        assertEquals(Arrays.asList("1 {\"button\":0} ", "2 {\"button\":0} ",
                "2 {\"button\":\"destructive\"} ", "2 {\"button\":\"cancel\"} "), activity.results);
    }
}
