/*
 * Decodes a license keycode string into its fields and checks it against a product name and a
 * company name. decode matches the text, checks that the two-letter prefix belongs to the product,
 * and turns the hex digits into 16 bytes. It then unmasks them with a fixed XOR and with a hash
 * built from product, company and prefix, reads the fields at fixed offsets, and verifies a 16-bit
 * checksum. Failures in the text, prefix or checksum are recorded in the status instead of being
 * thrown. fetchAndDecode reads the keycode and the company name from the registry before calling
 * decode.
 */
package com.g1.doc1.keycode;

import com.g1.doc1.io.Endian;
import com.g1.doc1.registry.Key;
import com.g1.doc1.registry.Registry;
import com.g1.doc1.registry.RegistryException;
import com.g1.doc1.registry.Value;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decoded license fields plus a status code; instances come only from decode, which fills the
 * fields through extractLicenseInfo.
 */
public class Keycode
{
    private byte myPrefix;
    private byte myVersion;
    private int myCount;
    private short myFeatureCodes;
    private short myPrintDrivers;
    private Date myExpirationDate;
    private int myLanguages;
    private int myChecksum;

    /**
     * Stays STATUS_OK unless decode sets one of the failure codes; a keycode with a failure status
     * may have some or all fields left at their defaults.
     */
    private int myStatus = STATUS_OK;

    public static final String PRODUCT_ADF = "DOC1/ADF";
    public static final String PRODUCT_FDEF = "DOC1/FDEF";
    public static final String PRODUCT_RF = "DOC1/RF*";
    public static final String PRODUCT_EMFE = "DOC1/EMFE";
    public static final String PRODUCT_PCE = "DOC1/PCE";
    public static final String PRODUCT_DFW = "DOC1/DFW";
    public static final String PRODUCT_MSG1 = "DOC1/MSG1";
    public static final String PRODUCT_BILL = "DOC1/BILL";
    public static final String PRODUCT_WEB = "DOC1/WEB";
    public static final String PRODUCT_QUERY_CLIENT = "DOC1/QueryClient";
    public static final String PRODUCT_QUERY_DESIGNER = "DOC1/QueryDesigner";
    public static final String PRODUCT_RENDER_SERVER = "DOC1/RENDER";
    public static final String PRODUCT_ARCHIVE_SERVER = "DOC1/SERVER";
    public static final String PRODUCT_SERVICE_CLIENT = "DOC1/CLIENT";
    public static final String PRODUCT_ARCHIVE_DISPLAY = "DOC1/DISPLAY";
    public static final String PRODUCT_PRESENT = "DOC1/PRESENT";
    public static final String PRODUCT_IPROOF = "DOC1/IProof";
    public static final String PRODUCT_REALPROOF = "DOC1/RealProof";

    /**
     * Bit flags for the value returned by getFeatureCodes; each product family reuses the same low
     * bits with its own meanings, so flags are only meaningful for the product that was decoded.
     */
    public static final short ARCHIVE_FEATURE_GROUP1_INTERNAL_USER    =  1;
    public static final short ARCHIVE_FEATURE_EXPIRATION_DATE         =  2;
    public static final short ARCHIVE_FEATURE_HARDWARE_KEY            =  4;
    public static final short ARCHIVE_FEATURE_FOREIGN_INPUT           =  8;
    public static final short ARCHIVE_FEATURE_ENFORCE_PAGE_LIMIT      = 16;
    public static final short ARCHIVE_FEATURE_QUERY_CLIENT            = 32;
    public static final short ARCHIVE_FEATURE_QUERY_DESIGNER          = 64;
    public static final short ARCHIVE_FEATURE_CD_CREATION             = 128;
    public static final short ARCHIVE_FEATURE_REPRINT_ADMIN           = 256;

    public static final short RENDER_FEATURE_GROUP1_INTERNAL_USER    =  1;
    public static final short RENDER_FEATURE_EXPIRATION_DATE         =  2;
    public static final short RENDER_FEATURE_HARDWARE_KEY            =  4;
    public static final short RENDER_FEATURE_INTERNET_ACCESS         =  8;
    public static final short RENDER_FEATURE_INTRANET_ACCESS         = 16;

    public static final short IPROOF_FEATURE_GROUP1_INTERNAL_USER    =  1;
    public static final short IPROOF_FEATURE_EXPIRATION_DATE         =  2;
    public static final short IPROOF_FEATURE_HARDWARE_KEY            =  4;
    public static final short IPROOF_FEATURE_ENFORCE_PAGE_DURATION   =  8;
    public static final short IPROOF_FEATURE_ENFORCE_PAGE_LIMIT      = 16;

