/*
 * STAND-IN for the native licence validator library JavaLicenseValidatorAccess, which cannot be
 * had here. It implements the two native methods of com.g1.e2.license.LicenseImpl and always
 * refuses: every licence is reported invalid. Built by the Maven build with gcc against the JDK's
 * JNI headers into target/native.
 */
#include <jni.h>

/* The one answer this stand-in gives: the validator is not available. */
#define VALIDATOR_UNAVAILABLE 1

JNIEXPORT jint JNICALL
Java_com_g1_e2_license_LicenseImpl_validateLicense(JNIEnv *env, jobject self,
                                                   jstring configFile, jstring licenseFile)
{
    return VALIDATOR_UNAVAILABLE;
}

JNIEXPORT jstring JNICALL
Java_com_g1_e2_license_LicenseImpl_getErrorMessage(JNIEnv *env, jobject self, jint errorCode)
{
    if (errorCode == VALIDATOR_UNAVAILABLE)
        return (*env)->NewStringUTF(env, "The licence could not be validated: no licence validator is available.");
    return (*env)->NewStringUTF(env, "Unknown licence error.");
}
