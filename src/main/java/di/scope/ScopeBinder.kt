package di.scope

import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.KoinDefinition
import org.koin.ext.getFullName

// Adds clazz as a secondary type of the definition and indexes the definition under it.
@OptIn(KoinInternalApi::class)
internal fun KoinDefinition<*>.registerDefinition(clazz: KClass<*>): KoinDefinition<*> {
    // Appends rather than replaces, so secondary types already on the definition are kept.
    factory.beanDefinition.secondaryTypes = factory.beanDefinition.secondaryTypes + clazz
    val original = factory.beanDefinition.qualifier
    val qualifier = factory.beanDefinition.scopeQualifier
    // Key is "fullName:qualifierValue:scopeQualifier"; a null qualifier leaves the middle segment
    // empty.
    module.mappings["${clazz.getFullName()}:${original?.value.orEmpty()}:$qualifier"] = factory
    return this
}
