/*
 * Loads a native library on class initialization and exposes its license validation and
 * error-message functions.
 */
package com.g1.e2.license;

public class LicenseImpl {
    static {
        System.loadLibrary("JavaLicenseValidatorAccess");
    }

    public native int validateLicense(String configFile,
            String licenseFile);
    public native String getErrorMessage(int errorCode);
}
