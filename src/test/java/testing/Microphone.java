/*
 * Points Robolectric's fake AudioRecord at the synthesized samples of a text, which later
 * recordings read in order and then as zeros without end; an empty text gives pure silence.
 */
package testing;

import org.robolectric.shadows.ShadowAudioRecord;

import speechservice.SpeechService;

/** What the microphone hears: the stand-in speech of a text, silence after it. */
public final class Microphone {
    private Microphone() {
    }

    public static void speak(String text) {
        short[] speech = text.isEmpty() ? new short[0] : SpeechService.synthesize(text);
        // One-element array so the reader keeps its position across calls; each call fills the
        // whole requested size.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, at[0]++) {
                    buffer[offset + i] = at[0] < speech.length ? speech[at[0]] : 0;
                }
                return size;
            }
        });
    }
}
