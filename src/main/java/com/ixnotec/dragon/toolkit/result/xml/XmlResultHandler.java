/*
 * Builds dictation sentences and interpretations from recognition-result XML as a SAX handler.
 * startElement pushes each open element onto tagStack and creates sentences and words. characters
 * fills in word text, metadata, slot type and fill text. endElement commits slots, results and
 * interpretations as their elements close. Every callback recomputes a numeric state from the
 * whole tagStack, so behaviour depends on the element path and not only on the current tag. A
 * result is committed when its alternatives element closes and is attached to the open
 * interpretation, so alternatives must sit inside an interpretation.
 */
package com.ixnotec.dragon.toolkit.result.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.result.interpretation.Interpretation;
import com.ixnotec.dragon.toolkit.result.interpretation.InterpretationResult;
import com.ixnotec.dragon.toolkit.result.interpretation.content.SlotContent;
import com.ixnotec.dragon.toolkit.result.recognition.Sentence;
import com.ixnotec.dragon.toolkit.result.recognition.Token;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationResult;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationSentence;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationWord;

/**
 * One instance holds the state of a single document; nothing resets results, metadata or
 * interpretations between parses.
 */
class XmlResultHandler extends DefaultHandler implements XmlResultParser.ResultContentHandler {
    /**
     * Names of open elements. An input element is stored as input_postItn or input_preItn
     * according to its type attribute, and a word_alternative inside post-ITN word_alternatives is
     * pushed twice.
     */
    private Stack<String> tagStack;
    /**
     * One sentence per closed alternatives element, in document order; set to null when an end tag
     * does not match the stack.
     */
    private ArrayList<DictationSentence> results;
    /**
     * Text of direct children of NSS_Audio_Statistics, keyed by element name; InputAudioLength is
     * also stored under IAL.
     */
    private Map<String, String> metadata;
    /**
     * These are the three candidate sentences of the current result; commitResult prefers
     * post-ITN, then literal timings, then pre-ITN.
     */
    private DictationSentence literalTimingsResult;
    private DictationSentence postItnSentence;
    private DictationSentence inputResult;
    /**
     * Last confidence attribute read from an interpretation; it is copied into sentences created
     * afterwards and reset to 0 by commitResult and commitSlot.
     */
    private double confidence;
    /**
     * Slot sentences by slot name. Several slots with one name append to the same list, and the
     * map is cleared after each interpretation.
     */
    private HashMap<String, ArrayList<DictationSentence>> slotResults;
    private List<Interpretation> interpretations;
    /**
     * Interpretation being built between its start and end tags; commitResult, details and
     * SLOT_TYPE write into it.
     */
    private Interpretation currentInterpretation;
    private DictationSentence currentSlotResult;
    private String currentSlotName;
    /**
     * Text of the fill element under details; its bracketed slot markers drive
     * commitInterpretation.
     */
    private String inputText;
    /**
     * Name, text and confidence of the latest element under details, passed to addDetail when it
     * closes.
     */
    private String currentElementName;
    private String currentText;
    private double currentWordConfidence;
    /**
     * Alternatives collected for the current result: post-ITN word index, then alternative type,
     * then texts in document order.
     */
    private Hashtable<Integer, Hashtable<String, List<String>>> wordAlternatives;
    /**
     * The wordId, type and text of the word_alternative being read; all three are reset after each
     * commit.
     */
    private int currentWordId;
    private String currentAlternativeType;
    private String currentWordText;

    XmlResultHandler() {
        this.tagStack = new Stack<String>();
        this.results = new ArrayList<DictationSentence>();
        this.metadata = new HashMap<String, String>();
        this.literalTimingsResult = null;
        this.postItnSentence = null;
        this.inputResult = null;
        this.confidence = 0.0;
        this.slotResults = new HashMap<String, ArrayList<DictationSentence>>();
        this.interpretations = new ArrayList<Interpretation>();
        this.currentInterpretation = null;
        this.currentSlotResult = null;
        this.currentSlotName = null;
        this.inputText = null;
        this.currentElementName = null;
        this.currentText = null;
        this.currentWordConfidence = 0.0;
        this.wordAlternatives = new Hashtable<Integer, Hashtable<String, List<String>>>();
        this.currentWordId = 0;
        this.currentAlternativeType = null;
        this.currentWordText = null;
    }

