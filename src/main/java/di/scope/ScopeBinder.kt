package di.scope

import org.koin.core.annotation.KoinInternalApi
import kotlin.reflect.KClass
import org.koin.core.definition.KoinDefinition

// Adds clazz as a secondary type of the definition and indexes the definition under it.
@OptIn(KoinInternalApi::class)
internal fun KoinDefinition<*>.registerDefinition(clazz: KClass<*>): KoinDefinition<*> {
    // Appends rather than replaces, so secondary types already on the definition are kept.
    factory.beanDefinition.secondaryTypes = factory.beanDefinition.secondaryTypes + clazz
    // Koin's key is "fullName:qualifierValue:scopeQualifier"; a null qualifier leaves the middle segment
    // empty.
    module.indexSecondaryTypes(factory)
    return this
}
