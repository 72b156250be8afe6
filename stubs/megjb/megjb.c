/*
 * Stand-in for the game's native engine libmegjb (not in the repo; not rebuilt here).
 * It implements every `native` method of the classes in the build, so that the Java side can load
 * the library and run. Each call writes one line "megjb: name(args)" to the process's stderr through
 * java.lang.System.err, and returns the plain value (false, 0, null). nativeViewCreated keeps a
 * global reference to the ZJNIManager that the game hands over. Nothing is drawn or simulated.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

static jobject jni_manager = NULL;

static void report(JNIEnv *env, const char *fmt, ...)
{
    char line[2048];
    va_list ap;
    int n = snprintf(line, sizeof line, "megjb: ");
    va_start(ap, fmt);
    vsnprintf(line + n, sizeof line - n, fmt, ap);
    va_end(ap);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
    jobject err = (*env)->GetStaticObjectField(env, system, errField);
    jclass printStream = (*env)->GetObjectClass(env, err);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, err, println, text);
    (*env)->DeleteLocalRef(env, text);
}

/* Reports a call with one String argument (null shows as "null"). */
static void report_string(JNIEnv *env, const char *name, jstring value)
{
    if (value == NULL) {
        report(env, "%s(null)", name);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    report(env, "%s(%s)", name, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

#define R_ZRENDERER(m) Java_com_zaldelix_zframework_ZRenderer_##m
#define R_SDK(m) Java_com_zaldelix_sdk_ui_Ctr2Yodo1SDK_##m

/* ZRenderer */
JNIEXPORT void JNICALL R_ZRENDERER(nativeSurfaceCreated)(JNIEnv *env, jobject self) { report(env, "nativeSurfaceCreated()"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeDrawFrame)(JNIEnv *env, jobject self, jlong dt) { report(env, "nativeDrawFrame(%lld)", (long long) dt); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeSurfaceChanged)(JNIEnv *env, jobject self, jlong w, jlong h) { report(env, "nativeSurfaceChanged(%lld,%lld)", (long long) w, (long long) h); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeViewCreated)(JNIEnv *env, jobject self, jobject manager)
{
    if (jni_manager != NULL) (*env)->DeleteGlobalRef(env, jni_manager);
    jni_manager = manager == NULL ? NULL : (*env)->NewGlobalRef(env, manager);
    report(env, "nativeViewCreated(%s)", manager == NULL ? "null" : "ZJNIManager");
}
JNIEXPORT void JNICALL R_ZRENDERER(nativePassTouch)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint pointer, jint type) { report(env, "nativePassTouch(%g,%g,%d,%d)", x, y, pointer, type); }
JNIEXPORT void JNICALL R_ZRENDERER(nativePassAccelerometer)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) { report(env, "nativePassAccelerometer(%g,%g,%g)", x, y, z); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeSaveState)(JNIEnv *env, jobject self, jobject bundle) { report(env, "nativeSaveState(%s)", bundle == NULL ? "null" : "Bundle"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeRestoreState)(JNIEnv *env, jobject self, jobject bundle) { report(env, "nativeRestoreState(%s)", bundle == NULL ? "null" : "Bundle"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeOnPause)(JNIEnv *env, jobject self) { report(env, "nativeOnPause()"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeOnResume)(JNIEnv *env, jobject self) { report(env, "nativeOnResume()"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeOnDestroy)(JNIEnv *env, jobject self) { report(env, "nativeOnDestroy()"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeProfile)(JNIEnv *env, jobject self, jboolean on) { report(env, "nativeProfile(%s)", on ? "true" : "false"); }
JNIEXPORT void JNICALL R_ZRENDERER(nativeEmulateResolution)(JNIEnv *env, jobject self, jint x, jint y) { report(env, "nativeEmulateResolution(%d,%d)", x, y); }
JNIEXPORT jboolean JNICALL R_ZRENDERER(nativeMenuPressed)(JNIEnv *env, jobject self) { report(env, "nativeMenuPressed()"); return JNI_FALSE; }
JNIEXPORT jboolean JNICALL R_ZRENDERER(nativeBackPressed)(JNIEnv *env, jobject self) { report(env, "nativeBackPressed()"); return JNI_FALSE; }
JNIEXPORT void JNICALL R_ZRENDERER(nativeResetEmulatedResolution)(JNIEnv *env, jobject self) { report(env, "nativeResetEmulatedResolution()"); }

/* ZReviewRequest */
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZReviewRequest_pressedYes(JNIEnv *env, jobject self) { report(env, "pressedYes()"); }
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZReviewRequest_pressedRemindMeLater(JNIEnv *env, jobject self) { report(env, "pressedRemindMeLater()"); }
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZReviewRequest_pressedDontAsk(JNIEnv *env, jobject self) { report(env, "pressedDontAsk()"); }

/* ZResourceLoader */
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZResourceLoader_nativeAsyncLoadFinished(JNIEnv *env, jobject self, jbyteArray data, jint request, jint status)
{
    if (data == NULL) report(env, "nativeAsyncLoadFinished(null,%d,%d)", request, status);
    else report(env, "nativeAsyncLoadFinished(%d bytes,%d,%d)", (int) (*env)->GetArrayLength(env, data), request, status);
}

/* ZCloudStorage */
JNIEXPORT jobject JNICALL Java_com_zaldelix_zframework_cloudstorage_ZCloudStorage_nativeResolveConflict(JNIEnv *env, jclass cls, jobject local, jobject remote) { report(env, "nativeResolveConflict()"); return NULL; }
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_cloudstorage_ZCloudStorage_onRefreshed(JNIEnv *env, jclass cls, jint slot, jboolean lacksProgress) { report(env, "onRefreshed(%d,%s)", slot, lacksProgress ? "true" : "false"); }
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_cloudstorage_ZCloudStorage_nativeCloudDataChanged(JNIEnv *env, jclass cls) { report(env, "nativeCloudDataChanged()"); }

/* Pushes */
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_pushes_ZPushesGCM_pushRegIdReceived(JNIEnv *env, jclass cls, jstring regId) { report_string(env, "pushRegIdReceived", regId); }
JNIEXPORT jstring JNICALL Java_com_zaldelix_zframework_pushes_ZPushesManagerOL_getTags(JNIEnv *env, jobject self) { report(env, "getTags()"); return NULL; }
JNIEXPORT jint JNICALL Java_com_zaldelix_ctr2_LocalPushIntentInterpreter_getCodeForNotification(JNIEnv *env, jobject self, jint id) { report(env, "getCodeForNotification(%d)", id); return 0; }

/* ZVideoActivity */
JNIEXPORT void JNICALL Java_com_zaldelix_zframework_ZVideoActivity_nativePlaybackFinished(JNIEnv *env, jclass cls) { report(env, "nativePlaybackFinished()"); }

/* Ctr2Yodo1SDK: results of the SDK layer */
JNIEXPORT void JNICALL R_SDK(paySuccess)(JNIEnv *env, jclass cls, jstring id) { report_string(env, "paySuccess", id); }
JNIEXPORT void JNICALL R_SDK(payFail)(JNIEnv *env, jclass cls, jstring id) { report_string(env, "payFail", id); }
JNIEXPORT void JNICALL R_SDK(payCancel)(JNIEnv *env, jclass cls, jstring id) { report_string(env, "payCancel", id); }
JNIEXPORT void JNICALL R_SDK(payLoss)(JNIEnv *env, jclass cls, jstring id) { report_string(env, "payLoss", id); }
JNIEXPORT void JNICALL R_SDK(onImpubicProtectPay)(JNIEnv *env, jclass cls, jstring info) { report_string(env, "onImpubicProtectPay", info); }
JNIEXPORT void JNICALL R_SDK(onImpubicProtectOverTime)(JNIEnv *env, jclass cls, jstring info, jboolean overLoad)
{
    const char *chars = info == NULL ? NULL : (*env)->GetStringUTFChars(env, info, NULL);
    report(env, "onImpubicProtectOverTime(%s,%s)", chars == NULL ? "null" : chars, overLoad ? "true" : "false");
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, info, chars);
}
JNIEXPORT void JNICALL R_SDK(userLoginResult)(JNIEnv *env, jclass cls, jint code) { report(env, "userLoginResult(%d)", code); }
JNIEXPORT void JNICALL R_SDK(userLogout)(JNIEnv *env, jclass cls) { report(env, "userLogout()"); }
JNIEXPORT void JNICALL R_SDK(showVideoEvent)(JNIEnv *env, jclass cls, jint result) { report(env, "showVideoEvent(%d)", result); }
JNIEXPORT void JNICALL R_SDK(showInterstitialAdEvent)(JNIEnv *env, jclass cls, jint type) { report(env, "showInterstitialAdEvent(%d)", type); }
JNIEXPORT void JNICALL R_SDK(showBanner)(JNIEnv *env, jclass cls, jint state) { report(env, "showBanner(%d)", state); }