    /**
     * result must be the root: any open element makes a nested result an error.
     */
    private void checkFirstToken() throws SAXException {
        if (this.tagStack.size() != 0) {
            throw new SAXException("StartElement> Found result but it is not the first token.");
        }
    }

    private void readConfidence(Attributes attributes) throws SAXException {
        // A missing attribute keeps the previous value, which is 0 initially and after each
        // commit; a malformed one raises NumberFormatException rather than SAXException.
        if (attributes.getLength() > 0 && attributes.getValue("confidence") != null) {
            this.confidence = Double.parseDouble(attributes.getValue("confidence"));
        }
    }

    private void addWordToken(Sentence sentence, Attributes attributes) throws SAXException {
        // Needs at least three attributes, and start, end and confidence must parse as numbers.
        // The word starts with empty text, which setWordText fills from the element's characters.
        if (attributes.getLength() < 3) {
            throw new SAXException("sentences is empty or attributes is missing in createWord!");
        }
        final long start = Long.parseLong(attributes.getValue("start"));
        final long end = Long.parseLong(attributes.getValue("end"));
        final double conf = Double.parseDouble(attributes.getValue("confidence"));
        final DictationWord token = new DictationWord("", start, end, conf);
        final DictationSentence oldSentence = (DictationSentence)sentence;
        oldSentence.addWord(token);
    }

    private void setWordText(Sentence sentence, final String text) throws SAXException {
        if (sentence.getTokenCount() == 0) {
            throw new SAXException("sentence is empty in setWord!");
        }
        // Text always goes to the most recently added word, which is the word element currently
        // open.
        final DictationWord token = (DictationWord)sentence.getToken(sentence.getTokenCount() - 1);
        token.setText(text);
    }

    private void commitResult() {
        // Picks post-ITN over literal timings over pre-ITN. With none, null is attached to the
        // interpretation, which commitInterpretation later drops, and null is still added to
        // results.
        DictationSentence result = null;
        if (this.postItnSentence != null) {
            result = this.postItnSentence;
        }
        else if (this.literalTimingsResult != null) {
            result = this.literalTimingsResult;
        }
        else if (this.inputResult != null) {
            result = this.inputResult;
        }
        // Requires an open interpretation. The candidates are cleared so that the next
        // alternatives block starts empty.
        this.currentInterpretation.setSentence(result);
        this.results.add(result);
        this.literalTimingsResult = null;
        this.postItnSentence = null;
        this.inputResult = null;
        this.confidence = 0.0;
    }

    private void commitSlot() {
        // A slot without a name never got a sentence, so nothing is stored; the name and sentence
        // are reset either way.
        if (this.currentSlotName != null && this.currentSlotResult != null) {
            ArrayList<DictationSentence> slotList = null;
            if (!this.slotResults.containsKey(this.currentSlotName)) {
                slotList = new ArrayList<DictationSentence>();
                this.slotResults.put(this.currentSlotName, slotList);
            }
            else {
                slotList = this.slotResults.get(this.currentSlotName);
            }
            slotList.add(this.currentSlotResult);
        }
        this.currentSlotName = null;
        this.currentSlotResult = null;
        this.confidence = 0.0;
    }

