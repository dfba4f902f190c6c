package app.io

import Pa.B_2
import Pa.k_2
import Pa.v_2

fun writeFile(data: ByteArray, fileName: String): B_2 {
    val agreementFile: B_2 = k_2.r.n(fileName)


    // use closes the sink even if write throws, so no handle leaks.
    v_2.a(fileSystem().c0(agreementFile, false)).use { sink ->
        sink.write(data)
    }

    return agreementFile
}
