package com.zenvedex.mobileapp.utils;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Rewriter {
	private Pattern pattern ;
	private Matcher matcher ;

	/**
	 * Initialize with any regex pattern.
	 */
	public Rewriter (String pattern) {
		this.pattern = Pattern.compile(pattern) ;
	}

	/**
	 * Override in a Rewriter subclass to specifity the replacment text for the
	 * specified regular expression match.
	 */
	protected abstract String replacementFor (MatchResult result) ;

	/**
	 * Replaces every match of the pattern with the text given by replacementFor.
	 */
	public String rewrite(CharSequence original) {
		matcher = pattern.matcher(original) ;
		StringBuffer result = new StringBuffer(original.length()) ;
		while (matcher.find())
		{
			MatchResult matchResult = matcher.toMatchResult() ;
			// An empty replacement copies only the text before the match. The real replacement is
			// then appended raw, so '$' and '\' in it are never read as group references.
			matcher.appendReplacement(result, "") ;
			result.append(replacementFor(matchResult)) ;
		}
		matcher.appendTail(result) ;
		return result.toString() ;
	}
}