    private void commitInterpretation() {
        // With fill text, the sentence's tokens are aligned with the fill words so that slot
        // markers can be placed between them; otherwise every token becomes content in order.
        if (this.inputText != null && this.currentInterpretation.getSentence() != null) {
            final Sentence sentence = this.currentInterpretation.getSentence();
            // Flattens tokens into one entry per space-separated word of their string form. Only
            // the first entry of each token keeps the token, so a two-word token such as New York
            // yields [token, null].
            final ArrayList<WordToken> tokens = new ArrayList<WordToken>();
            for (int i = 0; i < sentence.getTokenCount(); ++i) {
                final Token token = sentence.getToken(i);
                final String[] words = token.toString().split(" ");
                boolean first = true;
                for (final String w : words) {
                    tokens.add(new WordToken(first ? token : null, w));
                    first = false;
                }
            }
            String currentSlotName = null;
            int tokenId = 0;
            // Walks the fill text: [name] opens a slot, [/name] closes it and adds the slot's
            // collected sentences as one DictationResult, * skips a token, and any other word
            // emits the aligned token. Example: tokens go, to, Paris with fill text go to [dest] *
            // [/dest] give the contents go and to, then slot dest, with Paris skipped.
            final String[] words = this.inputText.split(" ");
            for (int k = 0, length = words.length; k < length; ++k) {
                final String word = words[k];
                if (word.startsWith("[") && word.endsWith("]") && !word.startsWith("[/")) {
                    currentSlotName = word.substring(1, word.length() - 1);
                }
                else if (word.startsWith("[/") && word.endsWith("]")) {
                    // If no slot of this name was collected, the list passed here is null.
                    final DictationResult slotResult = new DictationResult(this.slotResults.get(currentSlotName), null);
                    final SlotContent slotContent = new SlotContent(SlotContent.Type.DICTATION_RESULT, currentSlotName, slotResult);
                    this.currentInterpretation.addContent(slotContent);
                    this.currentInterpretation.addSlot(currentSlotName, slotResult);
                    currentSlotName = null;
                }
                else {
                    if (word.equals("*")) {
                        ++tokenId;
                    }
                    else {
                        Token token = null;
                        // A fill word past the end of the tokens, or aligned with a null entry,
                        // adds nothing but still advances the index.
                        if (tokenId < tokens.size()) {
                            token = tokens.get(tokenId).word;
                        }
                        if (token != null) {
                            final SlotContent tokenContent = new SlotContent(SlotContent.Type.TOKEN, "", token);
                            this.currentInterpretation.addContent(tokenContent);
                        }
                        ++tokenId;
                    }
                }
            }
        }
        else {
            final Sentence sentence = this.currentInterpretation.getSentence();
            if (sentence != null) {
                for (int j = 0; j < sentence.getTokenCount(); ++j) {
                    final Token token = sentence.getToken(j);
                    final SlotContent tokenContent = new SlotContent(SlotContent.Type.TOKEN, "", token);
                    this.currentInterpretation.addContent(tokenContent);
                }
            }
        }
        // Interpretations that never got a sentence are discarded. Fill text and slots belong to
        // this interpretation alone.
        if (this.currentInterpretation.getSentence() != null) {
            this.interpretations.add(this.currentInterpretation);
        }
        this.currentInterpretation = null;
        this.inputText = null;
        this.slotResults.clear();
    }

