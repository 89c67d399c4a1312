package com.ralnevan.annotations.proguard;

/**
 * Marks an API that only the SDK's own native and Unity layers call
 */
public @interface PrivateAPI {
}
