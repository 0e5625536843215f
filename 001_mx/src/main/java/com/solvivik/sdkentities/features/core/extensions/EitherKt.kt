package com.solvivik.sdkentities.features.core.extensions

/** Compone dos funciones: aplica primero esta y luego [f]. */
fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C {
     // Example: with g = { x: Int -> x + 1 }, g.c { it * 2 } maps 3 to 8.
     return { a ->
         f(this(a))
     }
}
