/*
 * Builds source with the Java and C# generators and checks what they write: the Java class is
 * compiled with the system compiler, loaded and run, while the C# text is compared in full.
 */
package com.g1.doc1.codegen;

import static org.junit.jupiter.api.Assertions.*;

import com.g1.doc1.codegen.CStyleCodeGenerator.ArgumentDeclarationList;
import com.g1.doc1.codegen.OOCStyleCodeGenerator.InitializerList;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodeGeneratorTest {

    @Test
    void javaSourceCompiles(@TempDir Path dir) throws Exception {
        StringWriter text = new StringWriter();
        JavaCodeGenerator gen = new JavaCodeGenerator("gen", new PrintWriter(text));
        gen.startPackage("gen");
        gen.importClass("java.io.Serializable");
        // A null superclass leaves out extends; interfaces are listed as given.
        gen.startClass("Greeter", null, new String[] {"Serializable", "Comparable<Greeter>"});
        gen.constant("PREFIX", JavaCodeGenerator.CLASS_STRING, "Hello, ");
        gen.dataMember("myName", JavaCodeGenerator.CLASS_STRING);
        gen.constructor(new ArgumentDeclarationList(new String[][] {{"String", "name"}}), "myName = name;");
        // Single-call methods and constructors print on one line with the body in braces; null
        // argument and throws lists are left out.
        gen.method("greet", "String", null, null, "return PREFIX + myName;");
        // startMethod, line and endMethod spread a body over several lines, indented one more
        // level.
        gen.startMethod("compareTo", "int", new ArgumentDeclarationList(new String[][] {{"Greeter", "other"}}), new String[] {"RuntimeException"});
        gen.line("return myName.compareTo(other.myName);");
        gen.endMethod();
        gen.endClass();
        assertTrue(text.toString().contains(
                "    public Greeter( String name ) { myName = name; }\n"
                + "    public String greet() { return PREFIX + myName; }\n"
                + "    public int compareTo( Greeter other ) throws RuntimeException {\n"
                + "        return myName.compareTo(other.myName);\n"
                + "    }\n}\n"), text.toString());

        // With no output directory, javac writes the class file beside the source, so putting it
        // under gen/ places gen.Greeter where a loader rooted at dir looks.
        Path source = Files.createDirectories(dir.resolve("gen")).resolve("Greeter.java");
        Files.writeString(source, text.toString());
        // A return of 0 means compilation succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()})) {
            Class<?> greeter = loader.loadClass("gen.Greeter");
            Object world = greeter.getConstructor(String.class).newInstance("World");
            // Calling greet checks that the constant, the field and the constructor body work
            // together.
            assertEquals("Hello, World", greeter.getMethod("greet").invoke(world));
        }
    }

    @Test
    void cSharpSource() {
        StringWriter text = new StringWriter();
        CSharpCodeGenerator gen = new CSharpCodeGenerator("Demo", new PrintWriter(text));
        gen.startNamespace("Demo");
        gen.importNamespace("System");
        // The comparable constant prints as System.IComparable, after the base class.
        gen.startClass("Child", "Parent", new String[] {CSharpCodeGenerator.INTERFACE_COMPARABLE});
        gen.constant("Name", CSharpCodeGenerator.KEYWORD_STRING, "child");
        // The first word of each initializer row is the target and the rest its arguments, so
        // base, size, label prints as base( size, label ).
        gen.constructor(new ArgumentDeclarationList(new String[][] {{"int", "size"}, {"string", "label"}}),
                new InitializerList(new String[][] {{"base", "size", "label"}}), "Size = size;");
        gen.method("Describe", "string", null, "return Name;");
        gen.comment("done");
        gen.endClass();
        gen.endNamespace();
        assertEquals("namespace Demo {\n"
                + "    using System;\n"
                + "    public class Child : Parent, System.IComparable {\n"
                + "        public const string Name = \"child\";\n"
                + "        public Child( int size, string label ) : base( size, label ) { Size = size; }\n"
                + "        public string Describe() { return Name; }\n"
                + "        // done\n"
                + "    }\n"
                + "}\n", text.toString());
        // Inner quotes get a backslash and the whole text is wrapped in quotes.
        assertEquals("\"say \\\"hi\\\"\"", gen.quoteStringLiteral("say \"hi\""));

        text.getBuffer().setLength(0);
        // A row with only a name prints empty parentheses; rows are joined by commas after a
        // leading colon.
        gen.initializerList(new InitializerList(new String[][] {{"first", "a"}, {"second"}, {"third", "b", "c"}}));
        assertEquals(" : first( a ), second(), third( b, c )", text.toString());
    }
}
