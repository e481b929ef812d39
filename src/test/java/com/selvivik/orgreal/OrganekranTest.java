/*
 * Drives the Organekran activity under Robolectric and checks what a user would see and hear. It
 * covers the fullscreen window and banner, key and label taps that start MediaPlayer instances on
 * raw sounds, microphone recording with its toasts and button states, and ad loading with a
 * delayed interstitial. A create listener collects every MediaPlayer the activity builds into
 * players, so tests read the newest one through lastPlayer. The recorder is read by reflection
 * from the private recorder field. Main-looper time is moved forward with idleFor so that
 * completion callbacks and delayed posts run.
 */
package com.selvivik.orgreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OrganekranTest {
    /**
     * Filled in creation order by the create listener set in launch; JUnit makes a new test
     * instance per test, so it starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Kept so the recording test can drive the lifecycle on to destroy after setup.
     */
    private ActivityController<Organekran> controller;
    private Organekran activity;

    @Before
    public void launch() {
        // The host's audio: every raw sound lasts 250 ms and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(250, 0));
        // Registered before the activity is built, so players created during setup or by any tap
        // are captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Launching with the package's launcher intent also checks that Organekran is the launcher
        // entry; a null intent would mean no activity answers the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvivik.orgreal");
        controller = Robolectric.buildActivity(Organekran.class, launcher).setup();
        activity = controller.get();
    }

    /**
     * performClick returns true only when a click listener is attached, so the assertion also
     * checks that the view is wired.
     */
    private void tap(int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    private MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    /**
     * Builds the android.resource URI for a raw id, for comparison with the data source the shadow
     * recorded for a player.
     */
    private static DataSource raw(int id) {
        return DataSource.toDataSource("android.resource://com.selvivik.orgreal/" + id);
    }

    @Test
    public void launchesAsTheLauncherWould() {
        // Both the no-title feature and the fullscreen flag must be set on the launched window.
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(((LinearLayout) activity.findViewById(R.id.reklam)).getChildAt(0) instanceof AdView);
        // Before any recording, only start is enabled.
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        assertFalse(activity.findViewById(R.id.btnStop).isEnabled());
    }

    @Test
    public void eachKeyPlaysItsSoundAndReleasesThePreviousOne() {
        // keys and sounds are index-aligned, so Button6 must play aa5 and Button11 must play cado.
        int[] keys = {R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4, R.id.Button5, R.id.Button6,
                R.id.Button7, R.id.Button8, R.id.Button9, R.id.Button10, R.id.Button11};
        int[] sounds = {R.raw.bb1, R.raw.bb2, R.raw.bb3, R.raw.bb4, R.raw.bb5, R.raw.aa5,
                R.raw.aa4, R.raw.aa3, R.raw.aa2, R.raw.aa1, R.raw.cado};
        MediaPlayer previous = null;
        for (int i = 0; i < keys.length; i++) {
            tap(keys[i]);
            MediaPlayer player = lastPlayer();
            assertEquals(raw(sounds[i]), shadowOf(player).getDataSource());
            assertEquals(State.STARTED, shadowOf(player).getState());
            if (previous != null) {
                // The player of the previous key must be released (END) once the next key starts,
                // so at most one key sound holds a player at a time.
                assertEquals(State.END, shadowOf(previous).getState());
            }
            previous = player;
        }
    }

    @Test
    public void stopButtonAndBackSilenceTheKey() {
        // Pressing stop before any key has played checks that stop copes with no player held.
        tap(R.id.Buttonstop);
        tap(R.id.Button1);
        tap(R.id.Buttonstop);
        assertEquals(State.END, shadowOf(lastPlayer()).getState());
        // A further stop after the player was already released must also be accepted.
        tap(R.id.Buttonstop);

        tap(R.id.Button2);
        // Back must release the playing key's player and finish the activity.
        activity.onBackPressed();
        assertEquals(State.END, shadowOf(lastPlayer()).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelsPlayRhythmsTogetherAndReleaseEachWhenDone() {
        // Each label tap creates a new player while the earlier ones keep playing, so sounds
        // overlap rather than replace one another.
        int[] labels = {R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
                R.id.TextView05, R.id.TextView06, R.id.TextView07};
        int[] sounds = {R.raw.cadok, R.raw.casi, R.raw.cala, R.raw.csolk, R.raw.cfal, R.raw.aa5, R.raw.cre};
        for (int i = 0; i < labels.length; i++) {
            tap(labels[i]);
            assertEquals(raw(sounds[i]), shadowOf(lastPlayer()).getDataSource());
        }
        for (MediaPlayer player : players) {
            assertEquals(State.STARTED, shadowOf(player).getState());
        }
        // 300 ms is past the 250 ms duration set in launch, so every player completes; END then
        // shows each was released by its own completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (MediaPlayer player : players) {
            assertEquals(State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void recordsTheMicrophoneToExternalStorage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
        // The folder must be absent beforehand, so its presence afterwards shows that start
        // created it.
        assertFalse(folder.exists());
        // Lower bound for the timestamp expected in the output file name.
        long before = System.currentTimeMillis();
        tap(R.id.btnStart);
        assertEquals("Kayıt başladı", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
        assertTrue(activity.findViewById(R.id.btnStop).isEnabled());

        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field("recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
        File output = new File(recorder.getOutputPath());
        assertTrue(folder.isDirectory());
        assertEquals(folder.getAbsolutePath(), output.getParent());
        // The name is digits plus .mp4; for example, 12345.mp4 parses to 12345, which must lie
        // between before and now.
        assertTrue(output.getName().matches("\\d+\\.mp4"));
        long millis = Long.parseLong(output.getName().replace(".mp4", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());

        // The listeners format what and extra as given, so 1 and 2 give "Error: 1, 2" and 800 and
        // 0 give "Warning: 800, 0".
        recorder.getErrorListener().onError(null, 1, 2);
        assertEquals("Error: 1, 2", ShadowToast.getTextOfLatestToast());
        recorder.getInfoListener().onInfo(null, 800, 0);
        assertEquals("Warning: 800, 0", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        tap(R.id.btnStop);
        // Stop shows exactly two toasts: "Kayıt Bitti" first, then the saved-to-card message last.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Kayıt Bitti"));
        assertEquals("Kayıd sd karta kaydedildi", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        assertFalse(activity.findViewById(R.id.btnStop).isEnabled());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // After release the field must be cleared, so a later start builds a fresh recorder.
        assertNull(field("recorder"));

        // This recording is left running, so back press and destroy alone must release it.
        tap(R.id.btnStart);
        recorder = shadowOf((MediaRecorder) field("recorder"));
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    /** The host's recorder failing as a device's does: prepare when asked to, stop always. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Static so the test can switch it around a single tap; it is reset to false right after,
         * so later starts prepare normally.
         */
        static boolean failPrepare;

        @Implementation
        @Override
        protected void prepare() {
            if (failPrepare) {
                throw new IllegalStateException("prepare failed");
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void stop() {
            // Every stop throws, so the activity's stop path must still release the recorder and
            // clear the field.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aFailedStartOrAnEarlyStopLeavesNoRecorderHeld() throws Exception {
        // The first start fails in prepare; the activity must hold no recorder afterwards and
        // leave the buttons in their idle state.
        FailingRecorder.failPrepare = true;
        tap(R.id.btnStart);
        FailingRecorder.failPrepare = false;
        assertNull(field("recorder"));
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        assertFalse(activity.findViewById(R.id.btnStop).isEnabled());

        tap(R.id.btnStart);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field("recorder"));
        // Stop throws here, yet the recorder must end released and the field cleared.
        tap(R.id.btnStop);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(field("recorder"));
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
    }

    @Test
    public void adsGetTheirUnitsAndLoadAndTheInterstitialIsShownAfterSixSeconds() {
        InterstitialAd interstitial = activity.getInterstitial();
        assertEquals("ca-app-pub-0000000000000000/0000000000", interstitial.getAdUnitId());
        assertTrue(interstitial.getAdListener() != null);
        // The load is posted to the main thread, so this assertion requires that post to have run
        // before setup returned.
        assertTrue(interstitial.isLoaded());

        AdView banner = (AdView) ((LinearLayout) activity.findViewById(R.id.reklam)).getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/1111111111", banner.getAdUnitId());
        assertSame(AdSize.SMART_BANNER, banner.getAdSize());
        assertTrue(banner.isLoaded());

        // A one-element array lets the anonymous subclass change the counter.
        int[] shows = {0};
        // The count rises only if the delayed task reads the activity's current interstitial when
        // it runs, rather than one captured earlier.
        activity.setInterstitial(new InterstitialAd(activity) {
            @Override
            public void show() {
                shows[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertEquals(0, shows[0]);
        // 5900 ms plus 100 ms reaches 6000 ms, the point at which exactly one show must happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shows[0]);
    }

    /**
     * Reads a private field of the activity by name; an unknown name throws NoSuchFieldException
     * and fails the test.
     */
    private Object field(String name) throws Exception {
        Field field = Organekran.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }
}
