/*
 * Package contract: call parse first, then read success, the result and the error message.
 */
package com.ixnotec.dragon.toolkit.result.xml;

import com.ixnotec.dragon.toolkit.result.recognition.RecognitionResult;

import java.io.IOException;

interface ResultReader {
    void parse() throws IOException;

    boolean isSuccessful();

    RecognitionResult getResult();

    String getErrorMessage();
}
