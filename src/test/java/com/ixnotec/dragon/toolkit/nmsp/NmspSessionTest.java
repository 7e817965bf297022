package com.ixnotec.dragon.toolkit.nmsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.speechclient.primary.core.common.audio.codec.Codec;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import speechservice.SpeechService;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class NmspSessionTest {
    final AppContext context = ObjectFactory.wrapContext(RuntimeEnvironment.getApplication());

    void connectSpeakAndShutDown(boolean newStack, Object codec, AuthToken token) {
        SessionConfig config = new SessionConfig();
        config.host = "127.0.0.1";
        config.port = 4000;
        config.newStack = newStack;
        config.inputCodec = codec;
        config.outputCodec = codec;
        BaseSession session = (BaseSession) Session.create(context, config, null, null, null);
        List<String> events = new CopyOnWriteArrayList<>();
        session.setStateListeners(() -> events.add("ready"), () -> events.add("shutdown"));
        Loop.until(() -> session.getSessionId() != null);
        assertEquals(Session.State.CONNECTED, ((NmspSession) session).state);

        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        new Transaction(session, token, new Transaction.Listener() {
            @Override
            public void onAudio(byte[] buffer, int offset, int length, boolean last) {
                audio.write(buffer, offset, length);
                if (last) {
                    events.add("spoken");
                }
            }

            @Override
            public void onResult(String result) {
            }

            @Override
            public void onError(String message) {
                events.add(message);
            }
        }).speak("hallo", "deu-DEU");
        Loop.until(() -> events.contains("spoken"));
        byte[] bytes = audio.toByteArray();
        assertEquals("hallo", SpeechService.recognize(SpeechService.toSamples(bytes, bytes.length), bytes.length / 2));

        session.shutdown();
        Loop.until(() -> events.contains("shutdown"));
        assertEquals(3, events.size());
        assertNull(session.getSessionId());
    }

    @Test
    public void legacyStackConnectsCarriesATransactionAndShutsDown() {
        connectSpeakAndShutDown(false, Codec.PCM_16_16K, null);
    }

    @Test
    public void newStackDoesTheSameWithItsToken() {
        connectSpeakAndShutDown(true, com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.PCM_16_16K,
                new AuthToken(null, "access", "bearer", "refresh", new Date(), "scope", "user"));
    }

    @Test
    public void sessionParamsMapEachTypeToItsCodecInBothTables() {
        AudioType mp3 = new AudioType(AudioType.Encoding.MP3_128KBPS, 16000);
        SessionParams legacy = new SessionParams(context, null, null, 4000, "127.0.0.1", 0, null, null, null, null, null,
                AudioType.RECORDING, mp3, null, false);
        assertSame(Codec.PCM_16_16K, legacy.getInputCodec());
        assertSame(Codec.MP3_128KBPS, legacy.getOutputCodec());
        assertNotNull(legacy.getAppId());
        SessionParams newer = new SessionParams(context, "app", null, 4000, "127.0.0.1", 0, null, null, null, null, null,
                new AudioType(AudioType.Encoding.SPEEX, 8000), new AudioType(AudioType.Encoding.PCM_16, 44100), null, true);
        assertSame(com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.SPEEX_8K, newer.getInputCodec());
        assertNull(newer.getOutputCodec());
    }
}
