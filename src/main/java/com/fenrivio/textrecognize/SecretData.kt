package com.fenrivio.textrecognize

/**
 * timeStamp is in seconds, and nonce always holds four digits.
 */
data class SecretData (
    val timeStamp: Long, // 유효시간
    val to: String,
    val sig: String, //암호화
    val nonce: String, //임의의 값
    val appKey: String
)
