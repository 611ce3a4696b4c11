package ice.pilots.html4;

/**
 * A reading position in the document's text by character, word and sentence, with the totals.
 */
class AccessPosition {
    /**
     * Three units, character, word and sentence; each position has a matching total.
     */
    int _characterInDoc, _wordInDoc, _sentenceInDoc;
    int _maxCharacters, _maxWords, _maxSentences;
    /** Set after a layout: the totals must be counted again. */
    boolean _needsReview = true;
}
