/*
 * Turns BB code bold and italic tags into HTML tags through two regex replacements.
 */
package ru.valvonex.utils;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public final class BBCodeUtils {

	private final static String replacerTagB = "<b>$1</b>";
	private final static String replacerTagI = "<i>$1</i>";

	private final static Pattern patternTagB = Pattern.compile("\\[b](.*?)\\[/b]", Pattern.DOTALL);
	private final static Pattern patternTagI = Pattern.compile("\\[i](.*?)\\[/i]", Pattern.DOTALL);

	@NonNull
	public static String bbCodeToHtml(@NonNull String sourceString) {
		String resultString = sourceString;

		// Matches are non-greedy and DOTALL, so a tag pair may span lines and closes at its
		// nearest end tag: "[b]a[/b][b]c[/b]" becomes "<b>a</b><b>c</b>".
		try {
			resultString = patternTagB.matcher(resultString).replaceAll(replacerTagB);
			resultString = patternTagI.matcher(resultString).replaceAll(replacerTagI);
		} catch (Exception e) {
			Assert.fail("BB code regex match failed: " + e.getMessage());
		}

		return resultString;
	}
}