    public static final short PRESENT_FEATURE_GROUP1_INTERNAL_USER  =   1;
    public static final short PRESENT_FEATURE_EXPIRATION_DATE       =   2;
    public static final short PRESENT_FEATURE_HARDWARE_KEY          =   4;
    public static final short PRESENT_FEATURE_PAY                   =   8;
    public static final short PRESENT_FEATURE_OFX                   =  16;
    public static final short PRESENT_FEATURE_WEB                   =  32;
    public static final short PRESENT_FEATURE_EMAIL                 =  64;
    public static final short PRESENT_FEATURE_WEB_DESIGNER          = 256;
    public static final short PRESENT_FEATURE_MASS_ENROLLMENT       = 512;

    public static final short QUERY_CLIENT_FEATURE_GROUP1_INTERNAL_USER =   1;
    public static final short QUERY_CLIENT_FEATURE_EXPIRATION_DATE      =   2;
    public static final short QUERY_CLIENT_FEATURE_WEB_CLIENT           =   4;
    public static final short QUERY_CLIENT_FEATURE_WINDOWN_CLIENT       =   8;

    private static final String INTERNAL_PRODUCT_ARCHIVE_SERVER = "DOC1 Archive Server";
    private static final String INTERNAL_PRODUCT_RENDER_SERVER = "DOC1 Render Server";
    private static final String INTERNAL_PRODUCT_ARCHIVE_DISPLAY = "DOC1 Archive Display System";
    private static final String INTERNAL_PRODUCT_SERVICE_CLIENT = "DOC1 Archive Desktop";

    private static final byte PRODUCT_ID_ADF = 1;
    private static final byte PRODUCT_ID_FDEF = 3;
    private static final byte PRODUCT_ID_MSG1 = 41;
    private static final byte PRODUCT_ID_DFW = 43;
    private static final byte PRODUCT_ID_BILL = 44;
    private static final byte PRODUCT_ID_WEB = 45;
    private static final byte PRODUCT_ID_REALPROOF = 60;
    private static final byte PRODUCT_ID_IPROOF = 61;
    private static final byte PRODUCT_ID_QUERY_DESIGNER = 62;
    private static final byte PRODUCT_ID_QUERY_CLIENT = 63;

    /**
     * Maps the two-letter keycode prefix to the product name that decode requires the caller to
     * pass.
     */
    private static final Map myPrefixProducts = new TreeMap();
    private static final Map myPrefixProductIDs = new TreeMap();
    /**
     * Products listed here are hashed under the mapped longer name instead of their public name;
     * the rest hash under the public name unchanged.
     */
    private static final Map myInternalProducts = new TreeMap();
    /**
     * Product name to registry root path, used by the one-argument fetchAndDecode.
     */
    private static final Map myRegistryPaths = new TreeMap();

    public static final String ARCHIVE_REGISTRY_PATH =
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Group1\\DOC1 Archive";
    public static final String PRESENT_REGISTRY_PATH =
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Group1\\DOC1 Digital";

    /**
     * Group 1 is the two-letter prefix and group 2 is eight dash-led blocks of four hex digits,
     * giving 32 hex digits, which is exactly 16 bytes. Since decode uses matches(), the whole
     * string must fit, with no spaces around it.
     */
    private static final Pattern myKeycodePattern =
        Pattern.compile("(\\p{Alpha}{2})((-\\p{XDigit}{4}){8})");
    /**
     * 86,400,000 milliseconds; the long literals keep the product from overflowing int.
     */
    private static final long myMillisInDay = 24L * 60L * 60L * 1000L;

    /**
     * Both notice strings are part of the hashed input in buildHash, so changing either text
     * changes every mask and makes all existing keycodes fail the checksum.
     */
    private static final String myObsoleteButApparentlyNecessaryCopyrightText
        = "Copyright (c) 1997 Group 1 Software Europe.  All rights reserved.";
    private static final String myRSANotice
        = "RSA Data Security, Inc. MD5 Message Digest Algorithm.";

    public static final int STATUS_OK = 0;
    public static final int STATUS_BAD_KEYCODE_TEXT = 1;
    public static final int STATUS_BAD_CHECKSUM = 2;
    public static final int STATUS_BAD_PREFIX = 3;

