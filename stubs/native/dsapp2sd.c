/*
 * Stand-in for the native library "dsapp2sd" that com.melriza.DsApp2SDLib loads.
 * The real library serves the app's hidden strings; this one reveals nothing:
 * init does nothing and getParameter always returns an empty byte array.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_melriza_DsApp2SDLib_init(JNIEnv *env, jobject self, jobject context, jint menuId)
{
}

JNIEXPORT jbyteArray JNICALL
Java_com_melriza_DsApp2SDLib_getParameter(JNIEnv *env, jobject self, jstring param,
                                          jint size, jint value, jint random)
{
    return (*env)->NewByteArray(env, 0);
}
