/* native-lib: the addresses of the config server's four documents. URL_BASE is the server's base
 * address, passed in by the build (pom.xml, property config.server). */
#include <jni.h>
#include <stdio.h>

#ifndef URL_BASE
#define URL_BASE "http://127.0.0.1:8642"
#endif

static jstring address(JNIEnv *env, const char *document) {
    char url[512];
    snprintf(url, sizeof url, "%s/%s", URL_BASE, document);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL
Java_com_rennotor_happybirthdayphotoframe_bdayframeSplashActivity_url(JNIEnv *env, jobject self) {
    return address(env, "config.json");
}

JNIEXPORT jstring JNICALL
Java_com_rennotor_happybirthdayphotoframe_bdayframeSplashActivity_customAd(JNIEnv *env, jobject self) {
    return address(env, "customads.json");
}

JNIEXPORT jstring JNICALL
Java_com_rennotor_happybirthdayphotoframe_bdayframeMoreActivity_moreurl(JNIEnv *env, jobject self) {
    return address(env, "moreapps.json");
}

JNIEXPORT jstring JNICALL
Java_com_rennotor_happybirthdayphotoframe_bdayframeUpdateActivity_Updateurl(JNIEnv *env, jobject self) {
    return address(env, "update.json");
}
