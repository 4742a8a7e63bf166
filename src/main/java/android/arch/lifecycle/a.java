/*
 * Six static methods that each take an observer and an owner and return at once, so calling any of
 * them leaves both arguments and all other state unchanged.
 */
package android.arch.lifecycle;

/**
 * DefaultLifecycleObserver 各回调对应的空实现
 */
public final class a {

    public static void a(DefaultLifecycleObserver obj, LifecycleOwner owner) {
    }

    public static void b(DefaultLifecycleObserver obj, LifecycleOwner owner) {
    }

    public static void c(DefaultLifecycleObserver obj, LifecycleOwner owner) {
    }

    public static void d(DefaultLifecycleObserver obj, LifecycleOwner owner) {
    }

    public static void e(DefaultLifecycleObserver obj, LifecycleOwner owner) {
    }

    public static void f(DefaultLifecycleObserver obj, LifecycleOwner owner) {
    }
}