    static
    {
        myPrefixProducts.put("AN", PRODUCT_ADF);
        myPrefixProducts.put("FN", PRODUCT_FDEF);
        myPrefixProducts.put("GN", PRODUCT_DFW);
        myPrefixProducts.put("MN", PRODUCT_MSG1);
        myPrefixProducts.put("BN", PRODUCT_BILL);
        myPrefixProducts.put("WN", PRODUCT_WEB);
        myPrefixProducts.put("IN", PRODUCT_IPROOF);
        myPrefixProducts.put("LN", PRODUCT_REALPROOF);
        myPrefixProducts.put("QN", PRODUCT_QUERY_DESIGNER);
        myPrefixProducts.put("CN", PRODUCT_QUERY_CLIENT);
        myPrefixProducts.put("XN", PRODUCT_SERVICE_CLIENT);
        myPrefixProducts.put("YN", PRODUCT_ARCHIVE_SERVER);
        myPrefixProducts.put("ZN", PRODUCT_RENDER_SERVER);

        myPrefixProductIDs.put("AN", new Byte(PRODUCT_ID_ADF));
        myPrefixProductIDs.put("FN", new Byte(PRODUCT_ID_FDEF));
        myPrefixProductIDs.put("GN", new Byte(PRODUCT_ID_DFW));
        myPrefixProductIDs.put("MN", new Byte(PRODUCT_ID_MSG1));
        myPrefixProductIDs.put("BN", new Byte(PRODUCT_ID_BILL));
        myPrefixProductIDs.put("WN", new Byte(PRODUCT_ID_WEB));
        myPrefixProductIDs.put("IN", new Byte(PRODUCT_ID_IPROOF));
        myPrefixProductIDs.put("LN", new Byte(PRODUCT_ID_REALPROOF));
        myPrefixProductIDs.put("QN", new Byte(PRODUCT_ID_QUERY_DESIGNER));
        myPrefixProductIDs.put("CN", new Byte(PRODUCT_ID_QUERY_CLIENT));

        myInternalProducts.put(PRODUCT_ARCHIVE_SERVER, INTERNAL_PRODUCT_ARCHIVE_SERVER);
        myInternalProducts.put(PRODUCT_RENDER_SERVER, INTERNAL_PRODUCT_RENDER_SERVER);
        myInternalProducts.put(PRODUCT_ARCHIVE_DISPLAY, INTERNAL_PRODUCT_ARCHIVE_DISPLAY);
        myInternalProducts.put(PRODUCT_SERVICE_CLIENT, INTERNAL_PRODUCT_SERVICE_CLIENT);

        myRegistryPaths.put(PRODUCT_BILL, PRESENT_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_QUERY_CLIENT, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_QUERY_DESIGNER, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_RENDER_SERVER, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_ARCHIVE_SERVER, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_SERVICE_CLIENT, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_ARCHIVE_DISPLAY, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_PRESENT, ARCHIVE_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_IPROOF, PRESENT_REGISTRY_PATH);
        myRegistryPaths.put(PRODUCT_REALPROOF, ARCHIVE_REGISTRY_PATH);
    }

    /**
     * Private so that every instance comes from decode.
     */
    private Keycode()
    {
    }

    public void setChecksum(int anInt)
    {
        myChecksum = anInt & 0xffffffff;
    }

    public int getChecksum()
    {
        return myChecksum;
    }

    public void setCount(int aCount)
    {
        // Keeps the count within the unsigned 16-bit range that extractLicenseInfo reads; negative
        // values are not checked here.
        if (aCount > 0xffff)
            throw new IllegalArgumentException("count too large");

        myCount = aCount;
    }

    public int getCount()
    {
        return myCount;
    }

    public void setExpirationDate(Date aDate)
    {
        myExpirationDate = aDate;
    }

    public Date getExpirationDate()
    {
        return myExpirationDate;
    }

    public void setFeatureCodes(short aShort)
    {
        myFeatureCodes = aShort;
    }

    public short getFeatureCodes()
    {
        return myFeatureCodes;
    }

    public void setLanguages(int anInt)
    {
        myLanguages = anInt;
    }

    public int getLanguages()
    {
        return myLanguages;
    }

    public void setPrefix(byte aByte)
    {
        myPrefix = aByte;
    }

    public byte getPrefix()
    {
        return myPrefix;
    }

    public void setPrintDrivers(short aShort)
    {
        myPrintDrivers = aShort;
    }

    public short getPrintDrivers()
    {
        return myPrintDrivers;
    }

    public int getStatus()
    {
        return myStatus;
    }

