/*
 * Checks that registerDefinition lets one Koin single also be resolved by a secondary type, with
 * the same instance returned for both.
 */
package di.scope

import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.dsl.koinApplication

class ScopeBinderTest {

    private interface Greeter
    private class PlainGreeter : Greeter

    @Test
    fun aRegisteredSecondaryTypeResolvesToTheSameSingle() {
        val koin = koinApplication {
            modules(module { single { PlainGreeter() }.registerDefinition(Greeter::class) })
        }.koin

        // assertSame rather than equality: a second instance built for Greeter would fail here.
        assertSame(koin.get<PlainGreeter>(), koin.get<Greeter>())
    }
}
