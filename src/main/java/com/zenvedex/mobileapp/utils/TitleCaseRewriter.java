package com.zenvedex.mobileapp.utils;

import java.util.regex.MatchResult;

/**
 * This class will apply the Title Case rule for a string
 */
public class TitleCaseRewriter  extends Rewriter {

    /**
     * Matches the first word character of each word.
     */
    public TitleCaseRewriter() {
        // Matches one word character after a word boundary, so "hello world" becomes "Hello
        // World". The other characters keep their case.
        super("\\b(\\w)") ;
    }

    @Override
    public String replacementFor(MatchResult result) {
        String value = result.group() ;
        if (value.length() > 0)
            return "" + Character.toUpperCase(value.charAt(0)) ;
        else
            return "" ;
    }
}
