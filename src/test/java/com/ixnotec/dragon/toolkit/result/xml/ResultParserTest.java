/*
 * Parses recognition result XML with ByteArrayResultParser, XmlResultHandler and XmlResultParser.
 * Two fixed documents serve: a dictation with pre-itn and post-itn alternatives, and one with
 * post-itn words plus a slot filler and details. The tests check which words make the sentence,
 * how interpretations are collected, and that malformed documents fail with a message.
 */
package com.ixnotec.dragon.toolkit.result.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.result.interpretation.InterpretationResult;
import com.ixnotec.dragon.toolkit.result.recognition.RecognitionResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {
    /**
     * Pre-itn reads ten and post-itn reads 10 apples; each word carries start, end and confidence
     * attributes.
     */
    static final String DICTATION = "<result><interpretation confidence=\"0.8\"><alternatives>"
            + "<input type=\"pre-itn\"><word start=\"0\" end=\"5\" confidence=\"0.5\">ten</word></input>"
            + "<input type=\"post-itn\"><word start=\"0\" end=\"5\" confidence=\"0.9\">10</word>"
            + "<word start=\"5\" end=\"9\" confidence=\"0.9\">apples</word></input>"
            + "</alternatives></interpretation></result>";

    /**
     * The post-itn words are call Anna, plus a who slot and a details fill that also name Anna.
     */
    static final String SLOTS = "<result><interpretation confidence=\"0.7\"><alternatives>"
            + "<input type=\"post-itn\"><word start=\"0\" end=\"1\" confidence=\"0.9\">call</word>"
            + "<word start=\"1\" end=\"2\" confidence=\"0.9\">Anna</word></input></alternatives>"
            + "<SWI_meaning_fillers><slot name=\"who\"><input type=\"pre-itn\" confidence=\"0.6\">"
            + "<word start=\"1\" end=\"2\" confidence=\"0.6\">Anna</word></input></slot></SWI_meaning_fillers>"
            + "<details><fill>* [who] Anna [/who]</fill></details></interpretation></result>";

    private static RecognitionResult parse(String xml) throws Exception {
        ByteArrayResultParser parser = new ByteArrayResultParser(xml.getBytes(StandardCharsets.UTF_8));
        parser.parse();
        // Uses the parser's error message as the failure text.
        assertTrue(parser.getErrorMessage(), parser.isSuccessful());
        return parser.getResult();
    }

    @Test
    public void postItnSentenceWinsWithItsWords() throws Exception {
        RecognitionResult result = parse(DICTATION);
        // Only the post-itn input becomes the sentence: one sentence, two tokens, and ten is
        // dropped.
        assertEquals(1, result.size());
        assertEquals(2, result.getSentence(0).getTokenCount());
        assertEquals("10 apples", result.getSentence(0).toString());
    }

    @Test
    public void interpretationIsHandedOnWithItsSentence() throws Exception {
        assertEquals("call Anna", parse(SLOTS).toString());
        // An extra interpretation with details but no alternatives adds no sentence, so the result
        // is still call Anna.
        assertEquals("call Anna", parse(SLOTS.replace("<result>",
                "<result><interpretation><details><fill>[who] Bo [/who]</fill></details></interpretation>")).toString());
        XmlResultHandler handler = new XmlResultHandler();
        // XMLReaderFactory reads this property to pick the SAX driver class.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        XMLReader reader = XMLReaderFactory.createXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(SLOTS.getBytes(StandardCharsets.UTF_8))));
        InterpretationResult interpretation = handler.getInterpretation();
        // One interpretation, holding the sentence built from its post-itn words.
        assertEquals(1, interpretation.size());
        assertEquals("call Anna", interpretation.getInterpretation(0).getSentence().toString());
    }

    @Test
    public void brokenDocumentsFail() throws Exception {
        // A result element that is not the root fails with a non-empty error message.
        ByteArrayResultParser nested = new ByteArrayResultParser("<a><result/></a>".getBytes(StandardCharsets.UTF_8));
        nested.parse();
        assertFalse(nested.isSuccessful());
        assertNotEquals("", nested.getErrorMessage());
        // A word without start, end and confidence attributes also fails.
        ByteArrayResultParser wordless = new ByteArrayResultParser(
                "<result><interpretation><alternatives><input type=\"post-itn\"><word>x</word></input></alternatives></interpretation></result>"
                        .getBytes(StandardCharsets.UTF_8));
        wordless.parse();
        assertFalse(wordless.isSuccessful());
    }

    @Test
    public void defaultParserReadsEveryWord() throws Exception {
        // Unlike ByteArrayResultParser, this parser joins the words of every input, with the
        // pre-itn ones first.
        XmlResultParser parser = new XmlResultParser(DICTATION.getBytes(StandardCharsets.UTF_8));
        parser.parse();
        assertEquals("ten 10 apples", parser.getResult().toString());
    }
}
