/*
 * The native library "ndk" that Constants loads. The keys it hands out are not part of this
 * source, so both calls return no key (null).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_bravolin_shoppingmall_Constants_getKey(JNIEnv *env, jclass clazz) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_bravolin_shoppingmall_Constants_getKeyProduct(JNIEnv *env, jclass clazz) {
    return NULL;
}
