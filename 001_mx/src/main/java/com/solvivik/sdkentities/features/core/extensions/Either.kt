package com.solvivik.sdkentities.features.core.extensions

/**
 * La clase **Either** que unifica un error en el izquierdo y una exito en el derecho
 */
sealed class Either<out L, out R> {
    /** * Represents the left side of [Either] class which by convention is a "Failure"  */
    data class Left<out L>(val a: L) : Either<L, Nothing>()

    /** * Represents the right side of [Either] class which by convention is a "Success"  */
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    val isRight get() = this is Right
    val isLeft get() = this is Left

    /**
     * left and right ignore the receiver and just build a new Left or Right.
     */
    fun <L> left(a: L) = Left(a)

    fun <R> right(b: R) = Right(b)

    /**
     * Both lambdas must return a value; the result is typed Any, so callers cast it or use either
     * only for side effects.
     */
    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
            when (this) {
                is Left -> fnL(a)
                is Right -> fnR(b)
            }
}
