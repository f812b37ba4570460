package cc.syrenex.qbg.bossqbg.util

import java.security.MessageDigest

object MD5Util {
    fun md5(s: String): String =
            MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
