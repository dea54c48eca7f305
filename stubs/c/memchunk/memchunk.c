/*
 * JVM (glibc) build of the six natives of Fresco 0.9.0's
 * com.facebook.imagepipeline.memory.NativeMemoryChunk. The libmemchunk.so inside the imagepipeline
 * AAR is linked against Android's bionic and can't be loaded by a desktop JVM, so under Robolectric
 * this library, which the build compiles from stubs/c/memchunk, takes its place (found through
 * -Djava.library.path).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PTR(x) ((void *) (intptr_t) (x))

JNIEXPORT jlong JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass c, jint size) {
    void *p = malloc((size_t) size);
    if (!p) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "nativeAllocate");
        return 0;
    }
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass c, jlong ptr) {
    free(PTR(ptr));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(
        JNIEnv *env, jclass c, jlong ptr, jbyteArray arr, jint off, jint count) {
    (*env)->SetByteArrayRegion(env, arr, off, count, (const jbyte *) PTR(ptr));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(
        JNIEnv *env, jclass c, jlong ptr, jbyteArray arr, jint off, jint count) {
    (*env)->GetByteArrayRegion(env, arr, off, count, (jbyte *) PTR(ptr));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(
        JNIEnv *env, jclass c, jlong dst, jlong src, jint count) {
    memmove(PTR(dst), PTR(src), (size_t) count);
}

JNIEXPORT jbyte JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass c, jlong ptr) {
    return *(jbyte *) PTR(ptr);
}
