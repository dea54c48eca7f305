/*
 * libyuan-jni: the natives of com.quaviro.utils.YuanSecret.
 *   getPassword(password, iv): the string sent to the server in place of the password, the
 *     lower-case hex MD5 of the iv bytes followed by the UTF-8 password.
 *   getSign(values): the request signature, the lower-case hex MD5 of the values joined with
 *     '&' in their order (a null value counts as empty).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t s[4];
    uint64_t len;
    unsigned char buf[64];
} md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                          5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                          4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                          6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(md5_ctx *c, const unsigned char *p) {
    uint32_t m[16], a = c->s[0], b = c->s[1], cc = c->s[2], d = c->s[3];
    for (int i = 0; i < 16; i++)
        m[i] = p[i * 4] | p[i * 4 + 1] << 8 | p[i * 4 + 2] << 16 | (uint32_t) p[i * 4 + 3] << 24;
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) { f = (b & cc) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) % 16; }
        else { f = cc ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d;
        d = cc;
        cc = b;
        uint32_t x = a + f + K[i] + m[g];
        b = b + (x << R[i] | x >> (32 - R[i]));
        a = t;
    }
    c->s[0] += a; c->s[1] += b; c->s[2] += cc; c->s[3] += d;
}

static void md5_init(md5_ctx *c) {
    c->s[0] = 0x67452301; c->s[1] = 0xefcdab89; c->s[2] = 0x98badcfe; c->s[3] = 0x10325476;
    c->len = 0;
}

static void md5_update(md5_ctx *c, const void *data, size_t n) {
    const unsigned char *p = data;
    while (n--) {
        c->buf[c->len++ % 64] = *p++;
        if (c->len % 64 == 0) md5_block(c, c->buf);
    }
}

/* Writes 32 hex digits and a NUL into out. */
static void md5_hex(md5_ctx *c, char *out) {
    uint64_t bits = c->len * 8;
    unsigned char pad = 0x80, zero = 0, lenb[8];
    md5_update(c, &pad, 1);
    while (c->len % 64 != 56) md5_update(c, &zero, 1);
    for (int i = 0; i < 8; i++) lenb[i] = (unsigned char) (bits >> (8 * i));
    md5_update(c, lenb, 8);
    for (int i = 0; i < 16; i++) {
        unsigned v = (c->s[i / 4] >> (8 * (i % 4))) & 0xff;
        out[2 * i] = "0123456789abcdef"[v >> 4];
        out[2 * i + 1] = "0123456789abcdef"[v & 15];
    }
    out[32] = 0;
}

/* Adds the UTF-8 bytes of a Java string (String.getBytes("UTF-8"), so non-BMP text too). */
static void md5_string(JNIEnv *env, md5_ctx *c, jstring s) {
    if (s == NULL) return;
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, strCls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    md5_update(c, b, (size_t) n);
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_YuanSecret_getPassword(JNIEnv *env, jclass cls, jstring password, jbyteArray iv) {
    md5_ctx c;
    char hex[33];
    md5_init(&c);
    if (iv != NULL) {
        jsize n = (*env)->GetArrayLength(env, iv);
        jbyte *b = (*env)->GetByteArrayElements(env, iv, NULL);
        md5_update(&c, b, (size_t) n);
        (*env)->ReleaseByteArrayElements(env, iv, b, JNI_ABORT);
    }
    md5_string(env, &c, password);
    md5_hex(&c, hex);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_YuanSecret_getSign(JNIEnv *env, jclass cls, jobject list) {
    md5_ctx c;
    char hex[33];
    jclass listCls = (*env)->GetObjectClass(env, list);
    jmethodID size = (*env)->GetMethodID(env, listCls, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
    jint n = (*env)->CallIntMethod(env, list, size);
    md5_init(&c);
    for (jint i = 0; i < n; i++) {
        if (i > 0) md5_update(&c, "&", 1);
        jobject value = (*env)->CallObjectMethod(env, list, get, i);
        md5_string(env, &c, (jstring) value);
        (*env)->DeleteLocalRef(env, value);
    }
    md5_hex(&c, hex);
    return (*env)->NewStringUTF(env, hex);
}
