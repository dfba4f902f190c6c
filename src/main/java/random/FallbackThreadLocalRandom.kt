package random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/**
 * The fallback Random: draws from the calling thread's own generator, so threads never contend.
 */
class FallbackThreadLocalRandom : Random() {
    // The upper bitCount bits of a random Int; none when bitCount is 0.
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
