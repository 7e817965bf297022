/*
 * Contract for anything that exposes a single recognition result.
 */
package com.ixnotec.dragon.toolkit.result.xml;

import com.ixnotec.dragon.toolkit.result.recognition.RecognitionResult;

public interface ResultProvider {
    RecognitionResult getResult();
}
