package com.g1.e2.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class SwingTest {

    @Test
    void mnemonicsFromTextAndBundles() throws Exception {
        MnemonicHelper plain = new MnemonicHelper("Save && &Quit");
        assertEquals("Save & Quit", plain.getText());
        assertEquals('Q', plain.getCharMnemonic());
        assertFalse(plain.hasIntMnemonic());
        assertFalse(new MnemonicHelper("No mnemonic&").hasCharMnemonic());

        ResourceBundle bundle = new PropertyResourceBundle(new StringReader(
                "file=&File\nfile.mnemonic=java.awt.event.KeyEvent.VK_X\n"
                + "edit=Edit\nedit.mnemonic=0x45\n"
                + "view=View\nview.mnemonic=86\n"
                + "wrap=Wrap\nwrap.mnemonic=NoSuchClass.FIELD\n"));
        JMnemMenu file = new JMnemMenu(bundle, "file");
        assertEquals("File", file.getText());
        assertEquals(KeyEvent.VK_X, file.getMnemonic());
        assertEquals(KeyEvent.VK_E, new JMnemMenuItem(bundle, "edit").getMnemonic());
        assertEquals(KeyEvent.VK_V, new JMnemCheckBoxMenuItem(bundle, "view").getMnemonic());
        JMnemMenuItem wrap = new JMnemMenuItem(bundle, "wrap");
        assertEquals("Wrap", wrap.getText());
        assertEquals(0, wrap.getMnemonic());
        assertEquals(KeyEvent.VK_O, new JMnemMenu("&Open").getMnemonic());
    }
}
