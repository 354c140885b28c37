/*
 * Tests library pieces used directly. Tween runs frames on the main looper under Robolectric's
 * paused clock. Sign-in requests and responses round-trip through a Parcel, including skipping an
 * unknown field and rejecting an overread. BackgroundTaskScheduler runs delayed tasks on a
 * background thread and holds them while the app's screen is stopped. Time is driven by idleFor
 * and ShadowSystemClock. Thread.sleep gives the background thread a chance to show that nothing
 * ran early.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.os.Looper;
import android.os.Parcel;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.SignInRequest;
import com.google.android.gms.signin.internal.SignInResponse;
import com.modolabs.kurogo.core.activity.ErrorActivity;
import com.modolabs.kurogo.core.error.KurogoConnectionError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** The library pieces that callers use directly. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * Moves the main looper's clock forward by ms and runs everything that falls due, which is
     * what produces tween frames.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tweenRunsOnTheMainLooperUntilItsEndOrCancel() {
        // With range 0 to 200 over 100 ms, linear: at 50 ms the fraction is 0.5, so the step is
        // 100. The pivot 1 to 3 gives a progress of 1 + 2 × 0.5 = 2, and 3 at the end.
        Tween tween = new Tween(new TweenAnimator());
        tween.setRange(0, 200);
        tween.setPivot(1f, 3f);
        tween.setDuration(100);
        tween.setInterpolator(new LinearInterpolator());
        List<Integer> steps = new ArrayList<>();
        // onFinish records the step when it fires; a single entry of 200 shows it fires once, at
        // the end, not per frame.
        tween.setOnFinish(t -> steps.add(t.delegate.getStep()));
        int[] ends = new int[1];
        int[] starts = new int[1];
        // The adapter routes the delegate's events to these overrides. The counters are
        // one-element arrays because the anonymous class cannot assign captured locals.
        tween.delegate.setListener(new TweenListenerAdapter(tween, new Tween.NoOpListener() {
            @Override
            public void onStart() {
                starts[0]++;
            }

            @Override
            public void onEnd() {
                ends[0]++;
            }
        }));

        // onStart has fired before any looper work runs.
        tween.delegate.start();
        assertEquals(1, starts[0]);
        idleFor(50);
        assertTrue(tween.delegate.isRunning());
        assertTrue(steps.isEmpty());
        assertEquals(100, tween.delegate.getStep());
        assertEquals(2f, tween.delegate.getProgress(), 0.001f);
        assertEquals(0, ends[0]);

        // At 150 ms in total, past the 100 ms duration, the tween stops, having called onFinish
        // once and onEnd once.
        idleFor(100);
        assertFalse(tween.delegate.isRunning());
        assertEquals(Collections.singletonList(200), steps);
        assertEquals(3f, tween.delegate.getProgress(), 0.001f);
        assertEquals(1, ends[0]);

        tween.delegate.start();
        idleFor(30);
        int framesBeforeCancel = steps.size();
        // A cancel adds no onFinish entry, yet onEnd still counts, bringing ends to 2.
        tween.delegate.cancel();
        idleFor(200);
        assertFalse(tween.delegate.isRunning());
        assertEquals(framesBeforeCancel, steps.size());
        assertEquals(2, ends[0]);

        // A late last frame (the main thread busy) still ends on the end value.
        Tween shaped = new Tween(new TweenAnimator());
        shaped.setRange(0, 200);
        shaped.setDuration(100);
        shaped.delegate.start();
        // The clock jumps 150 ms with no idling, so the single frame that runs is late. Its step
        // is still the end value, 200.
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shaped.delegate.isRunning());
        assertEquals(200, shaped.delegate.getStep());
    }

    /** Writes with writeToParcel and reads back with the class's CREATOR. */
    private static Object roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void signInRequestsAndResponsesSurviveAParcel() {
        Account account = new Account("ada@campus.example", "com.example");
        SignInRequest request = (SignInRequest) roundTrip(new SignInRequest(3, new ResolveAccountRequest(account)), SignInRequest.CREATOR);
        assertEquals(3, request.versionCode);
        assertEquals(account, request.resolveAccountRequest.account);

        // The error code and message must survive, as must the nested response's own code.
        ConnectionResult failed = new ConnectionResult(4, null, "Sign in required");
        SignInResponse response = (SignInResponse) roundTrip(new SignInResponse(2, failed,
                new ResolveAccountResponse(new ConnectionResult(0, null, null))), SignInResponse.CREATOR);
        assertEquals(2, response.versionCode);
        assertEquals(4, response.connectionResult.errorCode);
        assertEquals("Sign in required", response.connectionResult.errorMessage);
        assertEquals(0, response.resolveAccountResponse.result.errorCode);
        // A null connection result comes back as null.
        assertNull(((SignInResponse) roundTrip(new SignInResponse(1, null, null), SignInResponse.CREATOR)).connectionResult);

        // A field this version does not know is skipped.
        Parcel newer = Parcel.obtain();
        // A hand-built object puts field 9, unknown to the reader, before field 1. Only
        // versionCode 7 is read back.
        int start = ParcelWriter.beginObjectHeader(newer, 20293);
        ParcelWriter.writeInt(newer, 9, 42);
        ParcelWriter.writeInt(newer, 1, 7);
        ParcelWriter.finishObjectHeader(newer, start);
        newer.setDataPosition(0);
        assertEquals(7, ((SignInRequest) SignInRequest.CREATOR.createFromParcel(newer)).versionCode);

        // A field that runs past the object's end throws.
        Parcel overread = Parcel.obtain();
        start = ParcelWriter.beginObjectHeader(overread, 20293);
        ParcelWriter.writeInt(overread, 1, 7);
        // Rewrites the four bytes before start to 4, which places the object's declared end inside
        // field 1.
        overread.setDataPosition(start - 4);
        overread.writeInt(4);
        overread.setDataPosition(0);
        try {
            SignInResponse.CREATOR.createFromParcel(overread);
            fail("overread accepted");
        } catch (ParcelReader.ParseException expected) {
            assertTrue(expected.getMessage().startsWith("Overread"));
        }
    }

    @Test
    public void delayedTasksRunInTheBackgroundAndWaitWhileTheAppIsAway() throws Exception {
        // The screen's lifecycle stands for the app being present or away.
        ActivityController<ErrorActivity> screen = Robolectric.buildActivity(ErrorActivity.class,
                ErrorActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), KurogoConnectionError.fromCode(111, null)))
                .setup();
        List<String> ran = new CopyOnWriteArrayList<>();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ran.add(Thread.currentThread().getName());
            }
        };

        BackgroundTaskScheduler.postDelayedTask(task);
        // At 29 seconds the task, due after 30 seconds, has not run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        Thread.sleep(100);
        assertTrue(ran.isEmpty());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AppRun.await(() -> ran.size() == 1);
        // The name shows the task ran on the scheduler's background thread.
        assertEquals("BackgroundHandlerThread", ran.get(0));

        // The app goes away before the task is due: it waits until the app is back.
        BackgroundTaskScheduler.postDelayedTask(task);
        // Idling lets the pause and stop callbacks run before time moves 40 seconds. That is past
        // due, yet nothing runs while away.
        screen.pause().stop();
        idleFor(200);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        Thread.sleep(100);
        assertEquals(1, ran.size());
        // After resume, another 30 seconds lets the held task run.
        screen.restart().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        AppRun.await(() -> ran.size() == 2);

        // A task that has run waits no more: leaving and coming back does not run it again
        // (a task of another kind, posted after the return, runs after it would).
        screen.pause().stop();
        idleFor(200);
        screen.restart().resume();
        BackgroundTaskScheduler.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                ran.add("later");
            }
        });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        AppRun.await(() -> ran.contains("later"));
        // Exactly three entries: the two earlier runs plus "later". The held task did not run
        // again on the second return.
        assertEquals(3, ran.size());
    }
}
