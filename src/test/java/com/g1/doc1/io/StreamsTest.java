/*
 * Checks the byte-order and bit-level stream classes and small stream wrappers. Endian conversions
 * are tested in both orders, and EndianWriter output is read back by EndianReader. BitOutputStream
 * fields are read back by BitInputStream. The rest covers InputStreamTee copying, IOPump copying
 * on its own thread, NonClosingInputStreamWrapper and FileStreamSource's system ID.
 */
package com.g1.doc1.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class StreamsTest {

    @Test
    void endianValuesInBothOrders() throws Exception {
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Endian.BIG_ENDIAN.intToBytes(0x01020304));
        assertArrayEquals(new byte[] {4, 3, 2, 1}, Endian.LITTLE_ENDIAN.intToBytes(0x01020304));
        byte[] ff = {(byte) 0xFF, (byte) 0xFE};
        // FE FF read little-endian is 0xFFFE, which as a signed short is -2.
        assertEquals(-2, Endian.LITTLE_ENDIAN.bytesToShort(new byte[] {(byte) 0xFE, (byte) 0xFF}, 0));
        // The unsigned reading of the same bits stays 0xFFFE, 65534.
        assertEquals(0xFFFE, Endian.BIG_ENDIAN.bytesToUShort(ff, 0));
        // The unsigned int widens to long, so 0xFFFFFFFE stays positive.
        assertEquals(0xFFFFFFFEL, Endian.BIG_ENDIAN.bytesToUInt(new byte[] {-1, -1, -1, -2}, 0));
        // Two bytes from offset 1 skip the 9, so 01 02 gives 0x0102.
        assertEquals(0x0102L, Endian.BIG_ENDIAN.bytesToLong(new byte[] {9, 1, 2}, 1, 2));

        for (Endian endian : new Endian[] {Endian.BIG_ENDIAN, Endian.LITTLE_ENDIAN}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            EndianWriter writer = new EndianWriter(endian, bytes);
            writer.putByte((byte) -5);
            writer.putShort((short) -300);
            writer.putInt(-70000);
            writer.putLong(Long.MIN_VALUE + 12345);
            // 0xFFFF cast to short is -1; getUShort reads those bits back as 65535, and putInt(-1)
            // comes back from getUInt as 0xFFFFFFFF.
            writer.putShort((short) 0xFFFF);
            writer.putInt(-1);
            EndianReader reader = new EndianReader(endian, new ByteArrayInputStream(bytes.toByteArray()));
            assertEquals(-5, reader.getByte());
            assertEquals(-300, reader.getShort());
            assertEquals(-70000, reader.getInt());
            assertEquals(Long.MIN_VALUE + 12345, reader.getLong());
            assertEquals(0xFFFF, reader.getUShort());
            assertEquals(0xFFFFFFFFL, reader.getUInt());
            // After the last value the stream is empty, so another read throws
            // EndOfStreamException.
            assertThrows(EndianReader.EndOfStreamException.class, reader::getShort);
        }
    }

    @Test
    void bitFieldsRoundTrip() throws Exception {
        // Widths 3+1+13+32+2+7 sum to 58 bits, which fit in 8 bytes; each value fits its width,
        // including a full 32-bit field.
        int[][] fields = {{5, 3}, {1, 1}, {0x1ABC, 13}, {0xDEADBEEF, 32}, {0, 2}, {0x7F, 7}};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitOutputStream out = new BitOutputStream(bytes);
        for (int[] field : fields) {
            out.write(field[0], field[1]);
        }
        // flush emits the partly filled last byte, bringing the output to 8 bytes.
        out.flush();
        assertEquals(8, bytes.size());
        BitInputStream in = new BitInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        for (int[] field : fields) {
            // peek returns the next field without consuming it, so read then returns the same
            // value.
            assertEquals(field[0], in.peek(field[1]));
            assertEquals(field[0], in.read(field[1]));
        }
        // A width above 32 or a width of zero is refused.
        assertThrows(IllegalArgumentException.class, () -> in.read(33));
        assertThrows(IllegalArgumentException.class, () -> out.write(1, 0));
        // Only the 6 padding bits are left, so an 8-bit read reaches the end.
        assertThrows(EndianReader.EndOfStreamException.class, () -> in.read(8));
    }

    @Test
    void teePumpAndWrappers() throws Exception {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        InputStreamTee tee = new InputStreamTee(new ByteArrayInputStream("abcdef".getBytes()), copy);
        // The tee copies only bytes passed through read: after reading a, skipping 2 and reading
        // 3, the copy holds adef.
        assertEquals('a', tee.read());
        assertEquals(2, tee.skip(2));
        byte[] rest = new byte[8];
        assertEquals(3, tee.read(rest));
        assertEquals(-1, tee.read());
        assertEquals("adef", copy.toString());
        assertFalse(tee.markSupported());
        assertThrows(IOException.class, tee::reset);

        copy.reset();
        // With the third argument true, skipped bytes are copied too.
        InputStreamTee copying = new InputStreamTee(new ByteArrayInputStream("abcdef".getBytes()), copy, true);
        assertEquals(4, copying.skip(4));
        // skip stops at the end, returning 2 of the 10 asked for.
        assertEquals(2, copying.skip(10));
        assertEquals("abcdef", copy.toString());

        ByteArrayOutputStream pumped = new ByteArrayOutputStream();
        byte[] big = new byte[10000];
        // The non-zero last byte checks that the pump copies to the very end.
        big[9999] = 7;
        IOPump pump = new IOPump(new ByteArrayInputStream(big), pumped);
        pump.start();
        // Joining the pump's thread waits for the copy to finish before the comparison.
        pump.getThread().join();
        assertArrayEquals(big, pumped.toByteArray());

        boolean[] closed = {false};
        InputStream source = new ByteArrayInputStream("xy".getBytes()) {
            public void close() { closed[0] = true; }
        };
        NonClosingInputStreamWrapper wrapper = new NonClosingInputStreamWrapper(source);
        assertEquals('x', wrapper.read());
        // close leaves the wrapped stream open, so it can still be read afterwards.
        wrapper.close();
        assertFalse(closed[0]);
        assertEquals('y', wrapper.read());

        File file = new File("some/file.xml");
        FileStreamSource streamSource = new FileStreamSource(file);
        assertSame(file, streamSource.getFile());
        // The system ID is the file's URI string.
        assertEquals(file.toURI().toString(), streamSource.getSystemId());
    }

    @Test
    void bitFieldsWriteOnlyTheirOwnBits() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitOutputStream out = new BitOutputStream(bytes);
        // -3 has all high bits set; only its low 13 bits may be written, giving 0x1FFD, so the
        // zero field after it stays zero.
        out.write(-3, 13);
        out.write(0, 3);
        out.write(5, 3);
        out.flush();
        BitInputStream in = new BitInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(0x1FFD, in.read(13));
        assertEquals(0, in.read(3));
        assertEquals(5, in.read(3));
    }
}
