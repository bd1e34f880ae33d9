/*
 * Holds the parts of a callable reference (bound receiver, owner Java class, name, signature,
 * isKotlin flag) and can wrap the owner class as a class container; the KCallable members are left
 * to subclasses.
 */
package app.reflect;

import java.io.Serializable;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KCallable;

public abstract class AbstractClassReference implements KCallable, Serializable {
    public final boolean isKotlin;
    public final String name;
    public final Class javaClass;
    public final String signature;
    public final Object receiver;

    /**
     * Transient, so serialization skips it and it is null after deserializing.
     */
    public transient KCallable cachedReflection;

    public AbstractClassReference(Object receiver, Class javaClass, String name, String signature, boolean isKotlin) {
        this.receiver = receiver;
        this.javaClass = javaClass;
        this.name = name;
        this.signature = signature;
        this.isKotlin = isKotlin;
    }

    /**
     * A null owner class gives null; with isKotlin set the class is wrapped in FallbackKClass,
     * otherwise in ClassReference.
     */
    public final ClassBasedDeclarationContainer createKClass() {
        if (javaClass == null) {
           return null;
        } else return isKotlin ? new FallbackKClass(javaClass)
                : new ClassReference(javaClass);

    }
}
