/*
 * Turns slash-separated text into an XPath one step at a time: a run of letters names the step and
 * is checked against XPath.VALID_STEPS, then bracketed predicates follow until a '/' or the end.
 * Each step becomes a displayable XPathStep that readPredicate fills, paired with its name and
 * kept in text order. Malformed input throws IllegalArgumentException.
 */
package com.belritia.openaccess.xpath;

import com.belritia.openaccess.common.Severity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the text that {@link XPath#str()} writes back into an XPath.
 */
public final class XPathParser {

    private static final Pattern ATTRIBUTE = Pattern.compile("\\(@(\\w+)=\"([^\"]*)\"\\)");
    private static final Pattern STATE = Pattern.compile("\\(state\\(\"(\\w+)\"\\)=\"([^\"]*)\"\\)");

    private XPathParser() {
    }

    /**
     * @throws IllegalArgumentException if the text is not an XPath.
     */
    public static XPath parse(final String text) {
        if (text == null || !text.startsWith("/")) {
            throw new IllegalArgumentException("An XPath starts with '/': " + text);
        }
        final List<Map.Entry<String, XPathStep>> steps = new ArrayList<Map.Entry<String, XPathStep>>();
        // Index 0 is the leading '/'. The loop runs while pos <= length, so for a valid "/s[x]"
        // (length 5) the step ends at 5 and pos becomes 6, which ends the loop. A trailing '/'
        // causes one more pass with an empty step name.
        int pos = 1;
        while (pos <= text.length()) {
            int end = pos;
            while (end < text.length() && Character.isLetter(text.charAt(end))) {
                end++;
            }
            final String stepName = text.substring(pos, end);
            if (!XPath.VALID_STEPS.contains(stepName)) {
                throw new IllegalArgumentException("Unknown step '" + stepName + "' in " + text);
            }
            final XPathStep step = new XPathStep(true);
            while (end < text.length() && text.charAt(end) == '[') {
                final int close = closingBracket(text, end);
                readPredicate(step, text.substring(end + 1, close));
                end = close + 1;
            }
            if (end < text.length() && text.charAt(end) != '/') {
                throw new IllegalArgumentException("Unexpected '" + text.charAt(end) + "' in " + text);
            }
            steps.add(new AbstractMap.SimpleEntry<String, XPathStep>(stepName, step));
            pos = end + 1;
        }
        return new XPath(steps);
    }

    private static int closingBracket(final String text, final int open) {
        boolean quoted = false;
        int depth = 0;
        // The first character is the opening bracket, so depth starts at 1. Quotes toggle a flag,
        // so in [(@name="a]b")] the inner ']' is skipped and the outer one is returned.
        for (int i = open; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                depth++;
            } else if (!quoted && c == ']' && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unclosed predicate in " + text);
    }

    private static void readPredicate(final XPathStep step, final String predicate) {
        final Matcher attribute = ATTRIBUTE.matcher(predicate);
        final Matcher state = STATE.matcher(predicate);
        // The checks run in order. A "type" attribute sets the type, and any other attribute sets
        // both the name attribute and the name. Severity.valueOf throws on an unknown constant,
        // and active or snoozed is false unless the value is "true". Anything else is kept
        // verbatim.
        if (attribute.matches() && "type".equals(attribute.group(1))) {
            step.setType(attribute.group(2));
        } else if (attribute.matches()) {
            step.setNameAttribute(attribute.group(1));
            step.setName(attribute.group(2));
        } else if (state.matches() && "severity".equals(state.group(1))) {
            step.setSeverity(Severity.valueOf(state.group(2)));
        } else if (state.matches() && "active".equals(state.group(1))) {
            step.setActive(Boolean.parseBoolean(state.group(2)));
        } else if (state.matches() && "snoozed".equals(state.group(1))) {
            step.setSnoozed(Boolean.parseBoolean(state.group(2)));
        } else {
            step.addRawPredicate(predicate);
        }
    }
}
