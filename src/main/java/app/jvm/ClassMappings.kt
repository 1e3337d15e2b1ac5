package app.jvm

/**
 * The class for this class reference, with primitive types mapped to their wrapper classes.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> b2.b_2<T>.javaObjectType: Class<T>
    get() {
        val type = (this as X1.b_2).a()
        // Non-primitive classes already are object types and are returned unchanged; only
        // primitives need a wrapper lookup.
        if (!type.isPrimitive) return type as Class<T>
        // Matching is by primitive name, so each of the nine primitive names, including "void",
        // maps to its java.lang wrapper.
        val boxed = when (type.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> type
        }
        return boxed as Class<T>
    }
