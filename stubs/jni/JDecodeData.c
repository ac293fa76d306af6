/*
 * Stand-in for the native library libJDecodeData behind com.sun.util.JDecodeData (not available).
 * v(path) gives {start, length} of the playable stream inside the wrapped .bsp/.csp file: the stream
 * starts at its MP4 "ftyp" box (4 bytes of box size before the tag) and runs to the end of the file.
 * A file without that box is taken as the stream itself: {0, file size}.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jintArray JNICALL Java_com_sun_util_JDecodeData_v(JNIEnv *env, jobject self, jstring jpath)
{
	jint result[2] = { 0, 0 };
	const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
	FILE *f = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	if (f != NULL) {
		unsigned char buf[4096];
		long pos = 0, found = -1;
		size_t n, keep = 0;
		while (found < 0 && (n = fread(buf + keep, 1, sizeof(buf) - keep, f)) > 0) {
			size_t total = keep + n, i;
			for (i = 0; i + 4 <= total; i++) {
				if (memcmp(buf + i, "ftyp", 4) == 0 && pos + (long) i >= 4) {
					found = pos + (long) i - 4;
					break;
				}
			}
			/* keep the last 3 bytes so a tag split between two reads is still seen */
			keep = total < 3 ? total : 3;
			memmove(buf, buf + total - keep, keep);
			pos += (long) (total - keep);
		}
		fseek(f, 0, SEEK_END);
		long size = ftell(f);
		fclose(f);
		result[0] = (jint) (found < 0 ? 0 : found);
		result[1] = (jint) (size - result[0]);
	}
	jintArray arr = (*env)->NewIntArray(env, 2);
	(*env)->SetIntArrayRegion(env, arr, 0, 2, result);
	return arr;
}