    /**
     * Throws unless the status is STATUS_OK. A null expiration date, which is stored when the day
     * count is zero, means the keycode never expires. Otherwise it has expired once the current
     * time reaches or passes that instant.
     */
    public boolean isExpired()
    {
        if (getStatus() != STATUS_OK)
            throw new IllegalStateException("cannot check expiry with bad keycode");

        Date expirationDate = getExpirationDate();

        return expirationDate != null && expirationDate.getTime() <= System.currentTimeMillis();
    }

    public boolean isValid()
    {
        // The && short-circuit means isExpired is only called when the status is OK, so this never
        // hits its IllegalStateException.
        return myStatus == STATUS_OK && !isExpired();
    }

    /**
     * Builds the XOR mask from a fixed arrangement: the prefix is written between and around the
     * product, the company and the two notice strings, seven prefix copies in all, and the result
     * is hashed. The caller and the keycode issuer must use the same order and strings, or the
     * checksum fails.
     */
    private static byte[] buildHash(String aProduct,
                                    String aCompany,
                                    String aPrefixCode)
    {
        try
        {
            // Only a capacity hint. With prefix "AN", product "DOC1/FDEF" and company "Acme", it
            // is 14 + 18 + 8 plus the two notice lengths; it overestimates the appended text,
            // since product and company appear twice each.
            StringBuffer b = new StringBuffer((aPrefixCode.length() * 7) +
                                              (aProduct.length() * 2) +
                                              (aCompany.length() * 2) +
                                              myObsoleteButApparentlyNecessaryCopyrightText.length() +
                                              myRSANotice.length());

            b.append(aPrefixCode);
            b.append(aProduct);
            b.append(aPrefixCode);
            b.append(aCompany);
            b.append(aPrefixCode);
            b.append(myObsoleteButApparentlyNecessaryCopyrightText);
            b.append(aPrefixCode);
            b.append(myRSANotice);
            b.append(aPrefixCode);
            b.append(aProduct);
            b.append(aPrefixCode);
            b.append(aCompany);
            b.append(aPrefixCode);

            // String.getBytes with a named charset swaps unmappable characters for a replacement
            // byte, so a company name with non-ASCII letters hashes as if those letters were that
            // byte.
            byte[] buf = b.toString().getBytes("ASCII");

            NonStandardMD5 hasher = new NonStandardMD5();

            hasher.update(buf);

            // applyXOR later requires this digest to have the same length as the 16-byte decoded
            // buffer.
            return hasher.digest();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException("ASCII encoding not supported");
        }
    }

    /**
     * Reads the keycode from the value named by the product ID under the Licenses subkey, and the
     * company from "Company Name" under UserInfo. Registry failures propagate as
     * RegistryException; only decode's checks set the status.
     */
    public static Keycode fetchAndDecode(String aRegKey, String aProductID)
        throws RegistryException
    {
        Key rootKey = Registry.openRootKey(aRegKey);
        Key licensesKey = rootKey.openSubKey("Licenses");
        Key userInfoKey = rootKey.openSubKey("UserInfo");
        Value licenseKeyValue = licensesKey.getValue(aProductID);
        Value companyNameValue = userInfoKey.getValue("Company Name");

        return decode(aProductID,
                      companyNameValue.getString(),
                      licenseKeyValue.getString());
    }

    public static Keycode fetchAndDecode(String aProduct)
        throws RegistryException
    {
        // The lookup yields null for a product with no entry in myRegistryPaths, and that null is
        // passed on as the root key path.
        String regKey = (String) myRegistryPaths.get(aProduct);

        return fetchAndDecode(regKey, aProduct);
    }

    public static Keycode decode(String aProduct,
                                 String aCompanyName,
                                 String aCode)
    {
        // Missing product or company names are caller errors and throw, while malformed keycode
        // text only yields a status, so callers must check getStatus or isValid.
        if (aProduct == null || aProduct.length() == 0)
            throw new IllegalArgumentException("product name must be specified");

        if (aCompanyName == null || aCompanyName.length() == 0)
            throw new IllegalArgumentException("company name must be specified");

        Matcher m = myKeycodePattern.matcher(aCode);
        Keycode newCode = new Keycode();

        if (!m.matches())
        {
            newCode.myStatus = STATUS_BAD_KEYCODE_TEXT;
            return newCode;
        }

        String prefixCode = m.group(1);
        String codeText = m.group(2);
        String serializedCode = codeText.replaceAll("-", "");

        String prefixProduct = (String) myPrefixProducts.get(prefixCode);

        // An unknown prefix gives null here, which never equals the non-null product, so it is
        // reported as STATUS_BAD_PREFIX too.
        if (!aProduct.equals(prefixProduct))
        {
            newCode.myStatus = STATUS_BAD_PREFIX;
            return newCode;
        }

        String internalProduct = (String) myInternalProducts.get(aProduct);

        if (internalProduct == null)
            internalProduct = aProduct;

        // Exactly 16 bytes, since the pattern guarantees 32 hex digits.
        byte[] buf = deserializeCode(serializedCode);
        byte[] mask = buildHash(internalProduct, aCompanyName, prefixCode);

        // Both steps are plain XORs, so applying them in the other order would give the same
        // bytes.
        applySuperSekretScramble(buf);
        applyXOR(buf, mask);

        newCode.extractLicenseInfo(buf);

        // The checksum covers bytes 0 to 13, everything before the two stored checksum bytes. Each
        // byte adds at most 255, so the sum stays at or below 14 × 255 = 3570, and the 0xffff mask
        // does not change it.
        if ((computeChecksum(buf, 0, buf.length - 2) & 0xffff) !=
            newCode.getChecksum())
        {
            newCode.myStatus = STATUS_BAD_CHECKSUM;
        }

        return newCode;
    }

