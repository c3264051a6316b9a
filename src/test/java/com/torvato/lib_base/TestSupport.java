package com.torvato.lib_base;

import java.lang.reflect.Field;
import java.util.Map;

/** What the tests of several screens share. */
public final class TestSupport {
    /** FileProvider keeps the roots of its first use in a static cache; each test has new folders. */
    public static void clearFileProviderRoots() throws Exception {
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