    // Derives the parser state from the path of currently open elements.
    private int currentState() {
        // Returns 0 outside result, then applies a transition for each matching element from the
        // root down. Unmatched elements leave the state unchanged, and a result element resets it
        // to 1. In startElement the new element is not yet pushed, so the state is the parent's;
        // in characters it includes the element itself; in endElement it is the parent's after the
        // pop. Example: result, interpretation, alternatives, input_postItn, word gives 1, 3, 4,
        // 5, 8.
        int state = 0;
        for (int i = 0; i < this.tagStack.size(); ++i) {
            if (this.tagStack.get(i).equals("result")) {
                state = 1;
            }
            else if (state == 1 && this.tagStack.get(i).equals("NSS_Audio_Statistics")) {
                // State 2 applies only when NSS_Audio_Statistics is the parent of the top element,
                // so only its direct children count as metadata; otherwise the state stays 1.
                if (i == this.tagStack.size() - 2) {
                    state = 2;
                    break;
                }
                continue;
            }
            else if (state == 1 && this.tagStack.get(i).equals("interpretation")) {
                state = 3;
            }
            else if ((state == 3 && this.tagStack.get(i).equals("SWI_literalTimings")) || (state == 3 && this.tagStack.get(i).equals("alternatives"))) {
                state = 4;
            }
            else if (state == 3 && this.tagStack.get(i).equals("SWI_meaning_fillers")) {
                state = 16;
            }
            else if (state == 16 && this.tagStack.get(i).equals("slot")) {
                state = 17;
            }
            else if (state == 4 && this.tagStack.get(i).equals("word")) {
                state = 7;
            }
            else if ((state == 4 || state == 16) && this.tagStack.get(i).equals("input_postItn")) {
                state = 5;
            }
            else if (state == 5 && this.tagStack.get(i).equals("word")) {
                state = 8;
            }
            else if (state == 5 && this.tagStack.get(i).equals("word_alternatives")) {
                state = 22;
            }
            else if ((state == 4 || state == 16) && this.tagStack.get(i).equals("input_preItn")) {
                state = 6;
            }
            else if (state == 6 && this.tagStack.get(i).equals("word")) {
                state = 9;
            }
            else if (state == 17 && this.tagStack.get(i).equals("word")) {
                state = 18;
            }
            else if (state == 3 && this.tagStack.get(i).equals("SLOT_TYPE")) {
                state = 19;
            }
            else if (state == 3 && this.tagStack.get(i).equals("details")) {
                state = 20;
            }
            else if (state == 20 && this.tagStack.get(i).equals("fill")) {
                state = 21;
            }
        }
        return state;
    }

