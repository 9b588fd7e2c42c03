/*
 * Pins down the text helpers by example: Accept-Language parsing, routing number and e-mail
 * checks, exception messages built from causes, the divisor helper, id, timestamp and date format
 * generators, placeholder formatting, and joining, splitting and tokenizing.
 */
package com.g1.doc1;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class TextTest {

    /**
     * Turns each parsed language into name=quality so whole results compare as lists.
     */
    static List languages(String header) {
        List result = new ArrayList();
        for (Object element : AcceptLanguage.parseAcceptLanguages(header)) {
            AcceptLanguage language = (AcceptLanguage) element;
            result.add(language.name() + "=" + language.quality());
        }
        return result;
    }

    @Test
    void acceptLanguageOrdersByQuality() {
        // Languages sort by falling quality; en and de share 1.0 and keep their header order, a
        // missing q means 1.0, and spaces after separators are ignored.
        assertEquals(List.of("en=1.0", "de=1.0", "fr=0.5"), languages("fr;q=0.5,en,de"));
        assertEquals(List.of("en=1.0", "fr=0.5"), languages("fr; q=0.5, en"));
        assertTrue(languages("").isEmpty());
        // A q that is not a number surfaces as NumberFormatException.
        assertThrows(NumberFormatException.class, () -> languages("fr;q=high"));
    }

    @Test
    void achRoutingNumbers() {
        // Under the standard 3, 7, 1 weighting the digits of 011000015 sum to 7+1+7+5 = 20, a
        // multiple of ten; ending in 6 instead gives 21.
        assertTrue(ACHValidation.validateRoutingNumber("011000015"));
        assertTrue(ACHValidation.validateRoutingNumber("211274450"));
        assertFalse(ACHValidation.validateRoutingNumber("011000016"));
        // 131000018 and 331000012 both sum to 40 yet fail, so the first two digits are checked as
        // well as the sum.
        assertFalse(ACHValidation.validateRoutingNumber("131000018"));
        assertFalse(ACHValidation.validateRoutingNumber("331000012"));
        assertFalse(ACHValidation.validateRoutingNumber("01100001a"));
        assertFalse(ACHValidation.validateRoutingNumber("01100001"));
    }

    @Test
    void emailAddresses() {
        assertTrue(EmailValidation.validateEmailAddress("first.last+tag@mail.example.com"));
        // A plus tag, an apostrophe and a domain without a dot are all accepted.
        assertTrue(EmailValidation.validateEmailAddress("o'neil@example"));
        // Rejected: no at sign, two at signs, a dot at either end of the local part, doubled dots
        // on either side, a space, and an empty domain.
        for (String bad : new String[] {"no-at.example.com", "two@@example.com", ".lead@example.com",
                "trail.@example.com", "a..b@example.com", "a@example..com", "a b@example.com", "a@"}) {
            assertFalse(EmailValidation.validateEmailAddress(bad), bad);
        }
    }

    @Test
    void exceptionMessagesFromCauses() {
        // The message joins the given text and the cause's message with a colon; a cause with no
        // message adds its class name.
        assertEquals("Load failed: disk", new Exception("Load failed", new IllegalStateException("disk")).getMessage());
        assertEquals("Load failed: java.lang.IllegalStateException",
                new Exception("Load failed", new IllegalStateException()).getMessage());
        Throwable cause = new IllegalStateException("");
        Exception wrapped = new Exception(cause);
        // An empty cause message is handled like a missing one.
        assertEquals("java.lang.IllegalStateException", wrapped.getMessage());
        assertSame(cause, wrapped.getCause());
    }

    @Test
    void greatestCommonDivisor() {
        assertEquals(6, GCD.perform(12, 18));
        assertEquals(6, GCD.perform(18, 12));
        assertEquals(1, GCD.perform(7, 0));
        assertEquals(5, GCD.perform(0, 5));
    }

    @Test
    void generatorsOfIdsAndTimes() throws java.lang.Exception {
        GenerateGUID guids = new GenerateGUID();
        String guid = guids.nextGUID();
        // A GUID is 32 uppercase hex digits, and each call yields a new one.
        assertTrue(guid.matches("[0-9A-F]{32}"), guid);
        assertNotEquals(guid, guids.nextElement());
        assertTrue(guids.hasMoreElements());

        long before = System.currentTimeMillis();
        Timestamp now = (Timestamp) new GenerateTimestamp().nextElement();
        assertTrue(now.getTime() >= before && now.getTime() <= System.currentTimeMillis());

        SimpleDateFormatFactory factory = new SimpleDateFormatFactory("yyyy-MM-dd HH:mm");
        SimpleDateFormat first = factory.newInstance();
        // Each newInstance builds its own format, so setting the zone on one leaves the other
        // alone.
        assertNotSame(first, factory.newInstance());
        first.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 86400000 ms is one day after the epoch, which in UTC is midnight on 2 January 1970 and
        // parses back to the same count.
        assertEquals("1970-01-02 00:00", first.format(new Date(86400000L)));
        assertEquals(86400000L, first.parse("1970-01-02 00:00").getTime());
    }

    @Test
    void stringFormatter() {
        // {n} takes the n-th argument, and an index with no argument gives empty text.
        assertEquals("a=1, b=two, c=", StringFormatter.format("a={0}, b={1}, c={2}", new Object[] {1, "two"}));
        // A List also serves as the arguments, and $ and backslash in a value come through
        // unchanged.
        assertEquals("x $1 \\ y", StringFormatter.format("x {0} y", List.of("$1 \\")));
        // Doubled braces escape: {{ gives { and }} gives }, so {{0} prints {0} and uses no
        // argument.
        assertEquals("{0} and {literal}", StringFormatter.format("{{0} and {{literal}}", "unused"));
        StringBuffer sb = new StringBuffer("> ");
        Set used = new TreeSet();
        // formatTo appends to the buffer and adds each referenced index to the set once, including
        // 3, which has no argument and prints nothing.
        StringFormatter.formatTo(sb, "{1}{1}{3}", new Object[] {"a", "b"}, used);
        assertEquals("> bb", sb.toString());
        assertEquals(Set.of(1, 3), used);
        assertThrows(NumberFormatException.class, () -> StringFormatter.format("{x}", "a"));

        // formatXSL fills {$name} from the map and leaves empty text for unknown names; a numeric
        // placeholder is refused.
        assertEquals("Hi bob, {you} are ", StringFormatter.formatXSL("Hi {$user}, {{you}} are {$mood}", Map.of("user", "bob")));
        assertThrows(IllegalArgumentException.class, () -> StringFormatter.formatXSL("{0}", Map.of()));
    }

    @Test
    void joinSplitAndTokenize() {
        assertEquals("hello, world, sir", StringJoiner.join(", ", new String[] {"hello", "world", "sir"}));
        assertEquals("", StringJoiner.join(", ", List.of()));

        StringSplitter splitter = StringSplitter.split("a,b,c", ",");
        assertEquals("a", splitter.nextPiece());
        // asCollection returns the pieces not yet taken without consuming them, so nextElement
        // still yields b.
        assertEquals(List.of("b", "c"), splitter.asCollection());
        assertEquals("b", splitter.nextElement());
        assertEquals("c", splitter.nextPiece());
        assertNull(splitter.nextPiece());
        // At the end nextPiece returns null while nextElement throws.
        assertThrows(NoSuchElementException.class, splitter::nextElement);
        // A limit of 2 leaves the remainder unsplit.
        assertEquals(List.of("a", "b,c"), StringSplitter.split("a,b,c", ",", 2).asCollection());
        assertEquals("c", StringSplitter.last("a/b/c", "/"));
        assertEquals("Map", StringSplitter.lastDotted("java.util.Map"));
        assertNull(StringSplitter.last(null, "/"));

        // Built with both flags false, this tokenizer does not return the = separator, and running
        // out gives null from nextToken and nextElement.
        StringTokenizer quiet = new StringTokenizer("k=v", "=", false, false);
        assertEquals("k", quiet.nextToken());
        assertEquals("v", quiet.nextToken());
        assertNull(quiet.nextToken());
        assertNull(quiet.nextElement());
        StringTokenizer loud = new StringTokenizer("k");
        loud.nextToken();
        // The one-argument tokenizer throws when out of tokens until told not to; nextToken with
        // new delimiters then returns null.
        assertThrows(NoSuchElementException.class, loud::nextToken);
        loud.throwExceptionOnGetWhenOutOfTokens(false);
        assertNull(loud.nextToken(","));
    }

    @Test
    void exceptionWithMessageKeepsItsCause() {
        Throwable cause = new IllegalStateException("disk");
        assertSame(cause, new Exception("Load failed", cause).getCause());
        ObjectPool.PoolObjectCreationException e = assertThrows(ObjectPool.PoolObjectCreationException.class,
                () -> new ObjectPool.SimplePoolObjectCreationPolicy(Number.class).createPoolObject());
        assertInstanceOf(InstantiationException.class, e.getCause());
    }
}
