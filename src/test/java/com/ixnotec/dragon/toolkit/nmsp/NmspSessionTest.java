/*
 * Runs whole NMSP sessions against a local speech service. The shared helper connects, speaks a
 * phrase and checks the audio that comes back, recognizes what the test microphone says, and then
 * shuts down twice. Both stacks go through it, the newer one after registering at an AuthServer.
 * Other tests cover a refused registration, a transaction that cannot open beside a running one,
 * and the codec tables in SessionParams.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;
import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.speechclient.primary.core.common.audio.codec.Codec;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import speechservice.SpeechService;
import standin.AuthServer;
import testing.Loop;
import testing.Microphone;

@RunWith(RobolectricTestRunner.class)
public class NmspSessionTest {
    final AppContext context = ObjectFactory.wrapContext(RuntimeEnvironment.getApplication());

    /**
     * The codec is typed Object because the legacy and newer stacks each have their own Codec
     * class.
     */
    static SessionConfig config(boolean newStack, Object codec) {
        SessionConfig config = new SessionConfig();
        config.host = "127.0.0.1";
        config.port = 4000;
        config.newStack = newStack;
        config.inputCodec = codec;
        config.outputCodec = codec;
        return config;
    }

    static SessionConfig newStack(AuthServer server, String password) {
        SessionConfig config = config(true, com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.PCM_16_16K);
        config.appId = "nmaid";
        // The device id carries the server's port, so runs against different servers never share
        // one.
        config.deviceId = "device-" + server.port();
        config.authHost = "127.0.0.1";
        config.authPort = server.port();
        config.authPassword = password;
        return config;
    }

    /**
     * Results and errors both land in events as plain strings; audio chunks go into the given
     * stream, and the chunk flagged last adds spoken.
     */
    static Transaction.Listener listener(ByteArrayOutputStream audio, List<String> events) {
        return new Transaction.Listener() {
            @Override
            public void onAudio(byte[] buffer, int offset, int length, boolean last) {
                audio.write(buffer, offset, length);
                if (last) {
                    events.add("spoken");
                }
            }

            @Override
            public void onResult(String result) {
                events.add(result);
            }

            @Override
            public void onError(String message) {
                events.add(message);
            }
        };
    }

    void connectSpeakRecognizeAndShutDown(SessionConfig config) {
        Session session = Session.create(context, config, null, null, null);
        List<String> events = new CopyOnWriteArrayList<>();
        session.setStateListeners(() -> events.add("ready"), () -> events.add("shutdown"));
        // The connection counts as done once a session id is assigned.
        Loop.until(() -> session.getSessionId() != null);
        assertEquals(Session.State.CONNECTED, ((NmspSession) session).state);

        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        session.createTransaction(listener(audio, events)).speak("hallo", "deu-DEU");
        Loop.until(() -> events.contains("spoken"));
        byte[] bytes = audio.toByteArray();
        // The stream holds 16-bit samples, so the sample count is half the byte count; the service
        // must hear hallo back from the synthesized audio.
        assertEquals("hallo", SpeechService.recognize(SpeechService.toSamples(bytes, bytes.length), bytes.length / 2));

        // Queues the phrase for the test microphone before the source starts recording.
        Microphone.speak("guten tag");
        RecorderSource source = new RecorderSource(AudioType.RECORDING);
        source.start();
        Transaction recognition = session.createTransaction(listener(audio, events));
        recognition.recognize("deu-DEU", source);
        // Lets 300 ms of recording pass before the source is stopped and the transaction finished,
        // after which the result arrives.
        Loop.run(300);
        source.stop();
        recognition.finish();
        // The result must be the second event, right after spoken.
        Loop.until(() -> events.size() == 2);
        assertTrue(events.get(1), events.get(1).contains(">guten tag</word>"));

        session.shutdown();
        Loop.until(() -> events.contains("shutdown"));
        // After shutdown the list holds four entries and the session id is cleared.
        assertEquals(4, events.size());
        assertNull(session.getSessionId());
        // A second shutdown does nothing: after 100 ms the count is still four.
        session.shutdown();
        Loop.run(100);
        assertEquals(4, events.size());
    }

    @Test
    public void legacyStackConnectsCarriesTransactionsAndShutsDown() {
        connectSpeakRecognizeAndShutDown(config(false, Codec.PCM_16_16K));
    }

    @Test
    public void newStackDoesTheSameWithTheTokenItGot() throws Exception {
        // start also makes the process trust this server's certificate, which the session's
        // registration needs.
        AuthServer server = AuthClientTest.start();
        connectSpeakRecognizeAndShutDown(newStack(server, "secret"));
        // One registration served the whole session.
        assertEquals(1, server.registrations.get());
        server.stop();
    }

    @Test
    public void newStackTellsARefusedRegistrationOnce() throws Exception {
        AuthServer server = AuthClientTest.start();
        // An empty password makes the registration fail; the transaction is created right away,
        // without waiting for a connection.
        Session session = Session.create(context, newStack(server, ""), null, null, null);
        List<String> events = new CopyOnWriteArrayList<>();
        Transaction transaction = session.createTransaction(listener(null, events));
        transaction.recognize("deu-DEU", new RecorderSource(AudioType.RECORDING));
        Loop.until(() -> !events.isEmpty());
        transaction.finish();
        Loop.run(100);
        // Finishing after the failure adds nothing: the refusal is reported once, with status 401
        // and the server's body.
        assertEquals(Collections.singletonList("AuthError(0, 401, {\"error\":\"invalid credentials\"})"), events);
        server.stop();
    }

    @Test
    public void aSecondTransactionThatCannotOpenLeavesTheOpenOnesResult() {
        Session session = Session.create(context, config(false, Codec.PCM_16_16K), null, null, null);
        Loop.until(() -> session.getSessionId() != null);
        List<String> events = new CopyOnWriteArrayList<>();
        Microphone.speak("close the door");
        RecorderSource source = new RecorderSource(AudioType.RECORDING);
        Transaction recognition = session.createTransaction(listener(null, events));
        recognition.recognize("eng-USA", source);
        // The second transaction fails synchronously with a not yet released error while the
        // recognition is open.
        session.createTransaction(listener(null, events)).speak("hello", "eng-USA");
        assertTrue(events.get(0), events.get(0).contains("not yet released"));
        // The source starts only now, after the failed speak, and the open recognition still gets
        // its result.
        source.start();
        Loop.run(300);
        source.stop();
        recognition.finish();
        Loop.until(() -> events.size() == 2);
        assertTrue(events.get(1), events.get(1).contains(">close the door</word>"));
    }

    @Test
    public void sessionParamsMapEachTypeToItsCodecInBothTables() {
        AudioType mp3 = new AudioType(AudioType.Encoding.MP3_128KBPS, 16000);
        // The last argument picks the table: false maps types to the legacy Codec, true to the
        // newer one.
        SessionParams legacy = new SessionParams(context, null, null, 4000, "127.0.0.1", 0, null, null, null, null, null,
                AudioType.RECORDING, mp3, null, false);
        assertSame(Codec.PCM_16_16K, legacy.getInputCodec());
        assertSame(Codec.MP3_128KBPS, legacy.getOutputCodec());
        // An app id is filled in even though none was passed.
        assertNotNull(legacy.getAppId());
        SessionParams newer = new SessionParams(context, "app", null, 4000, "127.0.0.1", 0, null, null, null, null, null,
                new AudioType(AudioType.Encoding.SPEEX, 8000), new AudioType(AudioType.Encoding.PCM_16, 44100), null, true);
        assertSame(com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.SPEEX_8K, newer.getInputCodec());
        // PCM at 44100 Hz has no entry in the newer table, so the output codec is null.
        assertNull(newer.getOutputCodec());
    }
}
