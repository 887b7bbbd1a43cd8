/*
 * Builds a signed credential: appKey, to, the current Unix time in seconds, appSecret and a random
 * nonce are joined with '&' and hashed by crypt into sig. The secret goes only into the hash and
 * is not a field of SecretData.
 */
@file:JvmName("SecretDataKt")

package com.fenrivio.textrecognize

import java.security.MessageDigest
import java.security.SecureRandom

data class SecretData (
    val timeStamp: Long, // 유효시간
    val to: String,
    val sig: String, //암호화
    val nonce: String, //임의의 값
    val appKey: String
)

private val nonceRandom = SecureRandom()

fun getSecretData(appKey: String, appSecret: String, to: String): SecretData {
    //유닉스 자바 타임스탬프
    val timestamp = System.currentTimeMillis()/1000
    /**
     * nextInt(9000) yields 0 to 8999, so the nonce always has four digits, 1000 to 9999.
     */
    val nonceNumber = nonceRandom.nextInt(9000) + 1000 //랜덤한 값 (1234)
    val checkStr = "${appKey}&$to&${timestamp}&$appSecret&$nonceNumber"

    return SecretData(
        timeStamp = timestamp,
        to = to,
        sig = crypt(checkStr),
        nonce = nonceNumber.toString(),
        appKey = appKey
    )
}

/**
 * Lowercase hex SHA-256 of the UTF-8 bytes.
 */
fun crypt(str: String): String {
    return MessageDigest.getInstance("SHA-256").digest(str.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
}
