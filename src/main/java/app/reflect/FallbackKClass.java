/*
 * Wraps a Java Class as a Kotlin class container that works without Kotlin reflection: the class,
 * equality, hashing and text work, but asking for members throws
 * KotlinReflectionNotSupportedError.
 */
package app.reflect;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class FallbackKClass implements ClassBasedDeclarationContainer {

    public final Class javaClass;

    @Override
    public final Class getJClass() {
        return javaClass;
    }

    @Override
    public final boolean equals(Object other) {
        // True only for another FallbackKClass holding an equal class, so this returns false for a
        // ClassReference of the same class.
        return other instanceof FallbackKClass && Intrinsics.areEqual(javaClass, ((FallbackKClass) other).javaClass);
    }

    @Override
    public final int hashCode() {
        return javaClass.hashCode();
    }

    @Override
    public final String toString() {
        // For example, String.class gives "class java.lang.String (Kotlin reflection is not
        // available)".
        return this.javaClass.toString() + " (Kotlin reflection is not available)";
    }

    public FallbackKClass(Class jClass) {
        // A null class is rejected here, so hashCode can call javaClass.hashCode() directly.
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.javaClass = jClass;

    }

    @Override
    public final Collection getMembers() {
        throw new KotlinReflectionNotSupportedError();
    }
}