    /**
     * Creates what each element starts and pushes its tag; every pushed tag is popped and checked
     * against the end tag in endElement.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        Log2.debug(this, "Received startElement " + localName);
        String tag = localName;
        if (localName.equals("result")) {
            this.checkFirstToken();
        }
        else if (localName.equals("interpretation")) {
            this.readConfidence(atts);
            // Uses the interpretation's own confidence if present, otherwise whatever confidence
            // is current.
            this.currentInterpretation = new Interpretation(this.confidence);
        }
        else if (localName.equals("SWI_literalTimings")) {
            this.literalTimingsResult = new DictationSentence();
            this.literalTimingsResult.setConfidence(this.confidence);
        }
        else if (localName.equals("word_alternative")) {
            // Only inside post-ITN word_alternatives. startWordAlternative pushes an extra entry,
            // so with the push below there are two, which endElement and commitWordAlternative
            // each pop.
            if (22 == this.currentState()) {
                this.startWordAlternative(atts);
            }
            tag = localName;
        }
        else if (localName.equals("input")) {
            // An input without a type keeps its plain name and creates no sentence.
            if (atts.getLength() > 0 && atts.getValue("type") != null) {
                if (atts.getValue("type").equals("post-itn")) {
                    tag = "input_postItn";
                    this.postItnSentence = new DictationSentence();
                    this.postItnSentence.setConfidence(this.confidence);
                }
                else if (atts.getValue("type").equals("pre-itn")) {
                    tag = "input_preItn";
                    this.inputResult = new DictationSentence();
                    this.inputResult.setConfidence(this.confidence);
                }
                else {
                    tag = localName;
                }
                // Inside a slot, the input's confidence attribute becomes the slot sentence's
                // confidence and must be present.
                if (this.currentSlotResult != null) {
                    final double confidence = Double.parseDouble(atts.getValue("confidence"));
                    this.currentSlotResult.setConfidence(confidence);
                }
            }
            else {
                tag = localName;
            }
        }
        else {
            if (localName.equals("slot")) {
                final int attrCount = atts.getLength();
                final String slotName = atts.getValue("name");
                // A slot needs a non-empty name; otherwise currentSlotResult stays null and
                // commitSlot stores nothing.
                if (attrCount > 0 && slotName != null && !slotName.equals("")) {
                    this.currentSlotName = slotName;
                    this.currentSlotResult = new DictationSentence();
                }
            }
            else if (localName.equals("word")) {
                // The parent's state picks which sentence receives the word: literal timings,
                // post-ITN, pre-ITN or the current slot.
                if (this.currentState() == 4) {
                    this.addWordToken(this.literalTimingsResult, atts);
                }
                else if (this.currentState() == 5) {
                    this.addWordToken(this.postItnSentence, atts);
                }
                else if (this.currentState() == 6) {
                    this.addWordToken(this.inputResult, atts);
                }
                else if (this.currentState() == 17) {
                    this.addWordToken(this.currentSlotResult, atts);
                }
            }
            tag = localName;
        }
        // State 20 here means the new element sits under details but outside fill; its name and
        // confidence are recorded. fill itself is among these and so is also stored as a detail. A
        // missing confidence keeps the previous value.
        if (this.currentState() == 20) {
            this.currentElementName = localName;
            if (atts.getLength() > 0 && atts.getValue("confidence") != null) {
                this.currentWordConfidence = Double.parseDouble(atts.getValue("confidence"));
            }
        }
        this.tagStack.push(tag);
    }

    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
        Log2.debug(this, "Received endElement " + localName);
        // input_postItn and input_preItn are mapped back to input so they match the end tag.
        String tag = this.tagStack.pop();
        if (tag.equals("input_postItn")) {
            tag = "input";
        }
        else if (tag.equals("input_preItn")) {
            tag = "input";
        }
        // A mismatched end tag discards results and metadata without throwing.
        if (!tag.equals(localName)) {
            this.results = null;
            this.metadata = null;
        }
        else {
            if (localName.equals("slot")) {
                this.commitSlot();
            }
            if (localName.equals("interpretation")) {
                this.commitInterpretation();
            }
            // Alternatives must be applied before commitResult, which clears postItnSentence.
            if (localName.equals("alternatives")) {
                this.applyWordAlternatives();
                this.commitResult();
            }
            // After the pop the state is the parent's, so an element closing under details adds a
            // detail with the latest text and confidence.
            if (this.currentState() == 20) {
                this.currentInterpretation.addDetail(this.currentElementName, this.currentText, this.currentWordConfidence);
            }
            // commitWordAlternative pops the extra entry pushed by startWordAlternative.
            if (localName.equals("word_alternative")) {
                this.commitWordAlternative();
            }
        }
    }

    /**
     * The state includes the current element, so text goes to whichever target its path selects;
     * text in other states is ignored.
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {
        Log2.debug(this, "Received characters: " + new String(ch, start, length));
        final StringBuffer content = new StringBuffer(length);
        content.append(ch, start, length);
        final int currentState = this.currentState();
        if (currentState == 2) {
            final String tag = this.tagStack.peek();
            // InputAudioLength is stored twice, under IAL and under its own name.
            if (tag.equals("InputAudioLength")) {
                this.metadata.put("IAL", new String(content));
            }
            this.metadata.put(tag, new String(content));
        }
        else if (currentState == 7) {
            this.setWordText(this.literalTimingsResult, new String(content));
        }
        else if (currentState == 8) {
            this.setWordText(this.postItnSentence, new String(content));
        }
        else if (currentState == 9) {
            this.setWordText(this.inputResult, new String(content));
        }
        else if (currentState == 18) {
            // Guards against word text in a slot that had no name.
            if (this.currentSlotResult != null) {
                this.setWordText(this.currentSlotResult, new String(content));
            }
        }
        else if (currentState == 19) {
            this.currentInterpretation.setSlotType(new String(content));
        }
        else if (currentState == 21) {
            // Fill text serves both commitInterpretation and the fill detail.
            this.inputText = new String(content);
            this.currentText = new String(content);
        }
        else if (currentState == 20) {
            this.currentText = new String(content);
        }
        else if (currentState == 22) {
            // Text of the current word_alternative, read by commitWordAlternative.
            this.currentWordText = new String(content);
        }
    }

    /**
     * Runs when alternatives closes. Each collected wordId indexes a word of the post-ITN
     * sentence; homophone entries become homophones and other types become named alternatives.
     * Example: wordId 2, type homophone and text their add their as a homophone of the third word.
     * When nothing was collected, no post-ITN sentence is required.
     */
    private void applyWordAlternatives() throws SAXException {
        if (this.wordAlternatives.size() == 0) {
            return;
        }
        if (this.postItnSentence == null) {
            throw new SAXException("There is no Post-ITN sentence in current context for word alternatives");
        }
        for (final Map.Entry<Integer, Hashtable<String, List<String>>> alternativesEntry : this.wordAlternatives.entrySet()) {
            final int wordId = alternativesEntry.getKey();
            final DictationWord word = (DictationWord)this.postItnSentence.getToken(wordId);
            for (final Map.Entry<String, List<String>> alternatives : alternativesEntry.getValue().entrySet()) {
                final String type = alternatives.getKey();
                for (final String altWord : alternatives.getValue()) {
                    if (type.equals("homophone")) {
                        word.addHomophone(altWord);
                    }
                    else {
                        word.addAlternative(type, altWord);
                    }
                }
            }
        }
        // Cleared so that alternatives do not carry into the next result.
        this.wordAlternatives.clear();
    }

