/*
 * Drives the command-line parser with option and argument handlers that record each call, and
 * gathers every logged message in a list so errors and help text can be compared. The boolean and
 * file value handlers are also checked on their own, with a temporary directory for the file
 * checks.
 */
package com.g1.doc1.cmdline;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandLineTest {

    final List<String> log = new ArrayList<>();
    final List<String> calls = new ArrayList<>();

    /**
     * Turning off parent handlers sends messages only to the log list, not to the console.
     */
    Logger logger() {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        return logger;
    }

    OptionArgumentHandler record(String name) {
        return value -> calls.add(name + "=" + value);
    }

    /**
     * Sets up option v taking no value, option o needing one, a required input and an optional
     * output argument.
     */
    CommandLineHandler handler(String defaults) {
        CommandLineHandler handler = new CommandLineHandler("prog", defaults, logger());
        handler.addOptionHandler("v", "verbose output", false, record("v"));
        handler.addOptionHandler("o", "output format", true, record("o"));
        handler.addArgumentHandler("input", "the input", true, record("input"));
        handler.addArgumentHandler("output", "the output", false, record("output"));
        return handler;
    }

    @Test
    void parsesOptionsArgumentsAndDefaults() {
        assertTrue(handler("defaults.properties").parse(new String[] {"-v", "-o", "xml", "-o=csv", "in.txt", "out.txt"}));
        // The default for o is applied before the command line; v gets null as it takes no value;
        // -o xml and -o=csv both work, and each repeat is passed on in order.
        assertEquals(List.of("o=fromprops", "v=null", "o=xml", "o=csv", "input=in.txt", "output=out.txt"), calls);
        assertTrue(log.isEmpty());

        calls.clear();
        assertTrue(handler(null).parse(new String[] {"in.txt"}));
        assertEquals(List.of("input=in.txt"), calls);

        calls.clear();
        assertTrue(handler(null).parse(new String[] {"-v", "", "out.txt"}));
        // An empty string still counts as a positional argument and fills input.
        assertEquals(List.of("v=null", "input=", "output=out.txt"), calls);
    }

    @Test
    void reportsUsageErrors() {
        String[][] bad = {{"-x", "in"}, {"-v"}, {"a", "b", "c"}};
        String[] messages = {"Error: Unknown option \"-x\".", "Error: Missing argument \"input\".",
                "Error: Too many arguments."};
        for (int i = 0; i < bad.length; i++) {
            log.clear();
            assertFalse(handler(null).parse(bad[i]));
            assertEquals(messages[i], log.get(0));
            // Each usage error logs the error, then a usage line showing the required argument in
            // angle brackets and the optional one in square brackets.
            assertTrue(log.get(1).contains("Usage: prog [options] <input> [ <output> ]"), log.get(1));
        }
        log.clear();
        CommandLineHandler lastOption = new CommandLineHandler("prog", logger());
        lastOption.addOptionHandler("o", "output format", true, record("o"));
        // A value-taking option as the last word has nothing left to consume.
        assertFalse(lastOption.parse(new String[] {"-o"}));
        assertEquals("Error: Option \"-o\" needs a value.", log.get(0));

        log.clear();
        // -help makes parse return false and logs one message listing -help itself, each option
        // with <value> where needed, and where defaults come from.
        assertFalse(handler("defaults.properties").parse(new String[] {"-help"}));
        assertEquals(1, log.size());
        assertTrue(log.get(0).contains("-help\t- Prints this help text."), log.get(0));
        assertTrue(log.get(0).contains("-o <value>\t- output format"), log.get(0));
        assertTrue(log.get(0).contains("Default values are read from \"defaults.properties\"."), log.get(0));
    }

    @Test
    void booleanAndFileValues(@TempDir Path dir) throws Exception {
        List<Boolean> flags = new ArrayList<>();
        BooleanOptionArgumentHandler bool = new BooleanOptionArgumentHandler() {
            public void handle(boolean flag) { flags.add(flag); }
        };
        // Words match regardless of case: Yes is true and off is false.
        bool.handle("Yes");
        bool.handle("off");
        assertEquals(List.of(true, false), flags);
        CommandLineException e = assertThrows(CommandLineException.class, () -> bool.handle("maybe"));
        assertEquals("Invalid boolean value \"maybe\".", e.getMessage());

        List<File> files = new ArrayList<>();
        FileOptionArgumentHandler directory = new FileOptionArgumentHandler(
                FileOptionArgumentHandler.MUST_EXIST | FileOptionArgumentHandler.MUST_BE_DIRECTORY) {
            public void handle(File file) { files.add(file); }
        };
        directory.handle(dir.toString());
        assertEquals(List.of(dir.toFile()), files);
        File missing = dir.resolve("missing").toFile();
        e = assertThrows(CommandLineException.class, () -> directory.handle(missing.toString()));
        assertEquals("\"" + missing + "\" does not exist.", e.getMessage());
        // A failed file check is reported as not being a usage error.
        assertFalse(e.isUsageError());
        File plain = dir.resolve("plain.txt").toFile();
        plain.createNewFile();
        // A plain file passes the existence check but fails the directory one.
        e = assertThrows(CommandLineException.class, () -> directory.handle(plain.toString()));
        assertEquals("\"" + plain + "\" is not a directory.", e.getMessage());
    }
}
