package sr.pago.sdk.fragments.payment

/**
 * What CardAnimationFragment shows; its name travels in the "AnimationType" argument.
 */
enum class AnimationType {
    INSERTION,
    REMOVE,
    PIN_REQUEST,
    PIN_WRITTEN
}
