/* Stand-in for the game's native library (libgame); the C++ engine is not rebuilt here.
   Each of SiderealAndroid's native callbacks writes one line to the Android log under the tag "game". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, jstring *args, int count)
{
	char line[1024];
	size_t len = snprintf(line, sizeof line, "%s", name);
	for (int i = 0; i < count && len < sizeof line; i++) {
		const char *s = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
		len += snprintf(line + len, sizeof line - len, " %s", s ? s : "null");
		if (s) (*env)->ReleaseStringUTFChars(env, args[i], s);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID v = (*env)->GetStaticMethodID(env, log, "v", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, v, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_telsavo_SiderealAndroid_dangleLoginFail(JNIEnv *env, jobject self)
{
	logCall(env, "dangleLoginFail", NULL, 0);
}

JNIEXPORT void JNICALL Java_com_telsavo_SiderealAndroid_dangleLogin(JNIEnv *env, jobject self, jstring mid, jstring user, jstring nick, jstring token)
{
	jstring args[] = { mid, user, nick, token };
	logCall(env, "dangleLogin", args, 4);
}

JNIEXPORT void JNICALL Java_com_telsavo_SiderealAndroid_danglePaySuccess(JNIEnv *env, jobject self, jstring orderNo)
{
	logCall(env, "danglePaySuccess", &orderNo, 1);
}

JNIEXPORT void JNICALL Java_com_telsavo_SiderealAndroid_danglePayFail(JNIEnv *env, jobject self)
{
	logCall(env, "danglePayFail", NULL, 0);
}
