/*
 * Drives the dog-translator page of MainActivity end to end under Robolectric, with a fake
 * microphone fed through the shadow AudioRecord source that gives alternating positive and
 * negative samples of a set loudness until samplesLeft runs out. record() taps a record button,
 * grants the microphone permission on first use, waits for the samples to drain and taps again.
 * The tests then read the page's chat adapters and recorder objects by reflection through trans
 * and field, and check bubbles, replies, playback, toasts and the button label. openTranslator
 * runs before each test, logging in and building a new activity.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.view.View;

import animal.aiquan.trainingdog.data.bean.RecordFileBean;
import animal.aiquan.trainingdog.helper.RecordHelper;
import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.adapter.ChatAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

import com.yu.bundles.voice.player.PlayerAPI;
import com.yu.bundles.voice.record.RecordAPI;

import me.jingbin.library.ByRecyclerView;

public class TranslatorTest extends AppTest {
    private MainActivity main;
    /** Samples left for the microphone to give, and how loud they are. */
    private int samplesLeft;
    private short loudness;
    /** Whether the microphone reports an error once its samples run out. */
    private boolean micFails;

    @Before
    public void openTranslator() {
        login("dog");
        // Each read fills at most samplesLeft samples, alternating +loudness and -loudness so the
        // peak amplitude is loudness; once drained it returns 0, or ERROR_INVALID_OPERATION when
        // micFails is set, which is how a failing microphone is simulated.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                int n = Math.min(size, samplesLeft);
                for (int i = 0; i < n; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? loudness : -loudness);
                }
                samplesLeft -= n;
                return n == 0 && micFails ? AudioRecord.ERROR_INVALID_OPERATION : n;
            }
        });
        // setup() takes the activity through create, start and resume and makes it visible.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Records through a record button: tap (the first time the user grants the system's request
     * for the microphone), the microphone gives 16 kHz samples, tap again.
     */
    private void record(int button, int samples, int amplitude) {
        View btn = main.findViewById(button).findViewById(R.id.vrb_btn);
        // loudness and samplesLeft are set before the tap so the first read already sees them.
        loudness = (short) amplitude;
        samplesLeft = samples;
        btn.performClick();
        // Only the first recording in a test goes through the permission round trip; once granted
        // through the shadow app, later calls skip it, and the result is handed to the activity by
        // hand.
        if (app.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // Waiting for the drained microphone as well as the recording label makes the clip length
        // equal samples, e.g. 24000 samples at 16 kHz give 1.5 s.
        waitFor(() -> text(main.findViewById(button), R.id.vrb_text).equals("正在录制,点击停止") && samplesLeft == 0);
        btn.performClick();
        // Returns once the label leaves the recording text, that is after the page has reacted to
        // the stop tap.
        waitFor(() -> !text(main.findViewById(button), R.id.vrb_text).equals("正在录制,点击停止"));
    }

    private ChatAdapter chat(int list) {
        // ft_rv_p2d's adapter is the field chatAdapter1; any other list id maps to chatAdapter2,
        // which is ft_rv_d2p in these tests.
        return (ChatAdapter) trans(list == R.id.ft_rv_p2d ? "chatAdapter1" : "chatAdapter2");
    }

    @Test
    public void recordingAddsABubbleAndADogReply() {
        record(R.id.ft_record_btn1, 24000, 3000);
        ChatAdapter chat = chat(R.id.ft_rv_p2d);
        assertEquals(1, chat.getItemCount());
        RecordFileBean mine = chat.getItemData(0);
        // The user's own recording is the first item and has type 0.
        assertEquals(0, mine.getType());
        // 24000 samples / 16000 per second = 1.5 s, stored as 1500; the file holds 24000 16-bit
        // samples of 2 bytes each, so 48000 bytes.
        assertEquals(1500, mine.getDur());
        assertEquals(48000, new File(mine.getPath()).length());
        waitFor(() -> chat.getItemCount() == 2);
        // The reply arrives after the user's bubble and is one of the clips dog (0) to dog (16).
        assertTrue(chat.getItemData(1).getPath().matches("dog/dog \\((\\d|1[0-6])\\)\\.mp3"));
        assertEquals("点击录制人声", text(main.findViewById(R.id.ft_record_btn1), R.id.vrb_text));
    }

    @Test
    public void tappingBubblesPlaysThem() throws Exception {
        record(R.id.ft_record_btn1, 16000, 3000);
        ByRecyclerView list = main.findViewById(R.id.ft_rv_p2d);
        // The list shows one more child than the adapter has items, so the two bubbles are
        // children 1 and 2.
        waitFor(() -> chat(R.id.ft_rv_p2d).getItemCount() == 2 && list.getChildCount() == 3);
        // Recordings play through the helper's PlayerAPI, while replies play through its
        // MediaPlayer from the app's assets.
        PlayerAPI recording = (PlayerAPI) field(trans("recordHelper"), "playerAPI");
        list.getChildAt(1).performClick();
        // Playing has started by the time the click returns; the wait lets the 1 s clip finish
        // before the reply is tapped.
        assertTrue(recording.isPlaying());
        waitFor(() -> !recording.isPlaying());

        list.getChildAt(2).performClick();
        MediaPlayer player = (MediaPlayer) field(trans("recordHelper"), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(asset(chat(R.id.ft_rv_p2d).getItemData(1).getPath()), shadowOf(player).getDataSource());
    }

    @Test
    public void chosenVoiceAnswersPeople() {
        main.findViewById(R.id.ft_change_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second option sets the label to 河南, and later replies in the d2p list come from that
        // voice.
        dialog.findViewById(R.id.dcl_rb1).performClick();
        assertFalse(((android.widget.RadioButton) dialog.findViewById(R.id.dcl_rb0)).isChecked());
        dialog.findViewById(R.id.dcl_confirm).performClick();
        assertEquals("河南", ((android.widget.TextView) main.findViewById(R.id.ft_change_language)).getText().toString());

        record(R.id.ft_record_btn2, 16000, 3000);
        ChatAdapter chat = chat(R.id.ft_rv_d2p);
        waitFor(() -> chat.getItemCount() == 2);
        // A reply in the people list comes from the chosen voice's files, people/henan (N).
        assertTrue(chat.getItemData(1).getPath().startsWith("people/henan ("));
    }

    @Test
    public void tooShortOrTooQuietRecordingsAddNothing() {
        // 8000 samples are 0.5 s and rejected as too short; the next clip is long enough at 1.5 s
        // but, at amplitude 60 instead of the 3000 used elsewhere, is rejected as too quiet.
        record(R.id.ft_record_btn1, 8000, 3000);
        assertEquals("录制时间过短噢", toast());
        record(R.id.ft_record_btn1, 24000, 60);
        assertEquals("声音太小噢，难以识别成狗狗语言", toast());
        assertEquals(0, chat(R.id.ft_rv_p2d).getItemCount());
    }

    /** A microphone that fails while recording, or a clip that can't be read, ends that state. */
    @Test
    public void failedRecordingOrPlaybackEndsIt() {
        record(R.id.ft_record_btn1, 16000, 3000);
        RecordHelper helper = (RecordHelper) trans("recordHelper");
        String path = chat(R.id.ft_rv_p2d).getItemData(0).getPath();
        // With the saved clip deleted the player fails, and the test expects onComplete to be
        // called anyway.
        assertTrue(new File(path).delete());
        boolean[] ended = {false};
        helper.play(path, new RecordHelper.PlayStatus() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                ended[0] = true;
            }
        });
        waitFor(() -> ended[0]);

        // No permission round trip is needed here since the first recording granted it; 1600
        // samples (0.1 s) drain, then every read returns an error.
        micFails = true;
        samplesLeft = 1600;
        main.findViewById(R.id.ft_record_btn1).findViewById(R.id.vrb_btn).performClick();
        RecordAPI mic = (RecordAPI) field(helper, "recordAPI");
        // The recorder must stop by itself on the read error; the short pause gives the page time
        // to reset the label before it is checked.
        waitFor(() -> samplesLeft == 0 && !mic.isRecording());
        pause(100);
        assertEquals("点击录制人声", text(main.findViewById(R.id.ft_record_btn1), R.id.vrb_text));
    }

    /** A field of the translator page. */
    private Object trans(String name) {
        // Looks through the activity's support fragments for the translator page and throws
        // AssertionError when none is attached.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof animal.aiquan.trainingdog.ui.fragment.trans.TransFragment) {
                return field(fragment, name);
            }
        }
        throw new AssertionError("no translator");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on the owner's own runtime class, not
            // inherited ones; any reflection failure becomes an AssertionError carrying the cause.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
