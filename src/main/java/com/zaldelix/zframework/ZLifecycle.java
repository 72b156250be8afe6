package com.zaldelix.zframework;

/**
 * Services that follow the game view's pause, resume and destroy.
 */
public interface ZLifecycle {
    void zOnPause();

    void zOnResume();

    void zOnDestroy();
}
