/*
 * Returns the boxed wrapper class for a class reference. Non-primitive classes come back
 * unchanged. Each primitive class is matched by its name to a wrapper class loaded by name, and
 * any unmatched name falls back to the class itself.
 */
package app.jvm

/**
 * The class for this class reference, with primitive types mapped to their wrapper classes.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> kotlin.reflect.KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast throws ClassCastException when the receiver is not a
        // ClassBasedDeclarationContainer.
        val type = (this as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
        if (!type.isPrimitive) return type as Class<T>
        val boxed = when (type.name) {
            "double" -> Class.forName("java.lang.Double")
            "int" -> Class.forName("java.lang.Integer")
            "byte" -> Class.forName("java.lang.Byte")
            "char" -> Class.forName("java.lang.Character")
            "long" -> Class.forName("java.lang.Long")
            "void" -> Class.forName("java.lang.Void")
            "boolean" -> Class.forName("java.lang.Boolean")
            "float" -> Class.forName("java.lang.Float")
            "short" -> Class.forName("java.lang.Short")
            else -> type
        }
        return boxed as Class<T>
    }
