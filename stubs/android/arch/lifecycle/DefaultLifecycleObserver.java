package android.arch.lifecycle;

/**
 * Stand-in for DefaultLifecycleObserver of android.arch.lifecycle:common-java8 1.1.1, which Maven Central does not
 * serve. Like the real one it extends lifecycle's FullLifecycleObserver, so the real Lifecycling delivers the events.
 */
public interface DefaultLifecycleObserver extends FullLifecycleObserver {
    @Override default void onCreate(LifecycleOwner owner) {}
    @Override default void onStart(LifecycleOwner owner) {}
    @Override default void onResume(LifecycleOwner owner) {}
    @Override default void onPause(LifecycleOwner owner) {}
    @Override default void onStop(LifecycleOwner owner) {}
    @Override default void onDestroy(LifecycleOwner owner) {}
}
