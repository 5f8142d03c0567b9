/*
 * Splits an input string into a list of Token objects in one left-to-right scan. Single characters
 * decide operators and punctuation. Quoted strings, identifiers, decimals, variables and other
 * words are found with precompiled regular expressions searched from the current index. Most
 * tokens come from a shared RecallHelper that is created lazily under a class lock. Text that
 * matches nothing is logged with its index and skipped one character at a time.
 */
package com.ironsource.adqualitysdk.sdk.tracking;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Tokenizer {

    /**
     * When true, findFrom reuses one Matcher per pattern from matcherCache instead of allocating
     * one on each call. The field is volatile, so a change made by one thread is seen by others.
     */
    public static volatile boolean matcherCacheEnabled;

    public static final Pattern identifierPattern;
    public static final Pattern doubleQuotePattern;
    public static final Pattern singleQuotePattern;
    public static final Pattern variablePattern;
    public static final Pattern wordPattern;
    public static final Pattern decimalPattern;
    public static final MatcherCache matcherCache;

    static {
        StringFog.decrypt("", "");
        identifierPattern = Pattern.compile(StringFog.decrypt("", ""));
        doubleQuotePattern = Pattern.compile(StringFog.decrypt("", ""));
        singleQuotePattern = Pattern.compile(StringFog.decrypt("", ""));
        variablePattern = Pattern.compile(StringFog.decrypt("", ""));
        wordPattern = Pattern.compile(StringFog.decrypt("", ""));
        decimalPattern = Pattern.compile(StringFog.decrypt("", ""));
        matcherCache = new MatcherCache();
    }

    /**
     * Returns the first match found at or after start, which is not necessarily at start, or null
     * when there is none. The region limits the search to input from start to the end. With Java's
     * default anchoring bounds, a ^ in the pattern matches at start.
     */
    public static String findFrom(Pattern pattern, String input, int start) {
        Matcher matcher;
        if (matcherCacheEnabled) {
            Map cache = (Map) matcherCache.get();
            matcher = (Matcher) cache.get(pattern);
            if (matcher == null) {
                // A cached matcher is created on an empty string and reset to the real input on
                // each use, so it keeps no match state between calls.
                matcher = pattern.matcher("");
                cache.put(pattern, matcher);
            }
            matcher.reset(input);
        } else {
            matcher = pattern.matcher(input);
        }
        matcher.region(start, input.length());
        return matcher.find() ? input.substring(matcher.start(), matcher.end()) : null;
    }

    /**
     * TAG and macro are used only in the error log messages. Each call returns a new list.
     */
    public static ArrayList tokenize(String TAG, String macro, String input) {
        final int inputLength = input.length();
        final ArrayList<Token> result = new ArrayList<>();
        RecallHelper recallHelper;
        // The class lock makes concurrent first calls share one RecallHelper instance.
        synchronized (RecallHelper.class) {
            recallHelper = RecallHelper.instance;
            if (recallHelper == null) {
                recallHelper = new RecallHelper();
                RecallHelper.instance = recallHelper;
            }
        }
        int current = 0;

        while (current < inputLength) {
            char inputChar = input.charAt(current);
            // At the last character peekedChar is 0, which none of the pair checks below accept.
            char peekedChar = ((current + 1) < inputLength) ? input.charAt(current + 1) : 0;
            switch (inputChar) {
                // Newlines are skipped here. Other whitespace is skipped in the default branch.
                case '\n':
                    current++;
                    break;
                case '>':
                case '<':
                case '=':
                case '!':
                    // A comparison such as ">=" or "!=" becomes one pair token and consumes two
                    // characters. A lone '>' becomes a single token.
                    if (peekedChar == '=') {
                        result.add(recallHelper.pair(inputChar, peekedChar));
                        current += 2;
                        break;
                    }
                    // Until the helper is initialized, each symbol gets a new SYMBOL token. After
                    // that, the cached token indexed by the character code is reused.
                    result.add(!recallHelper.initialized
                            ? new Token(TokenType.SYMBOL, String.valueOf(inputChar))
                            : recallHelper.charTokens[inputChar]);
                    current++;
                    break;
                case '*':
                case '/':
                case '%':
                    result.add(!recallHelper.initialized
                            ? new Token(TokenType.SYMBOL, String.valueOf(inputChar))
                            : recallHelper.charTokens[inputChar]);
                    current++;
                    break;
                case '?': case ':': case ';':
                case '{': case '}':
                case '[': case ']':
                case ',': case '.':
                case '(': case ')':
                    result.add(!recallHelper.initialized
                            ? new Token(TokenType.SYMBOL, String.valueOf(inputChar))
                            : recallHelper.charTokens[inputChar]);
                    current++;
                    break;
                case '-': case '+':
                    // Only doubled signs such as "++" or "--" form a pair. "+-" produces two
                    // separate tokens.
                    if (peekedChar == inputChar) {
                        result.add(recallHelper.pair(inputChar, peekedChar));
                        current += 2;
                    } else {
                        result.add(!recallHelper.initialized
                                ? new Token(TokenType.SYMBOL, String.valueOf(inputChar))
                                : recallHelper.charTokens[inputChar]);
                        current++;
                    }
                    break;

                case '"': {
                    // On a match, current moves by the capture length plus two. For example, a
                    // capture of length 3 moves current by 5.
                    String match = findFrom(doubleQuotePattern, input, current);
                    if (match != null) {
                        String capture = androidx.compose.foundation.gestures.a_2.g(1, 1, match);
                        result.add(recallHelper.stringLiteral(capture));
                        current += capture.length() + 2;
                    } else {
                        ErrorLogger.log(com.mbridge.msdk.advanced.manager.e.k("", "", TAG),
                                BuilderMessage.build("", "", new StringBuilder()
                                        .append(StringFog.decrypt("", "")).append(current), macro),
                                null, null);
                        current++;
                    }
                    break;
                }

                case '\'' : {
                    String match = findFrom(singleQuotePattern, input, current);
                    if (match != null) {
                        String capture = androidx.compose.foundation.gestures.a_2.g(1, 1, match);
                        // A one-character capture becomes a word token holding its numeric
                        // character code, so "A" yields "65". Longer captures stay string
                        // literals.
                        if (capture.length() == 1) {
                            result.add(recallHelper.wordToken("" + (int) capture.charAt(0)));
                        } else {
                            result.add(recallHelper.stringLiteral(capture));
                        }
                        current = io.bidmachine.rendering.model.b_2.d(2, current, capture);
                    } else {
                        ErrorLogger.log(com.mbridge.msdk.advanced.manager.e.k("", "", TAG),
                                BuilderMessage.build("", "", new StringBuilder()
                                        .append(StringFog.decrypt("", "")).append(current), macro),
                                null, null);
                        current++;
                    }
                    break;
                }

                case '&':
                case '|':
                    if (peekedChar == inputChar) {
                        result.add(recallHelper.pair(inputChar, peekedChar));
                        current += 2;
                        break;
                    }
                    // a single '&' or '|' is parsed like any other character
                default: {
                    // Any whitespace other than a newline is dropped here.
                    if (Character.isWhitespace(inputChar)) {
                        current++;
                        break;
                    }

                    // parse identifier
                    String match = findFrom(identifierPattern, input, current);
                    // Identifiers are tried first. If an identifier is directly followed by '.',
                    // the decimal pattern is tried from the same start. A non-empty decimal match
                    // becomes a new DECIMAL token that does not come from recallHelper. Otherwise
                    // the identifier is kept and the '.' is read next as a symbol.
                    if (!TextUtils.isEmpty(match)) {
                        String identifier = match;
                        int pos = current + identifier.length();
                        if (pos < inputLength && '.' == input.charAt(pos)) {
                            // try to parse decimal
                            String capture = findFrom(decimalPattern, input, current);
                            if (!TextUtils.isEmpty(capture)) {
                                result.add(new Token(TokenType.DECIMAL, capture));
                                current += capture.length();
                                break;
                            }
                        }
                        result.add(recallHelper.identifier(identifier));
                        current += identifier.length();
                        break;
                    }

                    // try to parse variable
                    String capture = findFrom(variablePattern, input, current);
                    // A variable is tried only after the identifier match fails, and after that
                    // any other word. The first non-empty match is used.
                    if (!TextUtils.isEmpty(capture)) {
                        result.add(recallHelper.variable(capture));
                        current += capture.length();
                        break;
                    }

                    // parse any other word
                    capture = findFrom(wordPattern, input, current);
                    if (!TextUtils.isEmpty(capture)) {
                        result.add(recallHelper.wordToken(capture));
                        current += capture.length();
                        break;
                    }

                    // When nothing matches, the character and its index are logged and the scan
                    // moves forward by one character.
                    ErrorLogger.log(com.mbridge.msdk.advanced.manager.e.k("", "", TAG),
                            BuilderMessage.build("", "", new StringBuilder()
                                    .append(StringFog.decrypt("", "")).append(inputChar)
                                    .append(StringFog.decrypt("", "")).append(current), macro),
                            null, null);
                    current++;
                    break;
                }
            }
        }
        return result;
    }
}