    private void startWordAlternative(final Attributes attributes) throws SAXException {
        // Called before the element is pushed, so the top of the stack is its parent, which must
        // be word_alternatives.
        if (this.tagStack.isEmpty() || !this.tagStack.peek().equals("word_alternatives")) {
            throw new SAXException("StartElement> The word_alternative token was found without a word_alternatives being opened before.");
        }
        // This extra entry is what commitWordAlternative checks and pops.
        this.tagStack.push("word_alternative");
        final String wordIdValue = attributes.getValue("wordId");
        final String type = attributes.getValue("type");
        if (wordIdValue == null) {
            throw new SAXException("StartElement> There is no wordId associated with this word_alternative.");
        }
        if (type == null) {
            throw new SAXException("StartElement> There is no type associated with this word_alternative.");
        }
        try {
            // wordId must be a decimal integer; a bad value becomes a SAXException carrying the
            // cause.
            this.currentWordId = Integer.parseInt(wordIdValue);
            this.currentAlternativeType = type;
        }
        catch (NumberFormatException e) {
            throw new SAXException("StartElement> Could not parse the wordId : " + wordIdValue, e);
        }
    }

    private void commitWordAlternative() throws SAXException {
        // Runs after endElement's own pop, so the top should be the entry pushed by
        // startWordAlternative.
        if (this.tagStack.isEmpty() || this.tagStack.peek() != "word_alternative") {
            throw new SAXException("End Element> The top of the stack does not contain the token word_alternative");
        }
        // An alternative with no text is an error.
        if (this.currentWordText == null) {
            throw new SAXException("Did not get any character from word");
        }
        // Creates the per-word and per-type containers on first use; a LinkedList keeps
        // alternatives in document order.
        Hashtable<String, List<String>> alternativesForWord = this.wordAlternatives.get(this.currentWordId);
        if (alternativesForWord == null) {
            alternativesForWord = new Hashtable<String, List<String>>();
            this.wordAlternatives.put(this.currentWordId, alternativesForWord);
        }
        List<String> wordList = alternativesForWord.get(this.currentAlternativeType);
        if (wordList == null) {
            wordList = new LinkedList<String>();
            alternativesForWord.put(this.currentAlternativeType, wordList);
        }
        wordList.add(this.currentWordText);
        this.currentAlternativeType = null;
        this.currentWordId = 0;
        this.currentWordText = null;
        // Pops the second entry, restoring the stack to the parent.
        this.tagStack.pop();
    }

    @Override
    public DictationResult getRecognitionResult() {
        // After a mismatched end tag both arguments are null.
        return new DictationResult(this.results, this.metadata);
    }

    @Override
    public InterpretationResult getInterpretation() {
        // Returns null when no interpretation kept a sentence.
        if (this.interpretations != null && this.interpretations.size() > 0) {
            return new InterpretationResult(this.interpretations, this.metadata);
        }
        return null;
    }

    /**
     * Pairs a fill-alignment entry with its token, or with null for a token's later words; only
     * the token is stored.
     */
    private class WordToken {
        Token word;
        
        WordToken(final Token token, final String text) {
            this.word = token;
        }
    }
}
