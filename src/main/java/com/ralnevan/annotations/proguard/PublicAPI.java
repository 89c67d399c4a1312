package com.ralnevan.annotations.proguard;

/**
 * Marks an API that games call, kept by ProGuard
 */
public @interface PublicAPI {
}
