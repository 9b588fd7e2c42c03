/*
 * Check-box menu item whose text, and mnemonic when one is found, come from a MnemonicHelper built
 * from a plain string or a bundle key.
 */
package com.g1.e2.swing;

import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;

public class JMnemCheckBoxMenuItem extends JCheckBoxMenuItem
{
    /**
     * Constructor
     */
    public JMnemCheckBoxMenuItem()
    {
    }

    /**
     * Constructor
     */
    public JMnemCheckBoxMenuItem(ResourceBundle bundle, String key)
    {
        setText(bundle, key);
    }

    /**
     * Applies the helper's text and, if present, its mnemonic.
     */
    public void setText(MnemonicHelper helper)
    {
        // Calls the superclass setter directly, because setText(String) here would build another
        // helper and recurse without end.
        super.setText(helper.getText());

        if (helper.hasCharMnemonic())
        {
            setMnemonic(helper.getCharMnemonic());
        }
        
        // Runs after the char mnemonic, so when the helper has both, the int mnemonic is the one
        // kept.
        if (helper.hasIntMnemonic())
        {
            setMnemonic(helper.getIntMnemonic());
        }
    }

    public void setText(ResourceBundle bundle, String key)
    {
        setText(new MnemonicHelper(bundle, key));
    }

    /**
     * Overrides the inherited String setter, so text set by any caller passes through the helper.
     */
    public void setText(String text)
    {
        setText(new MnemonicHelper(text));
    }
}
