/*
 * Records microphone audio with the default recorder settings and wraps each read in a plain
 * AudioChunk.
 */
package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;

public class RecorderSource extends AbstractRecorderSource {
    @Override
    protected AbstractAudioChunk createChunk(AudioType audioType, short[] samples, long timestamp) {
        return newChunk(audioType, samples, timestamp);
    }

    public RecorderSource(AudioType audioType) {
        super(audioType);
    }

    /**
     * Builds each chunk, so overriding it changes what createChunk returns.
     */
    protected AudioChunk newChunk(AudioType audioType, short[] samples, long timestamp) {
        return new AudioChunk(audioType, samples, timestamp);
    }
}