    public void setVersion(byte aByte)
    {
        myVersion = aByte;
    }

    public byte getVersion()
    {
        return myVersion;
    }

    /**
     * XORs every byte from index 2 onward with 20 and leaves the prefix and version bytes alone;
     * applying it twice restores the input.
     */
    private static void applySuperSekretScramble(byte[] aBuffer)
    {
        int index = 2;
        int mask = 20;

        while (index < aBuffer.length)
        {
            aBuffer[index] ^= mask;
            ++index;
        }
    }

    /**
     * XORs the mask into the buffer in place, position by position; the lengths must match
     * exactly, or it throws before changing anything.
     */
    private static void applyXOR(byte[] aBuffer, byte[] aMask)
    {
        if (aBuffer.length != aMask.length)
            throw new IllegalArgumentException("buffer and mask are different lengths");

        int index = 0;

        while (index < aBuffer.length)
        {
            aBuffer[index] ^= aMask[index];
            ++index;
        }
    }

    /**
     * Adds the bytes as unsigned values, so 0xFF counts as 255 rather than -1.
     */
    private static int computeChecksum(byte[] aBuffer,
                                       int aStart,
                                       int aLength)
    {
        int sum = 0;

        for (int i = 0; i < aLength; ++i)
            sum += (0xff & aBuffer[aStart + i]);

        return sum;
    }

    /**
     * Turns each pair of hex digits into one byte. For example, "FF" parses to 255, and the cast
     * stores it as -1. An odd trailing digit would be dropped, but decode always passes an even
     * count.
     */
    private static byte[] deserializeCode(String aCode)
    {
        byte[] buf = new byte[aCode.length() / 2];

        for (int i = 0; i < buf.length; ++i)
        {
            int start = i * 2;
            String codePart = aCode.substring(start, start + 2);
            byte b = (byte) (Short.parseShort(codePart, 16) & 0xff);

            buf[i] = b;
        }

        return buf;
    }

    /**
     * Fixed little-endian layout of the 16 bytes: prefix at 0, version at 1, count at 2–3
     * (unsigned), feature codes at 4–5, print drivers at 6–7, expiration day count at 8–9
     * (unsigned), languages at 10–13 and checksum at 14–15 (unsigned).
     */
    private void extractLicenseInfo(byte[] aBuffer)
    {
        if (aBuffer.length != 16)
            throw new IllegalArgumentException("license code has unexpected length");

        Endian endian = Endian.LITTLE_ENDIAN;

        myPrefix = aBuffer[0];
        myVersion = aBuffer[1];
        myCount = endian.bytesToUShort(aBuffer, 2);
        myFeatureCodes = endian.bytesToShort(aBuffer, 4);
        myPrintDrivers = endian.bytesToShort(aBuffer, 6);

        int days = endian.bytesToUShort(aBuffer, 8);

        // A day count of zero is read as no expiration, which isExpired treats as never expired.
        myExpirationDate = (days == 0) ? null :
            convertDaysSinceEpochToDate(days);

        myLanguages = endian.bytesToInt(aBuffer, 10);
        myChecksum = endian.bytesToUShort(aBuffer, 14);
    }

    private static Date convertDaysSinceEpochToDate(int aDate)
    {
        // The int is widened to long before multiplying, so the largest day count, 65535, gives
        // 65535 × 86,400,000 ms without overflow. For example, 1 day gives 86,400,000 ms after the
        // epoch, with the time at midnight UTC.
        return new Date(aDate * myMillisInDay);
    }
}
